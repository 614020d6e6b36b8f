/*
 * Handles WeChat callbacks for the sharing library: a request message from WeChat brings this
 * app's launch activity forward, and a shown message carrying app extension data has its extInfo
 * text displayed as a short toast. Both callbacks log through TLog under a tag built from the
 * class name.
 */
package com.lorbera.share;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.lorbera.framework.utils.TLog;

public class WXEntryActivity extends WechatHandlerActivity {
    /**
     * Simple class name plus an underscore, used as the log tag by both callbacks.
     */
    String TAG = WXEntryActivity.class.getSimpleName() + "_";

    //微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        TLog.i(TAG, "onGetMessageFromWXReq");
        if (wxMediaMessage != null) {
            //启动本应用
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(intent);
        }
    }

    //第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        TLog.i(TAG, "onGetMessageFromWXReq");
        if (wxMediaMessage != null && wxMediaMessage.mediaObject != null
                && (wxMediaMessage.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject appInfo = (WXAppExtendObject) wxMediaMessage.mediaObject;
            // Shows the extension string carried by the message; null messages and other media
            // types are ignored.
            Toast.makeText(this, appInfo.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
