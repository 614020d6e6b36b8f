/*
 * Central place for constants of the micro video module, kept as compile-time static finals.
 */
package com.lorbera.micro.video.config;

public class MvConstants {
    /**
     * 微视频支付成功的事件码
     */
    public static final int EVENTCODE_MICRO_VIDEO_PAY_SUCCESS = 2222222;

}
