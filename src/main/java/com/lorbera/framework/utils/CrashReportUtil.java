/*
 * Logs a caught problem and reports it to Bugly as an exception built from a message, without
 * letting the report itself throw into the caller.
 */
package com.lorbera.framework.utils;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * 上报已捕获的异常（Bugly）
 */
public class CrashReportUtil {

    private static final String TAG = "CrashReportUtil";

    /**
     * 把一条说明包成异常交给 Bugly；Bugly 没有初始化时只写日志
     */
    public static void postCatchedException(String msg) {
        TLog.e(TAG, "postCatchedException: " + msg);
        try {
            // The exception is created here, so the stack trace Bugly receives points at this
            // helper, not at the caller's original failure.
            CrashReport.postCatchedException(new Exception(msg));
        } catch (Throwable e) {
            // Reporting must never break the caller.
            e.printStackTrace();
        }
    }
}
