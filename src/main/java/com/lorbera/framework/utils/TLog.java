/*
 * Wraps android.util.Log so that all four levels can be turned off together through one shared
 * static switch.
 */
package com.lorbera.framework.utils;

import android.util.Log;

/**
 * 日志：正式服务器时关闭
 */
public class TLog {

    /**
     * Starts true, so every level logs until disableLog runs; i, d, w and e read it on each call.
     */
    private static boolean isLogEnable = true;

    public static void enableLog() {
        isLogEnable = true;
    }

    public static void disableLog() {
        isLogEnable = false;
    }

    public static void i(String tag, String msg) {
        if (isLogEnable) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isLogEnable) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isLogEnable) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isLogEnable) {
            Log.e(tag, msg);
        }
    }
}
