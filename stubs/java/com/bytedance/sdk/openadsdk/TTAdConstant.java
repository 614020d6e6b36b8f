/*
 * Stand-in for TTAdConstant of the ByteDance (Pangle) ad SDK, com.bytedance.sdk.openadsdk (not
 * served by any registry): the constants this project compares with.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    /**
     * 广告的交互类型：下载类广告
     */
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
