/*
 * Shows a developer screen listing the server type, the host, H5 and Wx addresses, and the app
 * version.
 */
package com.solrerel.government.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.AppUtil;
import com.solrerel.government.R;

/**
 * Description : 开发者页面：当前使用的服务器（设置页和“我的”页的开发者入口）
 */
public class DevActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_dev;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar(getString(R.string.dev_title), true);
        // Values are read live from the listener registered with FrameworkLibManager, so the
        // screen reflects the system properties at the moment it opens. The format arguments go in
        // the order server type, host, H5, Wx, version name.
        FrameworkLibManager.FrameworkLibListener listener = FrameworkLibManager.getLibListener();
        ((TextView) $(R.id.tv_dev_info)).setText(getString(R.string.dev_info, listener.getServerType(),
                listener.getHostServerAddr(), listener.getH5ServerAddr(), listener.getWxServerAddr(),
                AppUtil.getAppVersionName(mContext)));
    }
}
