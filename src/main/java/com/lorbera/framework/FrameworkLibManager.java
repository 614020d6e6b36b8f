/*
 * Library entry point: init stores the app-supplied listener and then configures the rest of the
 * framework in order. It sets the server addresses, preferences, both API helpers, the X5 web
 * kernel, the image loader, the Bugly upgrade dialog, and analytics and logging depending on the
 * online flag. It then starts tracking the top activity and installs a global HTTP response hook
 * that posts an EventCenter event with code -3. The listener is stored first because every later
 * step reads it through getLibListener, and ApiBase2 later calls tokenOut on it. It also keeps a
 * list of JPushAction handlers.
 */
package com.lorbera.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lorbera.framework.config.BaseAppConstants;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.net.HttpComponent;
import com.lorbera.framework.utils.AppUtil;
import com.lorbera.framework.utils.BaiduAnalyse;
import com.lorbera.framework.utils.CommonUtils;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.framework.utils.TLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.smtt.sdk.QbSdk;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class FrameworkLibManager {
    /**
     * Set only in onActivityStarted and never cleared in this class, so it holds the last activity
     * that started.
     */
    public static Activity topActivity;

    public static void init(Application context, FrameworkLibListener libListener) {
        // Must come first: the address setup below and the Bugly and logging checks all read the
        // listener through getLibListener.
        FrameworkLibManager.libListener = libListener;
        BaseRequestConst.setBaseServerAddress(getLibListener().getHostServerAddr(), getLibListener().getH5ServerAddr());
        BasePreferences.init(context);
        // Both API helpers load their network error text from this context.
        ApiBase.init(context);
        ApiBase2.init(context);
        // x5内核初始化接口
        QbSdk.initX5Environment(context, null);
        //初始化图片加载工具(uil)
        ImageLoader.getInstance().init(ImageLoaderHelper.getImageLoaderConfiguration(context, BaseAppConstants.getImageLoaderCachePath()));

        //初始化bugly
        boolean debug = false;
        // Bugly is started only when an id is supplied and the online server is used; otherwise
        // the upgrade dialog settings below are never applied.
        if (getLibListener().getBuglyId() != null && getLibListener().useOnlineServer() == true) {
            // The custom layout and lifecycle listener are assigned before Bugly.init, so the
            // upgrade dialog uses them.
            Beta.upgradeDialogLayoutId = R.layout.dialog_upgrade;
            Beta.upgradeDialogLifecycleListener = new UILifecycleListener<UpgradeInfo>() {

                @Override
                public void onCreate(Context context, View view, UpgradeInfo upgradeInfo) {
                    TextView tv_version_name = (TextView) view.findViewById(R.id.tv_version_name);
                    // The version is shown with a "V" prefix, so a versionName of 2.1.0 displays
                    // as V2.1.0.
                    tv_version_name.setText("V" + upgradeInfo.versionName);
                    TextView tv_file_size = (TextView) view.findViewById(R.id.tv_file_size);
                    tv_file_size.setText(CommonUtils.size(upgradeInfo.fileSize));
                    // publishTime is treated as epoch milliseconds and formatted to the minute in
                    // the device's default time zone.
                    Date date = new Date(upgradeInfo.publishTime);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                    tv_time.setText(sdf.format(date));
                }

                @Override
                public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {
                }

                @Override
                public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {
                }

                @Override
                public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {
                }

                @Override
                public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {
                }

                @Override
                public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {
                }
            };
            Bugly.init(context, getLibListener().getBuglyId(), debug);
        }
        // Online builds turn on analytics and silence HttpComponent logging; offline builds leave
        // DEBUG_SHOW_LOG unchanged.
        if (getLibListener().useOnlineServer() == true) {
            BaiduAnalyse.init(context);
            HttpComponent.DEBUG_SHOW_LOG = false;
        }
        if (getLibListener().useOnlineServer() == true) {
            TLog.disableLog();
        } else {
            TLog.enableLog();
        }

        // The callbacks only log creation and record the started activity in topActivity.
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.d("FrameworkLibManager", activity + "onActivityCreated");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.d("FrameworkLibManager", activity + "onActivityStarted");
                topActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        // Returns true when it has posted the -3 event for a response, and false otherwise.
        HttpComponent.setResponseCommonCallback(new HttpComponent.ResponseCommonCallback() {
            @Override
            public boolean onResponse(int httpStatusCode, String body) {
                boolean needPopoutLogin = false;
                String message = null;
                // A 503 status triggers the event with a null message.
                if (httpStatusCode == 503) {
                    // 服务器维护中
                    needPopoutLogin = true;
                } else if (httpStatusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        int code = jsonObject.getInt("code");
                        // With HTTP 200, only a body whose "code" is 1114 triggers the event,
                        // carrying the "info" text as its message.
                        if (code == 1114) {
                            needPopoutLogin = true;
                            message = jsonObject.get("info").toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (needPopoutLogin == true) {
                    // Subscribers on the default EventBus receive an EventCenter with code -3 and
                    // decide how to react.
                    EventBus.getDefault().post(new EventCenter(-3, message));
                    return true;
                } else {
                    return false;
                }
            }
        });

        //修复oppo系统的崩溃错误
        AppUtil.fixOppoAssManagerTimeoutCrash();
    }

    public static FrameworkLibListener getLibListener() {
        return libListener;
    }

    /**
     * Null until init runs; getLibListener returns it without checking.
     */
    private static FrameworkLibListener libListener;

    /**
     * Implemented by the host app; init reads the online flag, addresses and Bugly id from it, and
     * ApiBase2 calls tokenOut on it.
     */
    public interface FrameworkLibListener {
        boolean useOnlineServer();

        String getHostServerAddr();

        String getH5ServerAddr();

        int getAppType();

        String getServerType();

        String getBuglyId();

        Class getMainPage();

        Class getUserCollectedActivity();

        void setJpushAliasAndTag(String alias, Set<String> tags);

        void clearJpushAliasAndTag();

        void tokenOut(final Context ctx, final String msg);

        void handleMessgeAction(Context context, String action, String title, Map<String, String> extra, String messageID, int type);

        void startNativeWeb(Context context, String url, Map<String, String> others);

        void bannerClick(Context mContext, Integer bannerID, String title);

        void refreshContacts(Context context);

        String getWxServerAddr();

        void toShare(Activity activity, String title, String content, String imageUrl, String targetUrl);

        void pay(Context context, int type, String orderNo, String goodsSubject, String goodsDesc, double pirce);
    }

    public interface BaseEventCommingListener {
        void onBaseEventComming(Activity activity, EventCenter eventCenter);
    }

    public interface JPushAction {
        void onClickNotification(Bundle bundle);
    }

    /**
     * Public and mutable; addJPushAction appends to it, skipping null and any action already
     * present.
     */
    public static List<JPushAction> jPushActions = new ArrayList<JPushAction>();

    public static void addJPushAction(JPushAction action) {
        if (action == null) {
            return;
        }
        // contains compares by equals, so an action equal to one already in the list is not added
        // twice.
        if (!jPushActions.contains(action)) {
            jPushActions.add(action);
        }
    }

}
