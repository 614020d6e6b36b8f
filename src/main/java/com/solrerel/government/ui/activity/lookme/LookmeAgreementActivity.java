/*
 * Shows a product service agreement as HTML inside a WebView. initViewsAndEvents configures the
 * WebView first, then getChargeRule shows a loading dialog and asks ApiVip for the agreement text.
 * On success bindView renders the returned string. On failure the dialog closes, the server's
 * error message is shown and the WebView stays blank.
 */
package com.solrerel.government.ui.activity.lookme;

import android.os.Bundle;
import android.webkit.WebView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiVip;

public class LookmeAgreementActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lookme_rules;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("《示例家长端“看我”产品服务协议》",true);
        webView = $(R.id.webView);
        // These settings are applied before the request starts, so they are in place by the time
        // the asynchronous response reaches bindView. Pinch zoom is enabled while the on-screen
        // zoom buttons are hidden.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        //初始化webview
        getChargeRule();
    }

    private void getChargeRule() {
        mDialog.showLoadingDialog();
        ApiVip.productServiceAgreement(mContext, new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String response) {
                mDialog.closeDialog();
                bindView(response);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null,errorMsg);
            }
        });
    }

    private void bindView(String response) {
        // The response is treated as markup, not as a URL. With a null base URL, relative links or
        // images in it have no page origin to resolve against.
        webView.loadDataWithBaseURL(null, response, "text/html", "UTF-8", null);//这种写法可以正确解码
    }
}
