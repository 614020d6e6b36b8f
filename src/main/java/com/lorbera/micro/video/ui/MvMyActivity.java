/*
 * Shows the user's own course list in a RecyclerView, with pull-to-refresh, load-more and a
 * first-load state view, all driven by PullRefreshAndLoadMoreHelper. The helper asks for a page
 * through loadListData, loadData fetches it from ApiMicroVideo, and the callbacks report success
 * or failure back to the helper, which updates the list and its state views.
 */
package com.lorbera.micro.video.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.micro.video.R;
import com.lorbera.micro.video.api.ApiMicroVideo;
import com.lorbera.micro.video.model.MvHomeListModel;
import com.lorbera.micro.video.ui.adapter.MvHomeAdapter;

/**
 * 我的微课
 */
public class MvMyActivity extends BaseActivity {
    private RecyclerView mRecyclerview;
    private MvHomeAdapter mAdapter;
    private PullRefreshAndLoadMoreHelper<MvHomeAdapter> mPLHelper;
    private MultiStateView multiStateView;

    /**
     * Sent as the request size and also given to the helper, which uses it with the reported total
     * to decide whether more pages remain.
     */
    private int PAGE_SIZE = 20;


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mv_my;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("我的课程", true);
        mRecyclerview = $(R.id.recyclerview);
        multiStateView = $(R.id.multiStateView);
        PtrFrameLayout mPtrFrame = $(R.id.ptrFrame);

        mAdapter = new MvHomeAdapter(mContext, true);
        mPLHelper = new PullRefreshAndLoadMoreHelper<MvHomeAdapter>(mContext, mRecyclerview, mAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int page) {
                loadData(page);
            }

            @Override
            public boolean checkCanDoRefresh() {
                // Refresh is always permitted, whatever the list's scroll position.
                return true;
            }
        });
        // The refresh header, the first-load and fail view, and the load-more footer are attached
        // before loadingStart(1) requests the first page.
        mPLHelper.addPullToRefrensh(mPtrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
        mPLHelper.loadingStart(1);
    }

    private void loadData(int page) {
        ApiMicroVideo.getMyMicroVideoList(mContext, page, PAGE_SIZE, new ApiBase.ResponseMoldel<MvHomeListModel>() {
            @Override
            public void onSuccess(MvHomeListModel response) {
                // A null response is treated as a failure, with an empty message.
                if (response != null) {
                    mPLHelper.loadingSuccessByTotalCount(response.getDatas(), response.getTotal(), PAGE_SIZE);
                } else {
                    mPLHelper.loadingFail("");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mPLHelper.loadingFail(msg);
            }
        });
    }
}
