/*
 * Holds two string values, ifPush and imageUrl, with plain accessors. ifPush is stored as a
 * String, not a boolean.
 */
package com.lorbera.user.model;

public class DepositModel {

   private String ifPush;
    private String imageUrl;

    public String getIfPush() {
        return ifPush;
    }

    public void setIfPush(String ifPush) {
        this.ifPush = ifPush;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
