package com.lorbera.user.utils;

import android.text.TextUtils;

import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.user.model.UserModel;

import java.util.HashSet;
import java.util.Set;

/**
 * 极光推送的别名和标签。推送 SDK 由应用通过 FrameworkLibListener.setJpushAliasAndTag 接入
 */
public class JpushHelper {

    /**
     * 登录后调用：别名用用户 id，服务器按别名给这个用户推送。
     * 还不知道服务器按什么标签分组推送，所以标签为空集合
     */
    public static void setJpushTagsAndAlias(UserModel user) {
        if (user == null || TextUtils.isEmpty(user.getUserId())) {
            return;
        }
        FrameworkLibManager.FrameworkLibListener listener = FrameworkLibManager.getLibListener();
        if (listener == null) {
            return;
        }
        Set<String> tags = new HashSet<>();
        listener.setJpushAliasAndTag(user.getUserId(), tags);
    }
}
