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
}
