/*
 * Stand-in for TTAdSdk of the ByteDance (Pangle) ad SDK, com.bytedance.sdk.openadsdk (not served by
 * any registry). Ads are a service that is not rebuilt: the stand-in serves no ad and has only the
 * members this project calls.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * 广告 SDK 入口：先 init，再 getAdManager
 */
public class TTAdSdk {

    private static TTAdManager adManager;

    public static synchronized void init(Context context) {
        if (adManager == null) {
            adManager = new TTAdManager();
        }
    }

    /**
     * @return init 之前为 null
     */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}
