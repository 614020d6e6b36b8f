/*
 * Binds gestures on a target view inside a container through GestureViewBinder, using the whole
 * container as the touch area, and makes a double tap restore the view. A reset clears scale and
 * translation, then binds again with the same settings, so each reset installs a fresh binder
 * whose double-tap listener calls reset again.
 */
package com.ixnovan.destureviewbinder;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class GestureHelper {

    private Context context;
    private ViewGroup viewGroup;
    private View targetView;

    public GestureHelper(Context context, ViewGroup viewGroup, View targetView) {
        this.context = context;
        this.viewGroup = viewGroup;
        this.targetView = targetView;
    }

    /**
     * 首次初始化GestureViewBinder
     */
    public void initGestureViewBinder() {
        GestureViewBinder gvb = GestureViewBinder.bind(context, viewGroup, targetView);
        gvb.setFullGroup(true);
        gvb.setOnDoubleClickListener(new GestureViewBinder.OnDoubleClickListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetScale();
                return true;
            }
        });
    }

    /**
     * 重置缩放，复原，注意这里是重新初始化
     */
    public void resetScale() {
        // Only a scale other than 1 triggers the reset; a view that is moved but not scaled keeps
        // its translation.
        if (surfaceScaleChanged()) {
            targetView.setScaleX(1);
            targetView.setScaleY(1);
            targetView.setTranslationX(0);
            targetView.setTranslationY(0);

            GestureViewBinder gvb = GestureViewBinder.bind(context, viewGroup, targetView);
            gvb.setFullGroup(true);
            gvb.setOnDoubleClickListener(new GestureViewBinder.OnDoubleClickListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    resetScale();
                    return true;
                }
            });
        }
    }

    /**
     * 判断是否需要复原
     */
    private boolean surfaceScaleChanged() {
        // A null target counts as unchanged, so resetScale does nothing for it.
        if (null == targetView) {
            return false;
        } else
            return targetView.getScaleX() != 1 || targetView.getScaleY() != 1;
    }
}
