/*
 * Lists pickup-on-behalf records page by page and lets the user open the application form or
 * confirm a record. initViewsAndEvents wires a pull-refresh and load-more helper to the
 * RecyclerView and starts it at page 1. The helper calls back into loadData with a page index, and
 * loadData feeds each server response or failure back to the helper. confirm updates one row in
 * place after the server accepts it. onActivityResult restarts loading from page 1 when the form
 * returns RESULT_OK for request code 100.
 */
package com.solrerel.government.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hyphenate.util.DensityUtil;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiPickup;
import com.solrerel.government.model.PickupModel;
import com.solrerel.government.model.PickupResultModel;
import com.solrerel.government.ui.adapter.PickupRecordAdapter;

public class PickupHomeActivity extends BaseActivity {
    /**
     * Rows requested per page. The same value goes to the request and to the helper, so both agree
     * on page boundaries.
     */
    private int PAGE_SIZE = 10;

    private RecyclerView mRecyclerview;

    private PullRefreshAndLoadMoreHelper<PickupRecordAdapter> mPLHelper;
    private PickupRecordAdapter mAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_pickup_home;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("代接送", true);
        mTitleBarView.setRightText("申请", R.color.global_color, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PickupPublishActivity.class);
                // Request code 100 must match the check in onActivityResult, which reloads the
                // list when the form reports success.
                startActivityForResult(intent, 100);
            }
        });

        mRecyclerview = $(R.id.recyclerview);
        MultiStateView mStateView = $(R.id.multiStateView);
        PtrFrameLayout pullToRefreshLayout = $(R.id.ptrFrame);
        // 15dp is converted to pixels for the current screen density. SpacesItemDecoration decides
        // which sides of each item get this gap.
        mRecyclerview.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext, 15f)));

        mAdapter = new PickupRecordAdapter(mContext);

        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, mRecyclerview, mAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int PAGE_INDEX) {
                loadData(PAGE_INDEX);
            }

            @Override
            public boolean checkCanDoRefresh() {
                // Pull-to-refresh is allowed in every state of the list.
                return true;
            }
        });
        mPLHelper.addPullToRefrensh(pullToRefreshLayout);
        mPLHelper.setFirstLoadingAndFailViewDefault(mStateView);
        // Starts the first load. Pages are 1-based, so this fetches the first PAGE_SIZE records.
        mPLHelper.loadingStart(1);
    }

    private void loadData(int pageIndex) {
        // 政务账号没有当前孩子，按登录用户取记录
        ApiPickup.selectAgentRelayList(mContext, null, pageIndex, PAGE_SIZE, new ApiBase.ResponseMoldel<PickupResultModel>() {
            @Override
            public void onSuccess(PickupResultModel data) {
                // The helper gets the rows of this page plus the server total and the page size.
                // For example, a total of 25 at size 10 means pages 1 to 3 hold records.
                mPLHelper.loadingSuccessByTotalCount(data.getDatas(), data.getTotal(), PAGE_SIZE);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mPLHelper.loadingFail(msg);
            }
        });
    }

    /**
     * Confirms the record with the given id on the server. On success it marks the row at position
     * as state 3 locally instead of reloading the list. position must still index the same
     * PickupModel in the adapter list when the callback runs.
     */
    public void confirm(String id, final int position){
        mDialog.showLoadingDialog();
        ApiPickup.confirmAgentRelay(mContext, id, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object data) {
                mDialog.closeDialog();
                ((PickupModel) mAdapter.getList().get(position)).setApplyState(3);
                mAdapter.dataSetChangeItemChanged(position);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, msg);
            }
        });
    }

    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets space below it, and only the first item also gets space above. Gaps
            // between rows are therefore a single space rather than two.
            outRect.bottom = space;
            //设置第一个item的上方间距为space
            if (parent.getChildLayoutPosition(view)==0){
                outRect.top = space;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100){
            // Clears the helper's current view state before reloading page 1, so the list is
            // rebuilt including the newly submitted application.
            mPLHelper.resetView();
            mPLHelper.loadingStart(1);
        }
    }
}
