/*
 * Opens the "url" extra in a WebView with JavaScript and DOM storage turned on. A WebViewClient
 * keeps link navigation inside the page, and a WebChromeClient copies each page title into the
 * title bar. The back key first walks the WebView history and leaves the activity only when there
 * is no page to return to. The WebView is destroyed together with the activity.
 */
package com.lorbera.framework.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorbera.framework.R;
import com.lorbera.framework.ui.BaseActivity;

/**
 * 应用内浏览器：在网页控件里打开 extra "url"，标题栏显示网页标题，返回键先回到上一页
 */
public class WebActivity extends BaseActivity {

    private WebView wv_webview;
    private String url;

    /**
     * Stores the address under "url", the same key getBundleExtras reads.
     */
    public static void actionStart(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        url = extras.getString("url");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.framework_activity_web;
    }

    @Override
    protected void initViewsAndEvents() {
        // The title starts empty and is filled in later by onReceivedTitle once the page reports
        // its title.
        initTitleBar("", true);
        wv_webview = $(R.id.wv_webview);
        wv_webview.getSettings().setJavaScriptEnabled(true);// 支持JavaScript脚本
        // Lets pages use localStorage and sessionStorage, which are unavailable while DOM storage
        // is off.
        wv_webview.getSettings().setDomStorageEnabled(true);
        // 链接在本页打开，不交给外部浏览器
        wv_webview.setWebViewClient(new WebViewClient());
        wv_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs again for each page that reports a title, so the title bar follows in-page
                // navigation.
                mTitleBarView.setTitleText(title);
            }
        });
        wv_webview.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Example: open A, tap through to B, press back: the WebView returns to A. A second back
        // press finds no history and closes the activity.
        if (wv_webview.canGoBack()) {
            wv_webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the activity's own teardown runs.
        wv_webview.destroy();
        super.onDestroy();
    }
}
