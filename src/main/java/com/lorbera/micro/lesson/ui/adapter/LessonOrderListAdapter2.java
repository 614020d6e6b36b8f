/*
 * Shows a user's lesson purchase orders as RecyclerView rows and reports refund taps to an
 * optional listener. Each bind writes the price, order number, purchase time and purchase type
 * with fixed labels. It then hides every refund widget and reveals only the ones that match the
 * pay state. The refund button's click handler is attached on every bind and captures that row's
 * model, so clickRefund receives the order currently shown. With no listener set, taps on the
 * refund button do nothing.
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
import com.lorbera.micro.lesson.model.MyOrderModel;

/**
 * 点播课订单列表
 *
 */
public class LessonOrderListAdapter2 extends BaseAdapter<MyOrderModel, LessonOrderListAdapter2.ItemViewHolder> {

    private Context mContext;
    /**
     * Read at click time, not at bind time, so a listener set after the rows are bound still
     * receives taps.
     */
    private OnAdapterListener onAdapterListener;

    public LessonOrderListAdapter2(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setOnAdapterListener(OnAdapterListener onAdapterListener) {
        this.onAdapterListener = onAdapterListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_lesson_order_2, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final MyOrderModel orderModel = getList().get(position);
        // getPrice must yield a floating-point value for the %.2f pattern; for example, 12.5
        // becomes "¥12.50".
        holder.tv_price.setText("¥" + String.format("%.2f", orderModel.getPrice()));
        holder.tv_order_code.setText("订单编号：" + orderModel.getOrderNumber());
        holder.tv_order_time.setText("购买时间：" + orderModel.getPayTime());
        holder.tv_order_type.setText("购买方式：" + orderModel.getBuyType());
        holder.tv_order_term.setText(orderModel.getInfo());
        // All four refund widgets are hidden first because holders are recycled. Without this, a
        // row could keep the refund button or refunded mark of an order shown in it earlier.
        holder.tv_order_refund.setVisibility(View.GONE);
        holder.tv_order_refunding.setVisibility(View.GONE);
        holder.iv_order_refunded.setVisibility(View.GONE);
        holder.view_line.setVisibility(View.GONE);
        // Pay state 1 shows the refund button and divider only when ifRefund is 1. States 2 and 3
        // show the status text, each with its own wording. State 4 hides that text and shows the
        // refunded image instead. Any other state leaves every refund widget hidden.
        if (orderModel.getPayState() == 1) {
            if (orderModel.getIfRefund() == 1) {
                holder.view_line.setVisibility(View.VISIBLE);
                holder.tv_order_refund.setVisibility(View.VISIBLE);
            }
        } else if (orderModel.getPayState() == 2) {
            holder.tv_order_refunding.setText("退款申请中");
            holder.tv_order_refunding.setVisibility(View.VISIBLE);

        } else if (orderModel.getPayState() == 3) {
            holder.tv_order_refunding.setText("退款进行中");
            holder.tv_order_refunding.setVisibility(View.VISIBLE);

        } else if (orderModel.getPayState() == 4) {
            holder.tv_order_refunding.setText("已退款");
            holder.tv_order_refunding.setVisibility(View.GONE);
            holder.iv_order_refunded.setVisibility(View.VISIBLE);

        }

        // A new listener replaces the previous one on each bind. orderModel is final so the
        // anonymous class can capture the model of the row being bound.
        holder.tv_order_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAdapterListener != null) {
                    onAdapterListener.clickRefund(orderModel);
                }
            }
        });

    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_price;
        TextView tv_order_code;
        TextView tv_order_time;
        TextView tv_order_type;
        TextView tv_order_term;
        TextView tv_order_refund;
        TextView tv_order_refunding;
        ImageView iv_order_refunded;
        View view_line;


        public ItemViewHolder(View view) {
            super(view);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_order_refunding = (TextView) view.findViewById(R.id.tv_order_refunding);
            tv_order_code = (TextView) view.findViewById(R.id.tv_order_code);
            tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
            tv_order_type = (TextView) view.findViewById(R.id.tv_order_type);
            tv_order_term = (TextView) view.findViewById(R.id.tv_order_term);
            view_line = (View) view.findViewById(R.id.view_line);
            tv_order_refund = (TextView) view.findViewById(R.id.tv_order_refund);
            iv_order_refunded = (ImageView) view.findViewById(R.id.iv_order_refunded);
        }
    }

    /**
     * Callback for the refund button, given the model bound to the tapped row.
     */
    public interface OnAdapterListener {
        void clickRefund( MyOrderModel orderModel);
    }

}
