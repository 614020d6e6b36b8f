/*
 * Lists activity orders page by page with pull-to-refresh, and lets each row open its details,
 * pay, or cancel. After each successful load, a single timerRun posted on mHandler ticks once a
 * second. Each tick lowers the remaining time of orders in state 1, moves them to state 6 when it
 * runs out, and reposts itself. Order states are also changed in place after payment, cancellation
 * and EventBus events with codes 55555 or 55556, which the detail screen posts too. This keeps
 * rows current without refetching. clickItem records the row whose detail or pay flow was opened
 * last.
 */
package com.lorbera.charge_activityes.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import com.lorbera.charge_activityes.api.ApiActivityOrder;
import com.lorbera.charge_activityes.model.ChargeActivityOrderListModel;
import com.lorbera.charge_activityes.model.ChargeActivityOrderModel;
import com.lorbera.charge_activityes.ui.adapter.ChargeActivityOrderAdapter;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.kyd_charge_activities.R;
import com.lorbera.paylib.activity.PayModeActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 活动订单列表
 */
public class ChargeActivityesOrderActivity extends BaseActivity {

 
    private PullRefreshAndLoadMoreHelper<ChargeActivityOrderAdapter> mPLHelper;
    private ChargeActivityOrderAdapter mAdapter;
	private RecyclerView mRecyclerview;
	private int PAGE_SIZE = 10;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_charge_activity_order;
    }



    @Override
    protected void initViewsAndEvents() {
    	initTitleBar("订单", true);
        mRecyclerview = $(R.id.recyclerview);
        MultiStateView multiStateView = $(com.lorbera.user.R.id.multiStateView);
        PtrFrameLayout ptrFrameLayout = $(com.lorbera.user.R.id.ptrFrame);
        ((SimpleItemAnimator) mRecyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new ChargeActivityOrderAdapter(mContext);


        mAdapter.setOnItemListener(new ChargeActivityOrderAdapter.OnItemListener() {
            @Override
            public void onItemClick(ChargeActivityOrderModel data) {
                // Remembered so that a later payment result or event can be applied to this row.
                clickItem = data;
                ChargeActivityesOrderDetailActivity.actionStart(mContext,data);
            }

            @Override
            public void onItemPay(ChargeActivityOrderModel data) {
                clickItem = data;
                // Request code 1000 is matched in onActivityResult, where RESULT_OK marks
                // clickItem as paid.
                PayModeActivity.actionStart(ChargeActivityesOrderActivity.this,1000,"活动报名","",data.getOrder_code(),data.getPrice());
            }

            @Override
            public void onItemCancel(ChargeActivityOrderModel data) {
                toCancel(data);
            }
        });

        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, mRecyclerview,
                mAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int page) {
            	loadData(page);
            }

            @Override
            public boolean checkCanDoRefresh() {
                return true;
            }
        });
        mPLHelper.addPullToRefrensh(ptrFrameLayout);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.loadingStart(1);
    }


    private void loadData(int page) {

        ApiActivityOrder.getMyActivitiesOrder(mContext,
                page, PAGE_SIZE, new ApiBase.ResponseMoldel<ChargeActivityOrderListModel>() {
        	@Override
            public void onFailure(int errorCode, String msg) {
                 mPLHelper.loadingFail(msg);
            }

            @Override
            public void onSuccess(ChargeActivityOrderListModel data) {
                mPLHelper.loadingSuccessByTotalCount(data.getDatas(), data.getTotal(), PAGE_SIZE);


                // Removing the pending tick first means each refresh or next-page load restarts
                // one timer chain instead of adding another, which would make countdowns run
                // faster.
                mHandler.removeCallbacks(timerRun);
                mHandler.postDelayed(timerRun, 1000);
            }
        });
    }

    //取消订单
    private void toCancel(ChargeActivityOrderModel data){
        // Cancellation runs only after the user confirms the dialog.
        mDialog.showConfirmDialog("确定要取消订单吗?", null, new Runnable() {
            @Override
            public void run() {
                mDialog.showLoadingDialog();
                ApiActivityOrder.cancelActivitiesOrder(mContext, data.getOrder_code(), new ApiBase.ResponseMoldel<Object>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        mDialog.closeDialog();
                        mToast.showMessage(msg);
                    }

                    @Override
                    public void onSuccess(Object dataList) {
                        mDialog.closeDialog();
                        // The row is set to state 7 locally and redrawn, without reloading the
                        // list.
                        data.setOrder_state(7);
                        mAdapter.dataSetChange();
                    }
                });

            }
        });
    }


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * Set by onItemClick and onItemPay; onActivityResult reads it after a payment returns.
     */
    ChargeActivityOrderModel clickItem;
    @Override
    protected void onResume() {
        super.onResume();
        // isTopActivity gates the per-row redraws in timerRun while the screen is paused; the full
        // refresh below then shows the time that passed.
        isTopActivity = true;
        if(mAdapter != null){
            mAdapter.dataSetChange();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isTopActivity = false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        super.onEventComming(eventCenter);
        // Both codes carry an updated order; every row with the same id takes its order state.
        if( eventCenter.getEventCode() == 55555 || eventCenter.getEventCode() == 55556 ){
            final ChargeActivityOrderModel data = (ChargeActivityOrderModel)eventCenter.getData();
            if(mAdapter != null && mAdapter.getList() != null && mAdapter.getList().size() > 0){
                for(ChargeActivityOrderModel model:mAdapter.getList()){
                    if(model.getId().equals(data.getId())){
                        model.setOrder_state(data.getOrder_state());
                    }
                }

                // Restarts the timer chain at once instead of waiting for the next scheduled tick.
                mHandler.removeCallbacks(timerRun);
                mHandler.post(timerRun);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1000 && resultCode == Activity.RESULT_OK){
            // Marks the paid order as state 2 and broadcasts it under code 55555 so other
            // listeners can update their copy.
            clickItem.setOrder_state(2);
            mAdapter.dataSetChange();
            EventBus.getDefault().post(new EventCenter(55555,clickItem));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting timer so it does not keep running after the screen is
        // destroyed.
        mHandler.removeCallbacks(timerRun);
    }

    /**
     * Cleared in onPause and set in onResume; while false, timerRun still counts down but skips
     * row redraws.
     */
    boolean isTopActivity = true;
    /**
     * Only rows in state 1 change. For example, an order with time 3 goes to 2, then 1, and on the
     * next tick (1 - 1 <= 0) switches to state 6 instead of reaching 0. The runnable reposts
     * itself on every run, so it continues until removeCallbacks is called.
     */
    Runnable timerRun = new Runnable() {
        @Override
        public void run() {
            if(mAdapter == null){
                return;
            }
            List<ChargeActivityOrderModel> list = mAdapter.getList();
            for(int i =0;i<list.size();i++){
                ChargeActivityOrderModel model = list.get(i);
                if(model.getOrder_state() == 1){
                    if(model.getTime() - 1  <= 0){
                        model.setOrder_state(6);
                    }else{
                        model.setTime(model.getTime() - 1);
                    }
                    if(isTopActivity) {
                        mAdapter.dataSetChangeItemChanged(i);
                    }
                }
            }
            // Reposted unconditionally, even when no row is in state 1.
            mHandler.postDelayed(timerRun,1000);
        }
    };

}
