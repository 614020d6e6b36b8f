/*
 * Shows the current user's collected activities as a paged list with pull-to-refresh, using
 * ApiActivityOrder.myCollectionPageList for each page. Setup only builds the adapter and the
 * PullRefreshAndLoadMoreHelper. The first page is requested in onFirstUserVisible, so nothing
 * loads until the fragment is first shown.
 */
package com.solrerel.government.ui.fragment;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

import com.lorbera.charge_activityes.api.ApiActivityOrder;
import com.lorbera.charge_activityes.model.ChargeActivityListModel;
import com.lorbera.charge_activityes.ui.adapter.ChargeActivityAdapter;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.framework.utils.TLog;
import com.solrerel.government.R;

public class UserCollectedActiveFragment extends BaseLazyFragment {

    String TAG="collected_test";
    private RecyclerView mRecyclerview;
    private ChargeActivityAdapter mAdapter;
    private PullRefreshAndLoadMoreHelper<ChargeActivityAdapter> mPLHelper;

    /**
     * Page size sent with every request and handed to the helper with the reported total.
     */
    private int PAGE_SIZE = 10;


    @Override
    protected void initViewsAndEvents() {
        TLog.i(TAG,"活动 -- initViewsAndEvents");
        mRecyclerview = $(R.id.recyclerview);
        mRecyclerview.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        MultiStateView multiStateView = $(R.id.multiStateView);
        PtrFrameLayout ptrFrameLayout = $(R.id.ptrFrame);

        mAdapter = new ChargeActivityAdapter(mContext);
        // The helper calls loadData for every page it needs, including refreshes from the pull
        // frame.
        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, mRecyclerview, mAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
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
        // The multi-state view covers the first load and its failure state.
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_user_colected_active;
    }

    @Override
    protected void onFirstUserVisible() {
        TLog.i(TAG,"活动 -- onFirstUserVisible");
        // Runs once on first visibility; later visits in onUserVisible only log, so the list is
        // not reloaded automatically.
        mPLHelper.loadingStart(1);
    }

    @Override
    protected void onUserVisible() {
        TLog.i(TAG,"活动 -- onUserVisible");
    }

    @Override
    protected void onUserInvisible() {
        TLog.i(TAG,"活动 -- onUserInvisible");
    }

    private void loadData(int page){

        ApiActivityOrder.myCollectionPageList(mContext, page, PAGE_SIZE, new ApiBase.ResponseMoldel<ChargeActivityListModel>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                // Every failure code goes to the helper's fail view, with no filtering by code.
                mPLHelper.loadingFail(errorMsg);
            }

            @Override
            public void onSuccess(ChargeActivityListModel allChargeActivityMoudel) {
                mPLHelper.loadingSuccessByTotalCount(allChargeActivityMoudel.getDatas(),allChargeActivityMoudel.getTotal(),PAGE_SIZE);
            }
        });
    }
}
