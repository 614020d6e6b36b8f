/*
 * Receives the WeChat callback intent, lets the WeChat API decode it into onResp, and forwards the
 * errCode of a pay response on the default EventBus under PayModeActivity.EVENTCODE_WX_PAY_RESULT.
 * It closes itself after onResp, or at once when handleIntent reports the intent was not handled
 * or throws.
 */
package com.lorbera.paylib.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.paylib.activity.PayModeActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信支付结果页（应用的 wxapi.WXPayEntryActivity 继承它）：把支付结果交给 PayModeActivity 后关闭
 */
public class BaseWXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent when this activity is reused.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        boolean handled = false;
        try {
            // handleIntent returns false for intents it cannot decode; an exception leaves handled
            // false too, so both cases end in finish().
            handled = api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses that are not payments are dropped, but the page still closes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new EventCenter(PayModeActivity.EVENTCODE_WX_PAY_RESULT, resp.errCode));
        }
        finish();
    }
}
