/*
 * Exercises the punishment screens as a type-1 user: the tabbed list and its detail labels, and
 * the add form from its checks through image upload to the final post. Tab lists are found through
 * each fragment's order argument, details are built directly by id and awaited until their time
 * field fills, and send() gets past the send button's one-second tap guard by reflection instead
 * of sleeping. The add test routes every request through one Dispatcher that fails the first OSS
 * authorization, records each /add body and answers everything else with a generic success; it
 * owns a LocalServer that is released in finally.
 */
package com.solrerel.government.areas;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lorbera.framework.eventbus.EventCenter;
import com.solrerel.government.LocalServer;
import com.solrerel.government.R;
import com.solrerel.government.StandIn;
import com.solrerel.government.model.SchoolInfoMoudel;
import com.solrerel.government.ui.activity.AddPunishActivity;
import com.solrerel.government.ui.activity.PunishActivity;
import com.solrerel.government.ui.activity.PunishDetailActivity;
import com.solrerel.government.ui.activity.SelectSchoolActivity;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static com.solrerel.government.areas.Areas.row;
import static com.solrerel.government.areas.Areas.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Punishments ("violationTicket"): the four state tabs, the detail's labels by type, and a new
 * punishment with its checks in order, its images and its send.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PunishTest {

    @Before
    public void setUp() {
        Areas.user(1);
    }

    /**
     * Returns the list of the tab fragment whose arguments hold this order (0 is used below as the
     * all tab), or null if no fragment in the manager has it; the fragment must already have
     * created its view.
     */
    private static RecyclerView tab(PunishActivity punish, int order) {
        for (Fragment fragment : punish.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("order") == order) {
                return fragment.getView().findViewById(R.id.ry_punish);
            }
        }
        return null;
    }

    /**
     * Starts the detail for one punishment id and waits until tv_time is no longer empty, taken as
     * the sign that its data has arrived and the labels are set.
     */
    private static PunishDetailActivity detail(int id) throws Exception {
        PunishDetailActivity detail = Robolectric.buildActivity(PunishDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PunishDetailActivity.class).putExtra("punishId", id)).setup().get();
        LocalServer.await(() -> !"".equals(text(detail.getWindow().getDecorView(), R.id.tv_time)));
        return detail;
    }

    @Test
    public void stateTabsListPunishmentsAndDetailsLabelByType() throws Exception {
        // The tab bar is the library TabLayout, not the design-support one; tab index 2 is 处理中.
        PunishActivity punish = Areas.fromHome(PunishActivity.class);
        com.lorbera.framework.ui.widgets.tablayout.TabLayout tabs = punish.findViewById(R.id.tab_title);
        assertEquals("处理中", tabs.getTabAt(2).getText().toString());
        RecyclerView all = tab(punish, 0);
        assertEquals("保定市第三中学", text(row(all, 2), R.id.tv_title));
        // ll_result shows on the first row and hides on the second; row 2 belongs to 保定市第三中学.
        assertEquals(View.VISIBLE, row(all, 0).findViewById(R.id.ll_result).getVisibility());
        assertEquals(View.GONE, row(all, 1).findViewById(R.id.ll_result).getVisibility());
        // Row 0 of the order-2 tab carries the type label 告知.
        assertEquals("告知", text(row(tab(punish, 2), 0), R.id.tv_type));
        StandIn.click(row(all, 0));
        // getNextStartedActivity consumes the started intent; the click on row 0 opens id 61 as
        // the int extra punishId.
        assertEquals(61, shadowOf(punish).getNextStartedActivity().getIntExtra("punishId", 0));

        // Posting event code 1005 on the default EventBus makes the list clear and reload: it
        // holds 0 items at once, and row 2 is back after the wait.
        EventBus.getDefault().post(new EventCenter<>(1005));
        assertEquals(0, all.getAdapter().getItemCount());
        assertEquals("保定市第三中学", text(row(all, 2), R.id.tv_title));

        // Ids 61, 62 and 63 give three detail types: the person label reads 被处罚人, 被告知人 or 被通知人,
        // the result block shows for 61 and hides for 62, and tv_is_img is visible on 61.
        View fine = detail(61).getWindow().getDecorView();
        assertEquals("石家庄市第一中学处罚", text(fine, R.id.tv_title));
        assertEquals("被处罚人：", text(fine, R.id.tv_type_name));
        assertEquals(View.VISIBLE, fine.findViewById(R.id.ll_result).getVisibility());
        assertEquals(View.VISIBLE, fine.findViewById(R.id.tv_is_img).getVisibility());
        View told = detail(62).getWindow().getDecorView();
        assertEquals("被告知人：", text(told, R.id.tv_type_name));
        assertEquals(View.GONE, told.findViewById(R.id.ll_result).getVisibility());
        assertEquals("被通知人：", text(detail(63).getWindow().getDecorView(), R.id.tv_type_name));
    }

    /**
     * Taps send and returns the toast. Its listener ignores a tap within a second of the last by
     * the wall clock, so the last tap's time is set back first instead of waiting.
     */
    private static String send(AddPunishActivity add) throws Exception {
        View send = add.findViewById(R.id.tv_send);
        // Setting the listener's private lastClickTime to 0 makes the wall-clock gap exceed a
        // second on every call; this depends on the listener class having a field by that name.
        ReflectionHelpers.setField(shadowOf(send).getOnClickListener(), "lastClickTime", 0L);
        StandIn.click(send);
        // Returns the latest toast, which is an earlier one if this tap shows none.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void aNewPunishmentIsCheckedInOrderAndSentWithItsImages() throws Throwable {
        LocalServer local = new LocalServer();
        local.before();
        try {
            // Bodies of /add requests, in the order they arrive.
            List<String> sent = new ArrayList<>();
            local.server.setDispatcher(new Dispatcher() {
                // Counts OSS authorization requests; the post-increment compares the old value, so
                // only the first one (0) gets a 500.
                int auth;

                @Override
                public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                    String path = request.getPath();
                    if (path.endsWith("/getAliyunOSSAuthorization")) {
                        // the first image's authorization fails, so only the second is uploaded
                        return auth++ == 0 ? new MockResponse().setResponseCode(500)
                                : new MockResponse().setBody("{\"code\":1000,\"info\":\"\",\"result\":{\"authorization\":{\"accessid\":\"a\",\"policy\":\"p\",\"signature\":\"s\",\"dir\":\"document/\",\"host\":\"" + local.server.url("/oss/") + "\"}}}");
                    }
                    if (path.endsWith("/add")) {
                        sent.add(request.getBody().readUtf8());
                    }
                    // Every other path gets code 1000: paths ending in /page get an empty page
                    // with total 0, the rest the string ok.
                    return new MockResponse().setBody("{\"code\":1000,\"info\":\"\",\"result\":" + (path.endsWith("/page") ? "{\"total\":0}" : "\"ok\"") + "}");
                }
            });
            PunishActivity punish = Areas.fromHome(PunishActivity.class);
            // The publish button starts the add screen for a result, and the screen is built from
            // that same intent.
            StandIn.click(punish.findViewById(R.id.im_publish));
            AddPunishActivity add = Robolectric.buildActivity(AddPunishActivity.class, shadowOf(punish).getNextStartedActivityForResult().intent).setup().get();

            // The checks run in this order: recipient, title, reason, result; each send shows the
            // toast of the first one that fails.
            assertEquals("请选择接收人", send(add));
            StandIn.click(add.findViewById(R.id.rl_select_school));
            ShadowActivity.IntentForResult select = shadowOf(add).getNextStartedActivityForResult();
            assertEquals(SelectSchoolActivity.class.getName(), select.intent.getComponent().getClassName());
            SchoolInfoMoudel school = new SchoolInfoMoudel();
            school.setSchoolId(2);
            school.setSchoolName("实验小学");
            // Plays the school picker returning school id 2 named 实验小学 as the Serializable extra
            // schoolInfo.
            shadowOf(add).receiveResult(select.intent, Activity.RESULT_OK, new Intent().putExtra("schoolInfo", school));
            assertEquals("请输入标题", send(add));
            type(add, R.id.et_title, "留样缺失");
            assertEquals("请输入处罚原因", send(add));
            type(add, R.id.et_content, "午餐未留样");
            type(add, R.id.et_result, "限期整改");
            assertEquals("请输入处罚结果", send(add));
            // None of the failed checks reached the server: nothing was posted to /add.
            assertEquals(0, sent.size());

            // two images: the first fails to upload and leaves the grid, the second's address is sent
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            RecyclerView images = add.findViewById(R.id.ry_image);
            for (int i = 0; i < 2; i++) {
                // the base screen drops a second start of the picker within a second (wall clock):
                // its last start time is set back
                ReflectionHelpers.setField(add, "lastStartActivityTime", 0L);
                // Position 0 of the grid is the add tile holding iv_photo_add; the picker's result
                // comes back as a path list under SELECTED_PHOTOS.
                StandIn.click(row(images, 0).findViewById(R.id.iv_photo_add));
                // A real 40x30 JPEG in the cache directory, so the screen has an actual file to
                // read and upload.
                File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "punish" + i + ".jpg");
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                ArrayList<String> photos = new ArrayList<>();
                photos.add(photo.getAbsolutePath());
                shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                        new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
                // The expected total is one request more on the first pass (only the failing
                // authorization) and two more on the second (authorization, then the upload to the
                // /oss/ host); the await also waits for the latest dialog to close.
                int requests = local.server.getRequestCount() + (i == 0 ? 1 : 2);
                LocalServer.await(() -> local.server.getRequestCount() == requests && !ShadowDialog.getLatestDialog().isShowing());
            }
            // The count of 2 is the one kept image plus the add tile, still found at position 0 on
            // the second pass.
            assertEquals(2, images.getAdapter().getItemCount());
            // the amount keeps two decimals, and its whole part stays editable
            EditText price = add.findViewById(R.id.et_price);
            // Typing 12.345 keeps 12.34; inserting 5 at the front then gives 512.34, so only the
            // part after the point is limited.
            price.setText("12.345");
            price.getText().insert(0, "5");
            assertEquals("512.34", price.getText().toString());
            // Replaces 512.34 with 500, which the body below carries as fine=500.0.
            type(add, R.id.et_price, "500");
            // This send passes every check, so it is the only /add body recorded and is read as
            // sent.get(0).
            send(add);
            LocalServer.await(add::isFinishing);
            assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
            String body = URLDecoder.decode(sent.get(0), "UTF-8");
            assertTrue(body, body.contains("schoolId=2") && body.contains("type=1") && body.contains("fine=500.0") && body.contains("summary=限期整改"));
            // imageUrl starts with the authorization's host plus its dir document/, the place the
            // second image was uploaded to.
            assertTrue(body, body.contains("imageUrl=" + local.server.url("/oss/") + "document/"));
        } finally {
            local.after();
        }
    }
}
