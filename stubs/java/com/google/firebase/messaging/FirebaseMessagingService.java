/*
 * Stand-in for Firebase Cloud Messaging (a push service, served only as AndroidX AARs): the
 * service that push data messages are handed to.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /**
     * Never invoked in this stub; FCM calls it per data message.
     */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
