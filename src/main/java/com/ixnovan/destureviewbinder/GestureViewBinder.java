/*
 * Turns touches on a container into zoom and pan of a child view by setting the child's scale and
 * translation properties. One touch listener on the container passes each event first to a
 * ScaleGestureDetector and then to a GestureDetector. Pinches change the scale within 1 to
 * MAX_SCALE, one-finger scrolls change the translation, and a double tap goes to the optional
 * listener. Both the zoom path and the drag path end in translate, which in full-group mode limits
 * the offset so the zoomed view still covers the container.
 */
package com.ixnovan.destureviewbinder;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

/**
 * Binds pinch-zoom and drag of targetView to touches on viewGroup, plus a double-tap callback.
 * The view never shrinks below its own size; with full group set, a drag stops where the zoomed
 * view would leave part of the group uncovered.
 */
public class GestureViewBinder {

    /**
     * 最大放大倍数
     */
    private static final float MAX_SCALE = 5f;

    private ViewGroup viewGroup;
    private View targetView;
    /**
     * Off by default, which leaves the translation unclamped so the view can be dragged anywhere.
     */
    private boolean isFullGroup = false;
    private OnDoubleClickListener onDoubleClickListener;
    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector;

    public interface OnDoubleClickListener {
        boolean onDoubleTap(MotionEvent e);
    }

    public static GestureViewBinder bind(Context context, ViewGroup viewGroup, View targetView) {
        return new GestureViewBinder(context, viewGroup, targetView);
    }

    private GestureViewBinder(Context context, ViewGroup viewGroup, View targetView) {
        this.viewGroup = viewGroup;
        this.targetView = targetView;
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each factor multiplies the current scale, so two pinch steps of 1.1 starting
                // from scale 2 end at 2 × 1.1 × 1.1 = 2.42.
                float scale = targetView.getScaleX() * detector.getScaleFactor();
                // The result is held between 1 and 5, so pinching in never shrinks the view below
                // its laid-out size.
                scale = Math.max(1f, Math.min(MAX_SCALE, scale));
                targetView.setScaleX(scale);
                targetView.setScaleY(scale);
                // 缩小后把位移收回到允许的范围
                translate(0, 0);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // 两指缩放时不拖动
                if (e2.getPointerCount() > 1 || scaleGestureDetector.isInProgress()) {
                    return false;
                }
                // The detector reports distance as the previous position minus the current one, so
                // the sign is flipped to move the view with the finger.
                translate(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Without a listener, the double tap is reported as unhandled.
                return onDoubleClickListener != null && onDoubleClickListener.onDoubleTap(e);
            }
        });
        viewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleGestureDetector.onTouchEvent(event);
                gestureDetector.onTouchEvent(event);
                // Consuming every event keeps the container receiving the rest of the gesture,
                // including the move and up events that both detectors need.
                return true;
            }
        });
    }

    /**
     * Adds the delta to the current translation and, in full-group mode, clamps the result; a zero
     * delta only re-applies the clamp.
     */
    private void translate(float dx, float dy) {
        float x = targetView.getTranslationX() + dx;
        float y = targetView.getTranslationY() + dy;
        if (isFullGroup) {
            // 以中心为缩放点：放大后超出容器的部分的一半就是可拖动的距离
            float maxX = Math.max(0, (targetView.getWidth() * targetView.getScaleX() - viewGroup.getWidth()) / 2);
            float maxY = Math.max(0, (targetView.getHeight() * targetView.getScaleY() - viewGroup.getHeight()) / 2);
            x = Math.max(-maxX, Math.min(maxX, x));
            y = Math.max(-maxY, Math.min(maxY, y));
        }
        targetView.setTranslationX(x);
        targetView.setTranslationY(y);
    }

    /**
     * The new mode takes effect on the next drag or scale; the current offset is not re-clamped
     * here.
     */
    public void setFullGroup(boolean fullGroup) {
        isFullGroup = fullGroup;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
    }
}
