/*
 * Animates a view's height or width between zero and its content size with a 200 ms ValueAnimator
 * that writes each frame into the view's layout params. The four public methods only choose
 * direction and axis for the shared animate routine. When the animation ends, the size goes back
 * to WRAP_CONTENT. A collapsed view is first set GONE, so it takes no space once its size is no
 * longer fixed. The optional callback runs after that.
 */
package com.lorbera.framework.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 展开、收起动画：高度（或宽度）在 0 和内容大小之间变化，结束后执行 onEnd（可为 null）
 */
public class ExpandCollapseHelper {

    private static final long DURATION = 200;

    public static void animateExpanding(View view, Runnable onEnd) {
        animate(view, true, true, onEnd);
    }

    public static void animateCollapsing(View view, Runnable onEnd) {
        animate(view, false, true, onEnd);
    }

    public static void animateExpandingWidth(View view, Runnable onEnd) {
        animate(view, true, false, onEnd);
    }

    public static void animateCollapsingWidth(View view, Runnable onEnd) {
        animate(view, false, false, onEnd);
    }

    private static void animate(final View view, final boolean expand, final boolean vertical, final Runnable onEnd) {
        int full;
        if (expand) {
            view.setVisibility(View.VISIBLE);
            // An UNSPECIFIED spec with size 0 lets the view measure at its natural size with no
            // limit from the parent, so the target is the full content size.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            full = vertical ? view.getMeasuredHeight() : view.getMeasuredWidth();
        } else {
            // Collapsing starts from the current laid-out size; a view that has not been laid out
            // reports 0, so there is nothing to animate.
            full = vertical ? view.getHeight() : view.getWidth();
        }
        // Expanding starts at 0, so the first frame shrinks the view that was just made visible
        // before it grows.
        ValueAnimator animator = expand ? ValueAnimator.ofInt(0, full) : ValueAnimator.ofInt(full, 0);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSize(view, vertical, (Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (expand) {
                    setSize(view, vertical, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    view.setVisibility(View.GONE);
                    setSize(view, vertical, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }

    private static void setSize(View view, boolean vertical, int size) {
        // The view must already have layout params, meaning it sits in a parent; the same params
        // object is edited and set back.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (vertical) {
            params.height = size;
        } else {
            params.width = size;
        }
        // Setting the params again requests a new layout with the changed size.
        view.setLayoutParams(params);
    }
}
