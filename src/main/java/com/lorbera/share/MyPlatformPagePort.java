/*
 * Platform selection page that keeps all of the parent portrait page's behaviour and only paints
 * the activity window background with the white color resource.
 */
package com.lorbera.share;

import cn.sharesdk.onekeyshare.OnekeyShareThemeImpl;
import cn.sharesdk.onekeyshare.themes.classic.port.PlatformPagePort;

public class MyPlatformPagePort extends PlatformPagePort {
    public MyPlatformPagePort(OnekeyShareThemeImpl impl) {
        super(impl);
    }
    @Override
    public void onCreate() {
        super.onCreate();
		activity.getWindow().setBackgroundDrawableResource(R.color.white);
    }
}
