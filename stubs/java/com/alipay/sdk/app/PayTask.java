/*
 * Stand-in for PayTask of the Alipay SDK, com.alipay.sdk.app (not served by any registry).
 * Payment is a service that is not rebuilt: the stand-in never takes money and answers every
 * order as not paid (resultStatus 6001). Only a test may make it answer paid (9000), through
 * setStandInPaid. It has only the members this project calls.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付：payV2 阻塞到支付结束，须在子线程调用。结果里 resultStatus 为 "9000" 时支付成功
 */
public class PayTask {

    private static boolean standInPaid = false;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: whether later orders answer paid.
     */
    public static void setStandInPaid(boolean paid) {
        standInPaid = paid;
    }

    /**
     * Returns at once, unlike Alipay's, which blocks until paying ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (standInPaid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "支付未完成");
            result.put("result", "");
        }
        return result;
    }
}
