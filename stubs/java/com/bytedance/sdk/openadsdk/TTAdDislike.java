/*
 * Stand-in for TTAdDislike of the ByteDance (Pangle) ad SDK, com.bytedance.sdk.openadsdk (not served
 * by any registry). The stand-in serves no ad; the type has only the members this project calls.
 */
package com.bytedance.sdk.openadsdk;

/**
 * 广告的"不喜欢"
 */
public interface TTAdDislike {

    interface DislikeInteractionCallback {

        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
