package com.lorbera.framework.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能回报纵向滚动距离的 ScrollView
 */
public class YScrollView extends ScrollView {

    private OnScrollListener listener;

    public YScrollView(Context context) {
        super(context);
    }

    public YScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public interface OnScrollListener {
        /**
         * @param scrollY 当前纵向滚动距离（px）
         */
        void onScroll(int scrollY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(t);
        }
    }
}
