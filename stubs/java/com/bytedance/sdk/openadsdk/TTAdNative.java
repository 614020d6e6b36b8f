/*
 * Stand-in for TTAdNative of the ByteDance (Pangle) ad SDK, com.bytedance.sdk.openadsdk (not served
 * by any registry). Ads are a service that is not rebuilt: every request answers that there is no
 * ad, and the type has only the members this project calls.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * 请求广告的对象，由 TTAdManager.createAdNative 创建
 */
public class TTAdNative {

    /**
     * 没有广告时回调的错误码和说明
     */
    static final int NO_AD = 20001;
    static final String NO_AD_MESSAGE = "no ad";

    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative() {
    }

    /**
     * 请求开屏广告：替身没有广告，在主线程回调 onError
     */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeOut) {
        // timeOut is ignored and onTimeout never fires, unlike Pangle, which calls it when loading
        // outlasts timeOut.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }
        });
    }

    /**
     * 请求模板渲染的 banner 广告：替身没有广告，在主线程回调 onError
     */
    public void loadBannerExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }
        });
    }

    /**
     * 请求激励视频广告：替身没有广告，在主线程回调 onError
     */
    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }
        });
    }

    public interface NativeExpressAdListener {

        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {

        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {

        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
