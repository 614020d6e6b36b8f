/*
 * Opens a URL, with optional query parameters appended, in a full-screen web view whose page can
 * call native code. The bridge is created in initViewsAndEvents and then receives every activity
 * result and permission result. A back press walks the web history before closing the activity,
 * and the web view is destroyed before the base class runs its own teardown.
 */
package com.lorbera.framework.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lorbera.framework.R;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.NativeWebView;
import com.solrerel.government.utils.WebNativeUtil;

import java.util.Map;

/**
 * 应用的 H5 页面：整屏的 NativeWebView（页面自带标题栏），WebNativeUtil 作为页面的 JavaScript 接口 "android"；
 * 页面请求的界面结果和权限结果交给 WebNativeUtil
 */
public class NativeWebActivity extends BaseActivity implements NativeWebView.Listener {

    private NativeWebView mWebView;
    private WebNativeUtil mWebNativeUtil;
    private String url;

    /**
     * @param params 加到地址上的参数，可为 null
     */
    public static void actionStart(Context context, String url, Map<String, String> params) {
        // Query parameters already in the URL are kept and the new ones appended, so a key that is
        // already present ends up twice.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (String key : params.keySet()) {
                // The builder percent-encodes each value, so callers pass values unescaped.
                builder.appendQueryParameter(key, params.get(key));
            }
        }
        Intent intent = new Intent(context, NativeWebActivity.class);
        intent.putExtra("url", builder.build().toString());
        // Starting from a non-activity context, such as the application, requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads the finished URL, parameters included, from the extra set in actionStart.
        url = extras.getString("url");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.framework_activity_native_web;
    }

    @Override
    protected void initViewsAndEvents() {
        mWebView = $(R.id.native_web_view);
        mWebView.setListener(this);
        mWebNativeUtil = new WebNativeUtil(mWebView);
        // Registered before loadUrl, so the interface is already available to the first page.
        mWebView.addJavascriptInterface(mWebNativeUtil, "android");
        mWebView.loadUrl(url);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebNativeUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mWebNativeUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
