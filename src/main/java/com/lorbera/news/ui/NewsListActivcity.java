/*
 * Shows a paged news list in a RecyclerView with pull-to-refresh and load-more, run by
 * PullRefreshAndLoadMoreHelper. initViewsAndEvents wires the adapter, the helper, the refresh
 * frame and the multi-state view, then starts the helper at page 1. The helper calls back into
 * loadData with a page number, and loadData reports each response back to the helper as a success
 * with the server total, or as a failure. Tapping a row opens the news detail screen with that
 * item's id.
 */
package com.lorbera.news.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.framework.utils.TLog;
import com.lorbera.news.R;
import com.lorbera.news.api.ApiNews;
import com.lorbera.news.model.NewsModel;
import com.lorbera.news.model.NewsTotalModel;
import com.lorbera.news.ui.adapter.NewsListAdapter;

public class NewsListActivcity extends BaseActivity {

    private RecyclerView            mRecyclerview;
    private PullRefreshAndLoadMoreHelper<NewsListAdapter> mPLHelper;
    private NewsListAdapter         mAdapter;
    /**
     * Sent with every request and passed again to the helper alongside the server total, so the
     * two uses must stay equal.
     */
    final int PAGE_SIZE = 20;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_news_list;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("资讯中心", true);
        mRecyclerview = $(R.id.recyclerview);
        // Adds a 15 dp gap under every row, converted to pixels for the current screen density.
        mRecyclerview.addItemDecoration(new BottomSpacesItemDecoration(DensityUtil.dip2px(mContext, 15)));
        MultiStateView mMultiStateView = $(R.id.multiStateView);
        PtrFrameLayout mPtrFrame = $(R.id.ptrFrame);
        mAdapter = new NewsListAdapter(mContext);
        mAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the adapter's own list; the cast is needed because getList
                // is not typed to NewsModel.
                NewsModel model = (NewsModel) mAdapter.getList().get(position);
                NewsDetailActivcity.startActivity(mContext,model.getId());
            }
        });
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
        // The refresh frame and the first-load and failure view are attached before the helper is
        // started at page 1.
        mPLHelper.addPullToRefrensh(mPtrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(mMultiStateView);
        mPLHelper.loadingStart(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void loadData(int page) {
        TLog.i(TAG_LOG, "loadData() :: page:" + page);
        // The second argument is fixed at 1, while page and PAGE_SIZE come from the helper.
        ApiNews.listNews(mContext,1, page, PAGE_SIZE, new ApiBase.ResponseMoldel<NewsTotalModel>() {
            @Override
            public void onSuccess(NewsTotalModel loginModel) {
                mPLHelper.loadingSuccessByTotalCount(loginModel.getDatas(),loginModel.getTotal(),PAGE_SIZE);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // A code of -2 is only logged: loadingFail is not called, so the helper shows no
                // failure for it.
                if (errorCode != -2) {
                    mPLHelper.loadingFail(errorMsg);
                }
                TLog.i(TAG_LOG, "onFailure..  code: " + errorCode + "--- errorMsg: " + errorMsg);
            }
        });
    }

    /**
     * Sets only the bottom offset of each item, giving a gap between consecutive rows.
     */
    private class BottomSpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public BottomSpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
        }
    }

}
