/*
 * Shows an order's subject, body, price and code, lets the user pick WeChat Pay or Alipay, and
 * hands the order code to the chosen SDK. Every actionStart overload funnels into the
 * seven-argument one, which packs the extras. getBundleExtras copies those extras into fields, and
 * initViewsAndEvents reads them, so it relies on running after getBundleExtras. The Alipay result
 * is read in payByAli after a worker thread posts it to mHandler; the WeChat result arrives later
 * as an EventCenter from BaseWXPayEntryActivity and is read in onEventComming. Both paths meet in
 * paySuccess, the one place that sets RESULT_OK and closes the page; on cancel or failure the page
 * stays open for another try.
 */
package com.lorbera.paylib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lorbera.framework.R;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.PriceUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 选择支付方式：显示买的是什么和价格，用微信或支付宝支付订单。
 * 只有订单付款成功时才给调用方返回 RESULT_OK（请求码为调用方给的 requestCode），
 * 取消或没付成功时返回 RESULT_CANCELED。
 */
public class PayModeActivity extends BaseActivity {

    /**
     * 微信支付结果（BaseWXPayEntryActivity 发出，data 为微信的 errCode，0 为成功）
     */
    public static final int EVENTCODE_WX_PAY_RESULT = -1300;

    /**
     * The pay button treats any value other than PAY_MODE_WX as Alipay.
     */
    private static final int PAY_MODE_WX = 1;
    private static final int PAY_MODE_ALI = 2;

    /**
     * Compared with the "resultStatus" entry of the Alipay result map; any status other than these
     * two is shown as a failure.
     */
    private static final String ALI_PAY_SUCCESS = "9000";
    private static final String ALI_PAY_CANCEL = "6001";

    private String subject;
    private String body;
    private String orderCode;
    private double price;
    private int payMode = PAY_MODE_WX;

    private ImageView iv_pay_wx_check;
    private ImageView iv_pay_ali_check;

    public static void actionStart(Activity activity, int requestCode, String subject, String body, String orderCode, Integer price) {
        actionStart(activity, requestCode, subject, body, orderCode, price, false);
    }

    public static void actionStart(Activity activity, int requestCode, String subject, String body, String orderCode, double price) {
        actionStart(activity, requestCode, subject, body, orderCode, price, false);
    }

    /**
     * price is unboxed with doubleValue(), so a null Integer throws NullPointerException here;
     * e.g. 199 becomes 199.0.
     */
    public static void actionStart(Activity activity, int requestCode, String subject, String body, String orderCode, Integer price, boolean flag) {
        actionStart(activity, requestCode, subject, body, orderCode, price.doubleValue(), flag);
    }

    /**
     * @param flag every caller passes false, and nothing in the app says what true would change: it
     *             is handed on as the extra "flag" and not used here
     */
    public static void actionStart(Activity activity, int requestCode, String subject, String body, String orderCode, double price, boolean flag) {
        // Every overload ends here; the extra keys must match the ones read back in
        // getBundleExtras.
        Intent intent = new Intent(activity, PayModeActivity.class);
        intent.putExtra("subject", subject);
        intent.putExtra("body", body);
        intent.putExtra("orderCode", orderCode);
        intent.putExtra("price", price);
        intent.putExtra("flag", flag);
        // The caller's onActivityResult gets this requestCode, with RESULT_OK when paySuccess
        // runs.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        subject = extras.getString("subject");
        body = extras.getString("body");
        orderCode = extras.getString("orderCode");
        // getDouble returns 0.0 when the extra is missing, so the page would show a zero price
        // rather than fail.
        price = extras.getDouble("price");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.paylib_activity_pay_mode;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("选择支付方式", true);
        TextView tv_pay_subject = $(R.id.tv_pay_subject);
        TextView tv_pay_body = $(R.id.tv_pay_body);
        TextView tv_pay_price = $(R.id.tv_pay_price);
        TextView tv_pay_order = $(R.id.tv_pay_order);
        iv_pay_wx_check = $(R.id.iv_pay_wx_check);
        iv_pay_ali_check = $(R.id.iv_pay_ali_check);

        tv_pay_subject.setText(subject);
        tv_pay_body.setText(body);
        // An empty or null body hides the row instead of leaving a blank line.
        tv_pay_body.setVisibility(TextUtils.isEmpty(body) ? View.GONE : View.VISIBLE);
        tv_pay_price.setText("¥" + PriceUtil.format(price));
        tv_pay_order.setText("订单号：" + orderCode);

        $(R.id.rl_pay_wx, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayMode(PAY_MODE_WX);
            }
        });
        $(R.id.rl_pay_ali, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayMode(PAY_MODE_ALI);
            }
        });
        $(R.id.btn_pay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps both SDKs from being called without an order code; the chosen method is
                // only looked at after this check.
                if (TextUtils.isEmpty(orderCode)) {
                    mToast.showMessage("订单号为空");
                    return;
                }
                if (payMode == PAY_MODE_WX) {
                    payByWx();
                } else {
                    payByAli();
                }
            }
        });
        // Without this call neither check icon would be selected, even though payMode already
        // holds PAY_MODE_WX.
        selectPayMode(PAY_MODE_WX);
    }

    /**
     * Keeps payMode and the two check icons in step: exactly one icon is selected, and it matches
     * the value just stored.
     */
    private void selectPayMode(int mode) {
        payMode = mode;
        iv_pay_wx_check.setSelected(mode == PAY_MODE_WX);
        iv_pay_ali_check.setSelected(mode == PAY_MODE_ALI);
    }

    /**
     * 交给微信支付；结果由 BaseWXPayEntryActivity 以 EVENTCODE_WX_PAY_RESULT 发回
     */
    private void payByWx() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        // Returns before any request is built when WeChat is absent, so no result event will
        // follow.
        if (!api.isWXAppInstalled()) {
            mToast.showMessage("您还没有安装微信，请选择其他支付方式");
            return;
        }
        PayReq req = new PayReq();
        req.prepayId = orderCode;
        req.extData = orderCode;
        // sendReq only reports whether the request reached WeChat; the payment outcome comes later
        // through onEventComming.
        if (!api.sendReq(req)) {
            mToast.showMessage("打开微信支付失败，请稍后再试");
        }
    }

    /**
     * 交给支付宝支付（在子线程，结果回到主线程）
     */
    private void payByAli() {
        // The loading dialog stays up while payV2 blocks; every branch of the posted Runnable
        // closes it before showing a message.
        mDialog.showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow returns, so it runs on this new thread rather
                // than the UI thread; the map is only read inside the posted Runnable.
                final Map<String, String> result = new PayTask(PayModeActivity.this).payV2(orderCode, true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.closeDialog();
                        // A missing "resultStatus" gives null, which matches neither constant and
                        // falls through to the failure toast.
                        String status = result.get("resultStatus");
                        if (ALI_PAY_SUCCESS.equals(status)) {
                            paySuccess();
                        } else if (ALI_PAY_CANCEL.equals(status)) {
                            mToast.showMessage("支付未完成");
                        } else {
                            mToast.showMessage("支付失败，请稍后再试");
                        }
                    }
                });
            }
        }).start();
    }

    private void paySuccess() {
        mToast.showMessage("支付成功");
        // setResult has to come before finish so the result reaches the caller.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onEventComming(EventCenter event) {
        // Lets BaseActivity handle the event too before the WeChat code is checked.
        super.onEventComming(event);
        if (event.getEventCode() == EVENTCODE_WX_PAY_RESULT) {
            // BaseWXPayEntryActivity posts resp.errCode, an int boxed as Integer, so this cast
            // matches events with this code.
            int errCode = (Integer) event.getData();
            if (errCode == 0) {
                paySuccess();
            } else if (errCode == -2) {
                mToast.showMessage("支付未完成");
            } else {
                mToast.showMessage("支付失败，请稍后再试");
            }
        }
    }
}
