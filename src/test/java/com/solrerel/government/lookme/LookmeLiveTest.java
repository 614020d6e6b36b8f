/*
 * Follows a banner click to the camera list, then into a camera's live screen, and checks
 * full-screen rotation and a camera with an empty play address. setUp runs StandIn.start and sets
 * user 1001 before any request. Tabs and rows come from replies, so they are polled with
 * LocalServer.await. Surface creation is driven by hand through surfaceCreated, and the screen's
 * loading and failure behaviour is asserted only after it.
 */
package com.solrerel.government.lookme;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbera.framework.ui.widgets.tablayout.TabLayout;
import com.lorbera.user.UserLibManager;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.solrerel.government.LocalServer;
import com.solrerel.government.R;
import com.solrerel.government.StandIn;
import com.solrerel.government.Views;
import com.solrerel.government.model.LookmeVideoModel;
import com.solrerel.government.ui.activity.lookme.LookmeListActivity;
import com.solrerel.government.ui.activity.lookme.detail.BaseNewLookmeDetailActivity;
import com.solrerel.government.ui.activity.lookme.detail.LookmeDetailGeaterNActivity;
import com.solrerel.government.ui.activity.lookme.past.PastLookmeActivity;
import com.solrerel.government.utils.BannerClickUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live cameras: the banner's camera list, a camera's live screen (the player stand-in plays its
 * address), full screen with pinch-zoom reset, and a camera without an address closing its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LookmeLiveTest {

    @Before
    public void setUp() {
        StandIn.start();
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\"}", UserModel.class));
        UserLibManager.updateRequestCommonParams();
    }

    @Test
    public void theBannersCameraListOpensALiveCamera() throws Exception {
        // Banner type 6 with an empty argument starts the list from the application context, so
        // the Intent is read from the application's shadow.
        BannerClickUtil.click(RuntimeEnvironment.getApplication(), 6, "");
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LookmeListActivity list = Robolectric.buildActivity(LookmeListActivity.class, start).setup().get();
        TabLayout tabs = list.findViewById(R.id.tab_title);
        // The tabs are built from the reply, so their count is polled before their titles are
        // read.
        LocalServer.await(() -> tabs.getTabCount() == 2);
        assertEquals("实验小学", tabs.getTabAt(0).getText());
        assertEquals("中心幼儿园", tabs.getTabAt(1).getText());

        // Clicking a row of ry_looke_now yields the Intent that is reused below to build the live
        // screen.
        RecyclerView now = list.findViewById(R.id.ry_looke_now);
        View camera = Views.row(now, 0);
        assertEquals("一年级一班", ((TextView) camera.findViewById(R.id.tv_item_video_camara_name)).getText());
        camera.performClick();
        Intent live = shadowOf(list).getNextStartedActivity();
        assertEquals(LookmeDetailGeaterNActivity.class.getName(), live.getComponent().getClassName());

        // Row 1 of the past list opens replay with its LookmeVideoModel serialized under
        // "lookme_model", carrying serial number SN-C12.
        RecyclerView past = list.findViewById(R.id.ry_lookme_past);
        Views.row(past, 1).performClick();
        Intent replay = shadowOf(list).getNextStartedActivity();
        assertEquals(PastLookmeActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("SN-C12", ((LookmeVideoModel) replay.getSerializableExtra("lookme_model")).getSerialNumber());

        // The controller is kept so that configurationChange can be called on it later.
        ActivityController<LookmeDetailGeaterNActivity> screen = Robolectric.buildActivity(LookmeDetailGeaterNActivity.class, live).setup();
        LookmeDetailGeaterNActivity detail = screen.get();
        assertEquals("一年级一班", ((TextView) detail.findViewById(R.id.tv_lookme_classroom_camara)).getText());
        // 测试机不是 WiFi：提示流量观看
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_wifi_hint).getVisibility());
        surfaceCreated(detail);
        // Once the holder callbacks have run, the progress row is visible and is polled until it
        // hides.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_progress).getVisibility());
        LocalServer.await(() -> detail.findViewById(R.id.ll_progress).getVisibility() == View.GONE);

        // 全屏：横屏；放大后转屏时缩放复原
        detail.findViewById(R.id.iv_lookme_full_screen).performClick();
        // Full screen requests landscape; the scale is then set to 2 to mimic a pinch zoom.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        View video = detail.findViewById(R.id.surfaceView);
        video.setScaleX(2f);
        video.setScaleY(2f);
        // Adding the landscape qualifier and calling configurationChange deliver the rotation; the
        // scale is back to 1 and the full-screen classroom name shows.
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        assertEquals(1f, video.getScaleX(), 0f);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_lookme_classroom_name_full_screen).getVisibility());
    }

    @Test
    public void aCameraWithoutAnAddressShowsThePlayersErrorAndCloses() throws Exception {
        // playUrl is empty, so the screen has no address to play.
        LookmeVideoModel noAddress = new Gson().fromJson("{\"id\":\"c12\",\"name\":\"操场\",\"playUrl\":\"\"}", LookmeVideoModel.class);
        LookmeDetailGeaterNActivity detail = Robolectric.buildActivity(LookmeDetailGeaterNActivity.class,
                new Intent().putExtra(BaseNewLookmeDetailActivity.LOOKME_MODEL, noAddress)).setup().get();
        surfaceCreated(detail);
        // The screen finishes on its own, so isFinishing is polled; the toast text also serves as
        // the assertion's failure message.
        LocalServer.await(detail::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("invalid play url"));
    }

    private static void surfaceCreated(LookmeDetailGeaterNActivity detail) {
        SurfaceView surface = detail.findViewById(R.id.surfaceView);
        // Each callback registered on the surface's holder gets surfaceCreated with the view's
        // real holder, as a created surface would report.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
    }
}
