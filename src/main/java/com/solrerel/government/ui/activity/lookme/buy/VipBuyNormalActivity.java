/*
 * The package-buying screen opened when the charge rule has no discount. It supplies the layout,
 * shows the selected package's purchase notes, and computes the total as unit price times count.
 * On buy it places an order using the shared order key and, on success, opens the pay screen
 * through the base class. It also fetches the K-coin balance during view setup and keeps it in
 * kBiNumber.
 */
package com.solrerel.government.ui.activity.lookme.buy;

import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbera.framework.ApiBase;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.api.ApiUser;
import com.lorbera.user.model.AllBalanceModel;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiVip;
import com.solrerel.government.model.CameraVipTypeModel;
import com.solrerel.government.model.LookmeVipOrderModel;

import java.util.UUID;

/**
 * 看我vip 购买
 */
public class VipBuyNormalActivity extends BaseVipBuyActivity {
    private TextView tv_package_info;
    /**
     * Stays 0 until the balance request returns.
     */
    private int kBiNumber = 0;
    // region           初始化变量
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lookme_vip_buy_normal;
    }

    @Override
    protected void initView() {
        super.initView();
        // This private loadKmoney is a separate method from the base's private one. It also stores
        // the balance locally.
        loadKmoney();

        tv_package_info = $(R.id.tv_package_info);
    }

    private void loadKmoney() {
        ApiUser.getParentPrice(mContext, new ApiBase.ResponseMoldel<AllBalanceModel>() {
            @Override
            public void onSuccess(AllBalanceModel responseModel) {
                UserPreferences.setUserBalance(String.valueOf(responseModel.getkBi()));
                kBiNumber = responseModel.getkBi();
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    // endregion


    @Override
    protected void packageListItemClicked(CameraVipTypeModel typeModel) {
        // The base has already reset the count to 1, so the total shown here is one unit's price.
        setPackageInfo(typeModel);
        bindPriceView();
    }

    @Override
    protected void buyNumChanged() {
        bindPriceView();
    }

    @Override
    protected void bindOtherView() {
        setPackageInfo(listVipPrice.get(currentIndex));
    }

    @Override
    protected void bindPriceView() {
        String buy_num_text = tv_package_num_to_buy.getText().toString().trim();
        Double price = listVipPrice.get(currentIndex).getPrice();
        // For example, a price of 9.9 with a count of 2 gives "19.8", and a count of 1 shows the
        // unit price.
        tv_total_price_real.setText(mDecimalFormat.format(price * Integer.parseInt(buy_num_text)));
    }

    @Override
    protected void loadOtherData() {
    }

    @Override
    protected void placeOrder() {
        // A key cleared by an earlier reply is replaced, so each new attempt gets a fresh key.
        // Repeated taps before a reply reuse the same key.
        if (TextUtils.isEmpty(keyForPlaceOrder))
            keyForPlaceOrder = UUID.randomUUID().toString();
        CameraVipTypeModel typeModel = listVipPrice.get(currentIndex);
        Integer maxNum = typeModel.getMax_num();
        // Packages whose max_num is null or at most 1 always order one unit, whatever the count
        // text says.
        int buyNum = 1;
        if (maxNum != null && maxNum > 1) {
            buyNum = Integer.parseInt(tv_package_num_to_buy.getText().toString().trim());
        }
        // The price and total are sent as formatted strings. The total is computed from the
        // price and buyNum, so it always matches price × count.
        String price = mDecimalFormat.format(typeModel.getPrice());
        String totalMoney = mDecimalFormat.format(typeModel.getPrice() * buyNum);

        mDialog.showLoadingDialog();
        ApiVip.placeOrder(mContext, keyForPlaceOrder, typeModel.getId(), price, buyNum, totalMoney, new ApiBase.ResponseMoldel<LookmeVipOrderModel>() {
            @Override
            public void onSuccess(LookmeVipOrderModel data) {
                mDialog.closeDialog();
                keyForPlaceOrder = null;
                toPayActivity(data, 1, kBiNumber);
            }

            @Override
            public void onFailure(int code, String msg) {
                keyForPlaceOrder = null;
                mDialog.closeDialog();
                // Code 1010 shows the message as a long toast and refetches the price list. Any
                // other failure shows a dialog.
                if (code == 1010) {
                    mToast.showMessage(msg, Toast.LENGTH_LONG);
                    updateVipPrice();
                } else {
                    mDialog.showMsgDialog(null, msg);
                }
            }
        });
    }

    private void setPackageInfo(CameraVipTypeModel vipTypeModel) {
        String content = vipTypeModel.getPurchaseNeeds();

        if (TextUtils.isEmpty(content)) {
            content = "";
        } else {
            // Turns the two-character sequence backslash-n into real line breaks. Null or empty
            // notes clear the view.
            if (content.contains("\\n")) {
                content = content.replace("\\n", "\n");
            }
        }
        tv_package_info.setText(content);
    }
}
