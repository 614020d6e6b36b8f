/*
 * Checks the IM wiring that the Application sets up. The Application is the library listener and
 * supplies the test app key. Re-initialising while logged in fetches the friend groups, and
 * logging out through the user library resets the login status and the cache. Each of the three
 * account-drop callbacks ends the app login with its own toast and a start of the login screen.
 */
package com.solrerel.app.imlib;

import android.app.Application;

import com.lorbera.framework.ApiBase;
import com.lorbera.user.UserLibManager;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.ui.activity.login.LoginActivity;
import com.solrerel.government.LocalServer;
import com.solrerel.government.config.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Application's IM: started with its listener, logged out through the library, and the end
 * of the login when the IM service drops the account.
 */
@RunWith(RobolectricTestRunner.class)
public class ImLibTest {

    /**
     * Fetched after Im.loggedIn in setUp, so each test uses the application of its own run.
     */
    private Application app;

    @Before
    public void setUp() {
        Im.loggedIn();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theApplicationStartsImFetchingContactsAndLogsOutThroughTheLibrary() throws Exception {
        // assertSame rather than assertEquals: the listener must be the Application object itself.
        assertSame(app, IMLibManager.getLibListener());
        assertEquals(AppConstants.IM_KEY_TEST, IMLibManager.getLibListener().getHuanXinAppKey());
        assertEquals(IMLibManager.HUANXIN_STATUS_LOGINED, IMLibManager.getHuanxinLoginStatus());
        // a start with an earlier login active fetches the contacts
        IMLibManager.init(app, IMLibManager.getLibListener());
        // loggedIn cleared the friend cache, so a non-null group list proves that init fetched it.
        LocalServer.await(() -> IMFriendPreferences.getFriendGroup() != null);

        // A one-element array lets the anonymous callback write the outcome. Null means neither
        // callback ran.
        final Boolean[] loggedOut = {null};
        UserLibManager.getLibListener().onImLogOut(new ApiBase.ResponseMoldel<Boolean>() {
            @Override
            public void onSuccess(Boolean done) {
                loggedOut[0] = done;
            }

            @Override
            public void onFailure(int code, String message) {
                loggedOut[0] = false;
            }
        });
        // The check follows the call with no wait, so it passes only if the callback runs before
        // onImLogOut returns.
        assertEquals(Boolean.TRUE, loggedOut[0]);
        assertEquals(IMLibManager.HUANXIN_STATUS_NOTLOGIN, IMLibManager.getHuanxinLoginStatus());
        // Logging out also drops the friend groups cached by the fetch above.
        assertNull(IMFriendPreferences.getFriendGroup());
    }

    @Test
    public void aDroppedAccountEndsTheLoginWithItsMessage() {
        // Each drop callback is called directly with the application as context; no IM event is
        // raised.
        IMLibManager.getLibListener().onConnectionConflict(app);
        assertEndedWith("您的账号已在其他设备登录，请重新登录");
        // Logs in again between cases, because each drop cleared the user info and login status
        // that the next case must end.
        Im.loggedIn();
        IMLibManager.getLibListener().onImPasswordChange(app);
        assertEndedWith("您的密码已修改，请重新登录");
        Im.loggedIn();
        IMLibManager.getLibListener().onUserRemoved(app);
        assertEndedWith("您的账号已被移除，请重新登录");
    }

    /**
     * Checks all four effects of an ended login: the toast, the cleared user info, the IM status,
     * and a LoginActivity start.
     */
    private void assertEndedWith(String message) {
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(UserPreferences.getUserInfo());
        assertEquals(IMLibManager.HUANXIN_STATUS_NOTLOGIN, IMLibManager.getHuanxinLoginStatus());
        // getNextStartedActivity removes the oldest recorded start on the application, so any
        // other start made earlier would be read here instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
