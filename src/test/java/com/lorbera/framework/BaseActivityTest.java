/*
 * Drives the app-wide reactions to server answers while a SettingActivity is on screen. A 503 or a
 * code 1114 reply each raise a dialog that the tests inspect. A 1107 reply for a signed-in user
 * clears the stored user and starts LoginActivity only once. Every request goes through the
 * private post helper with replies queued on the local server first. One test instead checks that
 * two quick taps on the same entry start only one screen.
 */
package com.lorbera.framework;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.ui.activity.SettingActivity;
import com.lorbera.user.ui.activity.login.LoginActivity;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;
import com.squareup.okhttp.mockwebserver.MockResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BaseActivity's own jobs on a real screen, and the app-wide reactions to server codes.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Rule
    public LocalServer local = new LocalServer();

    /**
     * All tests post to the same "/x" path with an empty map, and only the queued reply differs.
     * The reference collects whatever the callback reports.
     */
    private void post(AtomicReference<Object> result) {
        ApiBase2.post(RuntimeEnvironment.getApplication(), BaseRequestConst.HOST_SERVER + "/x", new HashMap<String, Object>(), ApiBaseTest.callback(result));
    }

    /**
     * The dialog appears only after the reply is handled off the test's flow, so this waits until
     * ShadowDialog has one before returning it.
     */
    private static Dialog awaitDialog() throws Exception {
        LocalServer.await(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void serverDownShowsTheDialogAndCancellingItClosesThePages() throws Exception {
        // The screen is created before the request so cancelling the dialog has a page to close,
        // which isFinishing checks at the end.
        SettingActivity screen = Robolectric.setupActivity(SettingActivity.class);
        local.server.enqueue(new MockResponse().setResponseCode(503));
        post(new AtomicReference<>());
        Dialog dialog = awaitDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_resume_time_title).getVisibility());
        dialog.cancel();
        // Robolectric runs main-thread work posted by the cancel only when the looper is idled, so
        // this must come before reading the finishing state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void code1114ShowsTheServersResumeTime() throws Exception {
        Robolectric.setupActivity(SettingActivity.class);
        // The reply's info text is expected verbatim in the dialog's resume-time field. Its title
        // row is VISIBLE here but GONE in the 503 case.
        local.reply("{\"code\":1114,\"info\":\"预计 22:00 恢复\"}");
        post(new AtomicReference<>());
        Dialog dialog = awaitDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_resume_time_title).getVisibility());
        assertEquals("预计 22:00 恢复", ((android.widget.TextView) dialog.findViewById(R.id.tv_resume_time_content)).getText().toString());
    }

    @Test
    public void aSecondStartOfTheSameScreenWithinASecondIsDropped() {
        SettingActivity screen = Robolectric.setupActivity(SettingActivity.class);
        StandIn.click(screen.findViewById(com.lorbera.user.R.id.tv_feedback));
        // Two clicks without advancing the clock fall within one second. Only the first start is
        // recorded, so the second getNextStartedActivity returns null.
        StandIn.click(screen.findViewById(com.lorbera.user.R.id.tv_feedback));
        assertNotNull(shadowOf(screen).getNextStartedActivity());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anExpiredLoginLogsOutOnceWithItsMessage() throws Exception {
        // A stored user with a token is set first so the expiry has a login to clear, and
        // getUserInfo is expected null afterward.
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"t\"}", UserModel.class));
        local.reply("{\"code\":1107,\"info\":\"token invalid\"}");
        local.reply("{\"code\":1107,\"info\":\"token invalid\"}");
        // Two identical expiry replies serve the two posts, and both callbacks receive onFailure.
        // The login start and toast happen only for the first, and the last assertion checks this.
        AtomicReference<Object> first = new AtomicReference<>();
        AtomicReference<Object> second = new AtomicReference<>();
        post(first);
        post(second);
        LocalServer.await(() -> first.get() != null && second.get() != null);
        assertEquals("1107:token invalid", first.get());
        assertNull(UserPreferences.getUserInfo());
        Application app = RuntimeEnvironment.getApplication();
        // The login screen is started from the application rather than an activity, so it is read
        // from the Application shadow and must carry FLAG_ACTIVITY_NEW_TASK.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("登录状态已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull("once per 3 seconds", shadowOf(app).getNextStartedActivity());
    }
}
