/*
 * Lists rows built from the item_attention layout for LessonOrderModel entries, with a tap on a
 * whole row reporting its adapter position. getItemCount returns a fixed five, and
 * onBindViewHolder writes nothing into the views, so each row shows the layout as inflated. The
 * holder looks up an image and four text views but gives them no values.
 */
package com.lorbera.micro.lesson.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.LessonOrderModel;

public class SearchAdapter extends BaseAdapter<LessonOrderModel, SearchAdapter.ItemViewHolder> {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;

    public SearchAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Optional: row taps are ignored while no listener is set.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_attention, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Five rows no matter what list the base adapter holds, including none.
        return 5;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_img;
        TextView tv_name, tv_money, tv_time, tv_order_num;

        public ItemViewHolder(View view) {
            super(view);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null check here lets the adapter run without a listener; a tap then does
                    // nothing.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

}
