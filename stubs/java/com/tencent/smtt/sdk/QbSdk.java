/*
 * Stand-in for the Tencent X5 browser core SDK (not served by any registry). X5 is a renderer
 * that can't be had here: the app runs on the system WebView, so there is no core to load.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    /**
     * Reports at once that the system WebView (not X5) is used.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            // Both callbacks run on the caller's thread before initX5Environment returns; the
            // Tencent SDK calls back later, once its core has loaded.
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
