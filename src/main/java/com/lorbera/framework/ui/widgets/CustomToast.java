/*
 * Shows short messages as Toasts, cancelling the previous one first so that a new message replaces
 * the old one at once instead of queueing behind it.
 */
package com.lorbera.framework.ui.widgets;

import android.content.Context;
import android.widget.Toast;

/**
 * 页面提示：同一页面的新提示替换上一条
 */
public class CustomToast {

    private Context mContext;
    private Toast mToast;

    public CustomToast(Context context) {
        // Keeps the application context, so a CustomToast held by a page does not hold on to that
        // page's context.
        mContext = context.getApplicationContext();
    }

    public void showMessage(String message) {
        showMessage(message, Toast.LENGTH_SHORT);
    }

    public void showMessage(int resId) {
        showMessage(mContext.getString(resId));
    }

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG; any other value shows it short
     */
    public void showMessage(String message, int duration) {
        // Hides any Toast still on screen, then creates a new one for this message.
        cancel();
        mToast = Toast.makeText(mContext, message, duration);
        mToast.show();
    }

    /**
     * 页面回到前台
     */
    public void onResume() {
    }

    /**
     * 页面进入后台：提示仍然显示完
     */
    public void onPause() {
    }

    public void cancel() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
