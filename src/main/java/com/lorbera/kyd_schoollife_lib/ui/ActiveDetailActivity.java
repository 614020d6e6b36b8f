/*
 * Shows one activity fetched by the "id" extra. getData requests the detail, and on success
 * setData caches the prices and needPay and fills the price labels. setData also loads the HTML
 * description into the WebView, toggles the sign-up and price sections, and adds one row per
 * sign-up record. The apply button stays inert until that response has arrived. It then forwards
 * the cached prices, the id and needPay to ActiveApplyActivity.
 */
package com.lorbera.kyd_schoollife_lib.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.kyd_schoollife_lib.R;
import com.lorbera.kyd_schoollife_lib.api.ApiCircle;
import com.lorbera.kyd_schoollife_lib.model.ActiveDetailModal;

public class ActiveDetailActivity extends BaseActivity {

    private TextView tv_time;
    private TextView tv_parent_price;
    private TextView tv_child_price;
    private WebView wv_webview;
    private Button btn_apply;
    private LinearLayout ll_need_sign;
    private LinearLayout ll_price;
    private LinearLayout ll_sign_record;

    /**
     * Read from the "id" extra; also forwarded as activityId to the apply screen.
     */
    private String detailId;
    /**
     * Null until the first successful detail response; the apply button checks it before opening
     * the next screen.
     */
    private ActiveDetailModal mActiveDetailModal;
    /**
     * These three are filled only in setData and then passed as extras, so they must be set before
     * the apply button works.
     */
    private String childPrice;
    private String parentPrice;
    private String needPay;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        detailId = (String) bundle.get("id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_active_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("活动详情", true);
        tv_time = $(R.id.tv_time);
        tv_parent_price = $(R.id.tv_parent_price);
        tv_child_price = $(R.id.tv_child_price);
        wv_webview = $(R.id.wv_webview);
        btn_apply = $(R.id.btn_apply);
        ll_need_sign = $(R.id.ll_need_sign);
        ll_price = $(R.id.ll_price);
        ll_sign_record = $(R.id.ll_sign_record);

        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks made before the detail response has arrived.
                if (mActiveDetailModal != null) {
                    Intent i = new Intent(ActiveDetailActivity.this,
                            ActiveApplyActivity.class);
                    i.putExtra("childPrice", childPrice);
                    i.putExtra("parentPrice", parentPrice);
                    i.putExtra("activityId", detailId);
                    i.putExtra("needPay", needPay);
                    startActivity(i);
                }

            }
        });
        initWebView();
        getData();
    }

    /**
     * Configures the description WebView: hidden scrollbars, a transparent background, JavaScript
     * enabled, pinch zoom without on-screen controls, UTF-8 as the default encoding, and network
     * images allowed.
     */
    private void initWebView() {
        wv_webview.setVerticalScrollBarEnabled(false);  //垂直不显示
        wv_webview.setHorizontalScrollBarEnabled(false);  //水平不显示
        wv_webview.setBackgroundColor(0);
        wv_webview.getSettings().setJavaScriptEnabled(true);
        wv_webview.getSettings().setBuiltInZoomControls(true); //显示放大缩小
        wv_webview.getSettings().setDisplayZoomControls(false); //隐藏放大缩小工具条
        wv_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv_webview.getSettings().setDefaultTextEncodingName("UTF-8");
        wv_webview.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wv_webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    private void getData() {
        ApiCircle.getActivityDetail(mContext, detailId, new ApiBase.ResponseMoldel<ActiveDetailModal>() {
            @Override
            public void onSuccess(ActiveDetailModal modal) {
                if (modal != null) {
                    mActiveDetailModal = modal;
                    setData(mActiveDetailModal);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mToast.showMessage(msg);
            }
        });
    }

    private void setData(ActiveDetailModal modal) {
        childPrice = modal.getChildPrice();
        parentPrice = modal.getParentPrice();
        needPay = modal.getNeedPay();
        // Labels are built as small HTML snippets rendered through Html.fromHtml, with the price
        // number appended after the colored caption.
        String parent = "<font color='#4471FF'><small>成人价格: </small></font>" + parentPrice + "元";
        String child = "<font color='#4471FF'><small>儿童价格: </small></font>" + childPrice + "元";
        tv_parent_price.setText(Html.fromHtml(parent));
        tv_child_price.setText(Html.fromHtml(child));
        // Uses the host server address from the lib listener as the base URL, so relative image
        // and link paths in the detail HTML resolve against that server.
        wv_webview.loadDataWithBaseURL(FrameworkLibManager.getLibListener().getHostServerAddr(), modal.getDetail(), "text/html", "UTF-8", null);
        // needSign "1" shows the sign-up block and the deadline text; any other value hides both.
        if ("1".equals(modal.getNeedSign())) {
            ll_need_sign.setVisibility(View.VISIBLE);
            tv_time.setText("报名结束时间:" + modal.getAbortTime());
            tv_time.setVisibility(View.VISIBLE);
        } else {
            ll_need_sign.setVisibility(View.GONE);
            tv_time.setVisibility(View.GONE);
        }

        if ("1".equals(modal.getNeedPay())) {
            ll_price.setVisibility(View.VISIBLE);
        } else {
            ll_price.setVisibility(View.GONE);
        }

        // Each record inflates one item_sign_record row, which is appended to ll_sign_record; with
        // no records the whole section is hidden.
        if (modal.getSignRecordList() != null && modal.getSignRecordList().size() > 0) {
            for (int i = 0; i < modal.getSignRecordList().size(); i++) {
                // Inflated with no parent and attached later by addView.
                LinearLayout item = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_sign_record, null);
                TextView tv_time = (TextView) item.findViewById(R.id.tv_time);
                TextView tv_parent = (TextView) item.findViewById(R.id.tv_parent);
                TextView tv_child = (TextView) item.findViewById(R.id.tv_child);
                TextView tv_money = (TextView) item.findViewById(R.id.tv_money);

                tv_time.setText(modal.getSignRecordList().get(i).getCreateDate());
                tv_parent.setText(String.format("成人%s", modal.getSignRecordList().get(i).getParentCount()));
                tv_child.setText(String.format("儿童%s", modal.getSignRecordList().get(i).getChildCount()));
                // Rows at even indexes (0, 2, 4…) get the bg_red_sign background, while odd rows
                // keep the layout's own, giving alternating stripes.
                if (i % 2 == 0) {
                    item.setBackgroundColor(getResources().getColor(R.color.bg_red_sign));
                }
                // Uses the needPay field cached at the top of this method, so free activities hide
                // each row's amount.
                if ("1".equals(needPay)) {
                    tv_money.setVisibility(View.VISIBLE);
                } else {
                    tv_money.setVisibility(View.GONE);
                }
                tv_money.setText(String.format("￥%s", modal.getSignRecordList().get(i).getPrice()));
                ll_sign_record.addView(item);
            }
            ll_sign_record.setVisibility(View.VISIBLE);
        } else {
            ll_sign_record.setVisibility(View.GONE);
        }
    }

}
