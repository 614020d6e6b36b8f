/*
 * Shows the purchase-notes HTML passed in as "protocol_txt" in a WebView and appends a small
 * script that defines jumpPrivacyPolicy. That script posts to a webkit message handler when one
 * exists; otherwise it calls the "android" bridge, which is this activity. Either way the page can
 * open PrivatePolicyActivity.
 */
package com.lorbera.micro.lesson.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.user.R;
import com.lorbera.user.ui.activity.regist.PrivatePolicyActivity;

/**
 * @Description: 购买须知
 */

public class LessonBuyProtocolActivity extends BaseActivity {

    private WebView wv_webview;
    private String purchaseNeeds;
    /**
     * Appended after the passed HTML so the function is defined for that content; the webkit
     * branch serves hosts that expose messageHandlers rather than an "android" object.
     */
    private String addHtml = "<script>" +
            "function jumpPrivacyPolicy(){" +
            "if(window['webkit']&&window['webkit']['messageHandlers']){" +
            "window['webkit']['messageHandlers']['jumpPrivacyPolicy'].postMessage('')" +
            "}" +
            "else if(window['android']){" +
            "window['android']['jumpPrivacyPolicy']('')" +
            "}" +
            "}" +
            "</script>";

    @Override
    protected void getBundleExtras(Bundle extras) {
        purchaseNeeds = extras.getString("protocol_txt");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_regist_protocol;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("购买须知", true);
        wv_webview = $(R.id.wv_webview);
        WebSettings webSettings = wv_webview.getSettings();
        // JavaScript must be enabled for the appended script and the bridge call to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        wv_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Exposes this activity's @JavascriptInterface methods to page scripts as window.android.
        wv_webview.addJavascriptInterface(this, "android");
        // The host server address is used as the base URL, so relative paths in the HTML resolve
        // against it.
        wv_webview.loadDataWithBaseURL(FrameworkLibManager.getLibListener().getHostServerAddr(), purchaseNeeds + addHtml, "text/html", "UTF-8",null);
    }

    @JavascriptInterface
    public void jumpPrivacyPolicy(String content) {
        Intent intent = new Intent(mContext, PrivatePolicyActivity.class);
        startActivity(intent);
    }
}
