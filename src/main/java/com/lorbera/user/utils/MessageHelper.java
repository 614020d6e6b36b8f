package com.lorbera.user.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.utils.TLog;
import com.lorbera.user.api.ApiMessage;
import com.lorbera.user.eventbus.UserEventConstants;
import com.lorbera.user.model.MessageCountUnread;

import de.greenrobot.event.EventBus;

/**
 * 消息未读数：右上角消息图标上的数字（服务器 getUnreadCount 的 rightCount），只保存在内存里
 */
public class MessageHelper {

    private static final String TAG = "MessageHelper";

    private static int rightMessageUnreadCount = 0;

    public static int getRightMessageUnreadCount() {
        return rightMessageUnreadCount;
    }

    /**
     * 负数按 0 处理
     */
    public static void setRightMessageUnreadCount(int count) {
        rightMessageUnreadCount = Math.max(0, count);
    }

    /**
     * 未读数加上 count（已读了几条就传负数），结果不小于 0
     */
    public static void addRightMessageUnreadCounty(int count) {
        setRightMessageUnreadCount(rightMessageUnreadCount + count);
    }

    /**
     * 告诉服务器这条消息已读；不等结果，失败只写日志
     *
     * @param type 消息类型，见 ApiMessage.setMessageReaded
     */
    public static void setMessageReaded(final String id, int type) {
        ApiMessage.setMessageReaded(id, type, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(int code, String message) {
                TLog.w(TAG, "setMessageReaded " + id + " failed: " + code + " " + message);
            }
        });
    }

    /**
     * 在 textView 上显示未读数：0 时隐藏，超过 99 显示 99+
     *
     * @param fromServer true 先从服务器取最新的未读数（取不到时显示内存里的），false 直接显示内存里的
     */
    public static void updateUnreadMessge(Context context, final TextView textView, boolean fromServer) {
        if (!fromServer) {
            showCount(textView);
            return;
        }
        ApiMessage.getUnreadCount(context, new ApiBase.ResponseMoldel<MessageCountUnread>() {
            @Override
            public void onSuccess(MessageCountUnread result) {
                if (result != null) {
                    setRightMessageUnreadCount(result.getRightCount());
                }
                showCount(textView);
            }

            @Override
            public void onFailure(int code, String message) {
                showCount(textView);
            }
        });
    }

    /**
     * 收到推送后从服务器刷新未读数，再发出 EVENTCODE_MESSAGE_UNREAD_COUNT_CHANGED（105）让各页面更新
     *
     * @param noticeType 推送的消息类型，只用于日志
     */
    public static void updateUnreadMessgeForReceivedPush(Context context, final int noticeType) {
        ApiMessage.getUnreadCount(context, new ApiBase.ResponseMoldel<MessageCountUnread>() {
            @Override
            public void onSuccess(MessageCountUnread result) {
                if (result != null) {
                    setRightMessageUnreadCount(result.getRightCount());
                }
                EventBus.getDefault().post(new EventCenter<>(UserEventConstants.EVENTCODE_MESSAGE_UNREAD_COUNT_CHANGED));
            }

            @Override
            public void onFailure(int code, String message) {
                TLog.w(TAG, "unread count after push " + noticeType + " failed: " + code + " " + message);
            }
        });
    }

    private static void showCount(TextView textView) {
        if (textView == null) {
            return;
        }
        int count = rightMessageUnreadCount;
        if (count <= 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }
}
