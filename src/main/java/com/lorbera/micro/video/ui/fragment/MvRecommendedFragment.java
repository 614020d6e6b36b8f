/*
 * Shows a fixed list of nine generated recommended items inside a YScrollView, and keeps the host
 * MvHomeActivityTest told of that scroll view's vertical offset. Each scroll event is cached in
 * scrollY and forwarded to the activity. Hiding the page reports -1. Showing it again reports the
 * offset after a jump to the top, or the cached offset.
 */
package com.lorbera.micro.video.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ScrollView;

import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.YScrollView;
import com.lorbera.framework.utils.TLog;
import com.lorbera.micro.video.R;
import com.lorbera.micro.video.model.MvHomeModelTest;
import com.lorbera.micro.video.ui.MvHomeActivityTest;
import com.lorbera.micro.video.ui.adapter.MvHomeRecommendedAdapter;

import java.util.ArrayList;

public class MvRecommendedFragment extends BaseLazyFragment {

    private RecyclerView mRecyclerview;
    private MvHomeRecommendedAdapter mAdapter;
    private YScrollView mScrollView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mv_recommended;
    }

    MvHomeActivityTest mActivity;

    @Override
    protected void initViewsAndEvents() {
        mActivity = (MvHomeActivityTest) getActivity();

        ArrayList<MvHomeModelTest> list = new ArrayList<>();
        // Builds items recommended-0 to recommended-8 once; nothing in this class reloads the
        // list.
        for (int i = 0; i < 9; i++) {
            MvHomeModelTest model = new MvHomeModelTest();
            model.setName("recommended-" + i);
            list.add(model);
        }


        mRecyclerview = $(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // The list sits inside the scroll view, so turning off its nested scrolling leaves
        // vertical drags to the outer scroll view.
        mRecyclerview.setNestedScrollingEnabled(false);

        DividerItemDecoration divider = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.recyclerview_divider_mv_home));
        mRecyclerview.addItemDecoration(divider);

        mAdapter = new MvHomeRecommendedAdapter(mContext, list);
        mRecyclerview.setAdapter(mAdapter);


        mScrollView = $(R.id.yscrollview);
        // Registered after the views are bound, so scroll events before this call are not
        // reported.
        mScrollView.setOnScrollListener(myScrollListener);
    }

    /**
     * Last offset from the scroll listener, resent by onUserVisible when the active view is not
     * visible.
     */
    private int scrollY;

    /**
     * Created at construction, but it only reads mActivity when a scroll arrives, and it is
     * registered in initViewsAndEvents after mActivity is assigned.
     */
    private YScrollView.OnScrollListener myScrollListener = new YScrollView.OnScrollListener() {
        @Override
        public void onScroll(int scrolledY) {
            TLog.i(TAG_LOG, "scrollY: " + scrolledY);
            scrollY = scrolledY;
            mActivity.setRecommendedScrollY(scrolledY);
        }
    };

    @Override
    protected void onFirstUserVisible() {
        TLog.i(TAG_LOG, "onFirstUserVisible");
    }

    @Override
    protected void onUserVisible() {
        TLog.i(TAG_LOG, "onUserVisible");
        // Jumps to the top while the active view is visible and reports the current offset;
        // otherwise it reports the saved offset again. Either way this replaces the -1 set when
        // the page was hidden.
        if (mActivity.isActiveViewVisible()) {
            mScrollView.fullScroll(ScrollView.FOCUS_UP);
            mActivity.setRecommendedScrollY(mScrollView.getScrollY());
        }else {
            mActivity.setRecommendedScrollY(scrollY);
        }
    }

    @Override
    protected void onUserInvisible() {
        TLog.i(TAG_LOG, "onUserInvisible");
        // -1 is sent in place of an offset to mark the page as hidden.
        mActivity.setRecommendedScrollY(-1);
    }
}
