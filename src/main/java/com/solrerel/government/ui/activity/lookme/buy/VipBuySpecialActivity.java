/*
 * Runs the purchase screen for a VIP package that can be bought for several family members at
 * once. The package list, the selected index, the quantity field and the total field come from the
 * base activity. `loadOtherData` fetches the family members into `parentBindList`. Clicking a
 * member row, changing the quantity or picking another package each lead to `bindPriceView`, which
 * prices the current package through `getPrice` and `getDiscountPrice`. `placeOrder` then sends
 * the checked user ids, the quantity, the unit price and the displayed total, and opens payment on
 * success.
 */
package com.solrerel.government.ui.activity.lookme.buy;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.user.api.ApiUser;
import com.lorbera.user.model.ParentBindForPrimary;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiVip;
import com.solrerel.government.model.CameraVipTypeModel;
import com.solrerel.government.model.LookmeVipOrderModel;
import com.solrerel.government.model.VipSchoolPriceDiscountModel;
import com.solrerel.government.ui.adapter.FamilyNumberAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VipBuySpecialActivity extends com.solrerel.government.ui.activity.lookme.buy.BaseVipBuyActivity {
    LinearLayout ll_discounts_container;
    TextView tv_total_price_original;
    private RecyclerView mRecyclerView2;
    private FamilyNumberAdapter familyNumSelectedAdapter;
    /**
     * Request code checked in `onActivityResult`; a `RESULT_OK` result with this code reloads the
     * family list.
     */
    private final int REQUEST_CODE_ADD_FAMILY = 199;
    /**
     * The adapter holds this same list instance, so reloads must clear and refill it rather than
     * assign a new list, or the adapter would keep showing stale rows.
     */
    private List<ParentBindForPrimary> parentBindList = new ArrayList<>();


    @Override
    protected void initView() {
        super.initView();
        ll_discounts_container = $(R.id.ll_discounts_container);
        tv_total_price_original = $(R.id.tv_total_price_original);
        // Strikes through the original price so it reads as the pre-discount amount next to the
        // real total.
        tv_total_price_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        tv_total_price_original.setVisibility(View.VISIBLE);
        mRecyclerView2 = $(R.id.recyclerview_2);
        // Turns off nested scrolling so the member list scrolls with the surrounding page instead
        // of on its own.
        mRecyclerView2.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView2.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void loadOtherData() {
        getParentList(false);
    }

    /**
     * The refresh flag does not change the request; both the first load and the reload after
     * adding a family member run the same call.
     */
    private void getParentList(boolean refresh) {
        mDialog.showLoadingDialog();
        // 政务账号没有当前孩子，按登录用户取家庭成员
        ApiUser.getBindedParentList(mContext, null, new ApiBase.ResponseMoldel<List<ParentBindForPrimary>>() {
            @Override
            public void onSuccess(List<ParentBindForPrimary> data) {
                mDialog.closeDialog();
                // Clears the shared list before refilling it; a null result leaves the list empty,
                // which makes `bindPriceView` skip pricing.
                parentBindList.clear();
                if (data != null) {
                    parentBindList.addAll(data);
                }
                setAdapter();
                bindPriceView();
            }

            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, msg);
            }
        });
    }

    private void setAdapter() {
        // The adapter is created once; later loads only notify it, because it already holds
        // `parentBindList`.
        if (familyNumSelectedAdapter == null) {
            familyNumSelectedAdapter = new FamilyNumberAdapter(mContext, parentBindList);
            mRecyclerView2.setAdapter(familyNumSelectedAdapter);
            familyNumSelectedAdapter.setOnItemClickListener(new FamilyNumberAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    bindPriceView();
                }
            });
        } else {
            familyNumSelectedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void bindPriceView() {
        // With no family members there is nothing to price, so the totals keep whatever they last
        // showed.
        if (parentBindList == null || parentBindList.size() == 0) {
            return;
        }
        // The quantity is read back from the text field that the base activity maintains.
        int inputNum = Integer.parseInt(tv_package_num_to_buy.getText().toString().trim());
        Price price = getPrice(inputNum);
        if (price.hasPackage) {
            tv_total_price_original.setVisibility(View.VISIBLE);
            tv_total_price_original.setText("￥" + mDecimalFormat.format(price.originalPrice));
        } else {
            tv_total_price_original.setVisibility(View.GONE);
        }
        tv_total_price_real.setText(mDecimalFormat.format(price.realPrice));
    }
    /**
     * Value holder for one price calculation; `hasPackage` says whether the package has discount
     * tiers and so whether the struck-through original price is shown.
     */
    class Price {
        double realPrice;
        double originalPrice;
        boolean hasPackage;
        public Price(double realPrice, double originalPrice, boolean hasPackage) {
            this.realPrice = realPrice;
            this.originalPrice = originalPrice;
            this.hasPackage = hasPackage;
        }
    }
    /**
     * 计算到底 该显示的价格
     * 1、特权，无折扣
     * 2、特权，有折扣
     * 2.1 选择的数量小于 最低优惠
     * 2.2 选择的数量大于等于 最低优惠
     * 计算公式：
     * 2.2.1 选择的数量，在优惠套餐里面，直接取优惠里面的优惠价格
     * 2.2.2 选择的数量，大于优惠套餐里的最大一个，取最大优惠价格
     * 2.2.3 选择的数量，在优惠套餐范围里面，取小并最近的。
     * <p>
     * 原价： (套餐原价 x 选择的 选课数量 x 号卡份数)
     * 折后： (套餐原价 x 选择的 选课数量 x 号卡份数 - 优惠金额 x 号卡份数)  总共优惠的金额 = 单份优惠金额 * 号卡份数
     */
    private Price getPrice(int inputNum) {
        // Tiers are treated as sorted by ascending member count: the first gives the minimum count
        // for a discount, and `getDiscountPrice` treats the last as the largest.
        CameraVipTypeModel model = listVipPrice.get(currentIndex);
        List<VipSchoolPriceDiscountModel> priceDiscountDTOS = model.getVipSchoolPriceDiscountDTO();
        boolean hasPackage = priceDiscountDTOS != null && priceDiscountDTOS.size() != 0;
        Double price = model.getPrice();
        int selectedNum = 0;
        for (ParentBindForPrimary parentBindForPrimary : parentBindList) {
            if (parentBindForPrimary.isChecked()) {
                selectedNum++;
            }
        }
        // No checked member gives a zero total.
        if (selectedNum == 0) {
            return new Price(0, 0, hasPackage);
        }
        //无折扣
        if (!hasPackage) {
            double total = price * selectedNum * inputNum;
            return new Price(total, total, hasPackage);
        }
        int minDiscount = priceDiscountDTOS.get(0).getNumber();
        //选择的人数小于配置的最少优惠人数
        if (selectedNum < minDiscount) {
            double total = price * selectedNum * inputNum;
            return new Price(total, total, hasPackage);
        } else {
            double singleDiscount = getDiscountPrice(selectedNum, priceDiscountDTOS);
            // The tier discount is taken once per unit of quantity, not once per member. Example:
            // price 10, 3 members, quantity 2, discount 5 gives a real price of (30 - 5) × 2 = 50
            // against an original of 60.
            return new Price((price * selectedNum - singleDiscount) * inputNum, price * selectedNum * inputNum, hasPackage);
        }
    }

    /**
     * Precondition: `selectedNum` is at least the first tier's count, which `getPrice` ensures.
     * Below the largest tier it looks for an exact count match; otherwise it uses the largest
     * tier.
     */
    private double getDiscountPrice(int selectedNum, List<VipSchoolPriceDiscountModel> priceDiscountDTOS) {
        int maxIndex = priceDiscountDTOS.size() - 1;
        VipSchoolPriceDiscountModel maxModel = priceDiscountDTOS.get(maxIndex);
        double result = 0;
        // Example with tiers 2/4/6 and discounts 3/8/15: 4 members matches exactly and gives 8,
        // while 7 members is not below 6 and gives 15.
        if (selectedNum < maxModel.getNumber()) {
            for (VipSchoolPriceDiscountModel model : priceDiscountDTOS) {
                if (model.getNumber() == selectedNum) {
                    result = model.getDiscountPrice();
                    break;
                }
            }

        } else {
            result = maxModel.getDiscountPrice();
        }

        if (result == 0) {//没有对应数量的优惠时，取比所选数量小且最近的一档
            // If no tier is larger than `selectedNum`, the loop never breaks and the index stays
            // at the first tier.
            int index = 0;
            for (int i = 0; i < priceDiscountDTOS.size(); i++) {
                if (priceDiscountDTOS.get(i).getNumber() > selectedNum) {
                    // Example: with tiers 2/4/6, 5 members first meets a larger tier at index 2
                    // (count 6), so index 1 (count 4, discount 8) is used.
                    index = i - 1;
                    break;
                }
            }
            result = priceDiscountDTOS.get(index).getDiscountPrice();
        }
        return result;
    }

    @Override
    protected void bindOtherView() {
        bindDiscountView();
    }

    @Override
    protected void buyNumChanged() {
        bindPriceView();
    }

    @Override
    protected void packageListItemClicked(CameraVipTypeModel model) {
        // Rebuilds the discount labels for the newly chosen package, then recomputes the price
        // through `resetPackageNumToBuy`.
        bindDiscountView();
        resetPackageNumToBuy();
    }

    private void resetPackageNumToBuy() {
        buyNumChanged();
    }

    /**
     * Joins the user ids of checked members with commas, for example "12,34". Returns null when
     * none are checked, so `placeOrder` can reject an empty selection.
     */
    private String getSelectedUserIds() {
        StringBuffer stringBuffer = new StringBuffer();
        for (ParentBindForPrimary parentBindForPrimary : parentBindList) {
            if (parentBindForPrimary.isChecked()) {
                stringBuffer.append(parentBindForPrimary.getUserId()).append(",");
            }
        }
        if (stringBuffer.length() == 0) {
            return null;
        }
        // Drops the trailing comma left by the loop.
        return stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
    }

    @Override
    protected void placeOrder() {
        String selectedUserIds = getSelectedUserIds();
        if (TextUtils.isEmpty(selectedUserIds)) {
            mToast.showMessage("请选择给谁购买");
            return;
        }
        // The order key is created once and reused for every attempt until the server answers.
        // Both callbacks clear it, so the next order gets a fresh key.
        if (TextUtils.isEmpty(keyForPlaceOrder)) {
            keyForPlaceOrder = UUID.randomUUID().toString();
        }

        CameraVipTypeModel model = listVipPrice.get(currentIndex);
        // A package whose max number is null or at most 1 is always ordered with quantity 1,
        // whatever the field shows.
        int inputNum = 1;
        Integer maxNum = model.getMax_num();
        if (maxNum != null && maxNum > 1) {
            inputNum = Integer.parseInt(tv_package_num_to_buy.getText().toString().trim());
        }
        String unitPrice = mDecimalFormat.format(model.getPrice());
        // The total sent is the formatted text shown on screen, so it matches what `bindPriceView`
        // last displayed.
        String total_price = tv_total_price_real.getText().toString().trim();
        mDialog.showLoadingDialog();
        ApiVip.placeOrderSpecial(mContext, keyForPlaceOrder, model.getId(), unitPrice, inputNum, total_price, selectedUserIds, new ApiBase.ResponseMoldel<LookmeVipOrderModel>() {
            @Override
            public void onSuccess(LookmeVipOrderModel o) {
                keyForPlaceOrder = null;
                mDialog.closeDialog();
                // Hands the created order to the payment screen.
                toPayActivity(o, 2, 0);
            }

            @Override
            public void onFailure(int i, String s) {
                keyForPlaceOrder = null;
                mDialog.closeDialog();
                // Failure code 1010 shows the server message as a long toast and reloads the
                // package prices; every other failure shows a message dialog.
                if (i == 1010) {
                    mToast.showMessage(s, Toast.LENGTH_LONG);
                    updateVipPrice();
                } else {
                    mDialog.showMsgDialog(null, s);
                }
            }
        });
    }

    private void bindDiscountView() {
        // Clears the labels first, so switching packages does not stack old labels on new ones.
        ll_discounts_container.removeAllViews();
        CameraVipTypeModel model = listVipPrice.get(currentIndex);
        List<VipSchoolPriceDiscountModel> priceDiscountDTOS = model.getVipSchoolPriceDiscountDTO();
        if (priceDiscountDTOS == null || priceDiscountDTOS.size() == 0) {
            ll_discounts_container.setVisibility(View.GONE);
        } else {
            ll_discounts_container.setVisibility(View.VISIBLE);
            List<VipSchoolPriceDiscountModel> VipSchoolPriceDiscountDTO = priceDiscountDTOS;
            if (VipSchoolPriceDiscountDTO != null && VipSchoolPriceDiscountDTO.size() > 0) {
                for (VipSchoolPriceDiscountModel discountDTO : VipSchoolPriceDiscountDTO) {
                    String discountIntroduce = discountDTO.getDiscountIntroduce();
                    // Only tiers with a non-empty introduction get a label; the styled label has
                    // 7dp padding and an 18dp left margin.
                    if (!TextUtils.isEmpty(discountIntroduce)) {
                        TextView textView = new TextView(mContext);
                        int dp_7 = DensityUtil.dip2px(mContext, 7);
                        textView.setPadding(dp_7, dp_7, dp_7, dp_7);
                        textView.setText(discountIntroduce);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        textView.setTextColor(Color.parseColor("#EBD2B4"));
                        textView.setBackground(getResources().getDrawable(R.drawable.ic_tip_lookme));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(DensityUtil.dip2px(mContext, 18), 0, 0, 0);
                        textView.setLayoutParams(layoutParams);
                        ll_discounts_container.addView(textView);
                    }
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ADD_FAMILY) {
            // Re-fetches the members after an add-family screen returns successfully, which also
            // recomputes the price.
            getParentList(true);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lookme_vip_buy_special;
    }
}
