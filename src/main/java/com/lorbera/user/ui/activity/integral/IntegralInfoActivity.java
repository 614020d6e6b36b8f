/*
 * Fetches an HTML note from ApiPoint and shows it in a WebView, with a loading dialog while the
 * request runs. The WebView settings are applied in initViewsAndEvents before loadData is called,
 * so they are already in effect when the HTML is loaded. On failure, the server message is shown
 * in a dialog instead.
 */
package com.lorbera.user.ui.activity.integral;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.user.R;
import com.lorbera.user.api.ApiPoint;

public class IntegralInfoActivity extends BaseActivity {

    private WebView wv_webview;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_integral_info;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("K币介绍", true);
        wv_webview = $(R.id.wv_webview);
        WebSettings webSettings = wv_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled but the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        wv_webview.setScrollBarStyle(android.view.View.SCROLLBARS_INSIDE_OVERLAY);

        loadData();
    }

    private void loadData() {
        mDialog.showLoadingDialog();
        ApiPoint.getPointNote(mContext, new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String s) {
                // The loading dialog is closed on both success and failure before anything else is
                // shown.
                mDialog.closeDialog();
                // Using the host server address as the base URL lets relative links and image
                // paths in the returned HTML resolve against that server.
                wv_webview.loadDataWithBaseURL(FrameworkLibManager.getLibListener().getHostServerAddr(), s, "text/html", "UTF-8", null);
            }

            @Override
            public void onFailure(int statuCode, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, msg);
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }
}
