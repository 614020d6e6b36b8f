/*
 * Stand-in for ShareSDK (cn.sharesdk, not served by any registry), a sharing service that can't be
 * had here: the base of a share sheet theme.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

public abstract class OnekeyShareThemeImpl {

    protected abstract void showPlatformPage(Context context);
}
