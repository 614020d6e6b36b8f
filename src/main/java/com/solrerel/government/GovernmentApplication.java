/*
 * Starts the framework, user, IM, share and ad libraries in onCreate and registers itself as their
 * listener. Those libraries then call back here for server addresses, page classes, sharing,
 * payment and session events. The server is chosen by the system property app.server (default
 * "online"), and app.host and app.h5 override the host and H5 addresses. Token expiry and the
 * three IM account events all end in tokenOut, which clears stored user data, logs out of IM,
 * posts bus events and opens the login page.
 */
package com.solrerel.government;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.utils.TLog;
import com.lorbera.framework.utils.TTAdManagerHolder;
import com.lorbera.paylib.activity.PayModeActivity;
import com.lorbera.share.ShareLibManager;
import com.lorbera.user.UserLibManager;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.ui.activity.login.LoginActivity;
import com.solrerel.app.imlib.IMLibManager;
import com.solrerel.app.imlib.utils.HuanXinUtil;
import com.solrerel.government.config.AppConstants;
import com.solrerel.government.ui.activity.DevActivity;
import com.solrerel.government.ui.activity.HomeWorkAudioRecordActivity;
import com.solrerel.government.ui.activity.MainActivity;
import com.solrerel.government.ui.activity.UserCollectedActivity;
import com.solrerel.government.utils.BannerClickUtil;
import com.solrerel.government.utils.MessageActionUtil;
import com.solrerel.government.utils.WebStart;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.Set;

/**
 * 应用入口：初始化各个库并把库的回调接到应用的页面和工具上
 */
public class GovernmentApplication extends Application implements FrameworkLibManager.FrameworkLibListener,
        UserLibManager.UserLibListener, IMLibManager.IMLibListener {

    /**
     * 服务器类型：online 正式、test 测试、dev 开发；运行和测试用系统属性 app.server 选择
     */
    private String serverType() {
        // Read again on every call, so every getter follows the current property value. Only "dev"
        // and "test" select non-production constants. Any other value, such as "staging", yields
        // the production host, H5 and Wx addresses, yet useOnlineServer still returns false, so
        // getHuanXinAppKey picks the test key.
        return System.getProperty("app.server", "online");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each library gets this application as both context and listener, so its callbacks land
        // in the overrides below; the share listener is an anonymous subclass that overrides
        // nothing.
        FrameworkLibManager.init(this, this);
        UserLibManager.init(this, this);
        IMLibManager.init(this, this);
        ShareLibManager.init(this, new ShareLibManager.ShareLibListener() {
        });
        TTAdManagerHolder.init(this);
    }

    @Override
    public boolean useOnlineServer() {
        return "online".equals(serverType());
    }

    @Override
    public String getHostServerAddr() {
        // 运行和测试用系统属性 app.host 指向本机的服务器
        String host = System.getProperty("app.host");
        // A set app.host wins over the server type, even when app.server is "online".
        if (host != null) {
            return host;
        }
        if ("dev".equals(serverType())) {
            return AppConstants.HOST_DEV_SERVER;
        }
        return "test".equals(serverType()) ? AppConstants.HOST_TEST_SERVER : AppConstants.HOST_SERVER;
    }

    @Override
    public String getH5ServerAddr() {
        // 运行和测试用系统属性 app.h5 指向本机的页面地址
        String h5 = System.getProperty("app.h5");
        if (h5 != null) {
            return h5;
        }
        if ("dev".equals(serverType())) {
            return AppConstants.H5_DEV_SERVER;
        }
        return "test".equals(serverType()) ? AppConstants.H5_TEST_SERVER : AppConstants.H5_SERVER;
    }

    /**
     * Unlike host and H5, the Wx address has no property override, so only app.server steers it.
     */
    @Override
    public String getWxServerAddr() {
        if ("dev".equals(serverType())) {
            return AppConstants.WX_DEV_SERVER;
        }
        return "test".equals(serverType()) ? AppConstants.WX_TEST_SERVER : AppConstants.WX_SERVER;
    }

    @Override
    public int getAppType() {
        return AppConstants.APP_TYPE;
    }

    @Override
    public String getServerType() {
        return serverType();
    }

    /**
     * 没有 Bugly 的 App ID：不启用 Bugly
     */
    @Override
    public String getBuglyId() {
        return null;
    }

    @Override
    public Class getMainPage() {
        return MainActivity.class;
    }

    @Override
    public Class getUserCollectedActivity() {
        return UserCollectedActivity.class;
    }

    /**
     * 推送服务（JPush）不在本项目中：只记录别名和标签
     */
    @Override
    public void setJpushAliasAndTag(String alias, Set<String> tags) {
        TLog.i("GovernmentApplication", "push alias: " + alias + " tags: " + tags);
    }

    @Override
    public void clearJpushAliasAndTag() {
        TLog.i("GovernmentApplication", "push alias and tags cleared");
    }

    /**
     * 登录失效：与退出登录相同的步骤，然后提示 msg（可为 null）
     */
    @Override
    public void tokenOut(Context ctx, String msg) {
        // Clears the session in a fixed sequence: stored user info and home menu, then refreshed
        // common request parameters, then IM logout, then push alias and tags, and finally bus
        // events and the login page.
        UserPreferences.removeUserInfo();
        UserPreferences.removeHomeMenuList();
        UserLibManager.updateRequestCommonParams();
        // Both callbacks are empty, so the login page opens whether or not the IM logout succeeds.
        onImLogOut(new ApiBase.ResponseMoldel<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        clearJpushAliasAndTag();
        // Posts event code 103 and then -1 on the default EventBus for any subscribers.
        EventBus.getDefault().post(new EventCenter<>(103));
        EventBus.getDefault().post(new EventCenter<>(-1));
        Intent intent = new Intent(this, LoginActivity.class);
        // The activity is started from the application context rather than from an activity, which
        // Android allows only with FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // With a null msg the session is still cleared, but no toast is shown.
        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Message taps, web pages and banner clicks are forwarded unchanged to the app's utility
     * classes.
     */
    @Override
    public void handleMessgeAction(Context context, String action, String title, Map<String, String> extra, String messageID, int type) {
        MessageActionUtil.handleMessgeAction(context, action, title, extra, messageID, type);
    }

    @Override
    public void startNativeWeb(Context context, String url, Map<String, String> others) {
        WebStart.startAppWeb(context, url, others);
    }

    @Override
    public void bannerClick(Context mContext, Integer bannerID, String title) {
        BannerClickUtil.click(mContext, bannerID, title);
    }

    /**
     * Does nothing, so contact refresh requests from the libraries have no effect in this app.
     */
    @Override
    public void refreshContacts(Context context) {
    }

    @Override
    public void toShare(Activity activity, String title, String content, String imageUrl, String targetUrl) {
        ShareLibManager.OneKeyShare(activity, title, content, imageUrl, targetUrl);
    }

    /**
     * The context is cast to Activity, so callers must pass one or a ClassCastException follows.
     * The payment page receives subject and description before the order number, then the price
     * and false as its last argument.
     */
    @Override
    public void pay(Context context, int type, String orderNo, String goodsSubject, String goodsDesc, double pirce) {
        // 支付结果以请求码 type 回到发起的页面
        PayModeActivity.actionStart((Activity) context, type, goodsSubject, goodsDesc, orderNo, pirce, false);
    }

    /**
     * 登录流程不调用它：应用不登录 IM
     */
    @Override
    public void onImLogin(Activity activity, String userId, String userSig, ApiBase.ResponseMoldel<Boolean> responseMoldel) {
    }

    /**
     * 退出环信（没有登录时也成功）
     */
    @Override
    public void onImLogOut(ApiBase.ResponseMoldel<Boolean> responseMoldel) {
        HuanXinUtil.logout(responseMoldel);
    }

    @Override
    public String getHuanXinAppKey() {
        // Only the exact server type "online" gets the production IM key; "dev", "test" and any
        // other value get the test key.
        return useOnlineServer() ? AppConstants.IM_KEY : AppConstants.IM_KEY_TEST;
    }

    /**
     * 账号在别处登录、被删除、改了密码：同登录失效
     */
    @Override
    public void onConnectionConflict(Context context) {
        // These three IM account events differ only in the string resource that is shown after
        // tokenOut clears the session.
        tokenOut(context, getString(R.string.im_connection_conflict));
    }

    @Override
    public void onImPasswordChange(Context context) {
        tokenOut(context, getString(R.string.im_password_changed));
    }

    @Override
    public void onUserRemoved(Context context) {
        tokenOut(context, getString(R.string.im_user_removed));
    }

    /**
     * 开发者页面：显示当前服务器与版本信息
     */
    @Override
    public Class getDevPage() {
        return DevActivity.class;
    }

    @Override
    public Class getAudioRecordPage() {
        return HomeWorkAudioRecordActivity.class;
    }
}
