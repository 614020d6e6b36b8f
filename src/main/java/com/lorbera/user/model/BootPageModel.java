/*
 * Read-only boot-page ad settings; callers must null-check state and time before using them as
 * int, because unboxing a null Integer throws.
 */
package com.lorbera.user.model;

/**
 * 启动页广告（/getBootPage）。state 1 时 imageUrl 是图片，2 时是视频；time 为显示秒数。
 * Integer，服务器没给时为 null。
 */
public class BootPageModel {

    private Integer state;
    private String imageUrl;
    private Integer time;
    /**
     * 点击广告打开的网页，可为空。
     */
    private String jumpUrl;

    public Integer getState() {
        return state;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getTime() {
        return time;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
