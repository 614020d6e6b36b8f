/*
 * Static wrapper around the Hyphenate EMClient singleton. applicationInit sets the app key and
 * initialises the client and then ImHelper, and it has to run before isLogin or logout use the
 * client. logout asks the server to sign out. Only when that succeeds does it clear the local
 * friend-group and group-image caches and reset ImHelper, and then report true to the caller.
 */
package com.solrerel.app.imlib.utils;

import android.app.Application;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chatuidemo.ImHelper;
import com.lorbera.framework.ApiBase;
import com.solrerel.app.imlib.IMFriendPreferences;
import com.solrerel.app.imlib.IMGroupImgPreferences;

/**
 * 环信：初始化、登录状态、退出
 */
public class HuanXinUtil {

    /**
     * 正在登录环信
     */
    public static boolean isLoging = false;

    public static void applicationInit(Application application, String appKey) {
        EMOptions options = new EMOptions();
        options.setAppKey(appKey);
        EMClient.getInstance().init(application, options);
        ImHelper.getInstance().init(application);
    }

    public static boolean isLogin() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * 退出环信，并清掉这个用户的好友分组、群头像和联系人
     */
    public static void logout(final ApiBase.ResponseMoldel<Boolean> responseMoldel) {
        // The true argument also unbinds the device push token from this account.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                IMFriendPreferences.clear();
                IMGroupImgPreferences.clear();
                ImHelper.getInstance().reset();
                responseMoldel.onSuccess(true);
            }

            @Override
            public void onError(int code, String error) {
                // On error the local caches are kept, and the code and message go to the caller.
                responseMoldel.onFailure(code, error);
            }
        });
    }
}
