/*
 * Stand-in for TTSplashAd of the ByteDance (Pangle) ad SDK, com.bytedance.sdk.openadsdk (not served
 * by any registry). The stand-in serves no ad, so no TTSplashAd is ever handed out; the type has
 * only the members this project calls.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * 一条开屏广告
 */
public interface TTSplashAd {

    View getSplashView();

    int getInteractionType();

    void setSplashInteractionListener(AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    interface AdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
