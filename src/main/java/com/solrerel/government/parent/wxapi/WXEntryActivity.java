/*
 * Receives callbacks from the WeChat SDK and routes them by response type. onCreate and
 * onNewIntent both pass the incoming intent to the IWXAPI handle, which calls back into onReq or
 * onResp. A login authorization response is posted on EventBus and the activity closes at once. A
 * subscribe-message response is forwarded through ApiOther, and the activity stays open until
 * responseMoldel reports the outcome.
 */
package com.solrerel.government.parent.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.user.api.ApiOther;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private String TAG = "WXEntryActivity_";

      private IWXAPI api;



    @Override

    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        // The handle created here is reused by onNewIntent, which Android calls only after
        // onCreate has run.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);



        try {

            api.handleIntent(getIntent(), this);

        }catch(Exception e){

            e.printStackTrace();

        }

    }



    /**
     * Replaces the stored intent so later getIntent calls see the new one, then dispatches it the
     * same way onCreate does.
     */
    @Override

    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        setIntent(intent);

        api.handleIntent(intent, this);

    }



    @Override

    public void onReq(BaseReq baseReq) {



    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i(TAG, "onResp");
        int type = baseResp.getType();
        Log.i(TAG, "onResp -- type: "+type);
        if (type == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
            Log.i(TAG, "发送订阅消息成功");
            // The cast relies on the type check above. This branch does not call finish itself;
            // responseMoldel's callbacks do.
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) baseResp;
            Log.i(TAG, "openId: "+subscribeMsgResp.openId);
            Log.i(TAG, "templateID: "+subscribeMsgResp.templateID);
            Log.i(TAG, "action: "+subscribeMsgResp.action);
            Log.i(TAG, "reserved: "+subscribeMsgResp.reserved);
            Log.i(TAG, "scene: "+subscribeMsgResp.scene);
            sendSubscribeMessage(subscribeMsgResp);



        } else if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            String code = ((SendAuth.Resp) baseResp).code;
            // 微信登录授权码
            EventBus.getDefault().post(new EventCenter<String>(-120,code));
            finish();
        } else {
            // Any other response type just closes the activity.
            finish();
        }
    }

    private void sendSubscribeMessage(SubscribeMessage.Resp subscribeMsgResp){
        ApiOther.sendSubscribeMessage(WXEntryActivity.this,
                subscribeMsgResp.openId,
                subscribeMsgResp.templateID,
                subscribeMsgResp.scene,
                "title -- xxx",
                "data-- xxxx",
                "http://weixin.qq.com/r/fClqbnnE4bGdKT0Nb3z4", responseMoldel);
    }

    /**
     * Shared callback for sendSubscribeMessage: success and failure each show a long toast and
     * then finish, ending the subscribe flow.
     */
    ApiBase.ResponseMoldel<Object> responseMoldel = new ApiBase.ResponseMoldel<Object>() {
        @Override
        public void onFailure(int code, String message) {
            Toast.makeText(WXEntryActivity.this, "发送失败", Toast.LENGTH_LONG).show();
            finish();
        }

        @Override
        public void onSuccess(Object result) {
            Toast.makeText(WXEntryActivity.this, "发送成功", Toast.LENGTH_LONG).show();
            finish();
        }
    };

}
