package com.solrerel.government;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lorbera.framework.FrameworkLibManager;
import com.solrerel.government.config.AppConstants;

import java.util.Map;
import java.util.Set;

/**
 * 应用入口：初始化各个库并把库的回调接到应用的页面和工具上
 */
public class GovernmentApplication extends Application implements FrameworkLibManager.FrameworkLibListener {

    /**
     * 服务器类型：online 正式、test 测试、dev 开发；运行和测试可用系统属性 app.server 选择
     */
    private static final String SERVER_TYPE = System.getProperty("app.server", "online");
    /**
     * 接口域名：运行和测试用系统属性 app.host 指向本机的服务器
     */
    private static final String HOST_SERVER = System.getProperty("app.host");

    @Override
    public void onCreate() {
        super.onCreate();
        FrameworkLibManager.init(this, this);
    }

    @Override
    public boolean useOnlineServer() {
        return "online".equals(SERVER_TYPE);
    }

    @Override
    public String getHostServerAddr() {
        if (HOST_SERVER != null) {
            return HOST_SERVER;
        }
        if ("dev".equals(SERVER_TYPE)) {
            return AppConstants.HOST_DEV_SERVER;
        }
        return "test".equals(SERVER_TYPE) ? AppConstants.HOST_TEST_SERVER : AppConstants.HOST_SERVER;
    }

    @Override
    public String getH5ServerAddr() {
        if ("dev".equals(SERVER_TYPE)) {
            return AppConstants.H5_DEV_SERVER;
        }
        return "test".equals(SERVER_TYPE) ? AppConstants.H5_TEST_SERVER : AppConstants.H5_SERVER;
    }

    @Override
    public String getWxServerAddr() {
        if ("dev".equals(SERVER_TYPE)) {
            return AppConstants.WX_DEV_SERVER;
        }
        return "test".equals(SERVER_TYPE) ? AppConstants.WX_TEST_SERVER : AppConstants.WX_SERVER;
    }

    @Override
    public int getAppType() {
        return AppConstants.APP_TYPE;
    }

    @Override
    public String getServerType() {
        return SERVER_TYPE;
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
        return null;
    }

    @Override
    public Class getUserCollectedActivity() {
        return null;
    }

    @Override
    public void setJpushAliasAndTag(String alias, Set<String> tags) {
    }

    @Override
    public void clearJpushAliasAndTag() {
    }

    @Override
    public void tokenOut(Context ctx, String msg) {
    }

    @Override
    public void handleMessgeAction(Context context, String action, String title, Map<String, String> extra, String messageID, int type) {
    }

    @Override
    public void startNativeWeb(Context context, String url, Map<String, String> others) {
    }

    @Override
    public void bannerClick(Context mContext, Integer bannerID, String title) {
    }

    @Override
    public void refreshContacts(Context context) {
    }

    @Override
    public void toShare(Activity activity, String title, String content, String imageUrl, String targetUrl) {
    }

    @Override
    public void pay(Context context, int type, String orderNo, String goodsSubject, String goodsDesc, double pirce) {
    }
}
