/*
 * Drives LoginActivity's form under Robolectric: login fills phone and password, ticks the
 * protocol box and taps login. Against StandIn, a correct password stores the user, makes its
 * token part of the request parameters and starts the main page, while a wrong one shows the
 * server's message and stores nothing. The last test counts requests on its own LocalServer to
 * show that the client-side checks fire in order and a failed one sends nothing.
 */
package com.lorbera.user;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.lorbera.user.ui.activity.login.LoginActivity;
import com.solrerel.government.LocalServer;
import com.solrerel.government.Dialogs;
import com.solrerel.government.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        StandIn.start();
        // Each test starts logged out, so a stored user can only come from this test's login.
        UserPreferences.removeUserInfo();
        Application app = RuntimeEnvironment.getApplication();
        // Storage and phone-state permissions are granted before the activity is created so that
        // it does not stop to request them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    /**
     * The protocol box is ticked on every call, so the only checks that can fail are the phone and
     * password ones.
     */
    private void login(String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_login_pwd)).setText(password);
        ((CheckBox) activity.findViewById(R.id.cb_protocol)).setChecked(true);
        StandIn.click(activity.findViewById(R.id.tv_login));
    }

    @Test
    public void goodInputStoresTheUserAndOpensTheMainPage() throws Exception {
        login("13800000001", "a123456");
        // peekNextStartedActivity waits without consuming the intent; getNextStartedActivity then
        // takes that same intent.
        LocalServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(FrameworkLibManager.getLibListener().getMainPage().getName(), main.getComponent().getClassName());
        assertEquals("token-1001", UserPreferences.getUserInfo().getToken());
        // RequestEntityBuilder2 puts the stored user's token into the parameters, so requests
        // after login carry token-1001.
        assertEquals("token-1001", RequestEntityBuilder2.build(null).get("token"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNothing() throws Exception {
        login("13800000001", "b123456");
        LocalServer.await(() -> Dialogs.latestText() != null && Dialogs.latestText().contains("账号或密码错误"));
        assertNull(UserPreferences.getUserInfo());
    }

    @Test
    public void checksRunInOrderAndAFailedCheckSendsNothing() throws Throwable {
        // A separate LocalServer whose request count must stay zero; before and after are called
        // by hand because it is not declared as a rule here.
        LocalServer local = new LocalServer();
        local.before();
        // a phone of blanks passes the button's check but not the form's
        login("   ", "a123456");
        assertEquals(activity.getString(R.string.shoujikong), ShadowToast.getTextOfLatestToast());
        // A 3-character password fails the six-character minimum; the valid phone shows the phone
        // check came first and passed.
        login("13800000001", "a12");
        assertEquals(activity.getString(R.string.pwd_less_than_six), ShadowToast.getTextOfLatestToast());
        // Seven digits fail the phone format check.
        login("1380000", "a123456");
        assertEquals(activity.getString(R.string.shoujigeshicuowu), ShadowToast.getTextOfLatestToast());
        // No check above let a request through, since this server received nothing.
        assertEquals(0, local.server.getRequestCount());
        local.after();
    }
}
