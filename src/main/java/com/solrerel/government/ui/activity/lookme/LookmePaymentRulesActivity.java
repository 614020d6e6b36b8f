/*
 * Shows the charge rules of the camera service in a WebView, with a buy button below.
 * initViewsAndEvents configures the WebView and wires the button to open BaseVipBuyActivity, then
 * getChargeRule requests a LookmeChargeRule. On success only the service-notice HTML field of that
 * result is rendered. On error the loading dialog closes and the server message is shown.
 */
package com.solrerel.government.ui.activity.lookme;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiLookme;
import com.solrerel.government.model.LookmeChargeRule;
import com.solrerel.government.ui.activity.lookme.buy.BaseVipBuyActivity;

public class LookmePaymentRulesActivity extends BaseActivity {
    private Button btn_buy;
    private WebView webView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lookme_payment_rules;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar(R.string.lookme_payment_rules,true);
        webView = $(R.id.webView);
        btn_buy=$(R.id.btn_buy);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        //初始化webview
        initEvent();
        getChargeRule();
    }

    private void initEvent() {
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buy screen is started without asking for a result, so this page does not
                // refresh or react when a purchase finishes.
                BaseVipBuyActivity.startActivity(mContext);

            }
        });
    }

    private void getChargeRule() {
        mDialog.showLoadingDialog();
        ApiLookme.getChargeRule(mContext, new ApiBase.ResponseMoldel<LookmeChargeRule>() {
            @Override
            public void onSuccess(LookmeChargeRule response) {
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

    private void bindView(LookmeChargeRule response) {
        // Only getService_know is displayed from the rule model. The null base URL leaves relative
        // references in that HTML without an origin.
        webView.loadDataWithBaseURL(null, response.getService_know(), "text/html", "UTF-8", null);//这种写法可以正确解码
    }
}
