/*
 * Shows a PopupWindow below an anchor view, first limiting its height on API 24 and later to the
 * space under the anchor.
 */
package com.lorbera.framework.utils;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow 工具
 */
public class PopupUtil {

    /**
     * 在 anchor 下方显示。Android 7.0 起，高度为 MATCH_PARENT 的弹窗会盖住整个屏幕而不是从 anchor 下方开始，
     * 所以先把高度设为 anchor 底部到屏幕底部的距离
     */
    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // For example, a screen 1920 pixels high with the anchor's visible bottom at 300 gives
            // a popup height of 1620.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
        }
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }
}
