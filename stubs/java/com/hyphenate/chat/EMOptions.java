/*
 * Stand-in for the Hyphenate IM SDK (the IM cloud can't be had; the served SDK loads Android-only
 * native libraries): the options the SDK is started with.
 */
package com.hyphenate.chat;

public class EMOptions {

    private String appKey;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
