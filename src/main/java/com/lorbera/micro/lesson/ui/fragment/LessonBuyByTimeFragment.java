/*
 * Loads the time-based purchase options from the server, shows the cycle options and the pad
 * add-ons in two lists, and submits an order. getTimeBuyDetail fills cycleList and padList and
 * builds one adapter per list. Item clicks change the checked flags on the models, and each change
 * calls updatePrice, which totals the checked items in getPrice and pushes the formatted amount to
 * the host activity. placeOrder reads the same flags to build the request, and then either
 * completes the purchase or opens payment, depending on the total.
 */
package com.lorbera.micro.lesson.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.PriceUtil;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.LessonBuyTimeModel;
import com.lorbera.micro.lesson.model.LessonBuyTimeResultModel;
import com.lorbera.micro.lesson.model.LessonPlaceOrderModel;
import com.lorbera.micro.lesson.ui.LessonBuyActivity2;
import com.lorbera.micro.lesson.ui.adapter.LessonsBuyByTimeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按时购买
 */
public class LessonBuyByTimeFragment extends BaseLessonBuyFragment {
    /**
     * Host activity, cast in initViewsAndEvents, so this fragment only works inside
     * LessonBuyActivity2; it receives the price, the protocol text and the purchase outcome.
     */
    LessonBuyActivity2 activityParent;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerViewPad;
    private LessonsBuyByTimeAdapter lessonsBuyAdapter;
    private LessonsBuyByTimeAdapter padAdapter;
    /**
     * Cycle options from the server; the click handler in setAdapter1 keeps at most one of them
     * checked.
     */
    private List<LessonBuyTimeModel> cycleList;
    /**
     * Pad add-on options; any number may be checked, and their prices are added to the total.
     */
    private List<LessonBuyTimeModel> padList;
    private TextView tv_hit;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_buy_by_time;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        activityParent = (LessonBuyActivity2) getActivity();
        mRecyclerView = $(R.id.recyclerview_1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setNestedScrollingEnabled(false);

        mRecyclerViewPad = $(R.id.recyclerview_2);
        mRecyclerViewPad.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerViewPad.setNestedScrollingEnabled(false);

        tv_hit = $(R.id.tv_hit);
        // The request starts only after every view is bound, because its success callback writes
        // to all of them.
        getTimeBuyDetail();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-sends this fragment's total whenever it is shown again, so the parent's price display
        // matches the current selection.
        if(!hidden){
            updatePrice();
        }
    }

    /**
     * 获取数据详情
     */
    private void getTimeBuyDetail() {
        mDialog.showLoadingDialog();
        ApiLesson.getTimeBuyDetail(mContext, new ApiBase.ResponseMoldel<LessonBuyTimeResultModel>() {
            @Override
            public void onSuccess(LessonBuyTimeResultModel result) {
                mDialog.closeDialog();

                cycleList = result.getCycleList();
                if (cycleList == null || cycleList.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // A lone cycle option is preselected so the user can order without tapping;
                    // with two or more options none is checked, and placeOrder refuses until one
                    // is chosen.
                    if (cycleList.size() == 1) {
                        cycleList.get(0).setChecked(true);
                    }
                    setAdapter1(cycleList);
                }

                padList = result.getPadList();
                if (padList == null || padList.size() == 0) {
                    mRecyclerViewPad.setVisibility(View.GONE);
                } else {
                    mRecyclerViewPad.setVisibility(View.VISIBLE);
                    setAdapterPad(padList);
                }
                if (TextUtils.isEmpty(result.getTimeTips())) {
                    tv_hit.setVisibility(View.GONE);
                } else {
                    tv_hit.setVisibility(View.VISIBLE);
                    tv_hit.setText(result.getTimeTips());
                }
                // Runs after both lists are assigned, so the first total includes a preselected
                // cycle option.
                updatePrice();
                activityParent.setProtocolTxt(result.getServiceAgreement());
            }

            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, msg);
            }
        });
    }

    private void setAdapter1(final List<LessonBuyTimeModel> modelList) {
        lessonsBuyAdapter = new LessonsBuyByTimeAdapter(mContext);
        lessonsBuyAdapter.setModelList(modelList);
        mRecyclerView.setAdapter(lessonsBuyAdapter);
        lessonsBuyAdapter.setOnItemClickListener(new LessonsBuyByTimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List<LessonBuyTimeModel> modelList = lessonsBuyAdapter.getModelList();
                LessonBuyTimeModel model = modelList.get(position);
                // Tapping the already checked cycle does nothing, so the cycle choice cannot be
                // cleared once it is made.
                if (model.isChecked()) {
                    return;
                }
                // Clears every flag before checking the tapped item, which gives radio-button
                // behaviour; the whole list is redrawn because the previously checked row may be
                // anywhere in it.
                for (LessonBuyTimeModel model1 : modelList) {
                    model1.setChecked(false);
                }
                model.setChecked(true);
                lessonsBuyAdapter.notifyDataSetChanged();
                updatePrice();
            }
        });
    }

    private void setAdapterPad(final List<LessonBuyTimeModel> modelList) {
        padAdapter = new LessonsBuyByTimeAdapter(mContext);
        padAdapter.setModelList(modelList);
        mRecyclerViewPad.setAdapter(padAdapter);
        padAdapter.setOnItemClickListener(new LessonsBuyByTimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List<LessonBuyTimeModel> modelList = padAdapter.getModelList();
                LessonBuyTimeModel model = modelList.get(position);
                // Pads toggle independently of each other, so only the tapped row needs redrawing.
                model.setChecked(!model.isChecked());
                padAdapter.notifyItemChanged(position);
                updatePrice();
            }
        });
    }

    private void updatePrice() {
        activityParent.updatePrice(PriceUtil.format(getPrice()));
    }

    private double getPrice() {
        double price = 0;
        // The total is the price of the first checked cycle plus the sum of all checked pads. For
        // example, a checked cycle at 199 and checked pads at 30 and 20 give 249; with no cycle
        // checked, the total is the pad sum alone.
        if (cycleList != null && cycleList.size() > 0) {
            for (LessonBuyTimeModel model : cycleList) {
                if (model.isChecked()) {
                    price = model.getPrice();
                    break;
                }
            }
        }

        if (padList != null && padList.size() > 0) {
            for (LessonBuyTimeModel model : padList) {
                if (model.isChecked()) {
                    price += model.getPrice();
                }
            }
        }
        return price;
    }


    @Override
    public void placeOrder() {
        // Without cycle data, for instance before the detail request has succeeded, no order can
        // be built.
        if(cycleList == null || cycleList.size() == 0){
            mToast.showMessage("数据异常，请稍后重试");
            return;
        }
        // Computed before validation; this client-side total is sent with the order and also
        // decides the success path.
        final double price = getPrice();
        String cycleId = null;
        for (LessonBuyTimeModel model : cycleList) {
            if (model.isChecked()) {
                cycleId = model.getId();
                break;
            }
        }
        if (TextUtils.isEmpty(cycleId)) {
            mToast.showMessage("请选择购买方式项目");
            return;
        }

        // "0" is sent when no pad is checked, or when joining the checked ids yields an empty
        // string.
        String padIds = "0";
        if (padList != null && padList.size() > 0) {
            List<String> ids = new ArrayList<>();
            for (LessonBuyTimeModel model : padList) {
                if (model.isChecked()) {
                    ids.add(model.getId());
                }
            }
            if (ids.size() > 0) {
                padIds = ArrayUtil.listToString(ids);
                if(TextUtils.isEmpty(padIds)){
                    padIds = "0";
                }
            }

        }

        mDialog.showLoadingDialog();
        ApiLesson.addTimeOrder(mContext, price, cycleId, padIds, new ApiBase.ResponseMoldel<LessonPlaceOrderModel>() {
            @Override
            public void onSuccess(LessonPlaceOrderModel result) {
                mDialog.closeDialog();
                // A zero total finishes the purchase directly. Otherwise, the order code, the
                // server-returned price and the type name are passed on to the payment screen.
                if (price == 0) {
                    activityParent.buySuccess();
                } else {
                    activityParent.toPayActivity(result.getOrderCode(), result.getPrice(), result.getTypeName());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, msg);
            }
        });
    }
}
