/*
 * Shows the registration agreement: on open it fetches the app text template and renders its
 * registerAgreement HTML in a WebView, with a loading dialog covering the request.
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
 * Description : 服务协议（平台文本模板的注册协议）
 */
public class RegistProtocolActivity extends BaseActivity {

    private WebView wv_webview;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_private_policy;
    }

    /**
     * No extras are read; the page needs nothing from its caller.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("服务协议", true);
        wv_webview = $(R.id.wv_webview);
        mDialog.showLoadingDialog();
        ApiTextTemplate.getTemplateData(mContext, new ApiBase.ResponseMoldel<AppTextTemplateModel>() {
            @Override
            public void onSuccess(AppTextTemplateModel result) {
                mDialog.closeDialog();
                // The host server address is passed as the base URL, so relative links and images
                // inside the HTML resolve against it.
                wv_webview.loadDataWithBaseURL(FrameworkLibManager.getLibListener().getHostServerAddr(),
                        result.getRegisterAgreement(), "text/html", "UTF-8", null);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Both callbacks close the loading dialog first; on failure the WebView stays
                // empty and the server message is shown in a dialog.
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, errorMsg);
            }
        });
    }
}
