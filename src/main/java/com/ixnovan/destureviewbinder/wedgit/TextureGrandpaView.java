/*
 * A FrameLayout that reports each touch-down to an optional listener and then takes the gesture
 * away from its children. ACTION_DOWN is not intercepted, so a child can still receive it. The
 * first ACTION_MOVE or ACTION_UP is intercepted, after which the framework sends the rest of the
 * gesture to this view's onTouchEvent and a cancel to the child.
 */
package com.ixnovan.destureviewbinder.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TextureGrandpaView extends FrameLayout {

    String TAG="CustomView";

    public TextureGrandpaView(Context context) {
        super(context);
    }

    public TextureGrandpaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureGrandpaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until set, in which case touch-downs are simply not reported.
     */
    private OnActionDownListener onActionDownListener;

    public void setOnActionDownListener(OnActionDownListener onActionDownListener) {
        this.onActionDownListener = onActionDownListener;
    }

    public interface OnActionDownListener{
        void actionDown(MotionEvent ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isIntercept = false;

        // getAction is compared unmasked, so pointer-down and pointer-up events that carry a
        // pointer index match no case and are not intercepted.
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if(this.onActionDownListener!=null){
                   this.onActionDownListener.actionDown(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                isIntercept = true;
                break;
            case MotionEvent.ACTION_UP:
                isIntercept = true;
                break;
        }

        // return true  交给自己处理 不继续向下传递事件 false 继续向下传递  最终交给child处理
        return isIntercept;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
