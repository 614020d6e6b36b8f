/*
 * Lets the user buy courses either as one all-subject bundle or as separately chosen subjects,
 * plus optional pad bundles, and forwards the running price to LessonBuyActivity2. When the view
 * is set up, the fragment fetches the purchase details, fills the bundle row and both lists, and
 * pushes an initial price. Picking the bundle clears every subject pick, and picking a subject
 * unchecks the bundle. Pad picks are independent and always add to the total. placeOrder turns the
 * current selection into product and pad id strings, submits the order, and then hands off either
 * to a success screen or to payment, depending on the price.
 */
package com.lorbera.micro.lesson.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.PriceUtil;
import com.lorbera.framework.utils.TLog;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.LessonBuySubjectModel;
import com.lorbera.micro.lesson.model.LessonBuySubjectResultModel;
import com.lorbera.micro.lesson.model.LessonBuyTimeModel;
import com.lorbera.micro.lesson.model.LessonPlaceOrderModel;
import com.lorbera.micro.lesson.ui.LessonBuyActivity2;
import com.lorbera.micro.lesson.ui.adapter.LessonsBuyBySubjectAdapter;
import com.lorbera.micro.lesson.ui.adapter.LessonsBuyByTimeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选课购买-按科购买
 */

public class LessonBuyBySubjectFragment extends BaseLessonBuyFragment {

    String TAG = "LessonBuyBySubjectFragment";
    private LinearLayout ll_all_subject_contaner;//班课模块容器
    /**
     * Its checked state means the all-subject bundle is chosen, and it drives getPrice,
     * getProductIdForBuy and the order type.
     */
    private RadioButton radio_button;//班课选择按钮
    private TextView tv_name;//班课名称
    private TextView tv_price;//价格
    private TextView tv_price_unit;//价格单位
    private TextView tv_all_subject_hint;//全科提示
    private LinearLayout ll_all_subject_hint;//全科提示
    private TextView tv_botttom_hit;//底部文字提示

    private RelativeLayout rl_pad_container;//pad容器
    private RecyclerView mRecyclerViewPad;//pad课程
    /**
     * Pad bundles from the server; the checked flag of each model records its selection.
     */
    private List<LessonBuyTimeModel> padList;//pad套餐
    private RelativeLayout rl_subject_container;//科目容器
    private RecyclerView mRecyclerViewSubject;//科目
    private List<LessonBuySubjectModel> subjectList;//科目集合

    /**
     * The all-subject bundle; it stays null until the detail request succeeds.
     */
    private LessonBuySubjectModel allSubject;//全科

    LessonBuyActivity2 activityParent;

    LessonsBuyBySubjectAdapter subjectAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_buy_by_subject;
    }

    @Override
    protected void onFirstUserVisible() {
        TLog.i(TAG, "onFirstUserVisible()");
    }

    @Override
    protected void onUserVisible() {
        TLog.i(TAG, "onUserVisible()");
    }

    @Override
    protected void onUserInvisible() {
        TLog.i(TAG, "onUserInvisible()");
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        TLog.i(TAG, "onHiddenChanged(): " + hidden);

        // The parent's price display is refreshed from this fragment's selection every time the
        // fragment becomes visible again.
        if (!hidden) {
            updatePrice();
        }
    }

    @Override
    protected void initViewsAndEvents() {
        activityParent = (LessonBuyActivity2) getActivity();

        ll_all_subject_contaner = $(R.id.ll_item_contaner);
        radio_button = $(R.id.radio_button);
        tv_name = $(R.id.tv_name);
        tv_price = $(R.id.tv_price);
        tv_price_unit = $(R.id.tv_price_unit);
        tv_all_subject_hint = $(R.id.tv_hint);
        ll_all_subject_hint = $(R.id.ll_hint);
        tv_botttom_hit = $(R.id.tv_botttom_hit);

        rl_pad_container = $(R.id.rl_pad_container);
        mRecyclerViewPad = $(R.id.recyclerview_pad);
        mRecyclerViewPad.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerViewPad.setNestedScrollingEnabled(false);

        rl_subject_container = $(R.id.rl_subject_container);
        mRecyclerViewSubject = $(R.id.recyclerview_subject);
        mRecyclerViewSubject.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerViewSubject.setNestedScrollingEnabled(false);

        // The detail request starts as soon as the views are bound. Until it returns, subjectList
        // and padList stay null.
        getSubjectBuyDetail();

        initEvent();
    }

    /**
     * 事件初始化
     */
    private void initEvent() {
        ll_all_subject_contaner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the bundle while it is already chosen changes nothing.
                if (radio_button.isChecked()) {
                    return;
                }
                radio_button.setChecked(true);
                // Choosing the bundle unchecks every single subject so that the two purchase modes
                // never mix.
                for (LessonBuySubjectModel model : subjectList) {
                    model.setChecked(false);
                }
                if (subjectAdapter != null) {
                    subjectAdapter.notifyDataSetChanged();
                }
                updatePrice();
            }
        });
    }

    /**
     * 课程购买-按科目查询详情
     */
    private void getSubjectBuyDetail() {
        mDialog.showLoadingDialog();
        ApiLesson.getSubjectBuyDetail(mContext, new ApiBase.ResponseMoldel<LessonBuySubjectResultModel>() {
            @Override
            public void onSuccess(LessonBuySubjectResultModel model) {
                mDialog.closeDialog();

                //全科
                allSubject = model.getAllSubject();
                // With no bundle, its row is hidden and the radio button's state is left
                // untouched.
                if (allSubject == null) {
                    ll_all_subject_contaner.setVisibility(View.GONE);
                } else {
                    ll_all_subject_contaner.setVisibility(View.VISIBLE);
                    tv_name.setText(allSubject.getSubjectName());
                    tv_price.setText("￥" + PriceUtil.format(allSubject.getPrice()));
                    tv_price_unit.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(allSubject.getTip())) {
                        ll_all_subject_hint.setVisibility(View.GONE);
                    } else {
                        ll_all_subject_hint.setVisibility(View.VISIBLE);
                        tv_all_subject_hint.setText(allSubject.getTip());
                    }

                    // An already-bought bundle is shown unchecked and disabled, and its row stops
                    // taking clicks. Otherwise it starts out selected.
                    if (allSubject.getIfBuy() != null && allSubject.getIfBuy() == 1) {
                        radio_button.setChecked(false);
                        radio_button.setButtonDrawable(R.drawable.rb_selector_lesson_buy_unable);
                        ll_all_subject_contaner.setClickable(false);
                    } else {
                        radio_button.setChecked(true);
                        ll_all_subject_contaner.setClickable(true);
                        radio_button.setButtonDrawable(R.drawable.rb_selector_lesson_buy);
                    }
                }

                //pad批量课程
                padList = model.getPadList();
                if (padList == null || padList.size() == 0) {
                    rl_pad_container.setVisibility(View.GONE);
                } else {
                    rl_pad_container.setVisibility(View.VISIBLE);
                    setAdapterPad(padList);
                }

                //科目
                subjectList = model.getSubjectList();
                if (subjectList == null || subjectList.size() == 0) {
                    rl_subject_container.setVisibility(View.GONE);
                } else {
                    rl_subject_container.setVisibility(View.VISIBLE);
                    setAdapterSubject();
                }

                if (TextUtils.isEmpty(model.getSubjectTips())) {
                    tv_botttom_hit.setVisibility(View.GONE);
                } else {
                    tv_botttom_hit.setVisibility(View.VISIBLE);
                    tv_botttom_hit.setText(model.getSubjectTips());
                }
                // Runs only after padList and subjectList are assigned, so the first price
                // includes the bundle default.
                updatePrice();
                // The service agreement text from the response goes to the parent activity.
                activityParent.setProtocolTxt(model.getServiceAgreement());
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the loading dialog is closed and the server message is shown; the
                // lists keep their earlier values.
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, message);
            }
        });
    }

    /**
     * 设置pad适配器
     *
     * @param list
     */
    private void setAdapterPad(List<LessonBuyTimeModel> list) {
        LessonsBuyByTimeAdapter padAdapter = new LessonsBuyByTimeAdapter(mContext);
        padAdapter.setModelList(list);
        mRecyclerViewPad.setAdapter(padAdapter);

        padAdapter.setOnItemClickListener(new LessonsBuyByTimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap toggles the pad's checked flag and redraws only that row before the price
                // is recomputed.
                LessonBuyTimeModel model = padAdapter.getModelList().get(position);
                model.setChecked(!model.isChecked());
                padAdapter.notifyItemChanged(position);
                updatePrice();
            }
        });
    }

    /**
     * 设置科目适配器
     */
    private void setAdapterSubject() {
        subjectAdapter = new LessonsBuyBySubjectAdapter(mContext);
        subjectAdapter.setModelList(subjectList);
        mRecyclerViewSubject.setAdapter(subjectAdapter);

        subjectAdapter.setOnItemClickListener(new LessonsBuyBySubjectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LessonBuySubjectModel model = subjectAdapter.getModelList().get(position);
                // Subjects with ifBuy set to 1 ignore taps. Picking any other subject unchecks the
                // bundle.
                if (model.getIfBuy() == null || model.getIfBuy() == 0) { // 未购买才能选择
                    radio_button.setChecked(false);
                    model.setChecked(!model.isChecked());
                    subjectAdapter.notifyItemChanged(position);
                    updatePrice();
                }
            }
        });
    }

    /**
     * Sends the formatted total to the parent activity, which shows it.
     */
    private void updatePrice() {
        activityParent.updatePrice(PriceUtil.format(getPrice()));
    }

    /**
     * 获取价格
     */
    private double getPrice() {
        // Totals the current selection. For example, with the bundle unchecked, subjects priced
        // 100 and 80 checked and one pad at 50 checked, the result is 230.
        double price = 0;
        // The bundle price replaces the subject prices; the two are never added together.
        if (radio_button.isChecked()) {
            price += allSubject.getPrice();
        } else {
            if (subjectList != null && subjectList.size() > 0) {
                for (LessonBuySubjectModel model : subjectList) {
                    if (model.isChecked()) {
                        price += model.getPrice();
                    }
                }
            }
        }

        // Checked pads are added in both modes.
        if (padList != null && padList.size() > 0) {
            for (LessonBuyTimeModel model : padList) {
                if (model.isChecked()) {
                    price += model.getPrice();
                }
            }
        }

        return price;
    }

    /**
     * 提交订单
     */
    @Override
    public void placeOrder() {
        // Order type 1 means the bundle and 2 means individual subjects.
        final int type = radio_button.isChecked() ? 1 : 2;
        // The price is captured before the request so that the success callback decides the next
        // screen from the price that was submitted.
        final double price = getPrice();
        String productId = getProductIdForBuy();
        // With neither the bundle nor any subject chosen, the order is refused with a prompt and
        // no request is sent.
        if (TextUtils.isEmpty(productId)) {
            mToast.showMessage("请选择购买科目");
            return;
        }

        // "0" is sent when no pad is chosen or when joining the pad ids gives an empty string.
        String buyPadIds = "0";
        if (padList != null && padList.size() > 0) {
            List<String> ids = new ArrayList<>();
            for (LessonBuyTimeModel model : padList) {
                if (model.isChecked()) {
                    ids.add(model.getId());
                }
            }
            if (ids.size() > 0) {
                buyPadIds = ArrayUtil.listToString(ids);
                if (TextUtils.isEmpty(buyPadIds)) {
                    buyPadIds = "0";
                }
            }
        }

        mDialog.showLoadingDialog();
        // The loading dialog is closed in both callbacks.
        ApiLesson.addSubjectOrder(mContext, price, productId, type, buyPadIds, new ApiBase.ResponseMoldel<LessonPlaceOrderModel>() {
            @Override
            public void onSuccess(LessonPlaceOrderModel model) {
                mDialog.closeDialog();

                // A zero total finishes the purchase at once. Any other total opens payment with
                // the order code, price and type name returned by the server.
                if (price == 0) {
                    activityParent.buySuccess();
                } else {
                    activityParent.toPayActivity(model.getOrderCode(), model.getPrice(), model.getTypeName());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, message);
            }
        });
    }

    /**
     * Returns the bundle id when the bundle is chosen, the joined ids of the checked subjects
     * otherwise, and null when nothing is chosen.
     */
    private String getProductIdForBuy() {
        String productId = null;
        if (radio_button.isChecked()) {
            productId = allSubject.getId();
        } else {
            if (subjectList != null && subjectList.size() > 0) {
                List<String> ids = new ArrayList<>();
                for (LessonBuySubjectModel model : subjectList) {
                    if (model.isChecked()) {
                        ids.add(model.getId());
                    }
                }
                // The ids are joined only when at least one subject is checked, so an empty
                // selection stays null.
                if (ids.size() > 0) {
                    productId = ArrayUtil.listToString(ids);
                }
            }
        }

        return productId;
    }
}
