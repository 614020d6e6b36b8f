/*
 * Sets up the user module. init stores the Application and a listener supplied by the host,
 * initialises DownloadPreferences, and then syncs the "token" common request parameter and the
 * Bugly user id with the stored UserModel. updateRequestCommonParams reads UserPreferences each
 * time, so calling it again after setUserInfo or removeUserInfo brings both request builders and
 * Bugly in line with the new state.
 */
package com.lorbera.user;

import android.app.Activity;
import android.app.Application;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.net.RequestEntityBuilder;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.lorbera.user.model.UserModel;
import com.tencent.bugly.Bugly;

public class UserLibManager {

    private static Application application;
    private static UserLibListener libListener;

    public static void init(Application context, UserLibListener listener) {
        application = context;
        libListener = listener;
        DownloadPreferences.init(application);
        updateRequestCommonParams();
    }

    /**
     * Both request builders get the same token. When no user is stored, the token is removed from
     * both and the Bugly user id is set to null.
     */
    public static void updateRequestCommonParams() {
        UserModel userInfo = UserPreferences.getUserInfo();
        if (userInfo != null) {
            RequestEntityBuilder.addCommonParams("token", userInfo.getToken());
            RequestEntityBuilder2.addCommonParams("token", userInfo.getToken());

            //更新bugly用户id
            Bugly.setUserId(application,userInfo.getUserId());

        } else {
            RequestEntityBuilder.removeCommonParams("token");
            RequestEntityBuilder2.removeCommonParams("token");

            //删除bugly用户id
            Bugly.setUserId(application,null);
        }
    }

    /**
     * Returns null until init has run.
     */
    public static UserLibListener getLibListener() {
        return libListener;
    }

    public interface UserLibListener {
        /**
         * IM通讯 - 登录
         */
        void onImLogin(Activity activity, String userId, String userSig, ApiBase.ResponseMoldel<Boolean> responseMoldel);

        /**
         * IM通讯 - 退出
         */
        void onImLogOut(ApiBase.ResponseMoldel<Boolean> responseMoldel);

        /**
         * 开发中页面
         */
        Class getDevPage();

        /**
         * 录播课界面
         */
        Class getAudioRecordPage();

    }

}
