/*
 * Home-screen fragment for middle schools built on BaseMainHomeFragment, adding its own layout and
 * an item decoration that spaces the ends of a row. Its visibility hooks and lifecycle overrides
 * add nothing beyond the base calls.
 */
package com.solrerel.government.ui.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorbera.framework.utils.DensityUtil;
import com.solrerel.government.R;
import com.solrerel.government.model.HomeworkModel;
import com.solrerel.government.ui.adapter.HomeHomeworkRecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainHomeFragmentMiddleSchool extends BaseMainHomeFragment {
    private List<HomeworkModel> listHomework = new ArrayList<>();
    private HomeHomeworkRecordAdapter mAdapter;

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Spaces a row by the size of listHomework: the first item gets 7 dp on its left, the last
     * gets 7 dp on its right, and items in between get none.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spaceNormal = 0;
        private int spaceStartAndEnd = DensityUtil.dip2px(mContext, 7f);

        public SpacesItemDecoration() {

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With no homework no offsets are set, so items sit edge to edge.
            if (listHomework == null || listHomework.size() == 0) {
                return;
            }

            int position = parent.getChildLayoutPosition(view);

            if (position == 0) {
                outRect.left = spaceStartAndEnd;
            } else {
                outRect.left = spaceNormal;
            }

            // With one item, position 0 is also the last, so it gets 7 dp on both sides.
            if (position == listHomework.size() - 1) {
                outRect.right = spaceStartAndEnd;
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_main_home_middle;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }
}
