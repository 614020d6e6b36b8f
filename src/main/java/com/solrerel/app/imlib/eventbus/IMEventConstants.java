/*
 * Integer event codes carried by EventCenter and posted on the EventBus. FriendInfoActivity and
 * MessageInfoActivity post EVENTCODE_FRIEND_CLOSE with a contact id, and MessageInfoActivity
 * closes itself on EVENTCODE_FRIEND_CLOSE or EVENTCODE_FRIEND_DELETE carrying its own id.
 */
package com.solrerel.app.imlib.eventbus;

/**
 * <pre>
 * IM
 * 190XX，连接状态事件
 * <pre/>
 */
public class IMEventConstants {

    /** IM 事件 */
    public static final int EVENTCODE_IM_LOGIN_START = 19001;           //190XX,连接状态事件
    public static final int EVENTCODE_IM_LOGIN_SUCCESS = 19002;         //190XX,连接状态事件
    public static final int EVENTCODE_IM_LOGIN_FAIL = 19003;            //190XX,连接状态事件

    public static final int EVENTCODE_GROUP_DELETE_USER = 111111;       //删除群组成员事件
    public static final int EVENTCODE_FRIEND_DELETE = 111114;           //删除会话事件
    public static final int EVENTCODE_FRIEND_CLOSE = 111115;            //关闭聊天界面的和群跳转详情的
    public static final int EVENTCODE_CLOSE_IM = 1111111;               //关闭聊天界面
    public static final int EVENTCODE_CONTACT_REFRESH_CLASS_NAME = 19872;//更新联系人列表姓名的显示
    public static final int EVENTCODE_CHAT_MESSAGE_RECALLED = 19811;//撤销消息
}
