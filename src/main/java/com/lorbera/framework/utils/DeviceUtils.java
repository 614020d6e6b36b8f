/*
 * Reads the device's ANDROID_ID setting and its model name from Build.
 */
package com.lorbera.framework.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 设备号：系统的 ANDROID_ID；取不到时为 ""
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null setting becomes an empty string, so callers can concatenate or compare without a
        // null check.
        return id == null ? "" : id;
    }

    /**
     * 设备型号，例如 "Pixel 4"
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
