/*
 * Makes sure the ad SDK is initialised at most once and is only handed out afterwards: init must
 * run first, then get returns the SDK's manager.
 */
package com.lorbera.framework.utils;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲广告 SDK 的持有者：Application 里先调用 init，之后用 get 取 TTAdManager
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    /**
     * synchronized so that two threads calling init at the same time cannot both see sInit as
     * false; the application context keeps the SDK from holding an Activity.
     */
    public static synchronized void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context.getApplicationContext());
            sInit = true;
        }
    }

    /**
     * @throws IllegalStateException 还没有调用 init
     */
    public static TTAdManager get() {
        if (!sInit) {
            throw new IllegalStateException("TTAdManagerHolder.init(Context) has not been called");
        }
        return TTAdSdk.getAdManager();
    }
}
