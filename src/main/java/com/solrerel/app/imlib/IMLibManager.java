/*
 * Entry point that sets up the messaging module. init stores the Application and listener, then
 * sets up both preference stores. After that it calls HuanXinUtil.applicationInit with the
 * listener's app key and starts the HMS push agent only in the main process. If a login is already
 * active, it fetches contacts and groups asynchronously.
 */
package com.solrerel.app.imlib;

import android.app.Application;
import android.content.Context;

import com.hyphenate.chatuidemo.HMSPushHelper;
import com.hyphenate.chatuidemo.ImHelper;
import com.lorbera.framework.utils.AppUtil;
import com.solrerel.app.imlib.utils.HuanXinUtil;

/**
 * 消息模块对外入口
 */
public class IMLibManager {

    private static Application application;

    private static IMLibListener libListener;

    /**
     * The three values getHuanxinLoginStatus can return.
     */
    public static final int HUANXIN_STATUS_NOTLOGIN = 0;
    public static final int HUANXIN_STATUS_LOGINED = 1;
    public static final int HUANXIN_STATUS_LOGING = 2;

    /**
     * libListener must be non-null, since getHuanXinAppKey is called on it here.
     */
    public static void init(Application application, IMLibListener libListener) {
        IMLibManager.libListener = libListener;
        IMLibManager.application = application;
        IMFriendPreferences.init(application);
        IMGroupImgPreferences.init(application);

        HuanXinUtil.applicationInit(IMLibManager.application, libListener.getHuanXinAppKey());
        // Other processes of the app skip push setup.
        if (AppUtil.isMainProcess(application)){
            HMSPushHelper.getInstance().initHMSAgent(application);
        }
        // Both fetches get a null callback, so their results are not reported back here.
        if(getHuanxinLoginStatus()==HUANXIN_STATUS_LOGINED){
            ImHelper.getInstance().asyncFetchContactsFromServer(null);
            ImHelper.getInstance().asyncFetchGroupsFromServer(null);
        }
    }

    /**
     * 获取环信登录状态
     */
    public static int getHuanxinLoginStatus() {
        // An in-progress login wins over isLogin, so this returns LOGING even when isLogin would
        // be true.
        if(HuanXinUtil.isLoging)return HUANXIN_STATUS_LOGING;
        if(HuanXinUtil.isLogin())return HUANXIN_STATUS_LOGINED;
        return HUANXIN_STATUS_NOTLOGIN;
    }

    public static Application getApplication() {
        return application;
    }

    public static IMLibListener getLibListener() {
        return libListener;
    }

    public interface IMLibListener {
        String getHuanXinAppKey();

        void onConnectionConflict(Context context);

        void onImPasswordChange(Context context);

        void onUserRemoved(Context context);

        int getAppType();
    }
}
