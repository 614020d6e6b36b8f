package com.lorbera.framework.utils;

import android.view.View;

/**
 * 防止连续点击：距上一次有效点击不到 MIN_CLICK_DELAY_TIME 毫秒的点击被忽略
 */
public abstract class NoDoubleListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * 上一次有效点击的时间，每个监听器单独记录
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // Wall-clock time. lastClickTime starts at 0, so the first click always passes, and
        // blocked clicks do not restart the window.
        long currentTime = System.currentTimeMillis();
        // The absolute value also lets a click through after the clock was set back.
        if (Math.abs(currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    /**
     * Protected so that subclasses may override it as protected or widen it to public.
     */
    protected abstract void onNoDoubleClick(View v);
}
