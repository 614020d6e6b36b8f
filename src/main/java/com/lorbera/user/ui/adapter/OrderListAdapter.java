/*
 * Lists purchase records (OrderModel), each with an image, name, price, pay time and order number.
 * The list arrives through setList and is held by reference. Tapping a row passes its adapter
 * position to an optional listener.
 */
package com.lorbera.user.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.user.R;
import com.lorbera.user.model.OrderModel;

import java.util.List;

/**
 * 购买记录
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ItemViewHolder> {
    private List<OrderModel> mList;
    private Context mContext;

    public OrderListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Null until setmOnItemClickListener is called; taps are dropped while it is null.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setList(List<OrderModel> list) {
        // Only stores the reference. A RecyclerView shows the change only after a notify call on
        // the adapter.
        this.mList = list;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A fresh LayoutInflater lookup is made from mContext for each new holder.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        OrderModel model = mList.get(position);
        // No placeholder resource is given for the order image.
        ImageLoaderHelper.displayImage(model.getPic(), holder.iv_img, null);
        holder.tv_name.setText(model.getName());
        holder.tv_money.setText(model.getPrice());
        // A null pay time is shown as empty text, so a recycled row does not keep an older time.
        holder.tv_time.setText(null == model.getPay_time() ? "" : model.getPay_time());
        holder.tv_order_num.setText(model.getOrder_no());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is not reached before setList.
        return null == mList ? 0 : mList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        TextView tv_name;
        TextView tv_money;
        TextView tv_time;
        TextView tv_order_num;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_order_num = (TextView) itemView.findViewById(R.id.tv_order_num);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
