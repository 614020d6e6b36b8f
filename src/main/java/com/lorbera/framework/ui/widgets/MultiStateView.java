/*
 * FrameLayout that shows one view out of content, error, empty and loading. State views come from
 * layout resources, set through XML attributes or setViewForState, and are kept in mStateViews
 * under their state number. The first other child added becomes the content view. Each addView and
 * each state change calls updateViews, which makes the view for mViewState VISIBLE and every other
 * one GONE.
 */
package com.lorbera.framework.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorbera.framework.R;

/**
 * 多状态视图：内容 / 错误 / 空数据 / 加载中，同一时刻只显示其中一个。
 * 内容视图是布局里写在本控件下的子视图，其它状态的视图用 setViewForState 设置。
 */
public class MultiStateView extends FrameLayout {

    /**
     * State numbers; they also serve as the keys in mStateViews.
     */
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private View mContentView;
    /**
     * Holds the error, empty and loading views; the content view is kept apart in mContentView.
     */
    private final SparseArray<View> mStateViews = new SparseArray<>();
    /**
     * Starts as content, so a freshly built view shows its content view.
     */
    private int mViewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The single-argument constructor skips this, so a view built in code gets state views only
     * from setViewForState.
     */
    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 布局里指定的加载中、错误、空数据视图
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        int loadingView = a.getResourceId(R.styleable.MultiStateView_msv_loadingView, 0);
        int errorView = a.getResourceId(R.styleable.MultiStateView_msv_errorView, 0);
        int emptyView = a.getResourceId(R.styleable.MultiStateView_msv_emptyView, 0);
        a.recycle();
        // These views are inflated before the XML children are added, so they are already in
        // mStateViews when addView sees the first XML child and cannot be taken for content.
        if (loadingView != 0) {
            setViewForState(loadingView, VIEW_STATE_LOADING);
        }
        if (errorView != 0) {
            setViewForState(errorView, VIEW_STATE_ERROR);
        }
        if (emptyView != 0) {
            setViewForState(emptyView, VIEW_STATE_EMPTY);
        }
    }

    /**
     * The ViewGroup addView overloads funnel into this one, so every child passes through the
     * content check.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // 第一个不是状态视图的子视图就是内容视图
        if (mContentView == null && mStateViews.indexOfValue(child) < 0) {
            mContentView = child;
        }
        super.addView(child, index, params);
        // Hides the new child at once unless it belongs to the current state.
        updateViews();
    }

    /**
     * 为某个状态设置视图（替换原来的）
     *
     * @param layoutRes 布局
     * @param state     VIEW_STATE_ERROR / VIEW_STATE_EMPTY / VIEW_STATE_LOADING（VIEW_STATE_CONTENT 则替换内容视图）
     */
    public void setViewForState(@LayoutRes int layoutRes, int state) {
        // Inflating with this as the parent but without attaching gives the view FrameLayout
        // layout params from its XML.
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        View old = getView(state);
        if (old != null) {
            removeView(old);
        }
        // For VIEW_STATE_CONTENT the new view replaces the content view directly, so addView's
        // content check leaves it as it is.
        if (state == VIEW_STATE_CONTENT) {
            mContentView = view;
        } else {
            mStateViews.put(state, view);
        }
        // The view is stored before it is added, so addView treats a state view as not being
        // content.
        addView(view);
    }

    /**
     * 某个状态的视图，未设置时为 null
     */
    public View getView(int state) {
        if (state == VIEW_STATE_CONTENT) {
            return mContentView;
        }
        return mStateViews.get(state);
    }

    public int getViewState() {
        return mViewState;
    }

    /**
     * 切换状态：0 内容，1 错误，2 空数据，3 加载中
     */
    public void setViewState(int state) {
        // Repeating the current state does nothing. A number with no view, such as 5, passes
        // through and hides every view.
        if (state == mViewState) {
            return;
        }
        mViewState = state;
        updateViews();
    }

    private void updateViews() {
        // Null until a content child or a content layout has been added.
        if (mContentView != null) {
            mContentView.setVisibility(mViewState == VIEW_STATE_CONTENT ? View.VISIBLE : View.GONE);
        }
        for (int i = 0; i < mStateViews.size(); i++) {
            View view = mStateViews.valueAt(i);
            // Every state view is switched, so stale ones are hidden when the state changes.
            view.setVisibility(mStateViews.keyAt(i) == mViewState ? View.VISIBLE : View.GONE);
        }
    }
}
