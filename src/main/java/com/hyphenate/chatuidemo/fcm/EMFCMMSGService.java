/*
 * Receives Firebase Cloud Messaging pushes. When a push carries a data payload, it logs the
 * payload's "alert" entry and passes that string to the IM helper's notifier so a notification is
 * shown.
 */
package com.hyphenate.chatuidemo.fcm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.hyphenate.chatuidemo.ImHelper;

public class EMFCMMSGService extends FirebaseMessagingService {
    private static final String TAG = "EMFCMMSGService";


    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        // 处理消息数据
        if (message.getData().size() > 0) {
            String str = message.getData().get("alert");
            Log.i(TAG, "onMessageReceived: " + str);

            ImHelper.getInstance().getNotifier().notify(str);
        }
    }
}
