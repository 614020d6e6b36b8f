/*
 * Shows a paged message list with pull-to-refresh and load-more, relying on fields and methods set
 * up by BaseMsgListActivity. initViewsAndEvents runs the base setup first, then builds the adapter
 * and the paging helper over those shared fields. Item taps and deletes go to handleItemClick and
 * deleteMessage, and each page request goes to loadData(pageIndex).
 */
package com.lorbera.user.ui.activity.message;

import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.user.R;
import com.lorbera.user.ui.adapter.MsgTopListAdapter;

public class MsgTopListActivity extends BaseMsgListActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_msg_top_list;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();

        mAdapter = new MsgTopListAdapter(mContext);
        ((MsgTopListAdapter) mAdapter).setOnItemClickListener(new MsgTopListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                handleItemClick(position);
            }

            @Override
            public void onItemDelete(int position) {
                deleteMessage(position);
            }
        });
        // Pull-to-refresh is always allowed. The helper is wired to the refresh frame, the
        // first-load and fail views, and the load-more footer before loading starts at page 1.
        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, mRecyclerview, mAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int pageIndex) {
                loadData(pageIndex);
            }

            @Override
            public boolean checkCanDoRefresh() {
                return true;
            }
        });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
        mPLHelper.loadingStart(1);

    }

}
