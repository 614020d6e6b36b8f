/*
 * ViewPager whose swipe paging can be switched off. When it is off, both touch callbacks answer
 * false without running ViewPager's own handling, so touches pass on to the children and parents.
 */
package com.lorbera.framework.ui.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势翻页的 ViewPager（setCurrentItem 不受影响）
 */
public class CanScrollViewPager extends ViewPager {

    private boolean mCanScroll = true;

    public CanScrollViewPager(Context context) {
        super(context);
    }

    public CanScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param canScroll false 时滑动不翻页
     */
    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits: when mCanScroll is false, super is never called, so the pager
        // records no drag state either.
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }
}
