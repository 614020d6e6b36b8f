/*
 * Drives the lesson-buy screen under Robolectric and checks its toasts, the activities it starts
 * and its results. buyScreen builds LessonBuyActivity2 from an intent carrying two buy types and
 * waits until the first list has an adapter; each test then taps views through StandIn.click. The
 * by-time test walks the agreement check, the notice screen, a priced cycle that hands an order to
 * PayModeActivity, and a cycle totalling zero. The by-subject test runs the pay screen itself and
 * feeds its result back to the buy screen. The last test calls the framework's pay listener
 * directly.
 */
package com.lorbera.micro.lesson;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.alipay.sdk.app.PayTask;
import com.lorbera.micro.lesson.model.LessonBuyTypeModel;
import com.lorbera.micro.lesson.ui.LessonBuyActivity2;
import com.lorbera.micro.lesson.ui.LessonBuyProtocolActivity;
import com.lorbera.paylib.activity.PayModeActivity;
import com.lorbera.framework.FrameworkLibManager;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.lorbera.micro.lesson.MicroHubTest.text;
import static com.solrerel.government.Views.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying a micro-lesson package (by time, by subject), its agreement and notice, and the payment
 * chooser as the Application's pay hands on to it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MicroBuyTest {

    /**
     * Runs before each test. Resetting setStandInPaid to false keeps a true value, such as the one
     * the by-subject test sets, from carrying into the next test.
     */
    @Before
    public void setUp() {
        StandIn.start();
        PayTask.setStandInPaid(false);
    }

    /**
     * Reuses MicroHubTest.settle on a new instance, which works because that method reads no
     * instance state; it waits until no dialog is left showing.
     */
    @After
    public void settle() throws Exception {
        new MicroHubTest().settle();
    }

    /**
     * Two types, ids "1" and "2" in that order, go under the extra key list_buy_type. setup() runs
     * the activity through resume, but the list may be filled later, so the wait polls until
     * recyclerview_1 exists and has an adapter.
     */
    private static LessonBuyActivity2 buyScreen() throws Exception {
        ArrayList<LessonBuyTypeModel> types = new ArrayList<>();
        for (String[] t : new String[][]{{"1", "按时间购买"}, {"2", "按科目购买"}}) {
            LessonBuyTypeModel type = new LessonBuyTypeModel();
            type.setId(t[0]);
            type.setName(t[1]);
            types.add(type);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonBuyActivity2.class)
                .putParcelableArrayListExtra("list_buy_type", types);
        LessonBuyActivity2 buy = Robolectric.buildActivity(LessonBuyActivity2.class, intent).setup().get();
        LocalServer.await(() -> buy.findViewById(R.id.recyclerview_1) != null
                && ((RecyclerView) buy.findViewById(R.id.recyclerview_1)).getAdapter() != null);
        return buy;
    }

    /** The screen's total (the rows have price views of the same id). */
    private static String total(LessonBuyActivity2 buy) {
        // Reads from the parent of btn_buy rather than from the activity root: rows also carry
        // tv_price, and findViewById on the root could return a row's price first.
        return text((android.view.View) buy.findViewById(R.id.btn_buy).getParent(), R.id.tv_price);
    }

    /**
     * The checks run in order: unchecked agreement first, then no choice, then the notice, a
     * priced order, and a zero total.
     */
    @Test
    public void buyingByTimeNeedsTheAgreementAndACycleAndAFreeCycleNeedsNoPayment() throws Exception {
        LessonBuyActivity2 buy = buyScreen();
        // With the box unchecked, the agreement toast appears even though nothing is chosen, so
        // the agreement check comes first; once checked, the missing choice is reported.
        StandIn.click(buy.findViewById(R.id.btn_buy));
        assertEquals("请阅读并同意《购买须知》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) buy.findViewById(R.id.cb_protocol)).setChecked(true);
        StandIn.click(buy.findViewById(R.id.btn_buy));
        assertEquals("请选择购买方式项目", ShadowToast.getTextOfLatestToast());

        // The notice opens for a result and receives its HTML text in the extra protocol_txt.
        StandIn.click(buy.findViewById(R.id.tv_protocol));
        Intent notice = shadowOf(buy).getNextStartedActivityForResult().intent;
        assertEquals(LessonBuyProtocolActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("<p>会员购买须知：购买后即时生效。</p>", notice.getStringExtra("protocol_txt"));

        // Choosing the first cycle row and the first row of the second list gives a total of ￥298.
        RecyclerView cycles = buy.findViewById(R.id.recyclerview_1);
        StandIn.click(row(cycles, 0));
        StandIn.click(row(buy.findViewById(R.id.recyclerview_2), 0));
        assertEquals("￥298", total(buy));
        StandIn.click(buy.findViewById(R.id.btn_buy));
        // The order comes back from a request, so the test waits for the started activity before
        // taking it; the pay chooser gets order code VT1001.
        LocalServer.await(() -> shadowOf(buy).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult order = shadowOf(buy).getNextStartedActivityForResult();
        assertEquals(PayModeActivity.class.getName(), order.intent.getComponent().getClassName());
        assertEquals("VT1001", order.intent.getStringExtra("orderCode"));

        // a cycle and no pad that come to 0 complete without payment
        StandIn.click(row(buy.findViewById(R.id.recyclerview_2), 0));
        StandIn.click(row(cycles, 1));
        StandIn.click(buy.findViewById(R.id.btn_buy));
        // No activity is started on this path, so the wait is on the screen finishing with
        // RESULT_OK.
        LocalServer.await(buy::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());
    }

    /**
     * Subject buying: an already-bought subject, an empty choice, then a full pay round trip.
     */
    @Test
    public void buyingBySubjectNeedsASubjectAndAPaidOrderEndsTheScreen() throws Exception {
        LessonBuyActivity2 buy = buyScreen();
        ((CheckBox) buy.findViewById(R.id.cb_protocol)).setChecked(true);
        ((TabLayout) buy.findViewById(R.id.tablayout)).getTabAt(1).select();
        LocalServer.await(() -> buy.findViewById(R.id.recyclerview_subject) != null
                && ((RecyclerView) buy.findViewById(R.id.recyclerview_subject)).getAdapter() != null);
        RecyclerView subjects = buy.findViewById(R.id.recyclerview_subject);
        // The first subject is already bought, so its price view shows 已购买, and the starting total
        // is ￥299.
        assertEquals("已购买", text(row(subjects, 0), R.id.tv_price));
        assertEquals("￥299", total(buy));

        // choosing 语文 alone, then dropping it, leaves nothing to buy
        StandIn.click(row(subjects, 1));
        StandIn.click(row(subjects, 1));
        StandIn.click(buy.findViewById(R.id.btn_buy));
        assertEquals("请选择购买科目", ShadowToast.getTextOfLatestToast());

        // Tapping ll_item_contaner and buying then yields an order whose price extra is 299.0.
        StandIn.click(buy.findViewById(R.id.ll_item_contaner));
        StandIn.click(buy.findViewById(R.id.btn_buy));
        LocalServer.await(() -> shadowOf(buy).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult order = shadowOf(buy).getNextStartedActivityForResult();
        assertEquals(299.0, order.intent.getDoubleExtra("price", 0), 0);

        // Set to true before the pay screen runs. It is reset at the end of the test as well as in
        // setUp.
        PayTask.setStandInPaid(true);
        // The pay screen is built from the very intent the buy screen started, so it sees the
        // order's extras.
        PayModeActivity pay = Robolectric.buildActivity(PayModeActivity.class, order.intent).setup().get();
        StandIn.click(pay.findViewById(R.id.rl_pay_ali));
        StandIn.click(pay.findViewById(R.id.btn_pay));
        LocalServer.await(pay::isFinishing);
        // Robolectric does not pass one activity's result to another, so RESULT_OK is handed back
        // by hand. The buy screen must then finish and show 购买成功.
        shadowOf(buy).receiveResult(order.intent, Activity.RESULT_OK, null);
        assertTrue(buy.isFinishing());
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        PayTask.setStandInPaid(false);
    }

    @Test
    public void theApplicationsPayOpensTheChooserForTheOrder() {
        Activity page = Robolectric.setupActivity(Activity.class);
        // Passes request code 1002, order code, subject, a fourth string and price 25.5. The
        // request code, order code, subject and price must all reach the started intent unchanged;
        // the fourth string is not checked.
        FrameworkLibManager.getLibListener().pay(page, 1002, "HB2001", "活动报名", "春游", 25.5);
        ShadowActivity.IntentForResult order = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1002, order.requestCode);
        assertEquals("HB2001", order.intent.getStringExtra("orderCode"));
        assertEquals("活动报名", order.intent.getStringExtra("subject"));
        assertEquals(25.5, order.intent.getDoubleExtra("price", 0), 0);
    }
}
