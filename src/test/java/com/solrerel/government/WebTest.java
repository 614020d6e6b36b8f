/*
 * Checks the app's H5 pages and its in-app browser under Robolectric's WebView shadow. Each test
 * stores a logged-in user and sets the app.h5 property to a local base address; the property is
 * cleared afterwards. WebStart must build a NativeWebActivity url from that base plus the page
 * name, the caller's params, and the user's and app's params, and must refuse empty or page-less
 * params with a toast. The bridge test calls the JavaScript interface the page registers as
 * android directly, then reads the last evaluated script to check the callback sent for each
 * action.
 */
package com.solrerel.government;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.lorbera.framework.ui.activity.NativeWebActivity;
import com.lorbera.framework.ui.activity.WebActivity;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.solrerel.government.utils.WebNativeUtil;
import com.solrerel.government.utils.WebStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's H5 pages (WebStart, NativeWebActivity hosting the bridge) and the in-app browser.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    private Activity host;

    @Before
    public void setUp() {
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\"}", UserModel.class));
        // app.h5 is set before any page is opened because the url built by WebStart is expected to
        // start with this base.
        System.setProperty("app.h5", "http://127.0.0.1:8773/h5/index.html");
        host = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        // Cleared so that the property set here does not reach other tests run in the same JVM.
        System.clearProperty("app.h5");
    }

    @Test
    public void anH5PageIsOpenedFromTheH5SettingWithTheUsersParams() {
        // From one caller param the url must gain classId plus the user's id and token, appType 2,
        // the platform, version 1.0.0 and the device model.
        WebStart.startAppWeb(host, "class-notice", Collections.singletonMap("classId", "c9"));
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(NativeWebActivity.class.getName(), page.getComponent().getClassName());
        Uri url = Uri.parse(page.getStringExtra("url"));
        // clearQuery strips all the params, so only the base is left to compare with app.h5.
        assertEquals("http://127.0.0.1:8773/h5/index.html", url.buildUpon().clearQuery().build().toString());
        assertEquals("class-notice", url.getQueryParameter("page"));
        assertEquals("c9", url.getQueryParameter("classId"));
        assertEquals("1001", url.getQueryParameter("userId"));
        assertEquals("token-1001", url.getQueryParameter("token"));
        assertEquals("2", url.getQueryParameter("appType"));
        assertEquals("android", url.getQueryParameter("platform"));
        assertEquals("1.0.0", url.getQueryParameter("version"));
        assertEquals(Build.MODEL, url.getQueryParameter("deviceName"));

        // A raw query string is taken as given: page=score-list&term=2 yields page score-list and
        // term 2.
        WebStart.startAppWebByUrlParams(host, "page=score-list&term=2");
        url = Uri.parse(shadowOf(host).getNextStartedActivity().getStringExtra("url"));
        assertEquals("score-list", url.getQueryParameter("page"));
        assertEquals("2", url.getQueryParameter("term"));
        // Both the empty string and a string without page only show a toast; the null check below
        // confirms that neither call started anything.
        WebStart.startAppWebByUrlParams(host, "");
        assertEquals("参数为空", ShadowToast.getTextOfLatestToast());
        WebStart.startAppWebByUrlParams(host, "term=2");
        assertEquals("未配置页面参数", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void theH5PageHostsTheBridgeAndHandsItsResultsOn() {
        String url = "http://127.0.0.1:8773/h5/index.html?page=record";
        NativeWebActivity page = Robolectric.buildActivity(NativeWebActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        // The shadow of the page's WebView records the loaded url, the registered interfaces and
        // the last evaluated script.
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.native_web_view));
        assertEquals(url, web.getLastLoadedUrl());
        WebNativeUtil bridge = (WebNativeUtil) web.getJavascriptInterface("android");

        // Requests carry an actionId in JSON, and the reply is evaluated on the main looper as
        // nativeCallback(actionId, 0, result), so the looper is idled before it is read.
        bridge.getVersionName("{\"actionId\":\"a1\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("nativeCallback(\"a1\",0,\"1.0.0\")", web.getLastEvaluatedJavascript());

        // The permissions are granted before recordAudio so that the call goes on to start the
        // recording screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        bridge.recordAudio("{\"actionId\":\"a2\"}");
        ShadowLooper.idleMainLooper();
        Intent record = shadowOf(page).getNextStartedActivity();
        // The recorder's result is played back by hand; its url and seconds must come back in the
        // a2 callback.
        shadowOf(page).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("url", "http://oss/a.mp3").putExtra("second", 7));
        ShadowLooper.idleMainLooper();
        String js = web.getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("nativeCallback(\"a2\",0,") && js.contains("a.mp3") && js.contains("second"));
    }

    @Test
    public void theInAppBrowserLoadsItsUrl() {
        // The in-app browser must load its url extra exactly as given.
        WebActivity browser = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:8773/pages/bureau.html")).setup().get();
        assertEquals("http://127.0.0.1:8773/pages/bureau.html",
                shadowOf((WebView) browser.findViewById(R.id.wv_webview)).getLastLoadedUrl());
    }
}
