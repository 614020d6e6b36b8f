/*
 * Row layout whose second child is a menu placed just past the right edge and revealed by
 * scrolling the row horizontally. Scroller animates opening and closing through computeScroll.
 * OnSwipeItemTouchListener, added to a RecyclerView, reads each gesture, finds the SwipeItemLayout
 * under the finger and either drags it or taps through. It remembers the one open row in mOpened
 * and closes that row when another gesture starts elsewhere. isOpen, open, close, setOffset and
 * isOnMenu are private and called only by that listener.
 */
package com.lorbera.framework.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 左滑显示菜单的列表条目：第一个子视图是条目内容，第二个是菜单（如"删除"按钮），
 * 菜单放在内容右侧，左滑时从右边滑入。
 * 滑动由列表上的 {@link OnSwipeItemTouchListener} 处理，同一时刻只有一条处于打开状态。
 */
public class SwipeItemLayout extends FrameLayout {

    /**
     * Length in milliseconds of the open and close animations.
     */
    private static final int SCROLL_DURATION = 200;

    /**
     * Holds the animated scroll target, which computeScroll applies frame by frame.
     */
    private final Scroller mScroller;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
    }

    private View getMenuView() {
        // Only the second child counts as the menu; any further children are left where
        // FrameLayout put them.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getMenuWidth() {
        View menu = getMenuView();
        // A missing or GONE menu gives width 0, so setOffset clamps every drag to 0 and the row
        // cannot open.
        return menu == null || menu.getVisibility() == GONE ? 0 : menu.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 菜单紧贴在内容右边，滚动后露出
        View menu = getMenuView();
        if (menu != null) {
            // right - left is the row's own width, so the menu begins just outside the visible
            // area. A scrollX equal to the menu width shows all of it.
            int menuLeft = right - left;
            int menuTop = getPaddingTop();
            menu.layout(menuLeft, menuTop, menuLeft + menu.getMeasuredWidth(), menuTop + menu.getMeasuredHeight());
        }
        // If the menu became narrower while the row was open, the scroll is pulled back so no
        // empty space shows past the menu.
        if (getScrollX() > getMenuWidth()) {
            scrollTo(getMenuWidth(), 0);
        }
    }

    @Override
    public void computeScroll() {
        // Called while drawing. Each frame applies the Scroller's current x and asks for another
        // frame until the animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 被回收复用的条目总是以关闭状态出现
        mScroller.abortAnimation();
        scrollTo(0, 0);
    }

    /**
     * 是否打开（或正在打开）
     */
    private boolean isOpen() {
        // While an animation runs it goes by the target, so a row that is closing already counts
        // as closed and one that is opening already counts as open. Example: during 0 to 120, the
        // final x is 120, so the row is open.
        int x = mScroller.isFinished() ? getScrollX() : mScroller.getFinalX();
        return x > 0;
    }

    private void open() {
        smoothScrollTo(getMenuWidth());
    }

    private void close() {
        smoothScrollTo(0);
    }

    /**
     * 跟随手指：菜单露出 offset 像素
     */
    private void setOffset(int offset) {
        mScroller.abortAnimation();
        // Clamps to the menu. Example: with a 120 px menu, offset 150 gives 120 and offset -20
        // gives 0.
        scrollTo(Math.max(0, Math.min(offset, getMenuWidth())), 0);
    }

    private void smoothScrollTo(int x) {
        // Aborting first leaves the view at the current scroll, which becomes the start of the new
        // animation.
        mScroller.abortAnimation();
        int startX = getScrollX();
        if (startX == x) {
            return;
        }
        mScroller.startScroll(startX, 0, x - startX, 0, SCROLL_DURATION);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 手指是否落在已露出的菜单上（坐标为 parent 的坐标）
     */
    private boolean isOnMenu(ViewGroup parent, float x, float y) {
        View menu = getMenuView();
        if (menu == null || !isOpen()) {
            return false;
        }
        // The rect starts in the menu's own coordinates. offsetDescendantRectToMyCoords moves it
        // into the RecyclerView's coordinates, taking the row's scroll into account, to match the
        // event's x and y.
        Rect rect = new Rect(0, 0, menu.getWidth(), menu.getHeight());
        parent.offsetDescendantRectToMyCoords(menu, rect);
        return rect.contains((int) x, (int) y);
    }

    /**
     * 加到 RecyclerView 上（addOnItemTouchListener）处理条目左滑：
     * 横向滑动打开/关闭条目的菜单；有条目打开时，点其它地方先把它关闭；点菜单后条目关闭。
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * Distance in pixels a finger must move before the gesture counts as a drag or as a
         * vertical scroll.
         */
        private final int mTouchSlop;

        /**
         * 当前打开的条目
         */
        private SwipeItemLayout mOpened;
        /**
         * 本次手势按下的条目
         */
        private SwipeItemLayout mTouched;
        /**
         * Where the finger went down; the slop tests measure from here.
         */
        private float mDownX;
        private float mDownY;
        /**
         * x at the last applied drag step; each MOVE scrolls by the difference from it.
         */
        private float mLastX;
        /**
         * 正在横向拖动 mTouched
         */
        private boolean mDragging;
        /**
         * 本次手势已判定为纵向滑动，不再拖动条目
         */
        private boolean mGiveUp;
        /**
         * 本次手势由本监听处理，不再交给列表和条目
         */
        private boolean mIntercepting;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return handleTouch(rv, e);
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            handleTouch(rv, e);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        /**
         * 每个事件只会经过 onInterceptTouchEvent 或 onTouchEvent 其中之一，统一在这里处理
         *
         * @return 是否拦截本次手势
         */
        private boolean handleTouch(RecyclerView rv, MotionEvent e) {
            // Returning true from the intercept callback makes RecyclerView send the rest of the
            // gesture to onTouchEvent and cancel its children's touch, which is how a tap is kept
            // away from a row's content.
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // All per-gesture flags are reset here, so nothing carries over from one
                    // gesture to the next.
                    mDownX = mLastX = e.getX();
                    mDownY = e.getY();
                    mDragging = false;
                    mGiveUp = false;
                    mIntercepting = false;
                    // findChildViewUnder returns the row view, which may wrap the SwipeItemLayout
                    // inside other layouts.
                    mTouched = findSwipeItem(rv.findChildViewUnder(e.getX(), e.getY()));
                    // Forgets a row that has closed by other means, for example when it was
                    // detached and scrolled back to 0.
                    if (mOpened != null && !mOpened.isOpen()) {
                        mOpened = null;
                    }
                    if (mOpened != null && mOpened != mTouched) {
                        // 另一条已打开：先关闭它，这次手势不再往下传
                        mOpened.close();
                        mOpened = null;
                        mIntercepting = true;
                    } else if (mOpened != null && !mOpened.isOnMenu(rv, e.getX(), e.getY())) {
                        // 点在已打开条目的内容上：关闭它（或继续拖动），不触发内容的点击
                        mIntercepting = true;
                    }
                    // A tap on the menu of the open row is not intercepted, so the menu's own
                    // click still runs.
                    return mIntercepting;
                }
                case MotionEvent.ACTION_MOVE: {
                    float x = e.getX();
                    // Dragging is only considered while no row other than the touched one is open.
                    if (!mDragging && !mGiveUp && mTouched != null && (mOpened == null || mOpened == mTouched)) {
                        float dx = x - mDownX;
                        float dy = e.getY() - mDownY;
                        // A move counts as a drag only if it passes the slop and is more
                        // horizontal than vertical. A vertical move past the slop gives up for the
                        // rest of the gesture.
                        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                            mDragging = true;
                            mIntercepting = true;
                            // Starting from the current x stops the row jumping by the slop
                            // distance the finger has already covered.
                            mLastX = x;
                            ViewParent parent = rv.getParent();
                            if (parent != null) {
                                // Keeps an outer scrolling container from taking over the
                                // horizontal drag.
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                        } else if (Math.abs(dy) > mTouchSlop) {
                            mGiveUp = true;
                        }
                    }
                    if (mDragging) {
                        // A finger moving left lowers x and widens the menu. Example: scrollX 40,
                        // mLastX 300, x 280 gives setOffset(60).
                        mTouched.setOffset(mTouched.getScrollX() + (int) (mLastX - x));
                        mLastX = x;
                    }
                    return mIntercepting;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    boolean intercepting = mIntercepting;
                    // Example with a 120 px menu: releasing at scrollX 70 gives 140 > 120, so the
                    // row opens; at 60, 120 is not greater, so it closes.
                    if (mDragging) {
                        // 松手时露出超过一半则打开，否则关闭
                        if (mTouched.getScrollX() * 2 > mTouched.getMenuWidth()) {
                            mTouched.open();
                            mOpened = mTouched;
                        } else {
                            mTouched.close();
                            if (mOpened == mTouched) {
                                mOpened = null;
                            }
                        }
                    } else if (mOpened != null && mOpened == mTouched) {
                        // 点了已打开条目的内容或菜单：菜单的点击照常执行，条目随后关闭
                        mOpened.close();
                        mOpened = null;
                    }
                    mDragging = false;
                    mIntercepting = false;
                    mTouched = null;
                    // Returns the value from before the reset, so the up or cancel of an
                    // intercepted gesture is consumed as well.
                    return intercepting;
                }
                default:
                    // Other actions, such as a second pointer, keep the gesture's current
                    // intercept decision.
                    return mIntercepting;
            }
        }

        /**
         * Depth-first search that returns the view itself or its first SwipeItemLayout descendant;
         * a null view or a row without one gives null.
         */
        private static SwipeItemLayout findSwipeItem(View view) {
            if (view instanceof SwipeItemLayout) {
                return (SwipeItemLayout) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    SwipeItemLayout item = findSwipeItem(group.getChildAt(i));
                    if (item != null) {
                        return item;
                    }
                }
            }
            return null;
        }
    }
}
