/*
 * Converts dp to px for this module by passing the call straight to the framework's DensityUtil.
 */
package com.lorbera.kyd_schoollife_lib.utils;

import android.content.Context;

import com.lorbera.framework.utils.DensityUtil;

/**
 * dp 与 px 换算（同框架的 DensityUtil）
 */
public class DisplayUtil {

    public static int dip2px(Context context, int dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }
}
