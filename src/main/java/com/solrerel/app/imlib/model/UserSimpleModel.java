package com.solrerel.app.imlib.model;

import java.io.Serializable;

/**
 * 类型: 用户的简单信息（昵称、头像）
 */
public class UserSimpleModel implements Serializable {

    String userId;
    String userName;
    String imageUrl;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
