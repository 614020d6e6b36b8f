package com.lorbera.framework.utils;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * 百度统计
 */
public class BaiduAnalyse {

    public static void init(Context context) {
        StatService.start(context);
    }

    public static void onResume(Activity context) {
        StatService.onResume(context);
    }

    public static void onPause(Activity context) {
        StatService.onPause(context);
    }

    /**
     * 页面（如 H5 页）开始，与 pageEnd 成对
     */
    public static void pageStart(Context context, String pageName) {
        StatService.onPageStart(context, pageName);
    }

    public static void pageEnd(Context context, String pageName) {
        StatService.onPageEnd(context, pageName);
    }

    /**
     * 自定义事件
     */
    public static void event(Context context, String eventId, String label) {
        StatService.onEvent(context, eventId, label);
    }
}
