/*
 * Stand-in for the project's fork of the EaseUI kit (served in no form with these members): the
 * notifier: a notification in the status bar for a new message, or for a push's text.
 */
package com.hyphenate.easeui.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseUserUtils;

public class EaseNotifier {

    private static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "im_message";

    private Context appContext;
    private NotificationManager notificationManager;

    public EaseNotifier(Context context) {
        appContext = context.getApplicationContext();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    appContext.getString(com.solrerel.app.imlib.R.string.im_notify_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * "sender: text" for a text message.
     */
    public void notify(EMMessage message) {
        String content = EaseUserUtils.getUserInfo(message.getFrom()).getNicknameShow();
        if (message.getBody() instanceof EMTextMessageBody) {
            content += ": " + ((EMTextMessageBody) message.getBody()).getMessage();
        }
        notify(content);
    }

    /**
     * Tapping it opens the app.
     */
    public void notify(String content) {
        Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()))
                .setContentText(content)
                .setAutoCancel(true);
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        notificationManager.notify(NOTIFY_ID, builder.build());
    }
}
