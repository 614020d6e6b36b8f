/*
 * Stand-in for TTNativeExpressAd of the ByteDance (Pangle) ad SDK, com.bytedance.sdk.openadsdk (not
 * served by any registry). The stand-in serves no ad, so no TTNativeExpressAd is ever handed out;
 * the type has only the members this project calls.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.util.List;

/**
 * 一条模板渲染广告（banner）
 */
public interface TTNativeExpressAd {

    void setSlideIntervalTime(int intervalTime);

    void render();

    int getInteractionType();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    List<FilterWord> getFilterWords();

    void setDislikeDialog(Dialog dialog);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void destroy();

    interface ExpressAdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
