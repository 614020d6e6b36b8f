/*
 * Calls the framework's lib listener directly with banner types, message keys, a payment and a
 * share, and checks each started intent's target class and key extra. The banner and message
 * helpers return the host's next started intent, or null when nothing was started, so inputs that
 * must start nothing are asserted null. The opens helper compares an extra exactly, except for
 * url, where a substring is enough because the full url carries more query params. Only banner
 * type 3 needs a server round trip; it is awaited on the main looper.
 */
package com.solrerel.government;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.ui.activity.NativeWebActivity;
import com.lorbera.framework.ui.activity.WebActivity;
import com.lorbera.micro.lesson.ui.LessonDetailsActivity;
import com.lorbera.micro.lesson.ui.MainMicroLessonActivity;
import com.lorbera.micro.lesson.ui.QuestionDetailActivity;
import com.lorbera.micro.lesson.ui.SubjectRepresentativeDetailActivity;
import com.lorbera.micro.lesson.ui.TaskDetailsActivity;
import com.lorbera.news.ui.NewsCommentActivcity;
import com.lorbera.news.ui.NewsDetailActivcity;
import com.lorbera.paylib.activity.PayModeActivity;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.solrerel.government.ui.activity.GrowthRecordDetailActivity;
import com.solrerel.government.ui.activity.MainActivity;
import com.solrerel.government.ui.activity.PickupHomeActivity;
import com.solrerel.government.ui.activity.lookme.LookmeListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Application's routes: banner and push business types (BannerClickUtil) and message actions
 * (MessageActionUtil), each to its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    /** the screen the route is taken from (a message list, the home) */
    private Activity host;

    /**
     * A bare Activity serves as the host, so every route's started intent is recorded on this one
     * shadow.
     */
    @Before
    public void setUp() {
        StandIn.start();
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\"}", UserModel.class));
        host = Robolectric.setupActivity(Activity.class);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what this one
     * route started, or null.
     */
    private Intent banner(int type, String link) {
        FrameworkLibManager.getLibListener().bannerClick(host, type, link);
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * params are read as key and value pairs, so message("k", "", "a", "1") fills the map with
     * {a=1}; an odd count throws ArrayIndexOutOfBoundsException at the last key.
     */
    private Intent message(String key, String url, String... params) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        // The last two arguments are the same, null and -1, for every message route here.
        FrameworkLibManager.getLibListener().handleMessgeAction(host, key, url, map, null, -1);
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * A null extra skips the extra check; values pass through String.valueOf, so non-string extras
     * such as ints also compare.
     */
    private static void opens(Class<?> screen, String extra, String value, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        if (extra != null) {
            String actual = String.valueOf(started.getExtras().get(extra));
            // The actual value becomes the assertion message, so a failure shows what the route
            // really sent.
            assertTrue(actual, extra.equals("url") ? actual.contains(value) : actual.equals(value));
        }
    }

    @Test
    public void eachBannerTypeOpensItsScreen() throws Exception {
        opens(WebActivity.class, "url", "http://www.example.org/a", banner(1, "www.example.org/a"));
        assertNull(banner(1, ""));
        // Type 2 hands an https link to an outside viewer as a plain ACTION_VIEW intent, with the
        // link as its data.
        Intent browser = banner(2, "https://www.example.org/b");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/b", browser.getDataString());
        opens(NewsDetailActivcity.class, "newsId", "n3", banner(4, "n3"));
        opens(MainMicroLessonActivity.class, null, null, banner(5, ""));
        opens(LookmeListActivity.class, null, null, banner(6, ""));
        // Type 7 takes the link as an H5 page name, so the url must carry ?page=class-notice& .
        opens(NativeWebActivity.class, "url", "?page=class-notice&", banner(7, "class-notice"));
        // Type 3 starts its screen only after a server reply, so it is called without the helper
        // and then awaited; its class is matched by a pattern under .lookme.buy. and not by one
        // fixed name.
        FrameworkLibManager.getLibListener().bannerClick(host, 3, "");
        LocalServer.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertTrue(shadowOf(host).getNextStartedActivity().getComponent().getClassName().matches(".*\\.lookme\\.buy\\.VipBuy\\w+Activity"));
    }

    @Test
    public void eachMessageKeyOpensItsScreen() {
        // Each of these keys maps to an H5 page. parent_homework_home with a homeworkId puts that
        // id into the url; without one it falls back to the homework-detail-forward page.
        opens(NativeWebActivity.class, "url", "?page=class-notice&", message("page_usual", "class-notice"));
        opens(NativeWebActivity.class, "url", "homeworkId=h7", message("parent_homework_home", "", "homeworkId", "h7"));
        opens(NativeWebActivity.class, "url", "?page=homework-detail-forward&", message("parent_homework_home", ""));
        opens(NativeWebActivity.class, "url", "?page=student-attence-list&", message("parent_clocking", ""));
        opens(NativeWebActivity.class, "url", "?page=student-apply-leave-list&", message("parent_receive_vacate", ""));
        opens(NativeWebActivity.class, "url", "?page=score-analysis-detail&", message("parent_score", ""));
        opens(NativeWebActivity.class, "url", "?page=student-apply-payment-list&", message("parent_payment", ""));
        opens(GrowthRecordDetailActivity.class, null, null, message("type_growth", ""));
        opens(PickupHomeActivity.class, null, null, message("parent_type_pickup", ""));
        opens(NewsDetailActivcity.class, "newsId", "n4", message("headline_no_video", "", "headlineId", "n4"));
        opens(NewsDetailActivcity.class, "newsId", "n4", message("headline_with_video", "", "headlineId", "n4"));
        // headline_to_comment needs both ids: commentId as given, and headlineId passed on as
        // newsId.
        Intent comment = message("headline_to_comment", "", "headlineId", "n4", "commentId", "c1");
        opens(NewsCommentActivcity.class, "commentId", "c1", comment);
        assertEquals("n4", comment.getStringExtra("newsId"));
        // The micro keys rename their ids on the way: previewTaskId becomes taskId, microId
        // becomes micro_id, dynamicId stays, and pushRecordId becomes record_id.
        opens(TaskDetailsActivity.class, "taskId", "t1", message("micro_preview_detail", "", "previewTaskId", "t1"));
        opens(LessonDetailsActivity.class, "micro_id", "l1", message("micro_lecture_detail", "", "microId", "l1"));
        opens(QuestionDetailActivity.class, "dynamicId", "q1", message("micro_dynamic_detail", "", "dynamicId", "q1"));
        opens(SubjectRepresentativeDetailActivity.class, "record_id", "r1", message("micro_student_push", "", "pushRecordId", "r1"));
        // deposit_refund_notify is expected to start nothing at all.
        assertNull(message("deposit_refund_notify", ""));

        // an unknown or empty key, or a key without its id, goes back to the main page
        Intent main = message("some_new_key", "");
        opens(MainActivity.class, null, null, main);
        // The fallback to the main page clears the stack: NEW_TASK and CLEAR_TOP must be set, and
        // no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        opens(MainActivity.class, null, null, message("", ""));
        opens(MainActivity.class, null, null, message("headline_no_video", ""));
        opens(MainActivity.class, null, null, message("micro_lecture_detail", ""));
    }

    @Test
    public void paymentsAndSharesGoToTheirLibraries() {
        // pay starts PayModeActivity for a result with the request code it is given, 1002 here,
        // and carries the order code, subject, body and price as extras.
        FrameworkLibManager.getLibListener().pay(host, 1002, "NO1", "课程", "一节课", 9.9);
        ShadowActivity.IntentForResult pay = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1002, pay.requestCode);
        opens(PayModeActivity.class, "orderCode", "NO1", pay.intent);
        assertEquals("课程", pay.intent.getStringExtra("subject"));
        assertEquals("一节课", pay.intent.getStringExtra("body"));
        // A delta of 0 means the price must come through as exactly 9.9.
        assertEquals(9.9, pay.intent.getDoubleExtra("price", 0), 0);

        // A share with one of its fields null or empty is refused with the toast asserted next.
        FrameworkLibManager.getLibListener().toShare(host, "班级动态", null, "", "http://127.0.0.1/share");
        assertEquals("分享的标题、内容、链接不能为空", ShadowToast.getTextOfLatestToast());
    }
}
