/*
 * Shows a paged list of activities fetched by ApiActivityOrder.myAfterSchoolActivitiesPageList,
 * with pull-to-refresh and load-more. initViewsAndEvents builds the adapter and a
 * PullRefreshAndLoadMoreHelper, whose listener calls loadData for each page the helper asks for.
 * loadData hands either the page and total count or the error message back to the helper, which
 * drives paging and the first-load and failure views.
 */
package com.lorbera.charge_activityes.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

import com.lorbera.charge_activityes.api.ApiActivityOrder;
import com.lorbera.charge_activityes.model.ChargeActivityListModel;
import com.lorbera.charge_activityes.ui.adapter.ChargeActivityMyAdapter;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.kyd_charge_activities.R;

/**
 * 我的缴费活动列表
 */
public class ChargeActivityesMyActivity extends BaseActivity {

 
    private PullRefreshAndLoadMoreHelper<ChargeActivityMyAdapter> mPLHelper;
    private ChargeActivityMyAdapter mAdapter;
	private RecyclerView mRecyclerview;
	/**
	 * Sent as the request size and passed again to the helper on success, so both sides describe
	 * the same page length.
	 */
	private int PAGE_SIZE = 10;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_charge_activity_my;
    }



    @Override
    protected void initViewsAndEvents() {
    	initTitleBar("我的活动", true);
        mRecyclerview = $(R.id.recyclerview);
        mRecyclerview.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        // These two views are looked up with ids from com.lorbera.user.R, so the layout must
        // carry those ids.
        MultiStateView multiStateView = $(com.lorbera.user.R.id.multiStateView);
        PtrFrameLayout ptrFrameLayout = $(com.lorbera.user.R.id.ptrFrame);

        mAdapter = new ChargeActivityMyAdapter(mContext);
        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, mRecyclerview,
                mAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int page) {
            	loadData(page);
            }

            @Override
            public boolean checkCanDoRefresh() {
                // Pull-to-refresh is allowed at any time.
                return true;
            }
        });
        mPLHelper.addPullToRefrensh(ptrFrameLayout);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        // Starts the first load at page 1; the helper calls loadListData, which reaches loadData.
        mPLHelper.loadingStart(1);
    }


    private void loadData(int page) {

        ApiActivityOrder.myAfterSchoolActivitiesPageList(mContext,
                page, PAGE_SIZE, new ApiBase.ResponseMoldel<ChargeActivityListModel>() {
        	@Override
            public void onFailure(int errorCode, String msg) {
                 // The message goes to the helper so it can show the failure state.
                 mPLHelper.loadingFail(msg);
            }

            @Override
            public void onSuccess(ChargeActivityListModel data) {
                // The total count and page size let the helper work out whether further pages
                // exist.
                mPLHelper.loadingSuccessByTotalCount(data.getDatas(),data.getTotal(),PAGE_SIZE);
            }
        });
    }


    @Override
    protected void getBundleExtras(Bundle extras) {

    }



}
