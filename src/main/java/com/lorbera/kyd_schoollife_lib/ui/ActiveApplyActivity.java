/*
 * Sign-up screen where the user picks adult and child head counts, each from 0 to 10. Prices, the
 * activity id and the needPay flag arrive as extras from ActiveDetailActivity. Every count change
 * calls setData, which re-renders the counts and recomputes the total with BigDecimal. Submitting
 * posts addActivitySign, and the response's needPay chooses the route. With "1" it opens
 * PayModeActivity, and onActivityResult then opens ApplySuccessActivity after a successful
 * payment; otherwise it opens ApplySuccessActivity at once.
 */
package com.lorbera.kyd_schoollife_lib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.kyd_schoollife_lib.R;
import com.lorbera.kyd_schoollife_lib.api.ApiCircle;
import com.lorbera.kyd_schoollife_lib.config.Constants;
import com.lorbera.kyd_schoollife_lib.model.OrderModle;
import com.lorbera.paylib.activity.PayModeActivity;
import com.lorbera.recordvideo.utils.ToastUtils;

import java.math.BigDecimal;

public class ActiveApplyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_parent_price;
    private TextView tv_child_price;
    private TextView tv_parent_reduce;
    private TextView tv_parent_num;
    private TextView tv_parent_add;
    private TextView tv_child_reduce;
    private TextView tv_child_num;
    private TextView tv_child_add;
    private TextView tv_total_price;
    private Button bt_pay;
    private LinearLayout ll_need_money;
    private RelativeLayout rl_need_pay;
    private String childPrice;
    private String parentPrice;
    private String activityId;

    /**
     * Both counters start at 1, and onClick keeps each within 0..10.
     */
    private int parentNum = 1;
    private int childNum = 1;
    private String needPay;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // Keys match the putExtra calls in ActiveDetailActivity; the values are cast to String and
        // may be null if absent.
        childPrice = (String) bundle.get("childPrice");
        parentPrice = (String) bundle.get("parentPrice");
        activityId = (String) bundle.get("activityId");
        needPay = (String) bundle.get("needPay");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_active_apply;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("活动报名", true);
        tv_parent_price = $(R.id.tv_parent_price);
        tv_child_price = $(R.id.tv_child_price);
        tv_parent_reduce = $(R.id.tv_parent_reduce);
        tv_parent_num = $(R.id.tv_parent_num);
        tv_parent_add = $(R.id.tv_parent_add);
        tv_child_reduce = $(R.id.tv_child_reduce);
        tv_child_num = $(R.id.tv_child_num);
        tv_child_add = $(R.id.tv_child_add);
        tv_total_price = $(R.id.tv_total_price);
        ll_need_money = $(R.id.ll_need_money);
        rl_need_pay = $(R.id.rl_need_pay);
        bt_pay = $(R.id.bt_pay);

        tv_parent_reduce.setOnClickListener(this);
        tv_parent_add.setOnClickListener(this);
        tv_child_reduce.setOnClickListener(this);
        tv_child_add.setOnClickListener(this);
        bt_pay.setOnClickListener(this);

        setData();
    }

    /**
     * Redraws every value from the current fields, so it is called again after each counter
     * change.
     */
    private void setData() {
        tv_parent_price.setText(String.format("￥%s", parentPrice));
        tv_child_price.setText(String.format("￥%s", childPrice));
        tv_parent_num.setText(String.format("%d", parentNum));
        tv_child_num.setText(String.format("%d", childNum));
        tv_total_price.setText(String.format("￥%s", getTotalPrice()));
        // Only the exact string "1" shows the price rows and the pay label; null or any other
        // value gives the free "submit" layout.
        if ("1".equals(needPay)) {
            ll_need_money.setVisibility(View.VISIBLE);
            rl_need_pay.setVisibility(View.VISIBLE);
            bt_pay.setText(String.format("支付%s元", getTotalPrice()));
        } else {
            ll_need_money.setVisibility(View.GONE);
            rl_need_pay.setVisibility(View.GONE);
            bt_pay.setText("提交报名");
        }

    }

    /**
     * Computes parentPrice × parentNum + childPrice × childNum in BigDecimal, then goes through
     * doubleValue before String.valueOf. With prices "50" and "30" and counts 1 and 1, the sum is
     * 80 and the text is "80.0"; with "50", "30.5" and counts 2 and 1, it is "130.5".
     */
    private String getTotalPrice() {
        return String.valueOf(toAmount(parentPrice).multiply(BigDecimal.valueOf(parentNum))
                .add(toAmount(childPrice).multiply(BigDecimal.valueOf(childNum))).doubleValue());
    }

    private static BigDecimal toAmount(String price) {
        // Null or empty prices count as zero; other text is trimmed, and the BigDecimal
        // constructor throws NumberFormatException if it is not a number.
        return TextUtils.isEmpty(price) ? BigDecimal.ZERO : new BigDecimal(price.trim());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_parent_reduce) {
            // Zero is the floor; pressing minus there only shows a toast and leaves the total
            // unchanged.
            if (parentNum == 0) {
                ToastUtils.s(this, "不能超过最小值");
            } else {
                parentNum--;
                setData();
            }
        } else if (id == R.id.tv_parent_add) {
            // Ten is the ceiling per category, enforced the same way for children below.
            if (parentNum == 10) {
                ToastUtils.s(this, "不能超过最大值");
            } else {
                parentNum++;
                setData();
            }
        } else if (id == R.id.tv_child_reduce) {
            if (childNum == 0) {
                ToastUtils.s(this, "不能超过最小值");
            } else {
                childNum--;
                setData();
            }
        } else if (id == R.id.tv_child_add) {
            if (childNum == 10) {
                ToastUtils.s(this, "不能超过最大值");
            } else {
                childNum++;
                setData();
            }
        } else if (id == R.id.bt_pay) {
            // Requires at least one person overall; one category may be zero.
            if (parentNum == 0 && childNum == 0) {
                ToastUtils.s(this, "报名人数不能为0");
            } else {
                // The price sent is recomputed here, so it matches the total on screen at click
                // time.
                ApiCircle.addActivitySign(mContext, activityId,
                        String.valueOf(parentNum),
                        String.valueOf(childNum), getTotalPrice(), new ApiBase.ResponseMoldel<OrderModle>() {
                            @Override
                            public void onFailure(int errorCode, String msg) {
                                mToast.showMessage(msg);
                            }

                            @Override
                            public void onSuccess(OrderModle modle) {
                                // A null response is ignored, leaving the user on this screen.
                                if (modle != null) {
                                    // Routing follows the server's needPay in the order response,
                                    // not the needPay extra used for display.
                                    if (TextUtils.equals("1", modle.getNeedPay())) {
                                        toPayActivity(modle);
                                    } else {
                                        Intent i = new Intent(ActiveApplyActivity.this,
                                                ApplySuccessActivity.class);
                                        startActivity(i);
                                    }
                                }

                            }
                        });
            }
        }
    }

    /**
     * Starts payment with REQUEST_CODE_TO_PAY so onActivityResult can recognise the return; the
     * order number and price come from the server's response.
     */
    private void toPayActivity(OrderModle modle) {
        PayModeActivity.actionStart(ActiveApplyActivity.this,
                Constants.REQUEST_CODE_TO_PAY,
                "活动", "活动",
                modle.getOrderNumber(), modle.getPrice(), false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for the pay request leads to the success screen; a cancelled or failed
        // payment leaves the user here.
        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_CODE_TO_PAY) {
            Intent i = new Intent(this, ApplySuccessActivity.class);
            startActivity(i);
        }
    }
}
