/*
 * Stand-in for ShareSDK (cn.sharesdk, not served by any registry), a sharing service that can't be
 * had here: the share sheet's themes.
 */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC(0),
    ALTERNATE(1);

    private final int value;

    OnekeyShareTheme(int value) {
        this.value = value;
    }

    public static OnekeyShareTheme fromValue(int value) {
        for (OnekeyShareTheme theme : values()) {
            if (theme.value == value) {
                return theme;
            }
        }
        return CLASSIC;
    }
}
