/*
 * Shows purchasable subjects as radio rows with a name and a price; a subject already bought is
 * shown disabled, with a fixed label in place of its price. The caller sets the list, owns each
 * model's checked flag and refreshes the view. The adapter only forwards taps on rows that are
 * still selectable, reading the bought state from the model's ifBuy value both when binding and
 * again on tap.
 */
package com.lorbera.micro.lesson.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorbera.framework.utils.PriceUtil;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.LessonBuySubjectModel;

import java.util.List;

public class LessonsBuyBySubjectAdapter extends RecyclerView.Adapter<LessonsBuyBySubjectAdapter.ItemViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener = null;

    private List<LessonBuySubjectModel> modelList;
    public LessonsBuyBySubjectAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public List<LessonBuySubjectModel> getModelList() {
        return modelList;
    }

    /**
     * Kept by reference without notifying. getItemCount reads its size, so it has to be set before
     * the list is laid out.
     */
    public void setModelList(List<LessonBuySubjectModel> modelList) {
        this.modelList = modelList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_lesson_buy_by_subject, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        LessonBuySubjectModel categoryModel = modelList.get(position);

        holder.tv_name.setText(categoryModel.getSubjectName());

        Integer ifBuy = categoryModel.getIfBuy();

        // An ifBuy of 1 means bought: the row gets the unable drawable, is forced unchecked and
        // has its container made unclickable. Every other value, including null, takes the else
        // branch, which resets the drawable, checked state and clickability so that a reused
        // holder drops the settings left by a bought row.
        if (ifBuy != null && ifBuy == 1) {
            holder.radio_button.setButtonDrawable(R.drawable.rb_selector_lesson_buy_unable);
            holder.radio_button.setChecked(false);
            holder.ll_item_contaner.setClickable(false);

            // Bought rows show a fixed label instead of the price and hide tv_trem.
            holder.tv_price.setText("已购买");
            holder.tv_trem.setVisibility(View.GONE);
        } else {
            holder.radio_button.setButtonDrawable(R.drawable.rb_selector_lesson_buy);
            holder.radio_button.setChecked(categoryModel.isChecked());
            holder.ll_item_contaner.setClickable(true);

            // The price passes through PriceUtil.format and is prefixed with the yuan sign.
            holder.tv_price.setText("￥" + PriceUtil.format(categoryModel.getPrice()));
            holder.tv_trem.setVisibility(View.VISIBLE);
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
        TextView tv_trem;

        LinearLayout ll_item_contaner;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ll_item_contaner = (LinearLayout) itemView.findViewById(R.id.ll_item_contaner);
            radio_button = (RadioButton) itemView.findViewById(R.id.radio_button);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);

            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_trem = (TextView) itemView.findViewById(R.id.tv_trem);

            ll_item_contaner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Bought state is read again from the model at tap time, and only null or 0
                    // are reported. A value such as 2 therefore binds as selectable, but its taps
                    // are not passed on.
                    LessonBuySubjectModel categoryModel = modelList.get(getLayoutPosition());
                    Integer ifBuy = categoryModel.getIfBuy();
                    // Only subjects not bought yet can be selected
                    if (ifBuy == null || ifBuy == 0) {
                        if(mOnItemClickListener != null){
                            mOnItemClickListener.onItemClick(getLayoutPosition());
                        }
                    }

                }
            });
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);

    }
}
