/*
 * Opens pages of the app's H5 site in NativeWebActivity. startAppWebByUrlParams parses an
 * &-separated key=value string, takes page out as the page name and passes the other pairs as
 * params. Both startAppWeb overloads build the url serverAddr?page=<page> and a map of device and
 * version values, plus user values when a user is stored. Caller params then extend or override
 * that map.
 */
package com.solrerel.government.utils;

import android.content.Context;
import android.widget.Toast;

import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.ui.activity.NativeWebActivity;
import com.lorbera.framework.utils.AppUtil;
import com.lorbera.framework.utils.DeviceUtils;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;

import java.util.HashMap;
import java.util.Map;

public class WebStart {

    /**
     * For example, "page=score&id=5&x" gives page score and params {id=5}, and the part "x" has no
     * = and is dropped. Only the first = splits a pair, so "a=b=c" maps a to "b=c". Values are not
     * URL-decoded, and a later page= pair wins over an earlier one.
     */
    public static void startAppWebByUrlParams(Context context, String url) {
        if (url == null || url.length() == 0) {
            Toast.makeText(context, "参数为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String[] subStrings = url.split("&");
        Map<String, String> params = new HashMap<>();
        String page = null;

        for (String subString : subStrings) {
            int equalOperatorIndex = subString.indexOf("=");
            if (equalOperatorIndex != -1) {
                String key = subString.substring(0, equalOperatorIndex);
                String value = subString.substring(equalOperatorIndex + 1);
                if (key.equals("page")) {
                    page = value;
                } else {
                    params.put(key, value);
                }
            }
        }

        if (page != null) {
            startAppWeb(context, page, params);
        } else {
            Toast.makeText(context, "未配置页面参数", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开内部web页面<br/>
     */
    public static void startAppWeb(Context context, String page) {
        // Same as the three-argument form with no caller params.
        startAppWeb(context, page, null);
    }

    /**
     * 打开内部web页面<br/>
     * 加入page，version，platform参数
     */
    public static void startAppWeb(Context context, String page, Map<String, String> params) {
        String serverAddr = FrameworkLibManager.getLibListener().getH5ServerAddr();
        // The page name is put into the url as is, not encoded. All other values go in paramsMap,
        // which is passed to NativeWebActivity separately.
        String url_ = serverAddr + "?page=" + page;

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("version", AppUtil.getAppVersionName(context));
        paramsMap.put("platform", "android");
        paramsMap.put("deviceNo", DeviceUtils.getDeviceId(context));
        paramsMap.put("deviceName", DeviceUtils.getDeviceModel());
        // userId, token and appType 2 are added only when a user is stored, so a logged-out call
        // sends just the four device values.
        UserModel userModel = UserPreferences.getUserInfo();
        if (userModel != null) {
            paramsMap.put("userId", userModel.getUserId());
            paramsMap.put("token", userModel.getToken());
            paramsMap.put("appType", String.valueOf(2));
        }

        // Caller params are copied last, so a key such as version or token supplied by the caller
        // replaces the built-in value.
        if (params != null) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                paramsMap.put(key, value);
            }
        }

        NativeWebActivity.actionStart(context, url_, paramsMap);
    }

}
