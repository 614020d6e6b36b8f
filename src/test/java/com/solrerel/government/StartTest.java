/*
 * Starts the app the way a launcher does, from the package's launch intent, after removing any
 * stored user and home menu and granting the permissions the start needs. afterSplash moves the
 * main looper's clock in two steps to show that the splash waits the full 2 s: nothing has started
 * at 1.9 s, and at 2 s it has finished and started its next screen. Without a stored user that
 * screen is login, where the filled-in form logs in against the server and MainActivity then loads
 * its menu and banners. With a stored user the splash goes straight to the main page.
 */
package com.solrerel.government;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.ui.activity.login.LoginActivity;
import com.solrerel.government.ui.activity.MainActivity;
import com.solrerel.government.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start as a phone does it: the manifest's launcher, its 2 s, then login or the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The user and the cached home menu are removed so that nothing another test stored can change
     * which screen the splash picks or what the menu shows.
     */
    @Before
    public void setUp() {
        StandIn.start();
        UserPreferences.removeUserInfo();
        UserPreferences.removeHomeMenuList();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    private Intent afterSplash() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Building from the launch intent checks the manifest's launcher entry, not only the
        // class.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // At 1900 ms, just short of the delay, the splash must not have moved on yet.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // The last 100 ms reaches 2 s, when the splash has started its next screen and is
        // finishing.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutAStoredUserTheLauncherReachesLoginAndALoginShowsTheHome() throws Exception {
        Intent next = afterSplash();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(com.lorbera.user.R.id.et_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(com.lorbera.user.R.id.et_login_pwd)).setText("a123456");
        ((CheckBox) login.findViewById(com.lorbera.user.R.id.cb_protocol)).setChecked(true);
        // click asserts that the login button is enabled and shown; the login goes to the server,
        // so the next screen is awaited and not read at once.
        StandIn.click(login.findViewById(com.lorbera.user.R.id.tv_login));
        LocalServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);

        next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView menu = main.findViewById(R.id.recyclerview_menu);
        // The menu and the banners fill from separate server replies, so each is awaited on its
        // own count: 13 menu items, then 3 banner pages.
        LocalServer.await(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 13);
        // The banner view builds its ViewPager in code with no id, so Views.find walks the view
        // tree for the first one.
        ViewPager banners = Views.find(main.findViewById(R.id.flybanner), ViewPager.class);
        LocalServer.await(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 3);
    }

    @Test
    public void withAStoredUserTheSplashOpensTheMainPage() {
        // A stored user with an id and a token is enough for the splash to skip login.
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\"}", UserModel.class));
        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }
}
