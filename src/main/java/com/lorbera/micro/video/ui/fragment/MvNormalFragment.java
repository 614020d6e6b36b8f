/*
 * Shows a paged list of generated MvHomeModelTest items in a RecyclerView, paged through a
 * PullRefreshAndLoadMoreHelper. initViewsAndEvents builds the adapter, divider and helper, then
 * asks for page 1. The helper calls back into loadData for each page request, and loadData hands a
 * page back to the helper after a one-second delay. Each later time the page becomes visible, it
 * scrolls back to the top when the host activity reports its active view visible.
 */
package com.lorbera.micro.video.ui.fragment;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.framework.utils.TLog;
import com.lorbera.micro.video.R;
import com.lorbera.micro.video.model.MvHomeModelTest;
import com.lorbera.micro.video.ui.MvHomeActivityTest;
import com.lorbera.micro.video.ui.adapter.MvHomeAdapterTest;

import java.util.ArrayList;

public class MvNormalFragment extends BaseLazyFragment {


    private MultiStateView multiStateView;
    private RecyclerView mRecyclerview;
    private MvHomeAdapterTest mAdapter;
    private PullRefreshAndLoadMoreHelper<MvHomeAdapterTest> mPLHelper;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mv_normal;
    }

    MvHomeActivityTest mActivity;

    @Override
    protected void initViewsAndEvents() {
        TLog.i(TAG_LOG, "initViewsAndEvents");
        // The host must be a MvHomeActivityTest; any other activity makes this cast throw
        // ClassCastException, and onUserVisible later relies on mActivity.
        mActivity = (MvHomeActivityTest) getActivity();
        mRecyclerview = $(R.id.recyclerview);
        multiStateView = $(R.id.multiStateView);

        mAdapter = new MvHomeAdapterTest(mContext);
        mRecyclerview.setAdapter(mAdapter);

        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.recyclerview_divider_mv_home));
        mRecyclerview.addItemDecoration(divider);

        // The listener sends every page request from the helper to loadData, and always allows
        // pull-to-refresh.
        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, mRecyclerview, mAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {

            @Override
            public void loadListData(int pageNum) {
                loadData(pageNum);
            }

            @Override
            public boolean checkCanDoRefresh() {
                return true;
            }
        });
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
        // Requests the first page through the helper once the views and the listener are in place.
        mPLHelper.loadingStart(1);
    }


    /**
     * Items generated per page, also passed to the helper as the page size.
     */
    int PAGE_SIZE = 20;
    private void loadData(final int pageNum) {
        // A Handler built with no Looper argument binds to the calling thread's Looper, so the
        // runnable runs on that thread about 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<MvHomeModelTest> list = new ArrayList<>();
                // Page n covers indices (n-1)*PAGE_SIZE up to but not including n*PAGE_SIZE; for
                // pageNum 2 that gives names aaa-20 to aaa-39.
                for (int i = (pageNum - 1) * PAGE_SIZE; i < pageNum * PAGE_SIZE; i++) {
                    MvHomeModelTest model = new MvHomeModelTest();
                    model.setName("aaa-" + i);
                    list.add(model);
                }
                // Reports the page with a fixed total count of 1000, which at 20 per page is 50
                // pages.
                mPLHelper.loadingSuccessByTotalCount(list, 1000, PAGE_SIZE);
            }
        }, 1000);
    }

    @Override
    protected void onFirstUserVisible() {
        TLog.i(TAG_LOG, "onFirstUserVisible");
    }

    @Override
    protected void onUserVisible() {
        TLog.i(TAG_LOG, "onUserVisible");
        // mActivity is set in initViewsAndEvents, so this needs that method to have run first.
        if(mActivity.isActiveViewVisible()){
            mRecyclerview.scrollToPosition(0);
        }
    }

    @Override
    protected void onUserInvisible() {
        TLog.i(TAG_LOG, "onUserInvisible");
    }
}
