package com.lorbera.micro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lorbera.framework.R;
import com.lorbera.paylib.activity.PayModeActivity;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the micro tests share: a list row once laid out, a view's text, the latest toast, a
 * dialog's confirm button, and paying an order in the payment chooser (Alipay, whose stand-in
 * answers unpaid unless the test set it paid) and handing its result back to the screen that
 * asked.
 */
class MicroScreens {

    static View row(RecyclerView list, int position) throws Exception {
        LocalServer.await(() -> list.findViewHolderForAdapterPosition(position) != null && !list.isLayoutRequested());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void awaitToast(String text) throws Exception {
        LocalServer.await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Clicks the confirm button of the dialog shown last. */
    static void confirmDialog() {
        StandIn.click(button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
    }

    private static View button(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper's delayed tasks up to the given time from now. */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next screen the host started for a result, checked to be of the given class. */
    static ShadowActivity.IntentForResult started(Activity host, Class<?> screen) {
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    /**
     * Pays in the payment chooser the host started, with the stand-in answering paid or not, and
     * hands the chooser's result back to the host (after backing out when unpaid).
     */
    static void pay(Activity host, boolean paid) throws Exception {
        ShadowActivity.IntentForResult payIntent = started(host, PayModeActivity.class);
        PayModeActivity payMode = Robolectric.buildActivity(PayModeActivity.class, payIntent.intent).setup().get();
        PayTask.setStandInPaid(paid);
        try {
            StandIn.click(payMode.findViewById(R.id.rl_pay_ali));
            StandIn.click(payMode.findViewById(R.id.btn_pay));
            awaitToast(paid ? "支付成功" : "支付未完成");
        } finally {
            PayTask.setStandInPaid(false);
        }
        if (!paid) {
            payMode.onBackPressed();
        }
        Intent result = shadowOf(payMode).getResultIntent();
        shadowOf(host).receiveResult(payIntent.intent, shadowOf(payMode).getResultCode(), result);
    }
}
