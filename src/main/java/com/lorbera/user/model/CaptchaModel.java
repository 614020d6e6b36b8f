/*
 * Read-only pair returned by the captcha request: the key and the image to show.
 */
package com.lorbera.user.model;

/**
 * 图形验证码（/captcha）：key 随用户输入一起交给 /verify，image 是图片地址或 Base64。
 */
public class CaptchaModel {

    private String key;
    private String image;

    public String getKey() {
        return key;
    }

    public String getImage() {
        return image;
    }
}
