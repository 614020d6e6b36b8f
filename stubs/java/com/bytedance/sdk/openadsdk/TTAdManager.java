/*
 * Stand-in for TTAdManager of the ByteDance (Pangle) ad SDK, com.bytedance.sdk.openadsdk (not served by
 * any registry). Ads are a service that is not rebuilt: the stand-in serves no ad and has only the
 * members this project calls.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * 广告 SDK 的管理对象，由 TTAdSdk.getAdManager() 取得
 */
public class TTAdManager {

    TTAdManager() {
    }

    /**
     * 申请广告需要的权限。替身不提供广告，所以什么都不申请
     */
    public void requestPermissionIfNecessary(Context context) {
    }

    /**
     * 创建请求广告的对象
     */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
