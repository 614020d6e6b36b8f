/*
 * Loads the user's orders page by page through PullRefreshAndLoadMoreHelper, which calls loadData
 * for each page. A refund follows a fixed path: the adapter's clickRefund callback opens a confirm
 * dialog, confirming calls applyRefund, and a success reloads the list from page 1. The adapter
 * and helper fields are set once in initViewsAndEvents and are then shared by these callbacks.
 */
package com.lorbera.micro.lesson.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.MyOrderListModel;
import com.lorbera.micro.lesson.model.MyOrderModel;
import com.lorbera.micro.lesson.model.SpacesItemDecoration;
import com.lorbera.micro.lesson.ui.adapter.LessonOrderListAdapter2;

/**
 * 我的订单：微课订单分页列表，已支付且可退款的订单可申请退款
 */
public class MyOrderActivity extends BaseActivity {

    /**
     * Sent as the page size and given again to loadingSuccessByTotalCount, so both places use the
     * same value.
     */
    private final int PAGE_SIZE = 15;

    private LessonOrderListAdapter2 mAdapter;
    private PullRefreshAndLoadMoreHelper<LessonOrderListAdapter2> mPLHelper;

    /**
     * Takes no extras: the order request sends only the page number and PAGE_SIZE.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("我的订单", true);
        RecyclerView mRecyclerview = $(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // Puts 10dp, converted to pixels for this screen, under each order row.
        mRecyclerview.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext, 10)));
        MultiStateView multiStateView = $(R.id.multiStateView);
        PtrFrameLayout ptrFrame = $(R.id.ptrFrame);

        mAdapter = new LessonOrderListAdapter2(mContext);
        mAdapter.setOnAdapterListener(new LessonOrderListAdapter2.OnAdapterListener() {
            @Override
            public void clickRefund(final MyOrderModel orderModel) {
                // The refund request is sent only through this Runnable, that is, after the user
                // confirms.
                mDialog.showConfirmDialog("提示", "确定要申请退款吗？", new Runnable() {
                    @Override
                    public void run() {
                        applyRefund(orderModel);
                    }
                });
            }
        });
        mPLHelper = new PullRefreshAndLoadMoreHelper<LessonOrderListAdapter2>(mContext, mRecyclerview, mAdapter,
                new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
                    @Override
                    public void loadListData(int page) {
                        loadData(page);
                    }

                    @Override
                    public boolean checkCanDoRefresh() {
                        return true;
                    }
                });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
        // The first request goes out only after pull-to-refresh, the state view and load-more are
        // attached.
        mPLHelper.loadingStart(1);
    }

    private void loadData(int page) {
        ApiLesson.microOrderPageList(mContext, page, PAGE_SIZE, new ApiBase.ResponseMoldel<MyOrderListModel>() {
            @Override
            public void onFailure(int errNo, String errStr) {
                mPLHelper.loadingFail(errStr);
            }

            @Override
            public void onSuccess(MyOrderListModel data) {
                // Passes the total with PAGE_SIZE so the helper can settle the list and its
                // load-more state.
                mPLHelper.loadingSuccessByTotalCount(data.getDatas(), data.getTotal(), PAGE_SIZE);
            }
        });
    }

    private void applyRefund(MyOrderModel orderModel) {
        // The loading dialog stays up until one of the callbacks closes it, and both callbacks
        // close it before doing anything else.
        mDialog.showLoadingDialog();
        // Only the order number identifies which order to refund.
        ApiLesson.applyRefund(mContext, orderModel.getOrderNumber(), new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String data) {
                mDialog.closeDialog();
                mToast.showMessage("退款申请已提交");
                // 订单的退款状态由服务器改变，重新加载
                mPLHelper.resetView();
                mPLHelper.loadingStart(1);
            }

            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                // On failure the list is left as it was, and the server's message is shown with no
                // title.
                mDialog.showMsgDialog(null, msg);
            }
        });
    }
}
