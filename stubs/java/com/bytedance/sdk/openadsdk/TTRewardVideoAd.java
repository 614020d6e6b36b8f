/*
 * Stand-in for TTRewardVideoAd of the ByteDance (Pangle) ad SDK, com.bytedance.sdk.openadsdk (not
 * served by any registry). The stand-in serves no ad, so no TTRewardVideoAd is ever handed out;
 * the type has only the members this project calls.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * 一条激励视频广告
 */
public interface TTRewardVideoAd {

    void showRewardVideoAd(Activity activity);

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    interface RewardAdInteractionListener {

        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
