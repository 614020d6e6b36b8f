/*
 * Shows the sign-up success message. Its button does not close this screen; instead it posts an
 * EventCenter with code -2 on the default EventBus and leaves the reaction to whatever subscribes.
 */
package com.lorbera.kyd_schoollife_lib.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.kyd_schoollife_lib.R;

import de.greenrobot.event.EventBus;

public class ApplySuccessActivity extends BaseActivity {
    private TextView tv_success;
    private Button bt_back;

    /**
     * No extras are expected.
     */
    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_apply_success;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("活动报名", true);
        tv_success = $(R.id.tv_success);
        bt_back = $(R.id.bt_back);
        tv_success.setText(Html.fromHtml("<font color='#F74040'>恭喜你，</font>报名成功"));
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts only the event; this activity stays open unless a subscriber closes it.
                EventBus.getDefault().post(new EventCenter<>(-2));
            }
        });
    }
}
