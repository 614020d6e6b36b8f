/*
 * Walks the school-life screens against the local server's fixed data under Robolectric. Screens
 * covered are the post list on SchoolCircleActivity with paging, like, collect, comments, replies,
 * share and the photo and video viewers, the info and activity detail screens, and sign-up with
 * its payment round trip. Each test builds its own activity, clicks through StandIn.click and
 * waits with LocalServer.await for asynchronous replies to reach the views. Rows are fetched again
 * after every change because the list rebuilds them. setUp resets the payment flag to unpaid
 * before each test.
 */
package com.lorbera.kyd_schoollife_lib;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lorbera.kyd_schoollife_lib.ui.ActiveApplyActivity;
import com.lorbera.kyd_schoollife_lib.ui.ActiveDetailActivity;
import com.lorbera.kyd_schoollife_lib.ui.ApplySuccessActivity;
import com.lorbera.kyd_schoollife_lib.ui.CircleDetailActivity;
import com.lorbera.kyd_schoollife_lib.ui.SchoolCircleActivity;
import com.lorbera.paylib.activity.PayModeActivity;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.solrerel.government.Views.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * School life against the stand-in server: the post square (pages, like, collect, comments,
 * share, video and photos, read-more), the info and activity details, sign-up and its payment.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchoolLifeTest {

    @Before
    public void setUp() {
        StandIn.start();
        // Only the paid half of the payment test sets this true. Resetting it here keeps one
        // test's choice from deciding another test's outcome.
        PayTask.setStandInPaid(false);
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Row 0 is requested before returning, so callers start only once the first post can be
     * reached.
     */
    private static RecyclerView posts(SchoolCircleActivity square) throws Exception {
        RecyclerView list = square.findViewById(R.id.recyclerview_notice);
        row(list, 0);
        return list;
    }

    /** The post's row, scrolled into view (rows are rebuilt on each change: look them up again). */
    private static View post(RecyclerView list, int position) throws Exception {
        // Scrolling first lets row() reach positions past the first screenful, such as 10 in the
        // paging test.
        list.scrollToPosition(position);
        return row(list, position);
    }

    private static LinearLayout comments(RecyclerView list, int position) throws Exception {
        return post(list, position).findViewById(R.id.ll_comment);
    }

    /** Types into the open bottom sheet and taps "发送". */
    private static void send(String text) {
        // The sheet is whichever dialog opened last, so a comment icon or comment row must have
        // been tapped just before. Otherwise the cast fails.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_input)).setText(text);
        StandIn.click(sheet.findViewById(R.id.bt_send));
    }

    @Test
    public void postsComeInPagesAndReadMoreOpensTheirDetail() throws Exception {
        SchoolCircleActivity square = Robolectric.setupActivity(SchoolCircleActivity.class);
        RecyclerView list = posts(square);
        assertEquals("李老师", text(row(list, 0), R.id.tv_cir_name));
        // The first post has no read-more bar, while the second and third have one to tap.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_see_detail).getVisibility());

        // Read-more routes by post kind. The second post opens CircleDetailActivity and the third
        // opens ActiveDetailActivity, and each passes its post id as the "id" extra.
        StandIn.click(post(list, 1).findViewById(R.id.tv_see_detail));
        Intent info = shadowOf(square).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("c2", info.getStringExtra("id"));
        StandIn.click(post(list, 2).findViewById(R.id.tv_see_detail));
        Intent activity = shadowOf(square).getNextStartedActivity();
        assertEquals(ActiveDetailActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals("c3", activity.getStringExtra("id"));

        // reaching the end of page 1 brings page 2
        post(list, 10);
        // Scrolling to position 10 reaches the end of the first page and triggers the next
        // request. An item count of 12 is the total once page 2 has been added.
        LocalServer.await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("第二页的动态", text(post(list, 10), R.id.tv_content));
    }

    @Test
    public void likeAndCollectFlipWhenTheServerTakesThem() throws Exception {
        SchoolCircleActivity square = Robolectric.setupActivity(SchoolCircleActivity.class);
        RecyclerView list = posts(square);
        StandIn.click(row(list, 0).findViewById(R.id.iv_like));
        // The like count goes from 5 to 6 on the first tap and back to 5 on the second. Each
        // change shows only after the server answers, so both steps wait on the text.
        LocalServer.await(() -> "6".equals(text(row(list, 0), R.id.tv_like_num)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        StandIn.click(row(list, 0).findViewById(R.id.iv_like));
        LocalServer.await(() -> "5".equals(text(row(list, 0), R.id.tv_like_num)));

        // post 2 is collected already: a tap takes it back
        StandIn.click(post(list, 1).findViewById(R.id.iv_collect));
        // The collect reply is asynchronous, so each direction is detected by waiting for its own
        // toast text rather than reading it at once.
        LocalServer.await(() -> "取消了收藏".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.click(row(list, 0).findViewById(R.id.iv_collect));
        LocalServer.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commentsAndRepliesGoOutFromTheBottomSheet() throws Exception {
        SchoolCircleActivity square = Robolectric.setupActivity(SchoolCircleActivity.class);
        RecyclerView list = posts(square);

        // a blank comment is refused and the sheet stays
        StandIn.click(post(list, 1).findViewById(R.id.iv_pinglun));
        // Whitespace-only input counts as blank. The refusal toast is checked immediately with no
        // wait, and the same sheet stays open for the next send.
        send("   ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the first comment of a post that had none
        send("开学快乐");
        // A post with no comments starts with its box hidden, so the wait needs both one child and
        // isShown. The box is fetched again on every poll.
        LocalServer.await(() -> comments(list, 1).getChildCount() == 1 && comments(list, 1).isShown());
        // The line joins the signed-in user's display name and the text with ": ".
        assertEquals("家长王芳: 开学快乐", text(comments(list, 1).getChildAt(0), R.id.tv_content_txt));

        // tapping a comment replies to its author
        StandIn.click(comments(list, 0).getChildAt(0));
        send("同意");
        // Each comment row is itself a LinearLayout that takes replies as children. After this
        // reply it holds three, and the new reply is the third, at index 2.
        LocalServer.await(() -> ((LinearLayout) comments(list, 0).getChildAt(0)).getChildCount() == 3);
        View reply = ((LinearLayout) comments(list, 0).getChildAt(0)).getChildAt(2);
        assertEquals("家长王芳 回复 王妈妈: 同意", text(reply, R.id.tv_content_txt));
    }

    @Test
    public void shareHandsTheTeachersTitleAndThePostText() throws Exception {
        SchoolCircleActivity square = Robolectric.setupActivity(SchoolCircleActivity.class);
        RecyclerView list = posts(square);
        // Clearing the log makes index 0 of the "share" tag the entry written by this tap.
        ShadowLog.clear();
        StandIn.click(row(list, 0).findViewById(R.id.iv_share));
        String shared = ShadowLog.getLogsForTag("share").get(0).msg;
        // The logged message joins the link, the title and the text with semicolons. The link
        // carries serverType=test and the post's id.
        assertTrue(shared, shared.contains("/classDynamicsShare/index.html?serverType=test&id=c1;李老师的动态;今天的美术课，孩子们画了春天。;"));
        Dialog sharing = ShadowDialog.getLatestDialog();
        // After the sharing dialog closes, idleFor advances the main looper three seconds, running
        // tasks posted with delays up to that before the test ends.
        LocalServer.await(() -> !sharing.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void videoAndPhotosOpenTheirViewers() throws Exception {
        SchoolCircleActivity square = Robolectric.setupActivity(SchoolCircleActivity.class);
        RecyclerView list = posts(square);
        // Child 1 is the second photo in the first post's grid, so the viewer opens at
        // current_item 1 with the post's three photo paths.
        StandIn.click(((RecyclerView) row(list, 0).findViewById(R.id.recyclerview)).getChildAt(1).findViewById(R.id.iv_photo));
        Intent photos = shadowOf(square).getNextStartedActivity();
        assertEquals("me.iwf.photopicker.PhotoPagerActivity", photos.getComponent().getClassName());
        assertEquals(1, photos.getIntExtra("current_item", -1));
        assertEquals(3, photos.getStringArrayListExtra("photos").size());

        // The third post's single play button opens the video player with a path ending in that
        // post's file name.
        StandIn.click(post(list, 2).findViewById(R.id.iv_one_play));
        Intent video = shadowOf(square).getNextStartedActivity();
        assertEquals("com.lorbera.framework.ui.activity.SmallVideoPlayerActivity", video.getComponent().getClassName());
        assertTrue(video.getStringExtra("path").endsWith("/files/sports.mp4"));
    }

    @Test
    public void infoPostShowsItsPage() throws Exception {
        CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class).putExtra("id", "c2")).setup().get();
        WebView page = detail.findViewById(R.id.wv_webview);
        // The page body is set through loadDataWithBaseURL once the reply arrives. The wait is on
        // that shadow record, whose data must contain the item's title text.
        LocalServer.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("春季开学通知"));
    }

    @Test
    public void activityShowsDeadlinePricesAndMySignUpsThenApplies() throws Exception {
        ActiveDetailActivity detail = Robolectric.buildActivity(ActiveDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActiveDetailActivity.class).putExtra("id", "c3")).setup().get();
        // The sign-up records show only after the detail reply is applied, so their visibility
        // signals that the screen is filled.
        LocalServer.await(() -> detail.findViewById(R.id.ll_sign_record).isShown());
        assertEquals("报名结束时间:2026-04-01 18:00", text(detail.getWindow().getDecorView(), R.id.tv_time));
        assertEquals("成人价格: 30元", text(detail.getWindow().getDecorView(), R.id.tv_parent_price));
        LinearLayout records = detail.findViewById(R.id.ll_sign_record);
        assertEquals(3, records.getChildCount());
        assertEquals("￥70", text(records.getChildAt(1), R.id.tv_money));

        // Apply passes the activity id, needPay "1" and the child price on to ActiveApplyActivity
        // as string extras.
        StandIn.click(detail.findViewById(R.id.btn_apply));
        Intent apply = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActiveApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("c3", apply.getStringExtra("activityId"));
        assertEquals("1", apply.getStringExtra("needPay"));
        assertEquals("20", apply.getStringExtra("childPrice"));
    }

    /**
     * Prices reach the sign-up screen as strings, and the free case may pass empty strings.
     */
    private static ActiveApplyActivity apply(String activityId, String needPay, String parentPrice, String childPrice) {
        return Robolectric.buildActivity(ActiveApplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), ActiveApplyActivity.class)
                .putExtra("activityId", activityId).putExtra("needPay", needPay)
                .putExtra("parentPrice", parentPrice).putExtra("childPrice", childPrice)).setup().get();
    }

    /**
     * Selects the Ali option on a fresh PayModeActivity built from the order intent and taps pay.
     * The outcome follows the paid flag set through PayTask.
     */
    private static PayModeActivity payByAli(Intent order) {
        PayModeActivity pay = Robolectric.buildActivity(PayModeActivity.class, order).setup().get();
        StandIn.click(pay.findViewById(com.lorbera.framework.R.id.rl_pay_ali));
        StandIn.click(pay.findViewById(com.lorbera.framework.R.id.btn_pay));
        return pay;
    }

    @Test
    public void signUpCountsThePriceAndPaysTheOrder() throws Exception {
        ActiveApplyActivity apply = apply("c3", "1", "30", "20");
        // 30a + 20c = 50 only for one adult and one child, so the screen opens with one of each.
        // One more adult gives 2 × 30 + 20 = 80.
        assertEquals("￥50.0", text(apply.getWindow().getDecorView(), R.id.tv_total_price));
        StandIn.click(apply.findViewById(R.id.tv_parent_add));
        assertEquals("支付80.0元", text(apply.getWindow().getDecorView(), R.id.bt_pay));
        StandIn.click(apply.findViewById(R.id.bt_pay));
        // The order is created at the server before PayModeActivity starts for result, so the test
        // waits for that start.
        LocalServer.await(() -> shadowOf(apply).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(apply).getNextStartedActivityForResult();
        assertEquals("com.lorbera.paylib.activity.PayModeActivity", pay.intent.getComponent().getClassName());
        assertEquals("SL20260301001", pay.intent.getStringExtra("orderCode"));
        assertEquals(80.0, pay.intent.getDoubleExtra("price", 0), 0);

        // A for-result start is also recorded as a plain start. Taking it here lets the null check
        // below see only starts caused by the payment result.
        shadowOf(apply).getNextStartedActivity();

        // the payment stand-in answers unpaid: the sign-up screen stays
        PayModeActivity payScreen = payByAli(pay.intent);
        LocalServer.await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // Robolectric does not pass results between these separately built activities, so the pay
        // screen's result code is delivered to the sign-up screen by hand.
        shadowOf(apply).receiveResult(pay.intent, shadowOf(payScreen).getResultCode(), null);
        assertNull(shadowOf(apply).getNextStartedActivity());

        // paid (only a test makes the stand-in say so): the sign-up succeeds
        PayTask.setStandInPaid(true);
        PayModeActivity paidScreen = payByAli(pay.intent);
        // When paid, the pay screen finishes by itself, so its result code is read only once
        // isFinishing is true.
        LocalServer.await(paidScreen::isFinishing);
        shadowOf(apply).receiveResult(pay.intent, shadowOf(paidScreen).getResultCode(), null);
        assertEquals(ApplySuccessActivity.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpCountsStayWithinTheirBoundsAndAFreeOneNeedsNoPayment() throws Exception {
        ActiveApplyActivity apply = apply("c4", "0", "0", "0");
        // With needPay "0" the button reads as a plain submit instead of an amount.
        assertEquals("提交报名", text(apply.getWindow().getDecorView(), R.id.bt_pay));
        StandIn.click(apply.findViewById(R.id.tv_parent_reduce));
        // From one adult, the first reduce reaches zero and the second is refused as below the
        // minimum. Reducing the child then makes the total zero, which submission refuses.
        StandIn.click(apply.findViewById(R.id.tv_parent_reduce));
        assertEquals("不能超过最小值", ShadowToast.getTextOfLatestToast());
        StandIn.click(apply.findViewById(R.id.tv_child_reduce));
        StandIn.click(apply.findViewById(R.id.bt_pay));
        assertEquals("报名人数不能为0", ShadowToast.getTextOfLatestToast());
        // Counting up from zero, the tenth add reaches the maximum and the eleventh is refused,
        // leaving 10.
        for (int i = 0; i < 11; i++) {
            StandIn.click(apply.findViewById(R.id.tv_child_add));
        }
        assertEquals("不能超过最大值", ShadowToast.getTextOfLatestToast());
        assertEquals("10", text(apply.getWindow().getDecorView(), R.id.tv_child_num));

        // A free sign-up goes straight to ApplySuccessActivity with no payment screen.
        StandIn.click(apply.findViewById(R.id.bt_pay));
        LocalServer.await(() -> shadowOf(apply).peekNextStartedActivity() != null);
        assertEquals(ApplySuccessActivity.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignUpTotalIsExactAndAFreeOneMayHaveNoPrice() {
        ActiveApplyActivity apply = apply("c3", "1", "19.9", "0");
        // Three adults at 19.9 must show ￥59.7. Plain double arithmetic gives 3 × 19.9 =
        // 59.699999999999996.
        StandIn.click(apply.findViewById(R.id.tv_parent_add));
        StandIn.click(apply.findViewById(R.id.tv_parent_add));
        assertEquals("￥59.7", text(apply.getWindow().getDecorView(), R.id.tv_total_price));
        // Empty price strings for a free activity must still build the screen and show the submit
        // label.
        assertEquals("提交报名", text(apply("c4", "0", "", "").getWindow().getDecorView(), R.id.bt_pay));
    }

    @Test
    public void signUpSuccessGoesBack() {
        ApplySuccessActivity success = Robolectric.setupActivity(ApplySuccessActivity.class);
        assertEquals("恭喜你，报名成功", text(success.getWindow().getDecorView(), R.id.tv_success));
        // The back button finishes the success screen, and nothing else is checked.
        StandIn.click(success.findViewById(R.id.bt_back));
        assertTrue(success.isFinishing());
    }
}
