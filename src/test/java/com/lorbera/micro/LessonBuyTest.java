package com.lorbera.micro;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.lorbera.framework.ApiBase;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.LessonConfigModel;
import com.lorbera.micro.lesson.ui.LessonBuyActivity;
import com.lorbera.micro.lesson.ui.LessonBuyProtocolActivity;
import com.lorbera.paylib.activity.PayModeActivity;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.lorbera.micro.MicroScreens.awaitToast;
import static com.lorbera.micro.MicroScreens.pay;
import static com.lorbera.micro.MicroScreens.row;
import static com.lorbera.micro.MicroScreens.started;
import static com.lorbera.micro.MicroScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older VIP buy screen, opened with the VIP products and purchase notice of the micro-lesson
 * configuration: the agreement is required, a paid product's order goes to the payment chooser
 * (unpaid keeps the screen), a free one completes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonBuyTest {

    @Before
    public void setUp() {
        StandIn.start();
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\"}", UserModel.class));
    }

    private static LessonBuyActivity openWithConfig() throws Exception {
        LessonConfigModel[] config = new LessonConfigModel[1];
        ApiLesson.getMicroConfig(RuntimeEnvironment.getApplication(), new ApiBase.ResponseMoldel<LessonConfigModel>() {
            @Override
            public void onSuccess(LessonConfigModel data) {
                config[0] = data;
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        LocalServer.await(() -> config[0] != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonBuyActivity.class)
                .putParcelableArrayListExtra("vip_product", new ArrayList<>(config[0].getVipProduct()))
                .putExtra("purchase_needs", config[0].getPurchaseNeeds());
        return Robolectric.buildActivity(LessonBuyActivity.class, intent).setup().get();
    }

    @Test
    public void vipOrderNeedsTheAgreementAndStaysUnboughtWhenUnpaid() throws Exception {
        LessonBuyActivity buy = openWithConfig();
        RecyclerView products = buy.findViewById(R.id.recyclerview);
        assertEquals("98", text(buy.getWindow().getDecorView(), R.id.tv_price));
        assertTrue(((RadioButton) row(products, 0).findViewById(R.id.radio_button)).isChecked());
        assertEquals("2026-07-31 到期", text(row(products, 0), R.id.tv_hint));
        assertEquals(View.GONE, row(products, 2).findViewById(R.id.ll_hint).getVisibility());

        StandIn.click(buy.findViewById(R.id.btn_buy));
        assertEquals("请阅读并同意购买须知", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(buy).getNextStartedActivityForResult());

        StandIn.click(buy.findViewById(R.id.tv_protocol));
        Intent notice = started(buy, LessonBuyProtocolActivity.class).intent;
        assertTrue(notice.getStringExtra("protocol_txt").contains("购买后不支持退款"));

        ((CheckBox) buy.findViewById(R.id.cb_protocol)).setChecked(true);
        StandIn.click(buy.findViewById(R.id.btn_buy));
        LocalServer.await(() -> shadowOf(buy).peekNextStartedActivityForResult() != null);
        Intent toPay = shadowOf(buy).peekNextStartedActivityForResult().intent;
        assertEquals(PayModeActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("VIP202603020001", toPay.getStringExtra("orderCode"));
        assertEquals(98.0, toPay.getDoubleExtra("price", 0), 0);
        pay(buy, false);
        assertFalse(buy.isFinishing());
    }

    @Test
    public void freeVipCompletesWithoutPayment() throws Exception {
        LessonBuyActivity buy = openWithConfig();
        RecyclerView products = buy.findViewById(R.id.recyclerview);
        StandIn.click(row(products, 2));
        assertEquals("0", text(buy.getWindow().getDecorView(), R.id.tv_price));
        assertFalse(((RadioButton) row(products, 0).findViewById(R.id.radio_button)).isChecked());
        ((CheckBox) buy.findViewById(R.id.cb_protocol)).setChecked(true);
        StandIn.click(buy.findViewById(R.id.btn_buy));
        awaitToast("购买成功");
        assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());
        assertTrue(buy.isFinishing());
        assertNull(shadowOf(buy).getNextStartedActivityForResult());
    }
}
