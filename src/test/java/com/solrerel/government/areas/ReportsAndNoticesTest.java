/*
 * Checks the daily report and announcement screens as a type-1 user: the list rows, the extras a
 * row click passes to its detail, and each detail's fields, attachment and image taps. Every
 * detail is built from the intent its list row started and awaited until one field shows loaded
 * data before the rest is asserted. openAttachment waits twice, for the attachment row to become
 * visible and then for the viewer intent, since neither appears at once. The announcement test
 * also checks that the image bridge method carries @JavascriptInterface and calls it directly with
 * the JSON a tapped image passes.
 */
package com.solrerel.government.areas;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.solrerel.government.LocalServer;
import com.solrerel.government.R;
import com.solrerel.government.StandIn;
import com.solrerel.government.ui.activity.NoticeActivity;
import com.solrerel.government.ui.activity.NoticeDetailActivity;
import com.solrerel.government.ui.activity.ReportActivity;
import com.solrerel.government.ui.activity.ReportDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.solrerel.government.areas.Areas.row;
import static com.solrerel.government.areas.Areas.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Daily reports ("report") and public announcements ("publicAnnouncement") from the home menu:
 * lists in pages, details with their attachment downloaded then opened, and images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportsAndNoticesTest {

    @Before
    public void setUp() {
        Areas.user(1);
    }

    /** Taps the attachment row; the file is downloaded and handed to a viewer. */
    private static Intent openAttachment(android.app.Activity detail) throws Exception {
        View file = detail.findViewById(R.id.ll_file);
        LocalServer.await(() -> file.getVisibility() == View.VISIBLE);
        StandIn.click(file);
        // peekNextStartedActivity leaves the intent in place, so the following
        // getNextStartedActivity returns and consumes that same one.
        LocalServer.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void reportsOpenDailyAndWeeklyDetails() throws Exception {
        // Row 0 is a daily report and row 1 a weekly one, told apart by the 本日 or 本周 prefix on
        // tv_content.
        ReportActivity list = Areas.fromHome(ReportActivity.class);
        RecyclerView rows = list.findViewById(R.id.ry_report);
        assertEquals("本日完成工作：完成食堂卫生检查", text(row(rows, 0), R.id.tv_content));
        assertEquals("本周完成工作：完成消防演练", text(row(rows, 1), R.id.tv_content));
        StandIn.click(row(rows, 0));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(21, open.getIntExtra("reportId", 0));

        // Built from the list's own intent, so the detail loads reportId 21.
        ReportDetailActivity daily = Robolectric.buildActivity(ReportDetailActivity.class, open).setup().get();
        View root = daily.getWindow().getDecorView();
        LocalServer.await(() -> "完成食堂卫生检查".equals(text(root, R.id.tv_now)));
        // A daily report labels its sections 今日 and 明日.
        assertEquals("今日完成工作：", text(root, R.id.tv_this));
        assertEquals("明日工作计划：", text(root, R.id.tv_that));
        assertEquals("report-0302.txt", text(root, R.id.tv_file));
        assertEquals(Intent.ACTION_VIEW, openAttachment(daily).getAction());
        // Tapping image 1 opens the photo pager at current_item 1 with both image URLs in photos.
        StandIn.click(row(daily.findViewById(R.id.ry_im), 1));
        Intent pager = shadowOf(daily).getNextStartedActivity();
        assertEquals(1, pager.getIntExtra("current_item", -1));
        assertEquals(2, pager.getStringArrayListExtra("photos").size());

        // A copy of the intent with reportId 22 loads the weekly report: its labels switch to 本周,
        // an empty next plan shows ——, and it has no attachment row.
        ReportDetailActivity weekly = Robolectric.buildActivity(ReportDetailActivity.class, new Intent(open).putExtra("reportId", 22)).setup().get();
        View week = weekly.getWindow().getDecorView();
        LocalServer.await(() -> "完成消防演练".equals(text(week, R.id.tv_now)));
        assertEquals("本周完成工作：", text(week, R.id.tv_this));
        assertEquals("——", text(week, R.id.tv_next));
        assertEquals(View.GONE, weekly.findViewById(R.id.ll_file).getVisibility());
    }

    @Test
    public void noticesOpenWithBodyAttachmentAndImageTap() throws Exception {
        NoticeActivity list = Areas.fromHome(NoticeActivity.class);
        RecyclerView rows = list.findViewById(R.id.ry_notice);
        assertEquals("2月学校食堂量化等级公示", text(row(rows, 1), R.id.tv_title));
        StandIn.click(row(rows, 0));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), open.getComponent().getClassName());

        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, open).setup().get();
        View root = detail.getWindow().getDecorView();
        // The source field is awaited as the mark that the detail's data has arrived.
        LocalServer.await(() -> "市教育局".equals(text(root, R.id.tv_source)));
        assertEquals("关于开展春季校园食品安全检查的通知", text(root, R.id.tv_title));
        assertEquals("notice-rules.txt", text(root, R.id.tv_file));
        assertEquals(Intent.ACTION_VIEW, openAttachment(detail).getAction());

        // the script injected after the body reaches the page's bridge method when an image is tapped
        assertNotNull(NoticeDetailActivity.class.getMethod("showBigImage", String.class).getAnnotation(JavascriptInterface.class));
        // Called directly with the JSON the script would pass: imgList becomes photos and index
        // becomes current_item.
        detail.showBigImage("{\"imgList\":[\"http://h/a.png\",\"http://h/b.png\"],\"index\":1}");
        Intent pager = shadowOf(detail).getNextStartedActivity();
        assertEquals(1, pager.getIntExtra("current_item", -1));
        assertTrue(pager.getStringArrayListExtra("photos").contains("http://h/b.png"));
    }
}
