/*
 * Concrete message list. It supplies the layout, builds a MsgListAdapter whose taps and delete
 * actions go to the base class, and builds the refresh and load-more helper whose page requests go
 * to loadData. The order in initViewsAndEvents matters: super binds the views first, and the
 * adapter and helper must exist before loadingStart(1) starts the first fetch.
 */
package com.lorbera.user.ui.activity.message;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.user.R;
import com.lorbera.user.ui.adapter.MsgListAdapter;

public class MsgListActivity extends BaseMsgListActivity {
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_msg_list;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        mRecyclerview.addItemDecoration(new SpacesItemDecoration());

        mAdapter = new MsgListAdapter(mContext);
        ((MsgListAdapter) mAdapter).setOnItemClickListener(new MsgListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                handleItemClick(position);
            }

            @Override
            public void onItemDelete(int position) {
                deleteMessage(position);
            }
        });

        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, mRecyclerview, mAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int pageIndex) {
                loadData(pageIndex);
            }

            @Override
            public boolean checkCanDoRefresh() {
                // Pull-to-refresh is always allowed, whatever the scroll position of the list.
                return true;
            }
        });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
        // Starts the first fetch at page 1, which reaches BaseMsgListActivity.loadData through
        // loadListData.
        mPLHelper.loadingStart(1);
    }


    /**
     * Gives each row 12dp margins on the left, right and bottom, plus a 10dp top gap above the
     * first row only.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Sizes are converted from dp to pixels once, when the decoration is created, using the
         * activity's mContext.
         */
        private int spacBottom = DensityUtil.dip2px(mContext, 10);
        private int spaceLeft = DensityUtil.dip2px(mContext, 12);

        public SpacesItemDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = spacBottom;
            }
            outRect.left = spaceLeft;
            outRect.right = spaceLeft;
            outRect.bottom = spaceLeft;
        }
    }
}
