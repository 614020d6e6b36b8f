/*
 * Binds order models into rows that each contain two alternative sub-layouts. One is for unpaid
 * orders, state 1, with a countdown and cancel and pay buttons; the other is for all other states,
 * with a coloured status label. Each bind shows exactly one sub-layout and hides the other with
 * GONE. Taps on the row, the cancel button and the pay button are forwarded with the row's order
 * model to a single OnItemListener set through setOnItemListener. With no listener set, taps do
 * nothing.
 */
package com.lorbera.charge_activityes.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorbera.charge_activityes.model.ChargeActivityOrderModel;
import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.ui.widgets.roundimage.RoundedImageView;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.kyd_charge_activities.R;

public class ChargeActivityOrderAdapter extends BaseAdapter<ChargeActivityOrderModel, ChargeActivityOrderAdapter.MyViewHolder> {

    /**
     * Stays null until setOnItemListener is called. Each click handler checks it before
     * forwarding.
     */
    private OnItemListener mOnItemListener = null;
    
    private LayoutInflater mLayoutInflater;

    public ChargeActivityOrderAdapter(Context context) {
        super(context);

        this.mLayoutInflater = LayoutInflater.from(context);
    }


    public void setOnItemListener(OnItemListener onItemListener) {
        this.mOnItemListener = onItemListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_charge_activity_order, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ChargeActivityOrderModel data = getList().get(position);

        // Both branches set the visibility of both sub-layouts, because a recycled holder may
        // still show the other one from its previous order.
        if (data.getOrder_state()==1) {
            holder.ll_type_nopay.setVisibility(View.VISIBLE);
            holder.ll_type_pay.setVisibility(View.GONE);
            ImageLoaderHelper.displayImage(data.getActivity_image(), holder.iv_nopay_image, R.drawable.default_square_image);
            holder.tv_nopay_name.setText(data.getActivity_name());
            holder.tv_nopay_orderno.setText("订单编号 "+data.getOrder_code());
            holder.tv_nopay_createtime.setText("创建时间 "+data.getCreated_onStr());
            // No two-decimal formatting is applied here, unlike the pay-success screen. The amount
            // appears in the value's default string form.
            holder.tv_nopay_price.setText("金额: ¥"+data.getPrice());


            // getTime is split as seconds into minutes and seconds, and each part is padded to two
            // digits. For example, 125 gives 2 and 5, shown as "02:05". Minutes are not capped, so
            // 3725 gives "62:05".
            int min = data.getTime() / 60;
            int second = data.getTime() % 60;

            String minStr = min<10?"0"+min:""+min;
            String secondStr = second<10?"0"+second:""+second;
            holder.tv_nopay_time.setText(minStr+":"+secondStr);

        }else {
            holder.ll_type_nopay.setVisibility(View.GONE);
            holder.ll_type_pay.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayImage(data.getActivity_image(),holder.iv_pay_image,R.drawable.default_square_image);
            holder.tv_pay_name.setText(data.getActivity_name());
            holder.tv_pay_createtime.setText("创建时间 "+data.getCreated_onStr());
            holder.tv_pay_orderno.setText("订单编号 "+data.getOrder_code());
            holder.tv_pay_price.setText("金额: ¥"+data.getPrice());


            int order_state = data.getOrder_state();
            String order_stateStr = "";
            // Grey is the default colour, and only states 2 and 3 replace it. States 4 to 7
            // therefore show grey text, and any state outside 2 to 7 shows an empty label in grey.
            String order_stateColor = "#888888";
            if (order_state==2) {//已支付
                order_stateStr="已支付";
                order_stateColor = "#00C693";

            }else if (data.getOrder_state()==3) { //退款审核中
                order_stateStr="退款审核中";
                order_stateColor = "#FE5002";

            }else if (data.getOrder_state()==4) { //退款失败
                order_stateStr="退款失败";

            }else if (data.getOrder_state()==5) { //已退款
                order_stateStr="已退款";

            }else if (data.getOrder_state()==6) { //已过期
                order_stateStr="已过期";

            }else if (data.getOrder_state() == 7){
                order_stateStr= "已取消";
            }
            holder.tv_pay_status.setText(order_stateStr);
            // Color.parseColor accepts the #RRGGBB strings chosen above.
            holder.tv_pay_status.setTextColor(Color.parseColor(order_stateColor));


        }

        // The row click is forwarded in every state, paid or unpaid.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnItemListener!=null)
                    mOnItemListener.onItemClick(data);
            }
        });

        // The button listeners are set on every bind even when the unpaid sub-layout is hidden, so
        // each button always refers to the row's current order.
        holder.tv_nopay_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener!=null)
                    mOnItemListener.onItemCancel(data);
            }
        });

        holder.tv_nopay_btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener!=null)
                    mOnItemListener.onItemPay(data);
            }
        });

    }


    /**
     * Holds the views of both sub-layouts so that bind can fill either branch. Every id must exist
     * in item_charge_activity_order. The two button fields are cast to Button.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        View ll_type_nopay;
        RoundedImageView iv_nopay_image;
        TextView tv_nopay_orderno;
        TextView tv_nopay_name;
        TextView tv_nopay_createtime;
        TextView tv_nopay_price;
        TextView tv_nopay_time;
        Button tv_nopay_btn_cancel;
        Button tv_nopay_btn_pay;


        View ll_type_pay;
        RoundedImageView iv_pay_image;
        TextView tv_pay_status;
        TextView tv_pay_orderno;
        TextView tv_pay_name;
        TextView tv_pay_createtime;
        TextView tv_pay_price;

        public MyViewHolder(View rootView) {
            super(rootView);

            this.rootView = rootView;

            this.ll_type_nopay = rootView.findViewById(R.id.ll_type_nopay);
            this.ll_type_pay = rootView.findViewById(R.id.ll_type_pay);

            this.tv_nopay_orderno = (TextView) rootView.findViewById(R.id.tv_nopay_orderno);
            this.tv_nopay_time = (TextView) rootView.findViewById(R.id.tv_nopay_time);
            this.tv_nopay_name = (TextView) rootView.findViewById(R.id.tv_nopay_name);
            this.tv_nopay_createtime = (TextView) rootView.findViewById(R.id.tv_nopay_createtime);
            this.tv_nopay_price = (TextView) rootView.findViewById(R.id.tv_nopay_price);

            this.tv_pay_name = (TextView) rootView.findViewById(R.id.tv_pay_name);
            this.tv_pay_status = (TextView) rootView.findViewById(R.id.tv_pay_status);
            this.tv_pay_orderno= (TextView) rootView.findViewById(R.id.tv_pay_orderno);
            this.tv_pay_createtime = (TextView) rootView.findViewById(R.id.tv_pay_createtime);
            this.tv_pay_price = (TextView) rootView.findViewById(R.id.tv_pay_price);

            this.tv_nopay_btn_cancel = (Button) rootView.findViewById(R.id.tv_nopay_btn_cancel);
            this.tv_nopay_btn_pay = (Button) rootView.findViewById(R.id.tv_nopay_btn_pay);
            this.iv_nopay_image= (RoundedImageView) rootView.findViewById(R.id.iv_nopay_image);
            this.iv_pay_image= (RoundedImageView) rootView.findViewById(R.id.iv_pay_image);



        }
    }


    /**
     * Each callback receives the full order model rather than the position, so the receiver does
     * not need to look the order up in the list.
     */
    public interface OnItemListener {
        void onItemClick(ChargeActivityOrderModel order);
        void onItemCancel(ChargeActivityOrderModel order);
        void onItemPay(ChargeActivityOrderModel order);

    }
}
