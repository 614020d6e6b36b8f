/*
 * Stand-in for ShareSDK (cn.sharesdk, not served by any registry), a sharing service that can't be
 * had here: the portrait platform page of the classic theme; there is no platform to list, so it
 * shows nothing.
 */
package cn.sharesdk.onekeyshare.themes.classic.port;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.onekeyshare.OnekeyShareThemeImpl;

public class PlatformPagePort {

    protected Activity activity;
    protected final OnekeyShareThemeImpl impl;

    public PlatformPagePort(OnekeyShareThemeImpl impl) {
        this.impl = impl;
    }

    public void onCreate() {
    }

    public void show(Context context, Intent intent) {
    }
}
