/*
 * Feeds JPush-style broadcasts to the app under Robolectric and checks their effects: EventBus
 * events and the stored unread count for a received push, and the started activity for an opened
 * push. push() is the single path for every broadcast: it builds the intent, sends it, idles the
 * main looper so the receiver runs, and hands back the next activity started from the application.
 * setUp signs in user 1001 and resets the unread count to 0. The events list fills only while a
 * test has registered this instance.
 */
package com.solrerel.government.lookme;

import android.content.Intent;

import com.google.gson.Gson;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.user.UserLibManager;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.ui.activity.message.MessageCommonDetailActivity;
import com.lorbera.user.ui.activity.message.NoticeDetailActivity;
import com.lorbera.user.utils.MessageHelper;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;
import com.solrerel.government.ui.activity.GrowthRecordDetailActivity;
import com.solrerel.government.ui.activity.MainActivity;
import com.solrerel.government.ui.activity.lookme.LookmeListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes, as the push service broadcasts them to the manifest's receiver: a received push updates
 * the unread count; an opened push reaches its screen by type, an action through the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Every event code seen while registered, in arrival order, with no filtering.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() {
        StandIn.start();
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\"}", UserModel.class));
        UserLibManager.updateRequestCommonParams();
        // Reset to 0 so the count of 3 asserted later is measured from a known start and not
        // carried over from other tests in the same process.
        MessageHelper.setRightMessageUnreadCount(0);
    }

    @Subscribe
    public void onEvent(EventCenter event) {
        events.add(event.getEventCode());
    }

    /**
     * action is the JPush intent action and extra the JSON payload stored under
     * cn.jpush.android.EXTRA; category and package both name the app, so only this app's receivers
     * for that action and category get it.
     */
    private static Intent push(String action, String extra) {
        Intent push = new Intent(action).addCategory("com.solrerel.government")
                .setPackage("com.solrerel.government").putExtra("cn.jpush.android.EXTRA", extra);
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // sendBroadcast only queues delivery; idling the main looper runs the receiver before the
        // started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so consecutive pushes in one test
        // each see only their own activity; it is null when the push started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent opened(String extra) {
        return push("cn.jpush.android.intent.NOTIFICATION_OPENED", extra);
    }

    @Test
    public void aReceivedPushUpdatesTheUnreadCount() throws Exception {
        EventBus.getDefault().register(this);
        try {
            // The returned intent is ignored: a received push is checked through its events and
            // the count, not through a started screen.
            push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"type\":7,\"messageId\":\"m1\",\"title\":\"t\"}");
            // Code 105 may arrive after the broadcast, so it is waited for; -1001 must already be
            // present by then.
            LocalServer.await(() -> events.contains(105));
            assertTrue(events.contains(-1001));
            // From the 0 set in setUp, one received push of type 7 leaves the count at 3.
            assertEquals(3, MessageHelper.getRightMessageUnreadCount());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void anOpenedPushReachesItsScreen() {
        // Type 0 opens the notice detail, with messageId n9 passed on as notice_id and from_push
        // set to true.
        Intent notice = opened("{\"type\":0,\"messageId\":\"n9\",\"title\":\"通知\"}");
        assertEquals(NoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("n9", notice.getStringExtra("notice_id"));
        assertTrue(notice.getBooleanExtra("from_push", false));

        // Type 3 opens the common message detail with the system-message flag set.
        Intent system = opened("{\"type\":3,\"messageId\":\"s1\",\"title\":\"系统消息\"}");
        assertEquals(MessageCommonDetailActivity.class.getName(), system.getComponent().getClassName());
        assertTrue(system.getBooleanExtra("common_message_type_system", false));

        // Type 8888 with type_key business_develop_url and businessType 6 goes straight to
        // LookmeListActivity.
        Intent business = opened("{\"type\":8888,\"messageId\":\"b1\",\"title\":\"看我\",\"type_key\":\"business_develop_url\",\"businessType\":6}");
        assertEquals(LookmeListActivity.class.getName(), business.getComponent().getClassName());

        // 带动作的推送经主页面处理，打开成长记录
        Intent toMain = opened("{\"type\":7,\"messageId\":\"g1\",\"title\":\"成长记录\",\"type_key\":\"type_growth\"}");
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The push intent is given to an already set-up MainActivity through newIntent, the route
        // a running main page takes, and its handling starts the growth record detail.
        main.newIntent(toMain);
        Intent growth = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(GrowthRecordDetailActivity.class.getName(), growth.getComponent().getClassName());
    }
}
