/*
 * Holds the unread count returned by the server in rightCount.
 */
package com.lorbera.user.model;

/**
 * 未读消息数（getUnreadCount 的返回）。
 */
public class MessageCountUnread {

    private int rightCount;

    public int getRightCount() {
        return rightCount;
    }
}
