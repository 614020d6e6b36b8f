/*
 * Stand-in for Huawei HMS push (a push service that can't be had here), behind the IM demo's
 * helper: there is no push agent to start.
 */
package com.hyphenate.chatuidemo;

import android.app.Application;

public class HMSPushHelper {

    private static final HMSPushHelper instance = new HMSPushHelper();

    public static HMSPushHelper getInstance() {
        return instance;
    }

    public void initHMSAgent(Application application) {
    }
}
