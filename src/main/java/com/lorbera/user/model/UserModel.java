/*
 * Logged-in user record with getters for identity, session token, profile and region; only phone
 * and imageUrl have setters, so these are the only values the app can change on a stored copy.
 */
package com.lorbera.user.model;

/**
 * 登录用户（/login 的返回），整个 App 从 UserPreferences.getUserInfo() 读取它。
 */
public class UserModel {

    private String userId;
    /**
     * Sent as the common request parameter "token" once logged in.
     */
    private String token;
    private String phone;
    private String nickName;
    private String imageUrl;
    /**
     * 账号级别：1 省级，2 市级，3 区县级；对应下面的地区 id。
     */
    private int type;
    /**
     * Which id applies depends on type; e.g. type 2 is a city-level account, so cityId is the one
     * that matters.
     */
    private int provinceId;
    private int cityId;
    private int countyId;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public int getCountyId() {
        return countyId;
    }
}
