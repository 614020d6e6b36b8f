/*
 * Shows one activity order, received as a Serializable extra, and lets the user pay it or request
 * a refund when getIf_refund() is 1. setDate first resets every view to a default and then shows
 * or hides sections by order state, so it can be run again whenever data changes locally. setTime
 * formats the remaining seconds as mm:ss. In state 1 a self-reposting timerRun counts data.getTime
 * down each second and switches the order to state 6 when time runs out. Payment and refund
 * results update data in place, redraw, and post EventCenter events 55555 or 55556 so the order
 * list can update its matching row.
 */
package com.lorbera.charge_activityes.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.charge_activityes.api.ApiActivityOrder;
import com.lorbera.charge_activityes.model.ChargeActivityCardModel;
import com.lorbera.charge_activityes.model.ChargeActivityOrderModel;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.kyd_charge_activities.R;
import com.lorbera.paylib.activity.PayModeActivity;

import de.greenrobot.event.EventBus;

/**
 * 活动订单详情
 */
public class ChargeActivityesOrderDetailActivity extends BaseActivity {
    /**
     * The order is stored under key "data", which getBundleExtras reads back with getSerializable.
     */
    public static void actionStart(Context context,ChargeActivityOrderModel data){
        Intent i = new Intent(context,ChargeActivityesOrderDetailActivity.class);
        i.putExtra("data", data);
        context.startActivity(i);
    }

    ChargeActivityOrderModel data;

    @Override
    protected void getBundleExtras(Bundle extras) {
        data = (ChargeActivityOrderModel) extras.getSerializable("data");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_charge_activity_order_detail;
    }
    LinearLayout ll_paytime;
    TextView tv_paytime;
    View bottom_view;
    TextView tv_status,tv_time;
    ImageView iv_status;
    TextView tv_name,tv_activity_time,tv_addr,tv_orderno,tv_createtime,tv_price,tv_student_name,tv_phone,tv_student_num,tv_parent_num,tv_num;
    LinearLayout ll_list;
    RelativeLayout rl_list_title;

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("订单详情", true);

        // Without an order there is nothing to show, so the screen closes before any views are
        // looked up.
        if(data == null){
            mToast.showMessage("对象不能为空");
            finish();
            return;
        }

        ll_paytime = $(R.id.ll_paytime);
        tv_paytime = $(R.id.tv_paytime);
        bottom_view = $(R.id.bottom_view);
        tv_status = $(R.id.tv_status);
        tv_time = $(R.id.tv_time);
        iv_status = $(R.id.iv_status);
        tv_name = $(R.id.tv_name);
        tv_activity_time = $(R.id.tv_activity_time);
        tv_addr = $(R.id.tv_addr);
        tv_orderno = $(R.id.tv_orderno);
        tv_createtime = $(R.id.tv_createtime);
        tv_price = $(R.id.tv_price);
        tv_student_name = $(R.id.tv_student_name);
        tv_phone = $(R.id.tv_phone);
        tv_student_num = $(R.id.tv_student_num);
        tv_parent_num = $(R.id.tv_parent_num);
        tv_num = $(R.id.tv_num);
        ll_list = $(R.id.ll_list);
        rl_list_title = $(R.id.rl_list_title);

        $(R.id.btn_pay, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPay();
            }
        });

        // The pay button calls toPay; the refund entry is added inside setDate only when the order
        // allows it.
        setDate();
    }

    /**
     * setDate runs again after every local state change, so the defaults are restored first.
     * Without this, sections hidden for an earlier state would stay hidden. For example, when a
     * state 1 order becomes state 2 after payment, this call hides bottom_view again and shows
     * ll_paytime.
     */
    public void setDate(){
        mTitleBarView.getRightTextView().setVisibility(View.GONE);
        bottom_view.setVisibility(View.GONE);
        iv_status.setVisibility(View.GONE);
        tv_status.setTextColor(Color.parseColor("#333333"));
        ll_list.setVisibility(View.VISIBLE);
        rl_list_title.setVisibility(View.VISIBLE);
        ll_paytime.setVisibility(View.VISIBLE);

        // Cancels any pending tick so repeated calls never leave two timers running; only state 1
        // starts a new one.
        mHandler.removeCallbacks(timerRun);
        if(data.getOrder_state() == 1){
            ll_paytime.setVisibility(View.GONE);
            ll_list.setVisibility(View.GONE);
            rl_list_title.setVisibility(View.GONE);
            bottom_view.setVisibility(View.VISIBLE);
            tv_status.setText("订单待支付");
            setTime();

            mHandler.postDelayed(timerRun,1000);
        }else if(data.getOrder_state() == 2){
            iv_status.setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.drawable.charge_activity_order_detail_success);
            tv_status.setText("订单已支付");
        }else if(data.getOrder_state() == 3){
            tv_status.setText("退款审核中");
            tv_status.setTextColor(Color.parseColor("#FE5002"));
        }else if(data.getOrder_state() == 4){
            iv_status.setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.drawable.charge_activity_order_detail_fail);
            tv_status.setText("退款失败");
            tv_status.setTextColor(Color.parseColor("#FE5002"));
        }else if(data.getOrder_state() == 5){
            ll_list.setVisibility(View.GONE);
            rl_list_title.setVisibility(View.GONE);
            iv_status.setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.drawable.charge_activity_order_detail_success);
            tv_status.setText("退款成功");
            tv_status.setTextColor(Color.parseColor("#00C693"));
        }else if(data.getOrder_state() == 6){
            ll_paytime.setVisibility(View.GONE);
            ll_list.setVisibility(View.GONE);
            rl_list_title.setVisibility(View.GONE);
            iv_status.setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.drawable.charge_activity_order_detail_fail);
            tv_status.setText("支付超时 订单已取消");
        }else if(data.getOrder_state() == 7){
            ll_paytime.setVisibility(View.GONE);
            ll_list.setVisibility(View.GONE);
            rl_list_title.setVisibility(View.GONE);
            iv_status.setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.drawable.charge_activity_order_detail_fail);
            tv_status.setText("订单已取消");
        }


        // The reset above hides the right title text, so the refund entry appears only when this
        // flag is 1.
        if(data.getIf_refund() == 1) {
            mTitleBarView.getRightTextView().setVisibility(View.VISIBLE);
            mTitleBarView.setRightText("申请退款", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toRefund();
                }
            });
        }


        tv_paytime.setText(data.getPay_date());
        tv_name.setText(data.getActivity_name());
        // Start and end times are joined with "-".
        tv_activity_time.setText(data.getStart_time() + "-" + data.getOver_time());
        tv_addr.setText(data.getActivity_place());
        tv_orderno.setText(data.getOrder_code());
        tv_createtime.setText(data.getCreated_onStr());
        tv_price.setText(data.getPrice()+"");

        tv_student_name.setText(data.getStudentName());
        tv_phone.setText(data.getPhone());
        tv_student_num.setText(data.getStudentNum()+"");
        tv_parent_num.setText(data.getParentNum()+"");

        // When the list is null or empty, tv_num and ll_list are left as they are.
        if(data.getActivityNumberList() != null && data.getActivityNumberList().size() > 0){
            tv_num.setText(data.getActivityNumberList().size()+"条");

            // Clearing the rows first keeps a second setDate call from appending duplicates.
            ll_list.removeAllViews();
            for(int i=0;i<data.getActivityNumberList().size();i++){
                ChargeActivityCardModel model = data.getActivityNumberList().get(i);
                TextView v = (TextView) LayoutInflater.from(mContext).inflate(
                        R.layout.item_charge_activity_order_detail, null,false);
                v.setText("" + model.getActivity_number());
                ll_list.addView(v);
            }
        }

    }

    /**
     * Splits the remaining seconds into minutes and seconds and pads each to two digits. For
     * example, 125 becomes 2 and 5, shown as "02:05". Minutes are not capped, so 6000 seconds
     * shows "100:00".
     */
    public void setTime(){
        int minute = data.getTime()/60;
        int s = data.getTime()%60;
        String mStrM;
        if (minute < 10) {
            mStrM = "0" + minute;
        } else {
            mStrM = "" + minute;
        }
        String mStrS;
        if (s < 10) {
            mStrS = "0" + s;
        } else {
            mStrS = "" + s;
        }
        tv_time.setText(mStrM + ":" + mStrS);
    }

    public void toPay(){
        // Request code 1000 is matched in onActivityResult, where RESULT_OK marks the order as
        // paid.
        PayModeActivity.actionStart(this,1000,"活动报名","",data.getOrder_code(),data.getPrice(),false);
    }

    //退款
    public void toRefund(){
        // The refund request is sent only after the user confirms.
        mDialog.showConfirmDialog("确定要申请退款吗?", null, new Runnable() {
            @Override
            public void run() {
                mDialog.showLoadingDialog();
                ApiActivityOrder.ApplyForRefund(mContext,data.getOrder_code(),new ApiBase.ResponseMoldel<Object>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        mDialog.closeDialog();
                        mToast.showMessage(msg);
                    }

                    @Override
                    public void onSuccess(Object d) {
                        mDialog.closeDialog();
                        // The order is set to state 3, redrawn, and broadcast under 55556 before
                        // the refund screen opens.
                        data.setOrder_state(3);
                        setDate();
                        EventBus.getDefault().post(new EventCenter(55556,data));

                        ChargeActivityesRefundActivity.actionStart(mContext);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1000 && resultCode == Activity.RESULT_OK){
            // this.data is needed because the Intent parameter shadows the order field.
            this.data.setOrder_state(2);
            setDate();
            EventBus.getDefault().post(new EventCenter(55555,this.data));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending tick so the timer does not run after the screen is destroyed.
        mHandler.removeCallbacks(timerRun);
    }

    /**
     * Unlike the list timer, this one stops reposting once the order leaves state 1. When time
     * runs out it calls setDate to show the timeout view. For example, with time 2 the first tick
     * shows "00:01"; on the next tick 1 - 1 <= 0, so the order becomes state 6.
     */
    Runnable timerRun = new Runnable() {
        @Override
        public void run() {
            if(data.getOrder_state() == 1){
                if(data.getTime() - 1  <= 0){
                    data.setOrder_state(6);
                    setDate();
                }else{
                    data.setTime(data.getTime() - 1);
                    setTime();
                    mHandler.postDelayed(timerRun,1000);
                }
            }
        }
    };

}
