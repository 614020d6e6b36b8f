/*
 * Drives a paged RecyclerView list: pull-to-refresh reloads page 1, reaching the last item
 * requests the next page, and an optional MultiStateView shows loading, error and empty states for
 * the first load. The page asks for data through loadListData and answers with one of the success
 * or fail methods. Each of those goes through finishLoading, which clears mLoadingPage; while that
 * field is non-zero, refreshes and further page loads are blocked. Results land in the wrapped
 * adapter's list. After addLoadMoreView, a LoadMoreAdapter replaces that adapter on the
 * RecyclerView and adds a footer row whose state updateFooter derives from the list, mHasMore and
 * mLoadMoreFailed.
 */
package com.lorbera.framework.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbera.framework.R;
import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.ui.widgets.CustomToast;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;

import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 分页列表助手：下拉刷新、滑到底部加载下一页、首次加载的加载中/失败/空数据状态。
 * <p>
 * 用法：构造后按需调用 addPullToRefrensh / setFirstLoadingAndFailViewDefault / addLoadMoreView，
 * 再 loadingStart(1)。每次 loadListData(pageIndex) 回调结束时，页面必须调用 loadingSuccess、
 * loadingSuccessByTotalCount 或 loadingFail 其中之一。页码从 1 开始，第 1 页替换列表，之后的页追加。
 *
 * @param <A> 列表适配器，数据放在它的 getList() 里
 */
public class PullRefreshAndLoadMoreHelper<A extends BaseAdapter> {

    /**
     * 加载回调
     */
    public interface OnPullRefreshAndLoadMoreListener {
        /**
         * 加载第 pageIndex 页（从 1 开始）
         */
        void loadListData(int pageIndex);

        /**
         * 是否允许下拉刷新（列表还要已滚动到顶部、且没有正在进行的加载）
         */
        boolean checkCanDoRefresh();
    }

    /**
     * In the hidden state the footer row is left out of the item count; the other three states
     * show it with different content.
     */
    private static final int FOOTER_HIDDEN = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_END = 2;
    private static final int FOOTER_FAIL = 3;

    /**
     * The wrapped adapter's getItemViewType must never return this value, or its rows would be
     * built and bound as footers.
     */
    private static final int VIEW_TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final Context mContext;
    private final RecyclerView mRecyclerView;
    private final A mAdapter;
    private final OnPullRefreshAndLoadMoreListener mListener;

    /**
     * These stay null until their add or set method runs, and the code checks for null before
     * using them.
     */
    private PtrFrameLayout mPtrFrame;
    private MultiStateView mMultiStateView;
    private LoadMoreAdapter mLoadMoreAdapter;
    private CustomToast mToast;

    /**
     * 已加载到第几页，0 表示还没有数据
     */
    private int mCurrentPage = 0;
    /**
     * 正在加载的页，0 表示没有进行中的加载
     */
    private int mLoadingPage = 0;
    /**
     * mHasMore comes from the last successful page. mLoadMoreFailed marks a failed next page,
     * which switches the footer to retry and stops automatic loading on layout callbacks.
     */
    private boolean mHasMore = false;
    private boolean mLoadMoreFailed = false;
    /**
     * 正在下拉刷新
     */
    private boolean mRefreshing = false;

    public PullRefreshAndLoadMoreHelper(Context context, RecyclerView recyclerView, A adapter,
                                        OnPullRefreshAndLoadMoreListener listener) {
        mContext = context;
        mRecyclerView = recyclerView;
        mAdapter = adapter;
        mListener = listener;

        // A LinearLayoutManager is supplied only when none is set, so a caller's own manager is
        // kept; isLastItemVisible handles both cases.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        // The plain adapter is attached now; addLoadMoreView may later swap in the wrapper.
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 布局变化后也会以 dy == 0 回调，列表不满一屏时借此继续加载
                checkLoadMore(dy > 0);
            }
        });
    }

    /**
     * 下拉刷新：重新加载第 1 页
     */
    public void addPullToRefrensh(PtrFrameLayout ptrFrame) {
        mPtrFrame = ptrFrame;
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when no load is in flight, the page agrees, the list
                // is at its top, and the library's default test finds the content can be pulled
                // down.
                return mLoadingPage == 0
                        && mListener.checkCanDoRefresh()
                        && !mRecyclerView.canScrollVertically(-1)
                        && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                // Setting mRefreshing before loadingStart keeps the full-screen loading state from
                // covering the pull header, even when the list is empty.
                mRefreshing = true;
                loadingStart(1);
            }
        });
    }

    /**
     * 首次加载用 multiStateView 显示状态：加载中、失败（可重试）、空数据，有数据时显示内容。
     * 没有设置过的状态视图用默认布局
     */
    public void setFirstLoadingAndFailViewDefault(MultiStateView multiStateView) {
        mMultiStateView = multiStateView;
        // Only missing state views get the framework defaults, so views set earlier in XML or code
        // are kept.
        if (multiStateView.getView(MultiStateView.VIEW_STATE_LOADING) == null) {
            multiStateView.setViewForState(R.layout.framework_state_loading, MultiStateView.VIEW_STATE_LOADING);
        }
        if (multiStateView.getView(MultiStateView.VIEW_STATE_ERROR) == null) {
            multiStateView.setViewForState(R.layout.framework_state_error, MultiStateView.VIEW_STATE_ERROR);
        }
        if (multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY) == null) {
            multiStateView.setViewForState(R.layout.framework_state_empty, MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    /**
     * 列表底部加一行：还有下一页时"加载中…"，到底时"没有更多了"，加载失败时点击重试
     */
    public void addLoadMoreView() {
        // Repeat calls are ignored, so only one wrapper and one forwarding data observer ever
        // exist.
        if (mLoadMoreAdapter != null) {
            return;
        }
        mLoadMoreAdapter = new LoadMoreAdapter();
        // The caller keeps notifying the original adapter, and the observer registered in
        // LoadMoreAdapter forwards those changes to the RecyclerView.
        mRecyclerView.setAdapter(mLoadMoreAdapter);
        // This sets the footer for any data already loaded.
        updateFooter();
    }

    /**
     * 开始加载第 pageIndex 页（回调 loadListData）
     */
    public void loadingStart(int pageIndex) {
        // The page number is stored first; a non-zero value blocks refreshes and further next-page
        // loads until a finish call clears it.
        mLoadingPage = pageIndex;
        // Loading a later page clears the failed flag so the footer shows loading again. Page 1
        // shows the loading view only on a first load with an empty list, and never during a pull
        // refresh.
        if (pageIndex > 1) {
            mLoadMoreFailed = false;
            updateFooter();
        } else if (!mRefreshing && mAdapter.getList().isEmpty() && mMultiStateView != null) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        }
        // The page must answer with a success or fail call; otherwise mLoadingPage stays set and
        // no more pages or refreshes start.
        mListener.loadListData(pageIndex);
    }

    /**
     * 加载成功
     *
     * @param list      本页数据
     * @param totalPage 总页数（不分页的列表传 1），当前页小于它时还有下一页
     */
    public void loadingSuccess(List<?> list, int totalPage) {
        int page = finishLoading();
        setPageData(page, list);
        // For example, page 2 of 3 leaves mHasMore true and page 3 of 3 sets it false; a totalPage
        // of 0 also ends paging.
        mHasMore = page < totalPage;
        showResult();
    }

    /**
     * 加载成功
     *
     * @param list       本页数据
     * @param totalCount 数据总条数
     * @param pageSize   每页条数；本页不足一页或已加载 totalCount 条时到底
     */
    public void loadingSuccessByTotalCount(List<?> list, int totalCount, int pageSize) {
        int page = finishLoading();
        setPageData(page, list);
        int size = list == null ? 0 : list.size();
        // All three must hold: the page was non-empty, it was full, and fewer than totalCount
        // items are loaded. With pageSize 20 and totalCount 45, page 2 brings 20 items and the
        // list reaches 40, so more remain. Page 3 brings 5, fewer than 20, so paging ends.
        mHasMore = size > 0 && size >= pageSize && mAdapter.getList().size() < totalCount;
        showResult();
    }

    /**
     * 加载失败：首次加载显示失败视图（可重试），其它情况提示 message，加载下一页失败时底部可点击重试
     */
    public void loadingFail(String message) {
        // finishLoading runs first so the refresh header closes and new loads can start, whichever
        // branch follows.
        int page = finishLoading();
        // A null or empty message falls back to the framework's default error text.
        if (TextUtils.isEmpty(message)) {
            message = mContext.getString(R.string.framework_state_error);
        }
        // A failed next page keeps the list and mCurrentPage, so a retry asks for the same page
        // again.
        if (page > 1) {
            mLoadMoreFailed = true;
            updateFooter();
            showToast(message);
        } else if (mAdapter.getList().isEmpty() && mMultiStateView != null) {
            showErrorView(message);
        } else {
            showToast(message);
        }
    }

    /**
     * 清空列表和分页状态（之后调用 loadingStart(1) 重新加载）
     */
    public void resetView() {
        // After this, mLoadingPage is 0, so a callback from a load requested earlier is handled as
        // page 1.
        finishLoading();
        mAdapter.getList().clear();
        mAdapter.dataSetChange();
        mCurrentPage = 0;
        mHasMore = false;
        mLoadMoreFailed = false;
        if (mMultiStateView != null) {
            // The cleared list is shown as content rather than the empty view until the next
            // result arrives.
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
        updateFooter();
    }

    /**
     * 结束进行中的加载和下拉刷新
     *
     * @return 刚加载完的页；页面没经过 loadingStart 直接加载时按第 1 页处理
     */
    private int finishLoading() {
        // Without a preceding loadingStart the result counts as page 1, so data the page loads on
        // its own still replaces the list.
        int page = mLoadingPage > 0 ? mLoadingPage : 1;
        mLoadingPage = 0;
        // The header is closed both for a refresh started through onRefreshBegin and for one the
        // frame itself reports as running.
        if (mPtrFrame != null && (mRefreshing || mPtrFrame.isRefreshing())) {
            mPtrFrame.refreshComplete();
        }
        mRefreshing = false;
        return page;
    }

    @SuppressWarnings("unchecked")
    private void setPageData(int page, List<?> list) {
        List data = mAdapter.getList();
        // Page 1 (or lower) replaces the list and later pages append; a null list adds nothing.
        if (page <= 1) {
            data.clear();
        }
        if (list != null) {
            data.addAll(list);
        }
        mCurrentPage = page;
        // Any successful page clears the failed flag.
        mLoadMoreFailed = false;
    }

    private void showResult() {
        mAdapter.dataSetChange();
        if (mMultiStateView != null) {
            // An empty result shows the empty view, and anything else shows content, including
            // after a refresh.
            mMultiStateView.setViewState(mAdapter.getList().isEmpty()
                    ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
        }
        updateFooter();
    }

    private void showErrorView(String message) {
        // This is reached only after loadingFail has checked that mMultiStateView is non-null.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        View errorView = mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR);
        if (errorView == null) {
            return;
        }
        // The error layout may hold errorMsg and retry views; without a retry view, the whole
        // error view becomes the click target.
        View msgView = errorView.findViewById(R.id.errorMsg);
        if (msgView instanceof TextView) {
            ((TextView) msgView).setText(message);
        }
        View retryView = errorView.findViewById(R.id.retry);
        if (retryView == null) {
            retryView = errorView;
        }
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry reloads page 1, and the loading view appears because the list is still
                // empty.
                loadingStart(1);
            }
        });
    }

    private void showToast(String message) {
        // One toast object is created on first use and reused for every later message from this
        // helper.
        if (mToast == null) {
            mToast = new CustomToast(mContext);
        }
        mToast.showMessage(message);
    }

    /**
     * 滑到最后一项时加载下一页
     *
     * @param userScroll 手指向上滑动（加载失败后只在这时自动重试）
     */
    private void checkLoadMore(boolean userScroll) {
        // Nothing loads when paging has ended, a load is in flight, or no page has loaded yet; the
        // first page is started by the caller, not by scrolling.
        if (!mHasMore || mLoadingPage != 0 || mCurrentPage == 0) {
            return;
        }
        // After a failure, layout callbacks with dy 0 do not retry; only a scroll toward the end
        // does, apart from tapping the footer.
        if (mLoadMoreFailed && !userScroll) {
            return;
        }
        if (!isLastItemVisible()) {
            return;
        }
        // 滚动/布局回调中不能改适配器数据，放到下一帧
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // State is checked again because a load or reset may happen before the posted
                // runnable runs; without this check the same page could be requested twice.
                if (mHasMore && mLoadingPage == 0 && mCurrentPage > 0) {
                    loadingStart(mCurrentPage + 1);
                }
            }
        });
    }

    private boolean isLastItemVisible() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // The count comes from the RecyclerView's current adapter, so once the wrapper is
        // installed it includes the footer, and the load starts when the footer row becomes
        // visible.
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // For example, 20 rows plus the footer give a count of 21, so the load starts when
            // position 20 is visible.
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= count - 1;
        }
        // Other layout managers fall back to asking whether the list can still scroll down.
        return !mRecyclerView.canScrollVertically(1);
    }

    private void updateFooter() {
        if (mLoadMoreAdapter == null) {
            return;
        }
        int state;
        // Order matters: an empty list hides the footer even after a failure or with more pages,
        // and a failure takes precedence over having more pages.
        if (mAdapter.getList().isEmpty()) {
            state = FOOTER_HIDDEN;
        } else if (mLoadMoreFailed) {
            state = FOOTER_FAIL;
        } else if (mHasMore) {
            state = FOOTER_LOADING;
        } else {
            state = FOOTER_END;
        }
        mLoadMoreAdapter.setFooterState(state);
    }

    /**
     * 在原适配器的条目后面加一行底部状态
     */
    @SuppressWarnings("unchecked")
    private class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int mFooterState = FOOTER_HIDDEN;

        LoadMoreAdapter() {
            // setHasStableIds throws once observers are registered, so it runs here before the
            // wrapper is attached to the RecyclerView.
            setHasStableIds(mAdapter.hasStableIds());
            // 原适配器的刷新通知原样转发（底部行在最后，不影响前面的位置）
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // RecyclerView reports moves one item at a time, with itemCount 1, so this
                    // loop normally runs once.
                    for (int i = 0; i < itemCount; i++) {
                        notifyItemMoved(fromPosition + i, toPosition + i);
                    }
                }
            });
        }

        void setFooterState(int state) {
            if (state == mFooterState) {
                return;
            }
            boolean wasShown = mFooterState != FOOTER_HIDDEN;
            mFooterState = state;
            // A footer that stays visible and only changes state is redrawn in place at index
            // mAdapter.getItemCount(), for example 20 with 20 rows. Showing or hiding it changes
            // the item count, so the whole set is refreshed.
            if (wasShown && state != FOOTER_HIDDEN) {
                notifyItemChanged(mAdapter.getItemCount());
            } else {
                notifyDataSetChanged();
            }
        }

        private boolean isFooter(int position) {
            // The footer always sits just after the wrapped rows, so with 20 rows it is position
            // 20.
            return mFooterState != FOOTER_HIDDEN && position == mAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItemCount() + (mFooterState != FOOTER_HIDDEN ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return isFooter(position) ? VIEW_TYPE_FOOTER : mAdapter.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            // Long.MIN_VALUE is the footer's id, so the wrapped adapter must not use that id while
            // stable ids are on.
            return isFooter(position) ? Long.MIN_VALUE : mAdapter.getItemId(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_FOOTER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.framework_load_more, parent, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 加载下一页失败后点击重试
                        if (mFooterState == FOOTER_FAIL && mLoadingPage == 0) {
                            loadingStart(mCurrentPage + 1);
                        }
                    }
                });
                return new FooterHolder(view);
            }
            // The wrapped adapter builds and binds its own rows using the same positions, since
            // the footer comes after them.
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FooterHolder) {
                ((FooterHolder) holder).bind(mFooterState);
            } else {
                mAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (holder instanceof FooterHolder) {
                ((FooterHolder) holder).bind(mFooterState);
            } else {
                mAdapter.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof FooterHolder)) {
                // Footer holders never reach the wrapped adapter, whose callbacks expect only its
                // own holders.
                mAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
            if (holder instanceof FooterHolder) {
                // Returning false lets RecyclerView discard a footer view it could not recycle.
                return false;
            }
            return mAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof FooterHolder)) {
                mAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof FooterHolder)) {
                mAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /**
     * 底部状态行
     */
    private static class FooterHolder extends RecyclerView.ViewHolder {
        final View progress;
        final TextView text;

        FooterHolder(View itemView) {
            super(itemView);
            // The footer layout must contain both ids; without them the fields are null and bind
            // throws.
            progress = itemView.findViewById(R.id.framework_load_more_progress);
            text = (TextView) itemView.findViewById(R.id.framework_load_more_text);
        }

        void bind(int state) {
            // The spinner shows only while loading. The hidden state never reaches bind, so any
            // other state gets the loading text.
            progress.setVisibility(state == FOOTER_LOADING ? View.VISIBLE : View.GONE);
            if (state == FOOTER_FAIL) {
                text.setText(R.string.framework_load_more_fail);
            } else if (state == FOOTER_END) {
                text.setText(R.string.framework_load_more_end);
            } else {
                text.setText(R.string.framework_load_more_loading);
            }
        }
    }
}
