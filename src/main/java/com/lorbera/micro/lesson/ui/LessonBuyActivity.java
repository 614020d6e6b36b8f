/*
 * Lets the user pick one VIP product from the list passed in the extras, accept the purchase terms
 * and place an order. currentSelectedIndex is the state shared by the row click handler, which
 * keeps exactly one product checked and shows its price, and placeOrder, which orders that
 * product. A zero price finishes as bought straight after the order is created; any other price
 * opens PayModeActivity for a result, and RESULT_OK from it finishes as bought. Either way the
 * caller gets RESULT_OK.
 */
package com.lorbera.micro.lesson.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.LessonPlaceOrderVipModel;
import com.lorbera.micro.lesson.model.LessonVipProductModel;
import com.lorbera.micro.lesson.ui.adapter.LessonsBuyAdapter;
import com.lorbera.paylib.activity.PayModeActivity;

import java.util.List;

public class LessonBuyActivity extends BaseActivity {

    /**
     * Request code for the payment screen, matched in onActivityResult to tell its result apart.
     */
    private static final int REQUEST_CODE_VIP_BUY = 100;

    private Button btn_buy;
    private TextView tv_price;
    private ImageView iv_close;
    private CheckBox cb_protocol;
    private TextView tv_protocol;

    private RecyclerView mRecyclerView;

    /**
     * Read from "vip_product"; it must hold at least one item, because initViewsAndEvents reads
     * index 0 unconditionally.
     */
    private List<LessonVipProductModel> vipProductList;
    /**
     * Terms text passed on unchanged to the protocol screen.
     */
    private String purchaseNeeds;

    /**
     * Index into vipProductList of the checked product; starting at 0 preselects the first one.
     */
    private int currentSelectedIndex = 0;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        vipProductList = bundle.getParcelableArrayList("vip_product");
        purchaseNeeds = bundle.getString("purchase_needs");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lesson_buy;
    }

    @Override
    protected void initViewsAndEvents() {
        btn_buy = $(R.id.btn_buy);
        tv_price = $(R.id.tv_price);
        iv_close = $(R.id.iv_close);
        cb_protocol = $(R.id.cb_protocol);
        tv_protocol = $(R.id.tv_protocol);

        mRecyclerView = $(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setNestedScrollingEnabled(false);

        // The first product is checked and its price shown before the adapter is set, so that row
        // is drawn as selected.
        LessonVipProductModel model = vipProductList.get(currentSelectedIndex);
        model.setChecked(true);
        tv_price.setText(String.valueOf(model.getPrice()));
        final LessonsBuyAdapter lessonsBuyAdapter = new LessonsBuyAdapter(mContext);
        lessonsBuyAdapter.setModelList(vipProductList);
        mRecyclerView.setAdapter(lessonsBuyAdapter);

        lessonsBuyAdapter.setOnItemClickListener(new LessonsBuyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List<LessonVipProductModel> list = lessonsBuyAdapter.getModelList();
                LessonVipProductModel vipProductModel = list.get(position);
                // Tapping the already checked row changes nothing and skips the redraw.
                if (vipProductModel.isChecked()) {
                    return;
                }
                // All rows are cleared before the tapped one is checked, which keeps a single
                // selection: with row 0 checked, tapping row 2 unchecks row 0, checks row 2, shows
                // row 2's price and sets the index to 2.
                for (LessonVipProductModel model: list) {
                    model.setChecked(false);
                }
                vipProductModel.setChecked(true);
                tv_price.setText(String.valueOf(vipProductModel.getPrice()));
                lessonsBuyAdapter.notifyDataSetChanged();

                currentSelectedIndex = position;
            }
        });
        initEvent();
    }

    private void initEvent() {
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No order request is made until the terms checkbox is ticked.
                if (cb_protocol.isChecked()) {
                    placeOrder();
                } else {
                    mToast.showMessage("请阅读并同意购买须知");
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, LessonBuyProtocolActivity.class);
                intent.putExtra("protocol_txt", purchaseNeeds);
                startActivity(intent);
            }
        });
    }

    private void placeOrder() {
        mDialog.showLoadingDialog();
        // The product and price are captured when the order is placed, so a later tap cannot
        // change what the callback acts on.
        final LessonVipProductModel lessonVipProduct = vipProductList.get(currentSelectedIndex);
        final Integer price = lessonVipProduct.getPrice();
        ApiLesson.addMicroVipOrder(mContext, price, lessonVipProduct.getType(), new ApiBase.ResponseMoldel<LessonPlaceOrderVipModel>() {
            @Override
            public void onSuccess(LessonPlaceOrderVipModel data) {
                mDialog.closeDialog();
                // The null check comes before the unboxing compare; a null price skips this branch
                // and toPayActivity then rejects it. Price 0 finishes without payment, while price
                // 30 opens payment with the order code and 30.
                if (price != null && price == 0) {
                    buySuccess();
                    return;
                }
                toPayActivity(data.getOrderCode(), lessonVipProduct.getPrice(), REQUEST_CODE_VIP_BUY);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, errorMsg);
            }
        });
    }

    protected void toPayActivity(String orderCode, Integer count, int requestCode) {
        // A null amount shows a message and opens no payment screen.
        if (count == null) {
            mToast.showMessage("价格为空");
            return;
        }
        PayModeActivity.actionStart(this, requestCode, "微课购买", "所有科目", orderCode, count, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for the VIP request code counts as bought; a cancelled payment leaves
        // this screen open so the user can retry.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_VIP_BUY:
                    buySuccess();
                    break;
            }
        }
    }

    /**
     * Shared by the zero-price and paid paths: it shows a message, returns RESULT_OK to the caller
     * and closes.
     */
    private void buySuccess() {
        mToast.showMessage("购买成功");
        setResult(RESULT_OK);
        finish();
    }
}
