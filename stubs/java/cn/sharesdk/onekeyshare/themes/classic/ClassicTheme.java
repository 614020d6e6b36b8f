/*
 * Stand-in for ShareSDK (cn.sharesdk, not served by any registry), a sharing service that can't be
 * had here: the classic share sheet theme; its platform page lists no platform.
 */
package cn.sharesdk.onekeyshare.themes.classic;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShareThemeImpl;

public class ClassicTheme extends OnekeyShareThemeImpl {

    @Override
    protected void showPlatformPage(Context context) {
    }
}
