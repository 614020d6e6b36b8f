/*
 * Fetches an info item's detail, as a string, for the "id" extra and shows it as HTML in a
 * WebView. A null or empty response leaves the view blank, and a failure only shows the server's
 * message.
 */
package com.lorbera.kyd_schoollife_lib.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.kyd_schoollife_lib.R;
import com.lorbera.kyd_schoollife_lib.api.ApiCircle;

public class CircleDetailActivity extends BaseActivity{


    private WebView wv_webview;
    private String detailId;


    @Override
    protected void getBundleExtras(Bundle bundle) {
        detailId = (String) bundle.get("id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_circle_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("详情", true);
        wv_webview = $(R.id.wv_webview);

        getData();
    }

    private void getData() {
        ApiCircle.getInfoDetail(mContext, detailId, new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String modal) {
                if (!TextUtils.isEmpty(modal)) {
                    setData(modal);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mToast.showMessage(msg);
            }
        });
    }

    private void setData(String detail) {
        // Passes no base URL, so unlike ActiveDetailActivity, relative paths in this HTML are not
        // resolved against the host server.
        wv_webview.loadDataWithBaseURL(null, detail, "text/html", "UTF-8", null);
    }
}
