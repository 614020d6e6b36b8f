/*
 * Row of five star ImageViews built in code. Each star's click listener sets the rating to that
 * star's number and reports it to the listener. setStar decides how many stars are lit by
 * rounding, and setClickable passes the on/off switch down to every star.
 */
package com.lorbera.framework.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorbera.framework.R;
import com.lorbera.framework.utils.DensityUtil;

/**
 * 五星评分条：开始时 5 颗星全亮；setStar 显示分数，可点击时点第 N 颗星评 N 分；
 * setClickable(false) 后只显示
 */
public class CustomRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    /**
     * Always within 0 to STAR_COUNT because setStar clamps it. It holds the unrounded value, for
     * example 3.4 even though only 3 stars are lit.
     */
    private float mStar;
    private OnRatingChangeListener mOnRatingChangeListener;

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // No stars exist yet at this point, so this only marks the bar itself. Each star becomes
        // clickable when its click listener is set below.
        setClickable(true);
        int padding = DensityUtil.dip2px(context, 2);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Final copy of the 1-based star number, so star index 0 rates 1 and index 4 rates 5.
            final int count = i + 1;
            ImageView star = new ImageView(context);
            star.setPadding(padding, 0, padding, 0);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the bar's own flag, so a bar turned off through setClickable(false)
                    // ignores star clicks.
                    if (!isClickable()) {
                        return;
                    }
                    setStar(count);
                    if (mOnRatingChangeListener != null) {
                        mOnRatingChangeListener.onRatingChange(count);
                    }
                }
            });
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // The bar starts with the full 5 stars lit and getStar returning 5.
        setStar(STAR_COUNT);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Copies the flag to every star so that disabled stars no longer take clicks.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(clickable);
        }
    }

    /**
     * 显示 star 颗星（0 到 5），小数部分不少于 0.5 时多亮一颗
     */
    public void setStar(float star) {
        mStar = Math.max(0, Math.min(STAR_COUNT, star));
        // Rounds half up. Example: 3.5 gives (int) 4.0, so 4 lit stars; 3.4 gives (int) 3.9, so 3;
        // a value of 7 is first clamped to 5.
        int on = (int) (mStar + 0.5f);
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < on ? R.drawable.ic_rating_star_on : R.drawable.ic_rating_star_off);
        }
    }

    public float getStar() {
        return mStar;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mOnRatingChangeListener = listener;
    }
}
