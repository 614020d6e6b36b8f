/*
 * Shows the privacy policy by fetching the app text templates once when the screen is set up and
 * rendering their policy field as HTML in a WebView. A loading dialog covers the request and is
 * closed on both success and failure. On failure the server message is shown in a dialog and
 * nothing is loaded into the WebView.
 */
package com.lorbera.user.ui.activity.regist;

import android.os.Bundle;
import android.webkit.WebView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.user.R;
import com.lorbera.user.api.ApiTextTemplate;
import com.lorbera.user.model.AppTextTemplateModel;

/**
 * Description : 隐私政策
 */
public class PrivatePolicyActivity extends BaseActivity {

    private WebView wv_webview;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_private_policy;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("隐私政策", true);
        wv_webview = $(R.id.wv_webview);

        wv_webview.getSettings().setJavaScriptEnabled(true);// 支持JavaScript脚本
        wv_webview.getSettings().setBuiltInZoomControls(true);// 启用内置的缩放控件
        wv_webview.getSettings().setDisplayZoomControls(false);// 不显示缩放按钮
        wv_webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);// 滚动条覆盖在内容区域内
        loadData();
    }

    private void loadData() {
        mDialog.showLoadingDialog();
        ApiTextTemplate.getTemplateData(mContext, new ApiBase.ResponseMoldel<AppTextTemplateModel>() {
            @Override
            public void onSuccess(AppTextTemplateModel result) {
                mDialog.closeDialog();
                String condition = result.getPrivacyPolicy();
                // The host server address is used as the base URL, so relative links and resources
                // in the policy HTML resolve against that server; the content is read as UTF-8
                // HTML.
                wv_webview.loadDataWithBaseURL(FrameworkLibManager.getLibListener().getHostServerAddr(),
                        condition, "text/html", "UTF-8", null);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, errorMsg);
            }
        });
    }
}
