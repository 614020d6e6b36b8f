/*
 * Checks the password-setting screen under Robolectric. It covers sending a verification code
 * through the captcha dialog, the order in which the save checks run, and the phone handed back on
 * success. Each test creates the screen fresh after clearing the stored code send time.
 */
package com.lorbera.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbera.user.ui.activity.login.SetPwdActivity;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;
import com.solrerel.government.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetPwdTest {

    private SetPwdActivity activity;

    @Before
    public void setUp() {
        StandIn.start();
        // Removing the stored send time keeps a countdown from an earlier test out of this one.
        UserPreferences.removeAuthCodeSendTime();
        activity = Robolectric.setupActivity(SetPwdActivity.class);
    }

    private void fill(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Every call overwrites all three fields before saving, so one case's input never leaks into
     * the next.
     */
    private void save(String code, String password, String confirm) {
        fill(R.id.et_user_auth_code, code);
        fill(R.id.et_user_new_pwd, password);
        fill(R.id.et_user_new_pwd_2, confirm);
        StandIn.click(activity.findViewById(R.id.btn_user_save));
    }

    @Test
    public void findPasswordSendsTheCodeAfterTheCaptchaAndHandsThePhoneBack() throws Exception {
        fill(R.id.et_user_phone, "13800000001");
        StandIn.click(activity.findViewById(R.id.tv_user_send_auth_code));
        LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog captcha = ShadowAlertDialog.getLatestAlertDialog();
        Views.find(captcha.getWindow().getDecorView(), EditText.class).setText("ab12");
        captcha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LocalServer.await(() -> "发送成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Once the code has been sent the label counts down, and at this read it shows 59 seconds
        // left.
        assertEquals("59s重新发送", ((TextView) activity.findViewById(R.id.tv_user_send_auth_code)).getText().toString());

        save("1234", "a12345", "a12345");
        LocalServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The phone typed at the start comes back to the caller under the phoneNum extra.
        assertEquals("13800000001", shadowOf(activity).getResultIntent().getStringExtra("phoneNum"));
    }

    @Test
    public void saveChecksRunInTheFormsOrder() {
        // Each case makes every earlier field valid, so the toast shows which check comes next.
        // The order is: empty code, a three-digit code, empty password, a digits-only password,
        // empty confirmation, and a mismatched confirmation.
        fill(R.id.et_user_phone, "13800000001");
        save("", "a12345", "a12345");
        assertEquals(activity.getString(R.string.empty_auth_code), ShadowToast.getTextOfLatestToast());
        save("123", "a12345", "a12345");
        assertEquals(activity.getString(R.string.error_auth_code), ShadowToast.getTextOfLatestToast());
        save("1234", "", "a12345");
        assertEquals(activity.getString(R.string.mimakong), ShadowToast.getTextOfLatestToast());
        save("1234", "123456", "123456");
        assertEquals(activity.getString(R.string.mimanumber), ShadowToast.getTextOfLatestToast());
        save("1234", "a12345", "");
        assertEquals(activity.getString(R.string.empty_pwd_finfirm), ShadowToast.getTextOfLatestToast());
        save("1234", "a12345", "a12346");
        assertEquals(activity.getString(R.string.notsame), ShadowToast.getTextOfLatestToast());
        // None of the failed checks closes the screen.
        assertTrue(!activity.isFinishing());
    }
}
