/*
 * Exercises two camera replay paths under Robolectric: PastLookmeActivity opened for one camera,
 * and PastListActivity leading to NormalPastActivity. In both, clicking a slot row starts an
 * intent, which is fed back into the same ActivityController through newIntent so the existing
 * screen handles it and loads the player. The expected video address joins the local host, the
 * port from the app.host system property and the camera serial number SN-C11. setUp signs in user
 * 1001 before each test.
 */
package com.solrerel.government.lookme;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbera.micro.lesson.ui.widget.TryToSeeVideo;
import com.lorbera.user.UserLibManager;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.solrerel.government.LocalServer;
import com.solrerel.government.R;
import com.solrerel.government.StandIn;
import com.solrerel.government.Views;
import com.solrerel.government.model.LookmeVideoModel;
import com.solrerel.government.ui.activity.lookme.PastListActivity;
import com.solrerel.government.ui.activity.lookme.past.NormalPastActivity;
import com.solrerel.government.ui.activity.lookme.past.PastLookmeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Replay: two days of slots, a slot's address played by the same screen brought back on top
 * (single-top); the replay list and the by-minute replay, whose reward ad (a stand-in that serves
 * none) lets the replay play.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayTest {

    /**
     * The camera passed to PastLookmeActivity through the lookme_model extra in the first test;
     * its serialNumber SN-C11 reappears in the expected replay address.
     */
    private final LookmeVideoModel camera = new Gson().fromJson(
            "{\"id\":\"c11\",\"name\":\"一年级一班\",\"className\":\"一年级\",\"serialNumber\":\"SN-C11\"}", LookmeVideoModel.class);

    @Before
    public void setUp() {
        StandIn.start();
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\"}", UserModel.class));
        UserLibManager.updateRequestCommonParams();
    }

    @Test
    public void aReplaySlotPlaysInTheSameScreen() throws Exception {
        // setup() runs the activity through create, start and resume; the controller is kept so
        // the intent started later can be delivered to this same instance.
        ActivityController<PastLookmeActivity> controller = Robolectric.buildActivity(PastLookmeActivity.class,
                new Intent().putExtra("lookme_model", camera)).setup();
        PastLookmeActivity past = controller.get();
        RecyclerView today = past.findViewById(R.id.ry_backlook_first);
        Views.row(today, 1);
        assertEquals("2026-03-02", ((TextView) past.findViewById(R.id.tv_data_first)).getText());
        assertEquals("2026-03-01", ((TextView) past.findViewById(R.id.tv_data_second)).getText());
        // The second day's list holds exactly one slot.
        assertEquals(1, ((RecyclerView) past.findViewById(R.id.ry_backlook_second)).getAdapter().getItemCount());

        Views.row(today, 1).performClick();
        LocalServer.await(() -> shadowOf(past).peekNextStartedActivity() != null);
        Intent again = shadowOf(past).getNextStartedActivity();
        // Clicking a slot starts PastLookmeActivity again rather than a separate player screen.
        assertEquals(PastLookmeActivity.class.getName(), again.getComponent().getClassName());
        // newIntent gives the started intent back to the running activity instead of building a
        // second one, as single-top delivery does, so the player is read from the same instance.
        controller.newIntent(again);
        TryToSeeVideo player = past.findViewById(R.id.videoplayer);
        assertEquals("http://127.0.0.1:" + port() + "/replay/SN-C11.mp4", player.jzDataSource.getCurrentUrl().toString());
    }

    @Test
    public void theReplayListOpensTheByMinuteReplayWhichPlaysWithoutAnAd() throws Exception {
        PastListActivity list = Robolectric.setupActivity(PastListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // 一组的标题和它的两个摄像头；没有摄像头的组不列出
        Views.row(rows, 2);
        // Three rows: one group title and its two cameras; a group with no cameras adds no row.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("实验小学", ((TextView) Views.row(rows, 0).findViewById(R.id.tv_item_video_title)).getText());
        // Row 1 is the group's first camera, and clicking it starts the by-minute replay screen.
        Views.row(rows, 1).performClick();
        Intent replay = shadowOf(list).getNextStartedActivity();
        assertEquals(NormalPastActivity.class.getName(), replay.getComponent().getClassName());

        // Built from the exact intent the list started, so whatever extras the list put on it
        // reach the replay screen.
        ActivityController<NormalPastActivity> controller = Robolectric.buildActivity(NormalPastActivity.class, replay).setup();
        NormalPastActivity past = controller.get();
        Dialog notice = ShadowDialog.getLatestDialog();
        // The notice dialog shown on start is closed through its tv_finish button before the
        // screen is read.
        notice.findViewById(R.id.tv_finish).performClick();
        assertEquals("一年级", ((TextView) past.findViewById(R.id.tv_class)).getText());
        RecyclerView today = past.findViewById(R.id.ry_backlook_first);
        Views.row(today, 0).performClick();
        LocalServer.await(() -> shadowOf(past).peekNextStartedActivity() != null);
        // As in the first test, the started intent goes back into the same controller rather than
        // a new activity.
        controller.newIntent(shadowOf(past).getNextStartedActivity());
        TryToSeeVideo player = past.findViewById(R.id.videoplayer);
        // 没有广告：加载框关闭，直接播放
        LocalServer.await(() -> player.jzDataSource != null);
        // The latest dialog, the loading dialog, must be closed once playback starts without an
        // ad.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("http://127.0.0.1:" + port() + "/replay/SN-C11.mp4", player.jzDataSource.getCurrentUrl().toString());
    }

    /**
     * Parses the app.host system property as a URI; URI.create throws on a null or malformed
     * value, and getPort gives -1 when the address names no port.
     */
    private static int port() {
        return java.net.URI.create(System.getProperty("app.host")).getPort();
    }
}
