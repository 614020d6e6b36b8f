/*
 * Shows a single point-shop product that is read from the launch extras. It displays the image,
 * the name, the point cost and the HTML intro, and offers a button that asks ApiPoint to redeem
 * the product. initViewsAndEvents reads data throughout, so it relies on getBundleExtras having
 * stored the product first. The purchase result is reported with a message dialog on success or a
 * toast carrying the server message on failure.
 */
package com.lorbera.user.ui.activity.integral;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.user.R;
import com.lorbera.user.api.ApiPoint;
import com.lorbera.user.model.PointProductModel;

public class IntegralShopDetailActivity extends BaseActivity {

    private ImageView iv_pic;
    private TextView tv_name;
    private TextView tv_score;
    private WebView wv_webview;
    private Button btn_buy;

    /**
     * The product to display, taken from the launch extras and read by both the view setup and
     * toBuy.
     */
    PointProductModel data;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // Expects a serializable PointProductModel under the key "data". The cast fails if another
        // type was stored under that key.
        data = (PointProductModel) bundle.getSerializable("data");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_integral_shop_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("商品详情", true);
        iv_pic = $(R.id.iv_pic);
        tv_name = $(R.id.tv_name);
        tv_score = $(R.id.tv_score);
        btn_buy = $(R.id.btn_buy);
        wv_webview = $(R.id.wv_webview);

        WebSettings webSettings = wv_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        wv_webview.setScrollBarStyle(android.view.View.SCROLLBARS_INSIDE_OVERLAY);
        // The intro HTML gets the host server address as its base URL, so its relative paths
        // resolve against that server.
        wv_webview.loadDataWithBaseURL(FrameworkLibManager.getLibListener().getHostServerAddr(), data.getIntro(), "text/html", "UTF-8", null);

        int width = DensityUtil.getDisplayWidth(mContext);

        // Both image sides scale with the screen width. For example, 1080 px gives 402 px wide
        // (1080 × 0.373) and 302 px high (1080 × 0.28), with the fractions cut off by the int
        // casts.
        ViewGroup.LayoutParams lp = iv_pic.getLayoutParams();
        lp.width = (int) (width * 0.373f);
        lp.height = (int) (width * 0.28f);
        iv_pic.setLayoutParams(lp);

        // The default drawable is passed as the image loader's fallback image.
        ImageLoaderHelper.displayImage(data.getImage(), iv_pic, R.drawable.default_big_rect_image);

        tv_name.setText(data.getName());
        tv_score.setText(data.getPoint() + "K币");

        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBuy();
            }
        });
    }

    /**
     * Sends only the product id. The loading dialog is closed on both outcomes before the result
     * is shown.
     */
    private void toBuy() {
        mDialog.showLoadingDialog();
        ApiPoint.pointProductBuy(mContext, data.getId(), new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object o) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, "兑换成功");
            }

            @Override
            public void onFailure(int statuCode, String msg) {
                mDialog.closeDialog();
                mToast.showMessage(msg);
            }
        });
    }
}
