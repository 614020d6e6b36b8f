/*
 * Walks the camera VIP purchase and status screens under Robolectric; each test signs in through
 * login() and often holds on LocalServer.await until screen text set from a network reply appears.
 * The first test chains screens: VipUserActivity starts VipBuySpecialActivity for a result, that
 * starts PayModeActivity for a result, and a cancelled result is fed back before the status screen
 * is reopened. The other tests check the status text per signed-in token, the plain package's
 * count limit and price-change reply, and the HTML the charge rules page loads into its WebView.
 */
package com.solrerel.government.lookme;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbera.paylib.activity.PayModeActivity;
import com.lorbera.user.UserLibManager;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.solrerel.government.LocalServer;
import com.solrerel.government.R;
import com.solrerel.government.StandIn;
import com.solrerel.government.Views;
import com.solrerel.government.ui.activity.lookme.LookmePaymentRulesActivity;
import com.solrerel.government.ui.activity.lookme.VipUserActivity;
import com.solrerel.government.ui.activity.lookme.buy.VipBuyNormalActivity;
import com.solrerel.government.ui.activity.lookme.buy.VipBuySpecialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Camera VIP: a user who bought nothing buys for family members and the order reaches the pay
 * screen, which answers unpaid; the VIP status by end time; the plain package's count limit and
 * the server's price change; the charge rules page.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /**
     * Runs StandIn.start(), stores user 1001 with the given token and refreshes the common request
     * parameters; the status test calls it twice to switch tokens between its two screens.
     */
    private static void login(String token) {
        StandIn.start();
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"" + token + "\"}", UserModel.class));
        UserLibManager.updateRequestCommonParams();
    }

    /**
     * Throws ClassCastException if the view is not a TextView and NullPointerException if no view
     * has that id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aUserWhoBoughtNothingOrdersForFamilyAndStaysUnpaid() throws Exception {
        login("token-1001");
        VipUserActivity mine = Robolectric.setupActivity(VipUserActivity.class);
        // The empty container showing means this user has bought nothing yet.
        LocalServer.await(() -> mine.findViewById(R.id.ll_lookme_empty_contaner).isShown());
        mine.findViewById(R.id.btn_buy).performClick();
        // 计费规则有折扣：打开多人优惠的购买页
        LocalServer.await(() -> shadowOf(mine).peekNextStartedActivityForResult() != null);
        // The intent is taken from the for-result record, since the buy screen is started for a
        // result.
        Intent buy = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(VipBuySpecialActivity.class.getName(), buy.getComponent().getClassName());

        VipBuySpecialActivity special = Robolectric.buildActivity(VipBuySpecialActivity.class, buy).setup().get();
        RecyclerView family = special.findViewById(R.id.recyclerview_2);
        Views.row(family, 2);
        LocalServer.await(() -> "您暂未购买看我功能".equals(text(special, R.id.tv_describe)));
        special.findViewById(R.id.btn_buy).performClick();
        // Buying with nobody selected is refused with the choose-who-to-buy-for toast.
        assertEquals("请选择给谁购买", ShadowToast.getTextOfLatestToast());
        // Row 0 is marked as the primary account; clicking it below selects nothing, so only rows
        // 1 and 2 count.
        assertTrue(Views.row(family, 0).findViewById(R.id.tv_primary_account).isShown());
        Views.row(family, 0).performClick();
        Views.row(family, 1).performClick();
        Views.row(family, 2).performClick();
        // 主账号不能勾选；两人满 2 人档：每份减 5 元
        assertEquals("34.8", text(special, R.id.tv_total_price_real));
        // Two selected members at 19.9 each give the original 39.8, and the real price 34.8 is 5
        // less in total.
        assertEquals("￥39.8", text(special, R.id.tv_total_price_original));

        special.findViewById(R.id.btn_buy).performClick();
        LocalServer.await(() -> shadowOf(special).peekNextStartedActivityForResult() != null);
        Intent payIntent = shadowOf(special).getNextStartedActivityForResult().intent;
        assertEquals(PayModeActivity.class.getName(), payIntent.getComponent().getClassName());
        // The order code from the order reply is handed to the pay screen as the orderCode extra.
        assertEquals("VIP202603020001", payIntent.getStringExtra("orderCode"));

        // 付款服务是替身：付不成，回到购买页，会员状态不变
        PayModeActivity pay = Robolectric.buildActivity(PayModeActivity.class, payIntent).setup().get();
        pay.findViewById(R.id.btn_pay).performClick();
        // ShadowToast still holds the earlier choose-who-to-buy-for toast, so the condition waits
        // for a different toast, the one following the pay attempt.
        LocalServer.await(() -> ShadowToast.getLatestToast() != null && !"请选择给谁购买".equals(ShadowToast.getTextOfLatestToast()));
        // The pay outcome is delivered to the buy screen by hand as RESULT_CANCELED with no data,
        // and the buy screen must stay open afterwards.
        shadowOf(special).receiveResult(payIntent, Activity.RESULT_CANCELED, null);
        assertFalse(special.isFinishing());
        // A fresh status screen still shows the empty state and no VIP block, so the unpaid order
        // changed nothing.
        VipUserActivity again = Robolectric.setupActivity(VipUserActivity.class);
        LocalServer.await(() -> again.findViewById(R.id.ll_lookme_empty_contaner).isShown());
        assertFalse(again.findViewById(R.id.ll_vip_cantainer).isShown());
    }

    @Test
    public void theVipStatusFollowsItsEndTime() throws Exception {
        login("token-vip-over");
        VipUserActivity over = Robolectric.setupActivity(VipUserActivity.class);
        LocalServer.await(() -> over.findViewById(R.id.ll_vip_cantainer).isShown());
        // The same screen shows the expired status and the end time for token-vip-over, and a
        // remaining-days count for token-vip.
        assertEquals("会员过期", text(over, R.id.tv_status));
        assertEquals("2026-01-01 00:00:00到期", text(over, R.id.tv_end_time));

        login("token-vip");
        VipUserActivity active = Robolectric.setupActivity(VipUserActivity.class);
        LocalServer.await(() -> active.findViewById(R.id.ll_vip_cantainer).isShown());
        assertEquals("剩余21天", text(active, R.id.tv_status));
        // 0.46 days is shown as 0.5, rounded to one decimal place.
        assertEquals("0.5", VipUserActivity.getRemainingDaysStr(0.46));
    }

    @Test
    public void thePlainPackageCountStopsAtItsLimitAndAPriceChangeReloads() throws Exception {
        login("token-1001");
        VipBuyNormalActivity normal = Robolectric.setupActivity(VipBuyNormalActivity.class);
        // The first package's single-unit price of 19.9 is waited for before the count is changed.
        LocalServer.await(() -> "19.9".equals(text(normal, R.id.tv_total_price_real)));
        assertEquals("购买后立即生效\n30天内不限次观看", text(normal, R.id.tv_package_info));
        View add = normal.findViewById(R.id.tv_add_one);
        add.performClick();
        add.performClick();
        // Two adds take the count from 1 to 3, and 3 × 19.9 = 59.7.
        assertEquals("59.7", text(normal, R.id.tv_total_price_real));
        add.performClick();
        // A fourth unit is refused with the limit toast, so the count stops at 3.
        assertEquals("购买已到达上限", ShadowToast.getTextOfLatestToast());

        // 年卡只能买一份；服务器说价格变了：提示并重新取套餐
        Views.row((RecyclerView) normal.findViewById(R.id.recyclerview), 1).performClick();
        // The second package hides the count controls, so only one unit of it can be bought.
        assertFalse(normal.findViewById(R.id.ll_count_container).isShown());
        normal.findViewById(R.id.btn_buy).performClick();
        LocalServer.await(() -> "价格已变动，请重新下单".equals(ShadowToast.getTextOfLatestToast()));
        // No pay screen is started after the price-change reply, so
        // getNextStartedActivityForResult gives null.
        assertEquals(null, shadowOf(normal).getNextStartedActivityForResult());
    }

    @Test
    public void theChargeRulesPageShowsTheRulesWithTheirPrices() throws Exception {
        login("token-1001");
        LookmePaymentRulesActivity rules = Robolectric.setupActivity(LookmePaymentRulesActivity.class);
        ShadowWebView web = shadowOf((android.webkit.WebView) rules.findViewById(R.id.webView));
        LocalServer.await(() -> web.getLastLoadDataWithBaseURL() != null);
        // The rules HTML loaded through loadDataWithBaseURL must match exactly, prices included.
        assertEquals("<p>观看前10分钟2元，之后每分钟0.1元。</p>", web.getLastLoadDataWithBaseURL().data);
    }
}
