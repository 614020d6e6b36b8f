/*
 * Opens the growth record and pick-up screens through MessageActionUtil.handleMessgeAction, as a
 * message action would, and builds each screen from the Intent that call starts. setUp runs
 * StandIn.start, stores user 1001 with its token and refreshes the common request parameters
 * before any screen is built. Chart contents are read by reflection from LineChartView's private
 * xValue list, one entry per plotted point. The pick-up test waits with LocalServer.await for a
 * row to change after a confirm request.
 */
package com.solrerel.government.lookme;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbera.user.UserLibManager;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.solrerel.government.LocalServer;
import com.solrerel.government.R;
import com.solrerel.government.StandIn;
import com.solrerel.government.Views;
import com.solrerel.government.ui.activity.GrowthRecordDetailActivity;
import com.solrerel.government.ui.activity.PickupHomeActivity;
import com.solrerel.government.ui.activity.PickupPublishActivity;
import com.solrerel.government.ui.widget.LineChartView;
import com.solrerel.government.utils.MessageActionUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The growth record and the pick-up records as the message actions open them: the charts keep
 * only plausible values; a record waiting for the parent is confirmed; a request needs its date.
 */
@RunWith(RobolectricTestRunner.class)
public class GrowthAndPickupTest {

    /**
     * A plain Activity that receives handleMessgeAction's start, so the started Intent can be read
     * from its shadow.
     */
    private Activity host;

    @Before
    public void setUp() {
        StandIn.start();
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\"}", UserModel.class));
        // Runs after setUserInfo, so the stored user is in place when the common request
        // parameters are refreshed.
        UserLibManager.updateRequestCommonParams();
        host = Robolectric.setupActivity(Activity.class);
    }

    private Intent open(String typeKey) {
        // Only the type key varies; the other arguments are always an empty string, an empty map,
        // "m1" and 7.
        MessageActionUtil.handleMessgeAction(host, typeKey, "", Collections.<String, String>emptyMap(), "m1", 7);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void theGrowthChartsKeepPlausibleTemperaturesHeightsAndWeights() throws Exception {
        GrowthRecordDetailActivity growth = Robolectric.buildActivity(GrowthRecordDetailActivity.class, open("type_growth")).setup().get();
        // the content shows before the reply too: wait for the reply's charts
        LocalServer.await(() -> points(growth, R.id.linechart_heat) > 0);
        // The content is shown and the empty container hidden, so the reply held records.
        assertTrue(growth.findViewById(R.id.sv_content).isShown());
        assertEquals(View.GONE, growth.findViewById(R.id.ll_empty_container).getVisibility());
        // 37.8℃ 仍在体温范围内；150kg 不是合理的体重
        assertEquals(2, points(growth, R.id.linechart_heat));
        assertEquals(1, points(growth, R.id.linechart_height));
        assertEquals(1, points(growth, R.id.linechart_weight));
    }

    private static int points(Activity activity, int chart) throws Exception {
        // xValue is private, so it is read by reflection; its size is the number of points on that
        // chart.
        Field xValue = LineChartView.class.getDeclaredField("xValue");
        xValue.setAccessible(true);
        return ((List<?>) xValue.get(activity.findViewById(chart))).size();
    }

    @Test
    public void aPickupWaitingForTheParentIsConfirmedAndARequestNeedsItsDate() throws Exception {
        // Rows are asserted in the order served: row 0 waits for the parent, row 1 is under
        // review.
        PickupHomeActivity pickup = Robolectric.buildActivity(PickupHomeActivity.class, open("parent_type_pickup")).setup().get();
        RecyclerView list = pickup.findViewById(R.id.recyclerview);
        View waiting = Views.row(list, 0);
        assertEquals("小明爷爷", ((TextView) waiting.findViewById(R.id.tv_pickup_relation_name)).getText());
        assertEquals("待确认", ((TextView) waiting.findViewById(R.id.tv_pickup_status)).getText());
        assertEquals("审核中", ((TextView) Views.row(list, 1).findViewById(R.id.tv_pickup_status)).getText());
        // Confirming row 0 sends a request; the status is polled until the refreshed row reads
        // 已确认, after which its confirm button is hidden.
        waiting.findViewById(R.id.btn_pickup_confirm).performClick();
        LocalServer.await(() -> "已确认".contentEquals(((TextView) Views.row(list, 0).findViewById(R.id.tv_pickup_status)).getText()));
        assertEquals(View.GONE, Views.row(list, 0).findViewById(R.id.btn_pickup_confirm).getVisibility());

        // The title bar's right text starts the request screen for a result, and that Intent
        // builds PickupPublishActivity.
        pickup.mTitleBarView.getRightTextView().performClick();
        Intent publish = shadowOf(pickup).getNextStartedActivityForResult().intent;
        PickupPublishActivity request = Robolectric.buildActivity(PickupPublishActivity.class, publish).setup().get();
        // Submitting with no date chosen only toasts 请选择接送时间.
        request.mTitleBarView.getRightTextView().performClick();
        assertEquals("请选择接送时间", ShadowToast.getTextOfLatestToast());
    }
}
