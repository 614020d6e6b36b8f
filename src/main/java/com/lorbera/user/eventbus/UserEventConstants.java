/*
 * Integer event codes that tag user-related events such as login, registration, profile updates,
 * logout and unread-message changes. Each code is a distinct number, so a new event must take an
 * unused value rather than one already listed here.
 */
package com.lorbera.user.eventbus;

public class UserEventConstants {
    // 用户登录
    public static final int EVENTCODE_LOGIN_SUCCESS = 100;
    // 用户注册成功
    public static final int EVENTCODE_REGISTER_SUCCESS = 101;
    // 用户信息更新
    public static final int EVENTCODE_USER_INFO_UPDATE = 102;
    // 退出登录
    public static final int EVENTCODE_LOGOUT_SUCCESS = 103;
    // 消息未读数量更新
    public static final int EVENTCODE_MESSAGE_UNREAD_COUNT_CHANGED = 105;

    // 更新@问老师消息数量
    public static final int EVENTCODE_MESSAGE_SHIWU = 106;

    // 更新 新消息数量
    public static final int EVENTCODE_MESSAGE_UPDATE_LEFT_MESSAGE = 107;

    /**
     * Event code sent when the school tied to messages changes.
     */
    public final static int EVENTCODE_MESSAGE_SCHOOL_CHANGED = 109;

    public static final int EVENTCODE_PUBLISH_QUESTION = 110;

    public static final int EVENTCODE_UPDATE_KMONEY = 111;//更新k币金额
}
