/*
 * Settings screen that wires the title bar, a logout button, a developer entry and rows that open
 * other screens, and shows the app version. Logout goes through the user library's IM logout
 * first. Only when that reports success does it clear the stored user info and home menu, clear
 * the push alias and tags, post two bus events, and start the login screen. The developer row
 * starts hidden when the online server is in use, but a long press on the title reveals it.
 */
package com.lorbera.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.AppUtil;
import com.lorbera.user.R;
import com.lorbera.user.UserLibManager;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.ui.activity.login.LoginActivity;
import com.lorbera.user.ui.activity.login.SetPwdActivity;
import com.lorbera.user.ui.activity.regist.PrivatePolicyActivity;
import com.lorbera.user.ui.activity.regist.RegistProtocolActivity;

import de.greenrobot.event.EventBus;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initViewsAndEvents() {

        initTitleBar(R.string.setting, true);
        // This listener fires only after the setup below has run, so a long press can show the
        // developer row even when the online-server check has hidden it.
        mTitleBarView.getTxtTitle().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                $(R.id.tv_dev).setVisibility(View.VISIBLE);
                return true;
            }
        });
        $(R.id.btn_login_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local cleanup waits for the IM logout result. On failure, the stored user data
                // stays and only the message is shown for 2000 ms.
                UserLibManager.getLibListener().onImLogOut(new ApiBase.ResponseMoldel<Boolean>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        mToast.showMessage(msg, 2000);
                    }

                    @Override
                    public void onSuccess(Boolean data) {
                        // Stored user data is removed before the events are posted and before the
                        // login screen starts.
                        UserPreferences.removeUserInfo();
                        UserPreferences.removeHomeMenuList();
                        FrameworkLibManager.getLibListener().clearJpushAliasAndTag();

                        // Two events, with codes 103 and -1, go to the default bus after local
                        // data is cleared. Their effect depends on whichever subscribers are
                        // registered.
                        EventBus.getDefault().post(new EventCenter<>(103));
                        EventBus.getDefault().post(new EventCenter<>(-1));

                        Intent intent = new Intent(mContext, LoginActivity.class);
                        // The login screen starts with FLAG_ACTIVITY_NEW_TASK, and this activity
                        // does not call finish itself here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
        });

        // Initial visibility of the developer row depends only on the library's online-server
        // flag: hidden when it is true, shown when it is false.
        if (FrameworkLibManager.getLibListener().useOnlineServer()) {
            $(R.id.tv_dev).setVisibility(View.GONE);
        } else {
            $(R.id.tv_dev).setVisibility(View.VISIBLE);
        }

        $(R.id.tv_dev, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever class the user library returns is launched as-is. The target screen is
                // decided by the listener, not by this module.
                Class<?> devPage = UserLibManager.getLibListener().getDevPage();
                Intent intent = new Intent(mContext, devPage);
                startActivity(intent);
            }
        });

        $(R.id.tv_reset_pwd, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SetPwdActivity.class);
                // Opens the password screen with the boolean extra "resetPwd" set to true. The key
                // must match what SetPwdActivity reads.
                intent.putExtra("resetPwd", true);
                startActivity(intent);
            }
        });

        $(R.id.tv_about_us, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // About-us content opens through the framework's native web launcher, keyed by the
                // string "setting-about-us", with null as the third argument.
                FrameworkLibManager.getLibListener().startNativeWeb(mContext, "setting-about-us", null);
            }
        });
        $(R.id.tv_feedback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FeedBackActivity.class);
                startActivity(intent);
            }
        });
        $(R.id.tv_fuwu_xieyi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RegistProtocolActivity.class);
                startActivity(intent);
            }
        });
        $(R.id.tv_yinsi_xieyi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PrivatePolicyActivity.class);
                startActivity(intent);
            }
        });
        // 版本号
        TextView tv_version = $(R.id.tv_version);
        // The version name is prefixed with "v"; for example, a version name of 2.3.1 displays as
        // v2.3.1.
        tv_version.setText("v" + AppUtil.getAppVersionName(mContext));
    }

}
