/*
 * Shows a list of VIP product options, each row being a radio button with the product name and an
 * optional end-of-term hint. The caller supplies the list through setModelList, and each model's
 * checked flag decides which radio button shows checked; the adapter itself never changes that
 * flag. Row taps only report the tapped position to the registered listener, so the caller updates
 * the models and refreshes the list.
 */
package com.lorbera.micro.lesson.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.LessonVipProductModel;

import java.util.List;

public class LessonsBuyAdapter extends RecyclerView.Adapter<LessonsBuyAdapter.ItemViewHolder> {

    private String TAG = "LessonsBuyAdapter";
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener = null;

    private List<LessonVipProductModel> modelList;
    public LessonsBuyAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public List<LessonVipProductModel> getModelList() {
        return modelList;
    }

    /**
     * Stores the list by reference and does not notify, so the caller refreshes the view after
     * setting it. It must be set before the first layout because getItemCount reads its size.
     */
    public void setModelList(List<LessonVipProductModel> modelList) {
        this.modelList = modelList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_lesson_buy, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        LessonVipProductModel categoryModel = modelList.get(position);

        holder.radio_button.setChecked(categoryModel.isChecked());
        holder.tv_text.setText(categoryModel.getName());

        // Null or empty end-term text hides the whole hint block. Both branches set visibility
        // because holders are reused across rows.
        if (TextUtils.isEmpty(categoryModel.getEndTermTime())) {
            holder.ll_hint.setVisibility(View.GONE);
        } else {
            holder.ll_hint.setVisibility(View.VISIBLE);
            holder.tv_hint.setText(categoryModel.getEndTermTime());
        }
    }


    @Override
    public int getItemCount() {
        return modelList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        RadioButton radio_button;
        TextView tv_text;
        TextView tv_hint;
        LinearLayout ll_hint;

        public ItemViewHolder(View itemView) {
            super(itemView);
            radio_button = (RadioButton) itemView.findViewById(R.id.radio_button);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            tv_hint = (TextView) itemView.findViewById(R.id.tv_hint);
            ll_hint = (LinearLayout) itemView.findViewById(R.id.ll_hint);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's place in the latest layout. With no
                    // listener set, taps do nothing.
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);

    }
}
