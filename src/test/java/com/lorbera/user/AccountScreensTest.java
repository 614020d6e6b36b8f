/*
 * Covers the registration protocol and privacy pages, the settings screen's logout and developer
 * rows, feedback validation and sending, and scan-to-login. Each test runs under Robolectric after
 * StandIn is started and user 1001 with a token is stored. Web pages are checked through the HTML
 * last loaded into their WebView, dialogs through Dialogs.latestText, and started screens through
 * the shadow's next started intent. Scan-to-login feeds two capture results to the same activity,
 * the first refused and the second accepted.
 */
package com.lorbera.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.ui.activity.FeedBackActivity;
import com.lorbera.user.ui.activity.ScanToLoginActivity;
import com.lorbera.user.ui.activity.SettingActivity;
import com.lorbera.user.ui.activity.login.LoginActivity;
import com.lorbera.user.ui.activity.regist.PrivatePolicyActivity;
import com.lorbera.user.ui.activity.regist.RegistProtocolActivity;
import com.solrerel.government.Dialogs;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;
import com.solrerel.government.ui.activity.DevActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Protocols, settings, feedback and scan-to-login, each against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void setUp() {
        StandIn.start();
        // The stored user supplies the token and phone the screens send; the logout test checks
        // that this entry is cleared.
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\",\"phone\":\"13800000001\"}", UserModel.class));
    }

    /**
     * Polls until the page has handed HTML to loadDataWithBaseURL, because the HTML arrives after
     * setup returns, and then returns that HTML.
     */
    private static String shownHtml(Activity activity) throws Exception {
        WebView webView = (WebView) activity.findViewById(R.id.wv_webview);
        LocalServer.await(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void protocolAndPrivacyPagesShowTheirTemplates() throws Exception {
        // Each page must contain its own heading text: 服务协议 for the protocol page and 隐私政策 for the
        // privacy page.
        assertTrue(shownHtml(Robolectric.setupActivity(RegistProtocolActivity.class)).contains("服务协议"));
        assertTrue(shownHtml(Robolectric.setupActivity(PrivatePolicyActivity.class)).contains("隐私政策"));
    }

    @Test
    public void settingsLogoutClearsTheUserAndOpensLogin() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        // No wait follows the click, so clearing the user, starting LoginActivity and finishing
        // settings all happen before the click returns.
        StandIn.click(settings.findViewById(R.id.btn_login_out));
        assertNull(UserPreferences.getUserInfo());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void developerRowOpensThePageOfTheServerInUse() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        StandIn.click(settings.findViewById(R.id.tv_dev));
        // DevActivity is built from the intent settings started, so it receives whatever extras
        // settings put on it.
        Activity dev = Robolectric.buildActivity(DevActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        String shown = ((TextView) dev.findViewById(com.solrerel.government.R.id.tv_dev_info)).getText().toString();
        // The info text must mention the test environment and the host from the app.host system
        // property; on failure the assertion message shows the whole text.
        assertTrue(shown, shown.contains("test") && shown.contains(System.getProperty("app.host")));
    }

    @Test
    public void feedbackIsCheckedThenSent() throws Exception {
        FeedBackActivity feedback = Robolectric.setupActivity(FeedBackActivity.class);
        EditText content = (EditText) feedback.findViewById(R.id.et_content);
        EditText contact = (EditText) feedback.findViewById(R.id.et_phone);
        View save = feedback.findViewById(R.id.btn_save);
        // With the content empty, the first check fails on the opinion text, so content is checked
        // before contact.
        StandIn.click(save);
        assertEquals("请填写意见", ShadowToast.getTextOfLatestToast());
        content.setText("希望增加作业提醒");
        // "abc@" is rejected as neither a valid email nor a contact number; the phone number set
        // below passes and the request is sent.
        contact.setText("abc@");
        StandIn.click(save);
        assertEquals("请正确填写电子邮箱或联系方式", ShadowToast.getTextOfLatestToast());
        contact.setText("13800000001");
        StandIn.click(save);
        // Success appears in a dialog, not a toast, so the wait polls Dialogs.latestText.
        LocalServer.await(() -> Dialogs.latestText() != null && Dialogs.latestText().contains("反馈成功"));
    }

    @Test
    public void scanToLoginRefusesOtherCodesAndBindsOurs() throws Exception {
        // Camera permission is granted before launch so that the scan button starts the capture
        // screen at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanToLoginActivity scan = Robolectric.setupActivity(ScanToLoginActivity.class);
        StandIn.click(scan.findViewById(R.id.btn_to_scan));
        ShadowActivity.IntentForResult capture = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.CaptureActivity", capture.intent.getComponent().getClassName());

        // A URL that is not the app's login code leads to a dialog asking the user to scan the
        // address in R.string.scan_to_login_address.
        shadowOf(scan).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("rawResultText", "https://example.org/x"));
        assertTrue(Dialogs.latestText().contains("请扫描“" + scan.getString(R.string.scan_to_login_address)));

        // A code of this form is accepted; once the server replies, ll_container_1 is hidden and
        // ll_container_2 shown.
        shadowOf(scan).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("rawResultText", "lorbera-web-4711"));
        LocalServer.await(() -> scan.findViewById(R.id.ll_container_2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, scan.findViewById(R.id.ll_container_1).getVisibility());
    }
}
