/*
 * Lists time-based purchase options as radio rows showing a name, a formatted price and an
 * optional tip. The caller supplies the models through setModelList, owns their checked flags and
 * refreshes the view. Row taps only report the tapped layout position to the registered listener,
 * so any change of selection happens outside the adapter.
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

import com.lorbera.framework.utils.PriceUtil;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.LessonBuyTimeModel;

import java.util.List;

public class LessonsBuyByTimeAdapter extends RecyclerView.Adapter<LessonsBuyByTimeAdapter.ItemViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener = null;

    private List<LessonBuyTimeModel> modelList;
    public LessonsBuyByTimeAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public List<LessonBuyTimeModel> getModelList() {
        return modelList;
    }

    /**
     * Stored by reference with no notify call. It is needed before the first layout, since
     * getItemCount calls size on it.
     */
    public void setModelList(List<LessonBuyTimeModel> modelList) {
        this.modelList = modelList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_lesson_buy_by_time, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        LessonBuyTimeModel categoryModel = modelList.get(position);

        // Checked state is copied from the model on every bind, so a reused holder never keeps the
        // radio state of its previous row.
        holder.radio_button.setChecked(categoryModel.isChecked());
        holder.tv_name.setText(categoryModel.getName());
        // The price is formatted by PriceUtil and shown after the yuan sign.
        holder.tv_price.setText("￥" + PriceUtil.format(categoryModel.getPrice()));

        String tip = categoryModel.getTip();
        // A null or empty tip hides the hint block. Otherwise the block is made visible again,
        // which matters when the holder last showed a row without a tip.
        if (TextUtils.isEmpty(tip)) {
            holder.ll_hint.setVisibility(View.GONE);
        } else {
            holder.ll_hint.setVisibility(View.VISIBLE);
            holder.tv_hint.setText(tip);
        }
    }


    @Override
    public int getItemCount() {
        return modelList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        RadioButton radio_button;
        TextView tv_name;
        TextView tv_price;
        TextView tv_hint;
        LinearLayout ll_hint;

        public ItemViewHolder(View itemView) {
            super(itemView);
            radio_button = (RadioButton) itemView.findViewById(R.id.radio_button);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_hint = (TextView) itemView.findViewById(R.id.tv_hint);
            ll_hint = (LinearLayout) itemView.findViewById(R.id.ll_hint);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the tap is dropped; with one, it receives the row's
                    // current layout position.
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
