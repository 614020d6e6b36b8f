/*
 * Shows the result of a paid order that arrives through the intent: the price, the number of
 * entries, and one text row for each entry in the order's number list. actionStart stores the
 * order as an extra under "orderData", getBundleExtras reads it back under that same key, and
 * initViewsAndEvents builds the screen from it, so the key must match in both places. The go-home
 * button posts an EventCenter with code -2 on the default EventBus and leaves the reaction to
 * whichever subscriber receives it.
 */
package com.lorbera.charge_activityes.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorbera.charge_activityes.model.ChargeActivityCardModel;
import com.lorbera.charge_activityes.model.ChargeActivityOrderModel;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.kyd_charge_activities.R;

import de.greenrobot.event.EventBus;

public class ChargeActivityesPaySuccessActivity extends BaseActivity {

    /**
     * getBundleExtras reads this extra with getSerializable and casts it, so the order must travel
     * as a Serializable under the key "orderData".
     */
    public static void actionStart(Context context,ChargeActivityOrderModel orderData) {
        Intent intent = new Intent(context, ChargeActivityesPaySuccessActivity.class);
        intent.putExtra("orderData", orderData);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // If the intent carries no "orderData", orderData stays null and initViewsAndEvents fails
        // the first time it reads it.
        orderData = (ChargeActivityOrderModel) extras.getSerializable("orderData");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_charge_activity_pay_success;
    }

    TextView tv_price;
    TextView tv_count;
    LinearLayout ll_list;
    ScrollView scroll_view;
    ChargeActivityOrderModel orderData;
    @Override
    protected void initViewsAndEvents() {

        initTitleBar("",true);
        mTitleBarView.mTxtTitle.setTextColor(Color.WHITE);
        mTitleBarView.setBackgroundResource(R.drawable.bg_charge_activity_pay_success_title);
        mTitleBarView.mBtnBack.setImageResource(R.drawable.titlebar_left);
        mTitleBarView.mDivingLine.setVisibility(View.GONE);

        tv_price = $(R.id.tv_price);
        tv_count = $(R.id.tv_count);
        ll_list = $(R.id.ll_list);
        scroll_view = $(R.id.scroll_view);

        // Always shows two decimals, so a price of 12.5 becomes ¥12.50. String.format uses the
        // default locale, so the decimal separator can differ between devices.
        tv_price.setText("¥"+ String.format("%.2f", orderData.getPrice()));

        $(R.id.btn_go_home, clickListener);

        // When the list is null, the count text, the rows and the scroll view height all keep
        // their layout defaults.
        if (orderData.getActivityNumberList()!=null) {
            tv_count.setText(orderData.getActivityNumberList().size() + "条");

            for (ChargeActivityCardModel card : orderData.getActivityNumberList()) {
                // The row is inflated with a null parent, so the layout's root layout attributes
                // are dropped and addView gives it default LinearLayout params.
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_charge_activity_pay_success,null);
                // Concatenating with an empty string makes this a CharSequence call. With a bare
                // numeric value, setText(int) would look it up as a string resource instead.
                tv.setText(card.getActivity_number()+"");

                ll_list.addView(tv);
            }

            // more than three numbers: cap the list height so it scrolls
            if (orderData.getActivityNumberList().size()>3) {
                ViewGroup.LayoutParams layoutParams = scroll_view.getLayoutParams();
                // 135 dp is converted to pixels for the current screen density. With three or
                // fewer rows, the scroll view keeps its height from the layout.
                layoutParams.height=DensityUtil.dip2px(mContext, 135);
                scroll_view.setLayoutParams(layoutParams);
            }
        }

    }


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId()==R.id.btn_go_home) {
                EventBus.getDefault().post(new EventCenter<String>(-2));
            }
        }
    };

}
