/*
 * Feeds EMFCMMSGService a RemoteMessage whose data holds only an alert string. It then checks that
 * the first notification posted to NotificationManager shows that alert as its text.
 */
package com.hyphenate.chatuidemo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.hyphenate.chatuidemo.fcm.EMFCMMSGService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push data message shows its "alert" as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aDataMessageShowsItsNotification() {
        Bundle data = new Bundle();
        data.putString("alert", "王芳：明天记得带作业本");
        // setupService creates the service and runs its onCreate, and onMessageReceived is then
        // called directly with a message built from a plain Bundle.
        Robolectric.setupService(EMFCMMSGService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) needs the service to have posted at least one notification, or it throws.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("王芳：明天记得带作业本", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
