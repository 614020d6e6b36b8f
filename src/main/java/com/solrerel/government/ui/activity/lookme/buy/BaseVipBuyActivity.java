/*
 * An abstract screen for buying camera VIP packages. It loads the package price list and the
 * user's current membership, and it shows the packages in a three-column grid. Package details,
 * the price box and ordering are left to subclasses through abstract hooks. Setup runs initView,
 * then initEvent, then loadData, so views are found before listeners are attached and data is
 * bound. The static launchers first fetch a charge rule and pick the concrete subclass from it.
 * toPayActivity opens the pay screen, and a RESULT_OK reply from it refreshes the balance, returns
 * RESULT_OK and closes this screen.
 */
package com.solrerel.government.ui.activity.lookme.buy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.paylib.activity.PayModeActivity;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.api.ApiUser;
import com.lorbera.user.model.AllBalanceModel;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiVip;
import com.solrerel.government.model.CameraVipTypeModel;
import com.solrerel.government.model.CameraVipUseModel;
import com.solrerel.government.model.LookmeChargeRule;
import com.solrerel.government.model.LookmeVipOrderModel;
import com.solrerel.government.ui.activity.lookme.LookmeAgreementActivity;
import com.solrerel.government.ui.adapter.LookmeDiscountPackageAdapter;
import com.solrerel.government.utils.LookmeHelper;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class BaseVipBuyActivity extends BaseActivity {
    /**
     * 当前选中的 第几个套餐
     *
     * @see #listVipPrice
     */
    protected int currentIndex = 0;

    /**
     * 去支付的请求码
     */
    private static final int REQUEST_CODE_PAY = 200;

    private TextView tv_name;
    /**
     * 描述
     */
    private TextView tv_describe;

    /**
     * This row holds the minus and plus buttons. It is hidden when the selected package allows at
     * most one unit.
     */
    private LinearLayout ll_count_container;
    private TextView tv_remove_one;
    private TextView tv_add_one;
    /**
     * The text of this view is the purchase count. Handlers and subclasses read it back with
     * Integer.parseInt, and initBuyNum sets it to "1".
     */
    protected TextView tv_package_num_to_buy;
    protected TextView tv_total_price_real;
    private TextView btn_buy;

    private RecyclerView mRecyclerView;
    private LookmeDiscountPackageAdapter mAdapter;

    /**
     * The adapter is given this same list object, so a refresh clears and refills it in place
     * rather than replacing it.
     */
    protected List<CameraVipTypeModel> listVipPrice;
    private ImageView im_head;
    private TextView tv_agreement;
    private CameraVipUseModel userVipInfo;
    private ImageView title_back;

    /**
     * 下单请求的唯一标识，下单结束后清空
     */
    protected String keyForPlaceOrder;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Picks the package to preselect. getInt returns 0 when the launcher put no "index" extra.
        currentIndex = extras.getInt("index");
    }

    @Override
    protected int getContentViewLayoutID() {
        // The base returns 0, and each concrete subclass returns its real layout. That layout must
        // contain every id that initView looks up.
        return 0;
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initViewsAndEvents() {
        // Shows at most two decimals and drops trailing zeros. For example, 19.9 * 3 is
        // 59.699999999999996 as a double and prints as "59.7".
        mDecimalFormat = new DecimalFormat("#.##");
        // A new key is made for each visit to the screen and is sent with the order request.
        // VipBuyNormalActivity clears it after each reply and makes a new one when it is empty.
        keyForPlaceOrder = UUID.randomUUID().toString();
        // The order matters: initEvent sets listeners on views that initView finds, and loadData
        // binds into those views.
        initView();
        initEvent();
        loadData();
    }

    private void loadData() {
        // A list that is already non-empty is bound at once without a fetch. Otherwise the
        // packages are requested and bound when they arrive.
        if (null == listVipPrice) {
            listVipPrice = new ArrayList<>();
        }
        if (listVipPrice.size() == 0) {
            getListVipType(false);
        } else {
            bindViews();
        }
        // Membership info is fetched separately from the package list, and its result only updates
        // the header.
        getUserVipInfo();
    }

    private void getUserVipInfo() {
        ApiVip.getCameraVipUser(mContext, new ApiBase.ResponseMoldel<CameraVipUseModel>() {
            @Override
            public void onSuccess(CameraVipUseModel data) {
                userVipInfo = data;
                // The avatar comes from the stored user info, while the name comes from this
                // response.
                ImageLoaderHelper.displayImage(UserPreferences.getUserInfo().getImageUrl(), im_head, R.drawable.default_user_head);
                tv_name.setText(data.getUser_name());
                setLeaveOverHint(userVipInfo);
            }

            @Override
            public void onFailure(int mCode, String msg) {

            }
        });
    }

    private void setLeaveOverHint(CameraVipUseModel userVipInfo) {
        Double days = userVipInfo.getDays();
        // Null or non-positive days are shown as the not-purchased hint. Any positive value shows
        // the end time followed by the expiry suffix, each in its own text colour.
        if (days == null || days <= 0) {
            tv_describe.setText("您暂未购买看我功能");
            tv_describe.setTextColor(Color.parseColor("#9D96A2"));
        } else {
            tv_describe.setText(userVipInfo.getEnd_time() + "到期");
            tv_describe.setTextColor(Color.parseColor("#EBD2B4"));
        }
    }

    /**
     * 重新获取价格列表刷新
     */
    protected void updateVipPrice() {
        // The old list is kept until the fetch returns packages. The success callback clears it
        // before appending with addAll, so the old and new packages are not both listed.
        getListVipType(true);
    }

    /**
     * 初始化布局
     */
    protected void initView() {
        im_head = $(R.id.im_head);
        tv_agreement = $(R.id.tv_agreement);

        // The back arrow only finishes the screen and sets no result, so a caller waiting for one
        // receives RESULT_CANCELED.
        title_back = $(R.id.title_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_name = $(R.id.tv_name);
        tv_describe = $(R.id.tv_describe);

        ll_count_container = $(R.id.ll_count_container);
        tv_remove_one = $(R.id.tv_remove_one);
        tv_add_one = $(R.id.tv_add_one);
        tv_package_num_to_buy = $(R.id.tv_buy_num);
        tv_total_price_real = $(R.id.tv_total_price_real);
        btn_buy = $(R.id.btn_buy);

        mRecyclerView = $(R.id.recyclerview);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Packages are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    protected void initEvent() {
        tv_remove_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read back from its TextView. The floor is 1, so pressing minus at 1
                // does nothing.
                int num = Integer.parseInt(tv_package_num_to_buy.getText().toString().trim());
                if (num > 1) {//-1
                    tv_package_num_to_buy.setText(String.valueOf(num - 1));
                    buyNumChanged();
                }
            }
        });
        tv_add_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap is the selected package's max_num. The row is shown only when max_num is
                // above 1. For example, with a max of 3 the count goes 1→2→3, and the next tap
                // shows the limit toast.
                Integer maxNum = listVipPrice.get(currentIndex).getMax_num();//      最大数
                int num = Integer.parseInt(tv_package_num_to_buy.getText().toString().trim());//需要添加到购物车的数量
                if (num < maxNum) {//+
                    tv_package_num_to_buy.setText(String.valueOf(num + 1));
                    buyNumChanged();
                } else {
                    mToast.showMessage("购买已到达上限");
                }
            }
        });
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrder();
            }
        });
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LookmeAgreementActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * @param isPriceChanged 价格是否发生变化
     *                       <p>
     *                       true时 重新绑定数据
     */
    private void getListVipType(final boolean isPriceChanged) {
        // A first load (false) runs bindViews, which resets the count to 1 and calls
        // loadOtherData. A refresh (true) replaces the list, posts an EventCenter with code -116
        // and rebinds the grid, package views and price, but keeps the current count.
        ApiVip.getCameraVipTypeList(mContext, new ApiBase.ResponseMoldel<List<CameraVipTypeModel>>() {
            @Override
            public void onSuccess(List<CameraVipTypeModel> data) {
                // A null or empty response keeps the current list and binds nothing, so the
                // previous views stay on screen.
                if (null != data && data.size() != 0) {
                    if (isPriceChanged) {
                        listVipPrice.clear();
                    }
                    listVipPrice.addAll(data);
                    if (!isPriceChanged) {
                        bindViews();
                    } else {
                        EventBus.getDefault().post(new EventCenter<>(-116));
                        handleData();
                        setAdapter();
                        bindOtherView();
                        bindPriceView();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure on either a first load or a refresh shows the server message in a
                // dialog.
                mDialog.showMsgDialog(null, msg);
            }
        });
    }

    /**
     * handleData runs before setAdapter so the checked flags are set when the grid draws.
     * initBuyNum runs before bindPriceView because the price is computed from the count text.
     */
    private void bindViews() {
        handleData();
        setAdapter();
        initBuyNum();
        bindOtherView();
        bindPriceView();
        loadOtherData();
    }

    /**
     * The adapter holds listVipPrice itself, so later binds only need notifyDataSetChanged.
     */
    private void setAdapter() {
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new LookmeDiscountPackageAdapter(mContext, listVipPrice);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new LookmeDiscountPackageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Tapping the package that is already selected is ignored, which keeps the
                    // chosen count.
                    if (position == currentIndex) {
                        return;
                    }
                    currentIndex = position;

                    // After this loop and the next line, only the tapped package carries the
                    // checked flag.
                    for (CameraVipTypeModel model : listVipPrice) {
                        model.setChecked(false);
                    }
                    CameraVipTypeModel typeModel = listVipPrice.get(position);
                    typeModel.setChecked(true);
                    mAdapter.notifyDataSetChanged();
                    // Switching package resets the count to 1 and shows or hides the count row
                    // before the subclass hook updates its own views.
                    initBuyNum();
                    packageListItemClicked(typeModel);

                }
            });
        }
    }

    /**
     * For example, a max_num of 5 shows the row, while a max_num of 1 or null hides it. The count
     * text becomes "1" in every case.
     */
    private void initBuyNum() {
        Integer maxNum = listVipPrice.get(currentIndex).getMax_num();
        if (maxNum == null || maxNum <= 1) {
            ll_count_container.setVisibility(View.GONE);
        } else {
            ll_count_container.setVisibility(View.VISIBLE);
        }
        tv_package_num_to_buy.setText("1");
    }

    /**
     * Only the item at currentIndex is marked as checked. An empty list is left untouched.
     */
    private void handleData() {
        if (null != listVipPrice && listVipPrice.size() > 0) {
            for (CameraVipTypeModel model : listVipPrice) {
                model.setChecked(false);
            }
            listVipPrice.get(currentIndex).setChecked(true);
        }

    }

    /**
     * 选择不同套餐时 其他view联动
     */
    protected abstract void bindOtherView();

    /**
     * 绑定价钱框
     */
    protected abstract void bindPriceView();

    /**
     * 购买数量发生变化
     */
    protected abstract void buyNumChanged();

    /**
     * 套餐列表点击时 响应
     */
    protected abstract void packageListItemClicked(CameraVipTypeModel model);

    /**
     * 请求数据 其他应该请求的数据
     */
    protected abstract void loadOtherData();

    /**
     * 创建订单
     *
     * @see #keyForPlaceOrder
     */
    protected abstract void placeOrder();

    /**
     * Invoked only when a charge rule arrives. A failure is handled inside getChargeRule, and this
     * callback is not called.
     */
    interface Callback {
        void onSuccess(LookmeChargeRule rule);
    }


    public static void startActivity(Context mContext) {
        startActivity(mContext, false);
    }

    public static void startActivity(final Context mContext, boolean isShowDisRemind) {
        getChargeRule(mContext, new Callback() {
            @Override
            public void onSuccess(LookmeChargeRule rule) {
                // FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity, and
                // starting an activity from a non-Activity context requires a new task.
                Intent intent = new Intent(mContext, getClazz(rule));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 按计费规则决定打开哪种购买页；规则取不到时提示错误
     */
    private static void getChargeRule(final Context context, final Callback callback) {
        LookmeHelper.getChargeRule(context, new com.lorbera.framework.utils.Callback() {
            @Override
            public void onSuccess(Object obj) {
                callback.onSuccess((LookmeChargeRule) obj);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // On failure no screen is opened, and only the error text is shown.
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static Class getClazz(LookmeChargeRule lookmeChargeRule) {
        // A camera_vip_state of null or 0 opens VipBuyNormalActivity. Any other value opens
        // VipBuySpecialActivity.
        Integer isDiscount = lookmeChargeRule.getCamera_vip_state();//0:没有折扣; 1：有折扣;
        if (isDiscount == null || isDiscount == 0) {
            return VipBuyNormalActivity.class;
        } else {
            return VipBuySpecialActivity.class;
        }

    }

    protected void toPayActivity(LookmeVipOrderModel lookmeVipOrderModel, int number, int KmoneyNumber) {
        CameraVipTypeModel typeModel = listVipPrice.get(currentIndex);
        // The pay screen is started with REQUEST_CODE_PAY so that onActivityResult can recognise
        // its reply. It is labelled with the selected package's name info.
        PayModeActivity.actionStart(this, REQUEST_CODE_PAY, "看我会员", typeModel.getNameInfo(),
                lookmeVipOrderModel.getOrder_code(), lookmeVipOrderModel.getPrice());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 付款成功：刷新 K 币余额，告诉打开本页的界面已购买
        if (requestCode == REQUEST_CODE_PAY && resultCode == RESULT_OK) {
            // The balance request is started before finish(). Its callback stores the new K-coin
            // balance and posts an EventCenter with code 111.
            loadKmoney();
            setResult(RESULT_OK);
            finish();
        }
    }

    public static void startActivityForResult(Activity context, int requestCode) {
        startActivityForResult(context, requestCode, 0);
    }

    /**
     * @param number 默认选中第几个套餐
     */
    public static void startActivityForResult(final Activity context, final int requestCode, final int number) {
        getChargeRule(context, new Callback() {
            @Override
            public void onSuccess(LookmeChargeRule rule) {
                Intent intent = new Intent(context, getClazz(rule));
                // The chosen subclass reads "index" in getBundleExtras to preselect that package.
                intent.putExtra("index", number);
                context.startActivityForResult(intent, requestCode);
            }
        });
    }

    public static void startActivityForResult(final Fragment context, int requestCode) {
        startActivityForResult(context, requestCode, 0);
    }

    public static void startActivityForResult(final Fragment context, final int requestCode, final int number) {
        getChargeRule(context.getContext(), new Callback() {
            @Override
            public void onSuccess(LookmeChargeRule rule) {
                // The rule fetch and the intent use the fragment's context, and the result is
                // delivered to the fragment.
                Intent intent = new Intent(context.getContext(), getClazz(rule));
                intent.putExtra("index", number);
                context.startActivityForResult(intent, requestCode);
            }
        });
    }

    private void loadKmoney() {
        // A failure is ignored, and the stored balance stays as it was.
        ApiUser.getParentPrice(mContext, new ApiBase.ResponseMoldel<AllBalanceModel>() {
            @Override
            public void onSuccess(AllBalanceModel responseModel) {
                UserPreferences.setUserBalance(String.valueOf(responseModel.getkBi()));
                EventBus.getDefault().post(new EventCenter<>(111));
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


    /**
     * Created in initViewsAndEvents, so it is null before that. Subclasses use it to format prices
     * for display and for the order request.
     */
    protected DecimalFormat mDecimalFormat;
}
