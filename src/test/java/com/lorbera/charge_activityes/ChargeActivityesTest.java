/*
 * Robolectric tests for the paid-activity screens: the activity list, image and video details, my
 * activities, orders, order detail, refund and payment success. setUp calls StandIn.start and
 * saves user 1001 before each test. Screens are built with Robolectric and driven by clicks. Loads
 * that finish later are waited on with LocalServer.await. Helpers read text by view id, advance
 * the main looper by whole seconds for countdowns, and find popup items by label. Others open a
 * detail screen once it has loaded and build order models from JSON. Results from the pay screen
 * are fed back with receiveResult, so a flow is followed from list to order to success screen.
 */
package com.lorbera.charge_activityes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbera.charge_activityes.model.ChargeActivityOrderModel;
import com.lorbera.charge_activityes.ui.activity.ChargeActivityesActivity;
import com.lorbera.charge_activityes.ui.activity.ChargeActivityesDetailBaseActivity;
import com.lorbera.charge_activityes.ui.activity.ChargeActivityesDetailImgActivity;
import com.lorbera.charge_activityes.ui.activity.ChargeActivityesDetailVideoActivity;
import com.lorbera.charge_activityes.ui.activity.ChargeActivityesMyActivity;
import com.lorbera.charge_activityes.ui.activity.ChargeActivityesOrderActivity;
import com.lorbera.charge_activityes.ui.activity.ChargeActivityesOrderDetailActivity;
import com.lorbera.charge_activityes.ui.activity.ChargeActivityesPaySuccessActivity;
import com.lorbera.charge_activityes.ui.activity.ChargeActivityesRefundActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.kyd_charge_activities.R;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.solrerel.government.Dialogs;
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

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static com.solrerel.government.Views.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paid after-school activities against the stand-in server: the list with its city filter and
 * menu, the image and video details (collect, share, orders, sign-up and its gates), my
 * activities, the orders (countdown, pay, cancel), an order's detail and refund, and the screens
 * after a refund or a payment.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChargeActivityesTest {

    @Before
    public void setUp() {
        StandIn.start();
        // Saves the user parsed from JSON by Gson, id 1001 with its token and phone, before any
        // screen is built.
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\",\"phone\":\"13800000001\",\"nickName\":\"王芳\"}", UserModel.class));
    }

    /**
     * Package-private so other classes in this package can use it; id must name a TextView under
     * root, or the cast or getText fails.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle(int seconds) {
        // Moves the main looper's clock forward, running every task due within that many seconds;
        // one idle(1) takes one second off a countdown, as the order tests show.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static View menu() {
        // Uses the popup most recently shown; call it only after a click has opened one, or there
        // is no content view to read.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    private static View popupItem(String label) {
        return find(menu(), label);
    }

    /**
     * Depth-first search for the first TextView whose text equals label; returns null when nothing
     * in the tree matches.
     */
    private static View find(View view, String label) {
        // A matching view is returned before any of its children are searched; Button extends
        // TextView, so buttons match too.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are searched in index order, so with two matches the earlier one in the
                // tree wins.
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends ChargeActivityesDetailBaseActivity> T detail(Class<T> screen, String id) throws Exception {
        // setup takes the activity through create, start, resume and visible; the id extra names
        // the activity to load.
        T detail = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id)).setup().get();
        // Waits until rl_state_view is GONE, the point from which the tests read the filled page.
        LocalServer.await(() -> detail.findViewById(R.id.rl_state_view).getVisibility() == View.GONE);
        return detail;
    }

    private static ChargeActivityOrderModel order(String json) {
        // Builds an order straight from JSON, so each test sets only the fields it checks.
        return new Gson().fromJson(json, ChargeActivityOrderModel.class);
    }

    @Test
    public void activitiesComeInPagesFilterByCityAndOpenTheirDetail() throws Exception {
        ChargeActivityesActivity list = Robolectric.setupActivity(ChargeActivityesActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        assertEquals("少儿编程夏令营", text(row(rows, 0), R.id.tv_name));
        assertEquals("报名中", text(row(rows, 0), R.id.tv_status));
        assertEquals("总人数30 已报名12", text(row(rows, 0), R.id.tv_num));
        // Scrolling to position 9 brings in more rows; the wait expects 11 in all.
        rows.scrollToPosition(9);
        LocalServer.await(() -> rows.getAdapter().getItemCount() == 11);
        // Scrolls first so that row 10 is laid out before it is read.
        rows.scrollToPosition(10);
        assertEquals("已结束", text(row(rows, 10), R.id.tv_status));

        StandIn.click(list.findViewById(R.id.ll_city));
        // The city popup may appear later than the click, so the test waits for it before looking
        // up a city by its label.
        LocalServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        StandIn.click(popupItem("宁波"));
        // The first row changes once the filtered list has arrived.
        LocalServer.await(() -> "海洋馆科普".equals(text(row(rows, 0), R.id.tv_name)));
        // The chosen city also becomes the title, found through the decor view.
        assertEquals("宁波", text(list.getWindow().getDecorView(), R.id.titleName));
        assertEquals("已截止", text(row(rows, 1), R.id.tv_status));

        StandIn.click(row(rows, 0));
        // The first row after filtering opens the image detail with activity id a3.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ChargeActivityesDetailImgActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a3", detail.getStringExtra("id"));
    }

    @Test
    public void moreMenuLeadsToMyActivitiesAndMyOrders() throws Exception {
        ChargeActivityesActivity list = Robolectric.setupActivity(ChargeActivityesActivity.class);
        StandIn.click(list.mTitleBarView.getRightIcon());
        // Each lookup uses the current popup, so the right icon is clicked again before the second
        // item.
        StandIn.click(menu().findViewById(R.id.ll_my_activity));
        assertEquals(ChargeActivityesMyActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        StandIn.click(list.mTitleBarView.getRightIcon());
        StandIn.click(menu().findViewById(R.id.ll_my_order));
        assertEquals(ChargeActivityesOrderActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imageDetailCollectsSharesAndSignsUpToPay() throws Exception {
        ChargeActivityesDetailImgActivity detail = detail(ChargeActivityesDetailImgActivity.class, "a1");
        View page = detail.getWindow().getDecorView();
        assertEquals("少儿编程夏令营", text(page, R.id.tv_title_name));
        assertEquals("已报名 12", text(page, R.id.tv_content_current));
        assertEquals("小学/初中", text(page, R.id.tv_content_school));
        // For a1, neither the order entry nor the parent price row is shown.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_order).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_parent_price).getVisibility());

        StandIn.click(detail.findViewById(R.id.ll_collection));
        // The collect result comes back as a toast, waited on because it may come after the click.
        LocalServer.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the log first makes get(0) the share line this click writes.
        ShadowLog.clear();
        StandIn.click(detail.findViewById(R.id.ll_share));
        // The logged share text holds the share URL with the server type and id, then the title,
        // separated by semicolons.
        assertTrue(ShadowLog.getLogsForTag("share").get(0).msg.contains("/activityShare/index.html?serverType=test&id=a1;少儿编程夏令营;"));
        Dialog sharing = ShadowDialog.getLatestDialog();
        // The share dialog closes by itself; the test waits for that, then runs the looper on for
        // 3 seconds before signing up.
        LocalServer.await(() -> !sharing.isShowing());
        idle(3);

        Button signUp = detail.findViewById(R.id.btn_submit);
        assertEquals("立即报名", signUp.getText().toString());
        StandIn.click(signUp);
        // The pay screen starts some time after the sign-up click, so the test waits until it has
        // been started.
        LocalServer.await(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals("com.lorbera.paylib.activity.PayModeActivity", pay.intent.getComponent().getClassName());
        assertEquals("DD20260301009", pay.intent.getStringExtra("orderCode"));
        // The price extra is compared with a delta of 0, so it must be exactly 1280.0.
        assertEquals(1280.0, pay.intent.getDoubleExtra("price", 0), 0);

        // paid: the detail reloads its sign-ups and the order's success screen opens
        shadowOf(detail).receiveResult(pay.intent, Activity.RESULT_OK, null);
        // Read just after receiveResult: the state view shows again until the reload ends below.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_state_view).getVisibility());
        LocalServer.await(() -> detail.findViewById(R.id.rl_state_view).getVisibility() == View.GONE);
        Intent success = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChargeActivityesPaySuccessActivity.class.getName(), success.getComponent().getClassName());
        ChargeActivityOrderModel paid = (ChargeActivityOrderModel) success.getSerializableExtra("orderData");
        assertEquals("DD20260301009", paid.getOrder_code());
        // Order state 2 is the state the order detail shows as paid.
        assertEquals(2, paid.getOrder_state());
    }

    @Test
    public void videoDetailShowsMyOrdersAndUncollects() throws Exception {
        ChargeActivityesDetailVideoActivity detail = detail(ChargeActivityesDetailVideoActivity.class, "a2");
        // For a2 the button reads sign up again, and the parent price row shows 99.
        assertEquals("再次报名", ((Button) detail.findViewById(R.id.btn_submit)).getText().toString());
        assertEquals("99", text(detail.getWindow().getDecorView(), R.id.tv_content_parent_price));
        StandIn.click(detail.findViewById(R.id.ll_collection));
        // The same collect button now reports a removed collection.
        LocalServer.await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.click(detail.findViewById(R.id.ll_order));
        assertEquals(ChargeActivityesOrderActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpIsClosedWhenFullEndedOrTakenDown() throws Exception {
        // Each case pairs an activity id with the closed label its button must show: full, past
        // the deadline, or taken down.
        String[][] cases = {{"a3", "人数已满"}, {"a4", "报名已截止"}, {"a5", "活动已下架"}};
        for (String[] c : cases) {
            Button signUp = detail(ChargeActivityesDetailImgActivity.class, c[0]).findViewById(R.id.btn_submit);
            assertEquals(c[1], signUp.getText().toString());
            // The id is the assert message, so a failure names its case.
            assertFalse(c[0], signUp.isClickable());
        }
    }

    @Test
    public void aDetailThatFailsToLoadShowsWhyAndRetries() throws Exception {
        // Built here instead of through detail, whose wait for rl_state_view to hide would not end
        // on a load that fails.
        ChargeActivityesDetailImgActivity detail = Robolectric.buildActivity(ChargeActivityesDetailImgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChargeActivityesDetailImgActivity.class).putExtra("id", "gone")).setup().get();
        MultiStateView state = detail.findViewById(R.id.multiStateView);
        LocalServer.await(() -> state.getViewState() == MultiStateView.VIEW_STATE_ERROR);
        assertTrue(state.getView(MultiStateView.VIEW_STATE_ERROR).isShown());
        assertFalse(text(state, R.id.errorMsg).isEmpty());
        StandIn.click(state.findViewById(R.id.retry));
        // Retry switches to the loading state at once, before the next load fails again.
        assertEquals(MultiStateView.VIEW_STATE_LOADING, state.getViewState());
        LocalServer.await(() -> state.getViewState() == MultiStateView.VIEW_STATE_ERROR);
    }

    @Test
    public void myActivitiesListTheJoinedOnes() throws Exception {
        ChargeActivityesMyActivity mine = Robolectric.setupActivity(ChargeActivityesMyActivity.class);
        RecyclerView rows = mine.findViewById(R.id.recyclerview);
        assertEquals("西湖研学一日游", text(row(rows, 1), R.id.tv_name));
        StandIn.click(row(rows, 1));
        // Row 1 of my activities opens the video detail screen.
        assertEquals(ChargeActivityesDetailVideoActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pendingOrdersCountDownExpireAndPay() throws Exception {
        ChargeActivityesOrderActivity orders = Robolectric.setupActivity(ChargeActivityesOrderActivity.class);
        RecyclerView rows = orders.findViewById(R.id.recyclerview);
        // Row 0 is a pending order with 02:05 left to pay; row 1 is already paid.
        assertEquals("02:05", text(row(rows, 0), R.id.tv_nopay_time));
        assertEquals("已支付", text(row(rows, 1), R.id.tv_pay_status));
        idle(1);
        assertEquals("02:04", text(row(rows, 0), R.id.tv_nopay_time));
        idle(1);
        // After another second, row 7 is scrolled into view before its expired status is read.
        rows.scrollToPosition(7);
        assertEquals("已过期", text(row(rows, 7), R.id.tv_pay_status));

        rows.scrollToPosition(0);
        StandIn.click(row(rows, 0).findViewById(R.id.tv_nopay_btn_pay));
        ShadowActivity.IntentForResult pay = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals("DD20260301001", pay.intent.getStringExtra("orderCode"));
        // The paid status turns up only after the await, not right on the result.
        shadowOf(orders).receiveResult(pay.intent, Activity.RESULT_OK, null);
        LocalServer.await(() -> "已支付".equals(text(row(rows, 0), R.id.tv_pay_status)));
    }

    @Test
    public void cancellingAPendingOrderTurnsItCancelled() throws Exception {
        ChargeActivityesOrderActivity orders = Robolectric.setupActivity(ChargeActivityesOrderActivity.class);
        RecyclerView rows = orders.findViewById(R.id.recyclerview);
        StandIn.click(row(rows, 0).findViewById(R.id.tv_nopay_btn_cancel));
        // Cancelling asks for confirmation in a dialog, which Dialogs.click then confirms.
        assertTrue(Dialogs.latestText().contains("确定要取消订单吗?"));
        Dialogs.click("确定");
        LocalServer.await(() -> "已取消".equals(text(row(rows, 0), R.id.tv_pay_status)));

        StandIn.click(row(rows, 0));
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(ChargeActivityesOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The cancelled order travels to the detail as the data extra, with order state 7.
        assertEquals(7, ((ChargeActivityOrderModel) detail.getSerializableExtra("data")).getOrder_state());
    }

    private static ChargeActivityesOrderDetailActivity orderDetail(ChargeActivityOrderModel order) {
        // The order goes in as the data extra, which the detail screen needs, as the last
        // order-detail test shows.
        return Robolectric.buildActivity(ChargeActivityesOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChargeActivityesOrderDetailActivity.class).putExtra("data", order)).setup().get();
    }

    @Test
    public void paidOrderShowsItsNumbersAndAsksForARefund() throws Exception {
        // A paid order (state 2) with a pay time, refund flag 1 and two activity numbers.
        ChargeActivityesOrderDetailActivity detail = orderDetail(order("{\"id\":\"o2\",\"order_code\":\"DD20260301002\",\"order_state\":2,"
                + "\"price\":1280.0,\"start_time\":\"1780272000000\",\"pay_date\":\"1772334000000\",\"if_refund\":1,"
                + "\"activityNumberList\":[{\"activity_number\":\"A2001\"},{\"activity_number\":\"A2002\"}]}"));
        View page = detail.getWindow().getDecorView();
        assertEquals("订单已支付", text(page, R.id.tv_status));
        // The expected pay time uses the same pattern in the default time zone, so the check holds
        // in any zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1772334000000L)), text(page, R.id.tv_paytime));
        // Two entries in activityNumberList are shown as a count of 2.
        assertEquals("2条", text(page, R.id.tv_num));

        // The title bar's right text asks for a refund; once confirmed, the status becomes refund
        // under review and the refund screen opens.
        StandIn.click(detail.mTitleBarView.getRightTextView());
        Dialogs.click("确定");
        LocalServer.await(() -> "退款审核中".equals(text(page, R.id.tv_status)));
        assertEquals(ChargeActivityesRefundActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pendingOrderDetailCountsDownAndPays() throws Exception {
        ChargeActivityesOrderDetailActivity detail = orderDetail(order("{\"id\":\"o1\",\"order_code\":\"DD20260301001\",\"order_state\":1,\"price\":1280.0,\"time\":65}"));
        View page = detail.getWindow().getDecorView();
        // time 65 is shown as 01:05: 65 / 60 = 1 minute and 65 % 60 = 5 seconds.
        assertEquals("01:05", text(page, R.id.tv_time));
        idle(1);
        assertEquals("01:04", text(page, R.id.tv_time));
        StandIn.click(detail.findViewById(R.id.btn_pay));
        ShadowActivity.IntentForResult pay = shadowOf(detail).getNextStartedActivityForResult();
        shadowOf(detail).receiveResult(pay.intent, Activity.RESULT_OK, null);
        // Unlike the order list, the detail shows paid right after the result, with no wait.
        assertEquals("订单已支付", text(page, R.id.tv_status));

        // an order detail opened without its order closes
        ChargeActivityesOrderDetailActivity none = Robolectric.setupActivity(ChargeActivityesOrderDetailActivity.class);
        // Started with no data extra, the detail shows a toast and finishes.
        assertEquals("对象不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void refundAndPaySuccessScreensGoHome() {
        // The refund screen is started with no extras at all.
        ChargeActivityesRefundActivity refund = Robolectric.setupActivity(ChargeActivityesRefundActivity.class);
        StandIn.click(refund.findViewById(R.id.btn_go_home));
        assertTrue(refund.isFinishing());

        ChargeActivityesPaySuccessActivity success = Robolectric.buildActivity(ChargeActivityesPaySuccessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChargeActivityesPaySuccessActivity.class).putExtra("orderData",
                        order("{\"price\":1280.0,\"activityNumberList\":[{\"activity_number\":\"A2001\"},{\"activity_number\":\"A2002\"}]}"))).setup().get();
        // The price 1280.0 is shown with the ¥ sign and two decimals.
        assertEquals("¥1280.00", text(success.getWindow().getDecorView(), R.id.tv_price));
        // Two activity numbers are shown as a count of 2.
        assertEquals("2条", text(success.getWindow().getDecorView(), R.id.tv_count));
        StandIn.click(success.findViewById(R.id.btn_go_home));
        assertTrue(success.isFinishing());
    }
}
