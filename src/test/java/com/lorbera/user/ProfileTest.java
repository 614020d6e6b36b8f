/*
 * Drives the profile page and its editor activities under Robolectric, with replies coming through
 * StandIn and LocalServer. Before each test, a signed-in user is written to UserPreferences, and
 * the page is created and awaited until its profile has loaded. Most tests click a row, build the
 * editor from the intent the page started, and hand the editor's result back through
 * receiveResult. One test queues replies on its own LocalServer to force a refusal and to inspect
 * the saved request. UserPreferences is shared state, so the avatar and phone changes are checked
 * by reading it back.
 */
package com.lorbera.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbera.framework.ui.widgets.TitleBarView;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.ui.activity.UserDetailActivity;
import com.lorbera.user.ui.activity.UserDetailAddressActivity;
import com.lorbera.user.ui.activity.UserDetailIntroduceActivity;
import com.lorbera.user.ui.activity.UserDetailPhoneModifyActivity;
import com.lorbera.user.ui.activity.UserDetailUnitActivity;
import com.solrerel.government.Dialogs;
import com.solrerel.government.LocalServer;
import com.solrerel.government.Photos;
import com.solrerel.government.StandIn;
import com.solrerel.government.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile page (UserDetailActivity) and its editors, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /**
     * Created fresh in setUp for each test. The edit helper and the phone test read the activities
     * it starts from its started-activity queue.
     */
    private UserDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        // Runs before UserPreferences is touched or any activity is created, because the page
        // starts loading as soon as it is set up.
        StandIn.start();
        // Clears the stored send time of the last verification code, so state left by an earlier
        // test does not carry into this one.
        UserPreferences.removeAuthCodeSendTime();
        // Only userId, token, phone and nickName are set here. This phone is the value the phone
        // test expects to stay in place after a wrong code.
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\",\"phone\":\"13800000001\",\"nickName\":\"王小明家长\"}", UserModel.class));
        // setupActivity takes the page through create, start and resume, and that is what sets off
        // its profile requests.
        detail = Robolectric.setupActivity(UserDetailActivity.class);
        // The company name is the readiness signal. Every test that reads a profile field relies
        // on this wait having seen the loaded profile rather than the empty layout.
        LocalServer.await(() -> "海淀区实验小学".equals(text(detail, R.id.tv_user_company)));
    }

    /**
     * Reads a TextView's text as a String. It throws ClassCastException if the id belongs to
     * another kind of view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id Robolectric recorded for the drawable the ImageView currently shows,
     * so tests can compare against R.drawable ids. It only works for drawables created from a
     * resource id.
     */
    private static int shownImage(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loadsTheProfileAndTogglesTheVisibility() throws Exception {
        // The phone, address and description come from the profile already awaited in setUp, so no
        // extra wait is needed before reading them.
        assertEquals("13800000001", text(detail, R.id.tv_user_phone));
        assertEquals("北京市海淀区中关村大街1号", text(detail, R.id.tv_user_address));
        assertEquals("二年级学生家长，关心孩子的学习和成长。", text(detail, R.id.tv_user_desc));
        // each label has its own request: wait for both replies
        LocalServer.await(() -> "不公开".equals(text(detail, R.id.tv_user_address_state))
                && "公开".equals(text(detail, R.id.tv_user_company_state)));
        // The switch row is awaited before its image is read, because it may not be shown until
        // its reply arrives.
        LocalServer.await(() -> detail.findViewById(R.id.ll_user_visible).isShown());
        assertEquals(R.drawable.user_detail_visible_on, shownImage(detail, R.id.iv_user_visible));

        // The click flips the setting. The test takes a null tag on the row as the sign that the
        // toggle request is done, so it never reads the image in the middle of a request.
        StandIn.click(detail.findViewById(R.id.ll_user_visible));
        LocalServer.await(() -> detail.findViewById(R.id.ll_user_visible).getTag() == null);
        assertEquals(R.drawable.user_detail_visible_off, shownImage(detail, R.id.iv_user_visible));
    }

    @Test
    public void newAvatarIsCroppedUploadedAndStored() throws Exception {
        // Photos.pickAndCrop is given the page and the avatar row and returns the crop request the
        // page started. Answering that request with RESULT_OK is what leads to the upload.
        ShadowActivity.IntentForResult crop = Photos.pickAndCrop(detail, detail.findViewById(R.id.ll_user_head));
        shadowOf(detail).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The stored image URL is null until the upload reply has been handled, which makes it the
        // wait condition.
        LocalServer.await(() -> UserPreferences.getUserInfo().getImageUrl() != null);
        assertTrue(UserPreferences.getUserInfo().getImageUrl().matches("http://127\\.0\\.0\\.1:\\d+/oss/document/\\d+crop_\\d+\\.jpg"));
        // the page reports a change to its caller
        detail.onBackPressed();
        // getResultCode reads what the page passed to setResult. RESULT_OK shows that the back
        // press reported the avatar change.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    /**
     * Opens an editor from its row, tries to save a blank field, then saves the value and hands the
     * result back to the detail page. Returns the message shown for the blank field.
     */
    private String edit(int rowId, Class<? extends Activity> editorClass, String value) throws Exception {
        // The row is clicked so the page starts the editor for a result. The editor is then built
        // by hand from that intent.
        StandIn.click(detail.findViewById(rowId));
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        // Checks that the row opened the expected editor class, so a wrong mapping fails here
        // rather than on a missing view.
        assertEquals(editorClass.getName(), started.intent.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(editorClass, started.intent).setup().get();
        // All three editors are read through the same et_user_introduction field id.
        EditText field = (EditText) editor.findViewById(R.id.et_user_introduction);
        TextView confirm = ((TitleBarView) editor.findViewById(R.id.titlebar)).getRightTextView();
        // Three spaces rather than an empty string, so the editor has to reject whitespace-only
        // input.
        field.setText("   ");
        StandIn.click(confirm);
        // Rejected input keeps the editor open. The toast text is captured before the valid save
        // can replace it.
        assertFalse(editor.isFinishing());
        String emptyMessage = String.valueOf(ShadowToast.getTextOfLatestToast());
        field.setText(value);
        StandIn.click(confirm);
        // The editor finishes only after its save reply, so isFinishing serves as the wait
        // condition.
        LocalServer.await(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Feeds the editor's result intent back to the detail page, as Android would on return.
        // This is how the page receives the new value.
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        return emptyMessage;
    }

    @Test
    public void editorsCheckTheirFieldAndTheDetailPageShowsTheEdit() throws Exception {
        // Each call returns the blank-field toast, so one line checks both the editor's message
        // and its save.
        assertEquals("请填写单位名称", edit(R.id.ll_user_company, UserDetailUnitActivity.class, "朝阳区第二中学"));
        assertEquals("请填写家庭住址", edit(R.id.ll_user_detail_address, UserDetailAddressActivity.class, "北京市朝阳区建国路8号"));
        assertEquals("请填写个人简介", edit(R.id.ll_user_desc, UserDetailIntroduceActivity.class, "喜欢陪孩子读书。"));
        // each edit kept the others
        assertEquals("朝阳区第二中学", text(detail, R.id.tv_user_company));
        assertEquals("北京市朝阳区建国路8号", text(detail, R.id.tv_user_address));
        assertEquals("喜欢陪孩子读书。", text(detail, R.id.tv_user_desc));
    }

    @Test
    public void anEditIsSentWithTheWholeProfileAndARefusalShowsTheServersText() throws Throwable {
        // A LocalServer owned by this test. before() runs before any reply() call, and after()
        // sits in finally so it still runs when an assertion fails.
        LocalServer local = new LocalServer();
        local.before();
        try {
            StandIn.click(detail.findViewById(R.id.ll_user_desc));
            Activity editor = Robolectric.buildActivity(UserDetailIntroduceActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
            ((EditText) editor.findViewById(R.id.et_user_introduction)).setText("喜欢陪孩子读书。");
            TextView confirm = ((TitleBarView) editor.findViewById(R.id.titlebar)).getRightTextView();
            // The refusal is queued before the first click and the success before the second, so
            // each save meets its own reply.
            local.reply("{\"code\":1001,\"info\":\"资料保存失败\"}");
            StandIn.click(confirm);
            // The server's info text is expected inside a dialog, and the editor must stay open.
            LocalServer.await(() -> Dialogs.latestText() != null && Dialogs.latestText().contains("资料保存失败"));
            assertFalse(editor.isFinishing());

            local.reply("{\"code\":1000,\"info\":\"\",\"result\":\"ok\"}");
            StandIn.click(confirm);
            LocalServer.await(editor::isFinishing);
            // The first recorded request is taken and dropped. The body of the next one is the one
            // that gets checked.
            local.server.takeRequest();
            // The body is form-encoded, so it is decoded as UTF-8 before the Chinese values can be
            // matched as plain text.
            String body = URLDecoder.decode(local.server.takeRequest().getBody().readUtf8(), "UTF-8");
            // The request carries the unchanged company and address next to the new introduction,
            // so the whole profile is sent and not just the edited field.
            assertTrue(body, body.contains("introduce=喜欢陪孩子读书。") && body.contains("work_unit=海淀区实验小学")
                    && body.contains("family_address=北京市海淀区中关村大街1号"));
        } finally {
            local.after();
        }
    }

    @Test
    public void editorSwitchesShowAndChangeTheirOwnSetting() throws Exception {
        // Both editors are built directly, without an intent from the detail page, and each shows
        // its switch only once its own setting is there.
        Activity unit = Robolectric.buildActivity(UserDetailUnitActivity.class).setup().get();
        Activity address = Robolectric.buildActivity(UserDetailAddressActivity.class).setup().get();
        LocalServer.await(() -> unit.findViewById(R.id.iv_visible).isShown() && address.findViewById(R.id.iv_visible).isShown());
        assertEquals(R.drawable.user_detail_visible_on, shownImage(unit, R.id.iv_visible));
        // The two settings differ, which proves that each editor shows its own value and not a
        // shared one.
        assertEquals(R.drawable.user_detail_visible_off, shownImage(address, R.id.iv_visible));
        StandIn.click(address.findViewById(R.id.ll_state));
        // As on the detail page, a null tag on the row marks the toggle as applied.
        LocalServer.await(() -> address.findViewById(R.id.ll_state).getTag() == null);
        assertEquals(R.drawable.user_detail_visible_on, shownImage(address, R.id.iv_visible));
    }

    @Test
    public void phoneChangeNeedsTheRightCodeAndStoresTheNewPhone() throws Exception {
        StandIn.click(detail.findViewById(R.id.ll_user_phone));
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        UserDetailPhoneModifyActivity modify = (UserDetailPhoneModifyActivity) Robolectric.buildActivity(UserDetailPhoneModifyActivity.class, started.intent).setup().get();
        ((EditText) modify.findViewById(R.id.et_user_phone)).setText("13900000002");
        // Sending the code first opens a captcha dialog. The code is sent only after the dialog's
        // positive button is pressed.
        StandIn.click(modify.findViewById(R.id.tv_user_send_auth_code));
        LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog captcha = ShadowAlertDialog.getLatestAlertDialog();
        // Views.find is given the dialog's view tree and returns the EditText that receives the
        // captcha answer.
        Views.find(captcha.getWindow().getDecorView(), EditText.class).setText("ab12");
        captcha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LocalServer.await(() -> "发送成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        EditText code = (EditText) modify.findViewById(R.id.et_user_auth_code);
        // A wrong code is answered with the server's message, and the stored phone keeps its old
        // value.
        code.setText("9999");
        StandIn.click(modify.findViewById(R.id.btn_user_save));
        LocalServer.await(() -> Dialogs.latestText() != null && Dialogs.latestText().contains("短信验证码错误"));
        assertEquals("13800000001", UserPreferences.getUserInfo().getPhone());

        code.setText("1234");
        StandIn.click(modify.findViewById(R.id.btn_user_save));
        LocalServer.await(modify::isFinishing);
        // After the right code, the new phone is stored both in the user model and in the separate
        // phone preference.
        assertEquals("13900000002", UserPreferences.getUserInfo().getPhone());
        assertEquals("13900000002", UserPreferences.getUserPhone());
        // The editor's own result code and intent are passed on, so the detail page shows the new
        // number.
        shadowOf(detail).receiveResult(started.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("13900000002", text(detail, R.id.tv_user_phone));
    }
}
