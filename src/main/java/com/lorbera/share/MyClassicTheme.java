/*
 * Swaps the classic theme's platform selection page for MyPlatformPagePort, which receives this
 * theme as its implementation.
 */
package com.lorbera.share;

import android.content.Context;

import cn.sharesdk.onekeyshare.themes.classic.ClassicTheme;

/**
 * 分享界面更换主题的方法
 * 继承ClassicTheme，使用自定义的平台选择界面
 */
public class MyClassicTheme extends ClassicTheme {
    @Override
    protected void showPlatformPage(Context context) {
        new MyPlatformPagePort(this).show(context, null);
    }
}
