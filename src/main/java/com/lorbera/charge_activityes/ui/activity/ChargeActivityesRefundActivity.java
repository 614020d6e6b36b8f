/*
 * Shows a screen with a fixed title and a go-home button. It needs no extras, so getBundleExtras
 * is empty. The button posts the same EventCenter code -2 on the default EventBus as the
 * pay-success screen does, leaving any navigation to its subscriber.
 */
package com.lorbera.charge_activityes.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.kyd_charge_activities.R;

import de.greenrobot.event.EventBus;

public class ChargeActivityesRefundActivity extends BaseActivity {

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ChargeActivityesRefundActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_charge_activity_refund;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {

        initTitleBar("申请退款",true);

        $(R.id.btn_go_home, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventCenter<String>(-2));
            }
        });
    }
}
