/*
 * Shows an order confirmation page for one micro video passed in through the extras, displaying
 * its image, name and price. Tapping the button creates an order through ApiMicroVideo, sending
 * the video id and a UUID made once for this screen, with a loading dialog shown until either
 * callback closes it. A successful order opens PayModeActivity with request code 101. When that
 * returns RESULT_OK, a toast is shown, an EventCenter carrying the video id is posted on the
 * default EventBus, and this activity finishes with RESULT_OK.
 */
package com.lorbera.micro.video.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.micro.video.R;
import com.lorbera.micro.video.api.ApiMicroVideo;
import com.lorbera.micro.video.model.MvDetailModel;
import com.lorbera.micro.video.model.MvOrderModel;
import com.lorbera.paylib.activity.PayModeActivity;

import de.greenrobot.event.EventBus;

import java.util.UUID;

/**
 * 微视频-订单确认页
 */

public class MvOrderActivity extends BaseActivity {

    private MvDetailModel videoModel;
    /**
     * Generated once in initViewsAndEvents, so every tap of the order button on this screen sends
     * the same key.
     */
    private String videoKey;

    private ImageView iv_mv_icon;
    private TextView tv_mv_title;
    private TextView tv_mv_price;
    private TextView tv_mv_price_2;
    private Button btn_make_order;

    /**
     * Matched in onActivityResult to recognise the payment page's result.
     */
    private final int REQUEST_CODE_TO_PAY = 101;
    private final String ORDER_NAME_MICRO_VIDEO = "微课";


    @Override
    protected void getBundleExtras(Bundle extras) {
        // initViewsAndEvents reads fields from videoModel straight away, so the extras must carry
        // a MvDetailModel under this key.
        videoModel = (MvDetailModel) extras.getSerializable("videoModel");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mv_order;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("确认订单", true);

        videoKey = UUID.randomUUID().toString();

        iv_mv_icon = $(R.id.iv_mv_icon);
        tv_mv_title = $(R.id.tv_mv_title);
        tv_mv_price = $(R.id.tv_mv_price);
        tv_mv_price_2 = $(R.id.tv_mv_price_2);
        btn_make_order = $(R.id.btn_make_order);

        ImageLoaderHelper.displayImage(videoModel.getVideo_image(), iv_mv_icon, 0);
        tv_mv_title.setText(videoModel.getName());
        // The same price text fills both price views.
        String price_str = "￥" + videoModel.getPrice();
        tv_mv_price.setText(price_str);
        tv_mv_price_2.setText(price_str);

        btn_make_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeOrder();
            }
        });
    }

    /**
     * 生成订单
     */
    private void makeOrder() {
        // The dialog stays up until one of the two callbacks closes it.
        mDialog.showLoadingDialog();
        ApiMicroVideo.addMicroOrder(mContext, videoModel.getId(), videoKey,
                new ApiBase.ResponseMoldel<MvOrderModel>() {
                    @Override
                    public void onSuccess(MvOrderModel response) {
                        mDialog.closeDialog();
                        toPayActivity(response);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        mDialog.closeDialog();
                        mDialog.showMsgDialog(null, msg);
                    }
                });
    }

    /**
     * 跳转至支付页面
     */
    private void toPayActivity(MvOrderModel model) {
        // The order name is passed twice; the order price is converted to a double for the payment
        // page.
        PayModeActivity.actionStart(MvOrderActivity.this,
                REQUEST_CODE_TO_PAY,
                ORDER_NAME_MICRO_VIDEO,
                ORDER_NAME_MICRO_VIDEO,
                model.getOrderCode(),
                model.getOrderPrice().doubleValue(),
                false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, leaves this page open so the user can try again.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TO_PAY) {
            Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
            EventCenter eventCenter = new EventCenter(2222222, videoModel.getId());
            // Lets subscribers on the default bus learn which video id has just been paid for.
            EventBus.getDefault().post(eventCenter);
            // Reports success to the activity that opened this page before closing it.
            setResult(RESULT_OK);
            finish();
        }
    }
}
