/*
 * Its one entry point asks UserPreferences for the stored user info and discards the returned
 * value.
 */
package com.solrerel.government.utils;

import android.content.Context;

import com.lorbera.user.UserPreferences;

public class HistoryVersionUtil {

    public static final String TAG = "HistoryVersionUtil";

    public static void execute(Context mContext) {
        UserPreferences.getUserInfo();
    }

}
