/*
 * Holds the home-page VIP promotion: an image reference and a pushToday value. pushToday is a
 * nullable Integer whose meaning is left to callers.
 */
package com.solrerel.government.model;

/**
 * vip活动
 */

public class LookmeVipActiveModel {
    private String image;
    private Integer pushToday;
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getPushToday() {
        return pushToday;
    }

    public void setPushToday(Integer pushToday) {
        this.pushToday = pushToday;
    }
}
