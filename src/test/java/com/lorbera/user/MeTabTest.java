/*
 * Hosts MainUserFragment in a plain support FragmentActivity with user 1001 stored, then checks
 * what the tab shows, which screens its rows start, logout, and the avatar flow. Started screens
 * are read from the host's shadow because the fragment starts them through its activity. The
 * avatar test picks and crops through Photos, hands the crop result to the fragment by hand, and
 * waits for the upload toast and the stored image URL.
 */
package com.lorbera.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.ui.activity.login.LoginActivity;
import com.lorbera.user.ui.activity.login.SetPwdActivity;
import com.lorbera.user.ui.activity.message.NewMsgActivityActivity;
import com.lorbera.user.ui.activity.regist.PrivatePolicyActivity;
import com.lorbera.user.ui.activity.regist.RegistProtocolActivity;
import com.lorbera.user.ui.fragment.MainUserFragment;
import com.solrerel.government.LocalServer;
import com.solrerel.government.Photos;
import com.solrerel.government.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "me" tab, hosted as MainActivity hosts it (a support FragmentActivity that forwards results).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest {

    private FragmentActivity host;
    private MainUserFragment fragment;

    @Before
    public void setUp() {
        StandIn.start();
        // nickName is included so that the tab has a name to show in tv_user_name.
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\",\"phone\":\"13800000001\",\"nickName\":\"王小明家长\"}", UserModel.class));
        host = Robolectric.setupActivity(FragmentActivity.class);
        fragment = new MainUserFragment();
        // commitNow attaches the fragment at once, so its views can be found through the host as
        // soon as setUp returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and returns the started screen's class name, consuming that intent so the
     * next call sees only its own.
     */
    private String clickAndGetStarted(int id) {
        StandIn.click(host.findViewById(id));
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheStoredUserAndTheVersion() {
        assertEquals("账号：13800000001", text(R.id.tv_user_account));
        assertEquals("王小明家长", text(R.id.tv_user_name));
        assertEquals("v1.0.0", text(R.id.tv_version));
    }

    @Test
    public void rowsOpenTheirScreens() {
        assertEquals(NewMsgActivityActivity.class.getName(), clickAndGetStarted(R.id.rl_msg));
        // The reset-password row is checked apart from the others because its intent must also
        // carry resetPwd set to true.
        StandIn.click(host.findViewById(R.id.tv_reset_pwd));
        Intent reset = shadowOf(host).getNextStartedActivity();
        assertEquals(SetPwdActivity.class.getName(), reset.getComponent().getClassName());
        assertTrue(reset.getBooleanExtra("resetPwd", false));
        assertEquals(PrivatePolicyActivity.class.getName(), clickAndGetStarted(R.id.tv_yinsi_xieyi));
        assertEquals(RegistProtocolActivity.class.getName(), clickAndGetStarted(R.id.tv_fuwu_xieyi));

        // The phone row only opens a popup; clicking the number in it starts ACTION_DIAL with a
        // tel: URI, which opens the dialler rather than placing the call.
        StandIn.click(host.findViewById(R.id.rl_phone));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_phone_popup_phone).performClick();
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-0000-000", dial.getData().toString());
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() {
        StandIn.click(host.findViewById(R.id.btn_login_out));
        assertNull(UserPreferences.getUserInfo());
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndSaved() throws Exception {
        // Runs the pick and crop steps starting from a click on the avatar row.
        Photos.pickAndCrop(host, host.findViewById(R.id.rl_to_detail));
        // MainActivity hands the crop result on to the tab
        fragment.onActivityResult(1113, Activity.RESULT_OK, new Intent());
        // The toast text is read through String.valueOf so the wait copes with no toast having
        // been shown yet.
        LocalServer.await(() -> "修改成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(UserPreferences.getUserInfo().getImageUrl().matches("http://127\\.0\\.0\\.1:\\d+/oss/document/\\d+crop_\\d+\\.jpg"));
    }
}
