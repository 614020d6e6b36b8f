/*
 * Shows one charge activity fetched by id and lets the user collect it, share it, open the order
 * list, and sign up and pay. startActivity picks the image or video subclass by type and passes
 * the id, which getBundleExtras stores in id_2. initViewsAndEvents binds the shared views, runs
 * the subclass hook initChildView, then starts the detail and package requests. A successful
 * detail load sets data and calls loadSuccess, which subclasses extend. Sign-up creates an order
 * and opens payment with request code 1000; a paid result is posted with event code 55555, which
 * onEventComming handles by reloading.
 */
package com.lorbera.charge_activityes.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.charge_activityes.api.ApiActivityOrder;
import com.lorbera.charge_activityes.model.ChargeActivityModel;
import com.lorbera.charge_activityes.model.ChargeActivityOrderModel;
import com.lorbera.charge_activityes.model.ChargeActivityPackageModel;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.FlowLayout;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.kyd_charge_activities.R;
import com.lorbera.paylib.activity.PayModeActivity;
import com.lorbera.share.ShareLibManager;
import com.lorbera.user.UserPreferences;

import de.greenrobot.event.EventBus;

import java.util.UUID;

public abstract class ChargeActivityesDetailBaseActivity extends BaseActivity {
    //activity 的类型
    public static final int TYPE_IMG = 0;
    public static final int TYPE_VIDEO = 1;
    //ui
    RelativeLayout rl_state_view;
    MultiStateView multiStateView;
    Button btn_submit;
    ImageView iv_state_back;

    NestedScrollView scroll_view;
    WebView web_content;
    ImageView iv_collection;

    //数据
    String id_2;
    /**
     * Null until the first detail request succeeds; loadSuccess, updateOrderState,
     * updateCollectionImage and the click handlers read it without a null check.
     */
    ChargeActivityModel data;
    ChargeActivityPackageModel packageData;
    /**
     * Set by toOrder's success callback and read by onActivityResult once the payment screen
     * returns.
     */
    ChargeActivityOrderModel order;

    protected abstract void initChildView();

    /**
     * Any type other than TYPE_IMG or TYPE_VIDEO starts nothing. Both branches put the id under
     * the key "id", which is the key getBundleExtras reads.
     */
    public static void startActivity(Context context, String id, int activityType) {
        if (activityType == TYPE_IMG) {
            Intent intent = new Intent(context, ChargeActivityesDetailImgActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        } else if (activityType == TYPE_VIDEO) {
            Intent intent = new Intent(context, ChargeActivityesDetailVideoActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        id_2 = extras.getString("id");
    }

    protected int getContentViewLayoutID() {
        return R.layout.activity_charge_activity_detail_img;
    }

    @Override
    protected void initViewsAndEvents() {
        rl_state_view = (RelativeLayout) findViewById(R.id.rl_state_view);
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        scroll_view = (NestedScrollView) findViewById(R.id.scroll_view);
        web_content = (WebView) findViewById(R.id.web_content);
        iv_collection = (ImageView) findViewById(R.id.iv_collection);
        iv_state_back = $(R.id.iv_state_back, clickListener);
        $(R.id.ll_collection, clickListener);
        $(R.id.ll_share, clickListener);
        $(R.id.ll_order, clickListener);
        $(R.id.btn_submit, clickListener);
        // Order matters: initChildView runs after shared fields such as iv_state_back and
        // scroll_view are assigned, so subclasses can use them, and before loadData, so the
        // subclass views exist when loadSuccess fills them.
        initChildView();
        // The detail and package requests run independently and neither waits for the other;
        // loadSuccess does not read packageData.
        loadData();
        loadYouhui();
    }

    /**
     * Dispatches on the clicked view's id; the collection, share and sign-up branches read data
     * set by loadData.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_collection) { //收藏
                toCollection();
            } else if (v.getId() == R.id.ll_share) { //分享
                // The share link is the address from getWxServerAddr plus
                // /activityShare/index.html, with serverType and the activity id as query
                // parameters; e.g. serverType 2 and id 15 end in ?serverType=2&id=15.
                String path = FrameworkLibManager.getLibListener().getWxServerAddr() + "/activityShare/index.html?serverType=" + FrameworkLibManager.getLibListener().getServerType() + "&id="
                        + data.getId();
                ShareLibManager.OneKeyShare(ChargeActivityesDetailBaseActivity.this, data.getActivity_title(), "",
                        data.getActivity_url(), path);
            } else if (v.getId() == R.id.ll_order) { //订单跳转
                Intent intent = new Intent(mContext, ChargeActivityesOrderActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.btn_submit) { //报名
                toOrder();
            } else if (v.getId() == R.id.iv_state_back) { //返回
                finish();
            }
        }
    };

    //收藏
    public void toCollection() {
        // Toggles on the local collection flag: 0 calls addCollection and any other value calls
        // deleteCollection. Each success flips the flag itself and redraws the icon instead of
        // reloading the detail, and both callbacks close the loading dialog opened here.
        mDialog.showLoadingDialog();
        if (data.getCollection() == 0) { //收藏
            ApiActivityOrder.addCollection(mContext, data.getId(), new ApiBase.ResponseMoldel<Object>() {
                @Override
                public void onFailure(int err_code, String errMsg) {
                    mDialog.closeDialog();
                    mToast.showMessage(errMsg);
                }

                @Override
                public void onSuccess(Object object) {
                    mDialog.closeDialog();
                    mToast.showMessage("收藏成功");
                    data.setCollection(1);
                    updateCollectionImage();
                }
            });
        } else { //取消收藏
            ApiActivityOrder.deleteCollection(mContext, data.getId(), new ApiBase.ResponseMoldel<Object>() {
                @Override
                public void onFailure(int err_code, String errMsg) {
                    mDialog.closeDialog();
                    mToast.showMessage(errMsg);
                }

                @Override
                public void onSuccess(Object object) {
                    mDialog.closeDialog();
                    mToast.showMessage("取消收藏成功");
                    data.setCollection(0);
                    updateCollectionImage();
                }
            });
        }
    }

    //报名下单：有学生价时一名学生、有家长价时一名家长，下单后去支付
    public void toOrder() {
        mDialog.showLoadingDialog();
        // Each price above zero signs up exactly one person of that kind, and the total is each
        // price times its count, summed; e.g. a student price of 30 and a parent price of 0 give
        // student_num 1, parent_num 0 and a total of 30*1 + 0*0 = 30.
        int student_num = data.getStudent_price() > 0 ? 1 : 0;
        int parent_num = data.getParent_price() > 0 ? 1 : 0;
        // A new random UUID string is generated on every tap and sent as the first argument,
        // together with the phone and nickname read from UserPreferences.
        ApiActivityOrder.afterSchoolActivitiesOrder(mContext, UUID.randomUUID().toString(), data.getId(),
                data.getStudent_price(), student_num, data.getParent_price(), parent_num,
                data.getStudent_price() * student_num + data.getParent_price() * parent_num,
                UserPreferences.getUserInfo().getPhone(), UserPreferences.getUserInfo().getNickName(),
                new ApiBase.ResponseMoldel<ChargeActivityOrderModel>() {
                    @Override
                    public void onFailure(int err_code, String errMsg) {
                        mDialog.closeDialog();
                        mToast.showMessage(errMsg);
                    }

                    @Override
                    public void onSuccess(ChargeActivityOrderModel order) {
                        mDialog.closeDialog();
                        // The outer field is assigned explicitly because the callback parameter
                        // shadows it; onActivityResult needs this order after payment returns.
                        ChargeActivityesDetailBaseActivity.this.order = order;
                        // Request code 1000 here must match the check in onActivityResult.
                        PayModeActivity.actionStart(ChargeActivityesDetailBaseActivity.this, 1000, "活动报名", "", order.getOrder_code(), order.getPrice());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK return from the payment screen started in toOrder is handled; any other
        // result leaves order unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // The order's state is set to 2 locally before it is posted, so subscribers receive
            // the updated model; onEventComming in this class then reloads the detail when the
            // activity id matches, which refreshes the counts and the sign-up button.
            order.setOrder_state(2);
            EventBus.getDefault().post(new EventCenter(55555, order));
            ChargeActivityesPaySuccessActivity.actionStart(mContext, order);
        }
    }

    //加载优惠信息
    public void loadYouhui() {
        // The result only replaces packageData; failures are ignored, so packageData keeps its
        // previous value, which is null before the first success.
        ApiActivityOrder.getActivityPackage(mContext, id_2, new ApiBase.ResponseMoldel<ChargeActivityPackageModel>() {
            @Override
            public void onSuccess(ChargeActivityPackageModel datas) {
                packageData = datas;
            }

            @Override
            public void onFailure(int err_code, String errMsg) {
            }
        });
    }

    //加载数据
    public void loadData() {
        // The overlay is shown in the loading state before every request, including retries and
        // event-driven reloads, and is hidden only in onSuccess.
        rl_state_view.setVisibility(View.VISIBLE);
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING); //加载中
        ApiActivityOrder.getAfterSchoolActivities(mContext, id_2, new ApiBase.ResponseMoldel<ChargeActivityModel>() {
            @Override
            public void onSuccess(ChargeActivityModel datas) {
                rl_state_view.setVisibility(View.GONE);
                multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT); //内容
                data = datas;
                loadSuccess();
            }

            @Override
            public void onFailure(int err_code, String errMsg) {
                // On failure the overlay stays visible and shows the server message; the retry
                // button reruns both the detail and the package requests.
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR); //错误
                ((TextView) multiStateView.getView(1).findViewById(R.id.errorMsg)).setText(errMsg);
                multiStateView.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData();
                        loadYouhui();
                    }
                });
            }
        });
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        super.onEventComming(eventCenter);
        //报名消息
        if (eventCenter.getEventCode() == 55555) {
            // Only event code 55555, which onActivityResult posts after payment, is handled here;
            // events without a payload are skipped.
            if (eventCenter.getData() == null) {
                return;
            }
            ChargeActivityOrderModel model = (ChargeActivityOrderModel) eventCenter.getData();
            if (model == null) {
                return;
            }
            // data is null until the first detail load succeeds, so an event that arrives earlier
            // is ignored instead of being compared.
            if (data != null && model.getActivity_id().equals(data.getId())) { //判断当前调用活动页列表和提交的是否一致，一致旧进行数据的更新
                loadData();
            }
        }
    }

    //主界面数据加载成功
    public void loadSuccess() {
        // Button state and the collection icon are derived first; the remaining steps overwrite
        // view contents, so the method can rerun after a reload without stacking old values.
        updateOrderState();
        updateCollectionImage();
        // A count_people of 0 hides the total; updateOrderState treats the same 0 as having no
        // capacity limit.
        if (data.getCount_people() > 0) {
            $(R.id.tv_content_total).setVisibility(View.VISIBLE);
            ((TextView) $(R.id.tv_content_total)).setText("总人数 " + data.getCount_people());
        } else {
            $(R.id.tv_content_total).setVisibility(View.GONE);
        }
        ((TextView) $(R.id.tv_content_title)).setText(data.getActivity_title());
        ((TextView) $(R.id.tv_content_current)).setText("已报名 " + data.getNumber_of_applicants());
        ((TextView) $(R.id.tv_content_time)).setText(data.getStart_time() + " 至 " + data.getOver_time());
        ((TextView) $(R.id.tv_content_addr)).setText(data.getHost_place());

        String text = "本活动报名截止时间为" + data.getAbort_time();
        text = text + "，欲报从速哦！如需退款请在本时间前进行申请！";
        ((TextView) $(R.id.tv_remind)).setText(text);

        $(R.id.tv_content_student_yh).setVisibility(View.VISIBLE);
        ((TextView) $(R.id.tv_content_student_yh)).setText(data.getPackage_copy());
        //标签
        FlowLayout flow_layout = $(R.id.flow_layout);
        // Tags are cleared first so that a reload after a retry or a payment event does not
        // duplicate them.
        flow_layout.removeAllViews();
        if (data.getLabel() != null && !data.getLabel().equals("")) {
            // The label string is split on commas, and each piece becomes a bordered orange
            // TextView wrapped in a LinearLayout whose right and bottom padding spaces the tags
            // apart; e.g. "a,b" yields two tags.
            String array[] = data.getLabel().split(",");
            for (int i = 0; i < array.length; i++) {
                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setLayoutParams(
                        new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayout.setPadding(0, 0, 10, 3);
                TextView tagView = new TextView(mContext);
                tagView.setLayoutParams(
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tagView.setText(array[i]);
                tagView.setTextSize(12);
                tagView.setPadding(10, 5, 10, 5);
                tagView.setTextColor(Color.parseColor("#" + "FB511F"));
                tagView.setBackgroundResource(R.drawable.border_charge_activity_tag);
                linearLayout.addView(tagView);
                flow_layout.addView(linearLayout);
            }
        }

        //学校类型，逗号分隔（1幼儿园 2小学 3初中 4高中 5其他），显示时用/连接
        String tv_schools = "";
        if (data.getSchool_type() != null && !data.getSchool_type().equals("")) {
            String array[] = data.getSchool_type().split(",");
            // Codes are mapped to names and joined with "/", e.g. "1,3" becomes 幼儿园/初中; an
            // unrecognised code adds no name but still gets its separator.
            for (int i = 0; i < array.length; i++) {
                String type = array[i];
                if (type.equals("1")) {
                    tv_schools += "幼儿园";
                } else if (type.equals("2")) {
                    tv_schools += "小学";
                } else if (type.equals("3")) {
                    tv_schools += "初中";
                } else if (type.equals("4")) {
                    tv_schools += "高中";
                } else if (type.equals("5")) {
                    tv_schools += "其他";
                }
                if (i < array.length - 1) {
                    tv_schools += "/";
                }
            }
        }
        ((TextView) $(R.id.tv_content_school)).setText(tv_schools);
        //价钱
        ((TextView) $(R.id.tv_content_student_price)).setText(data.getStudent_priceStr());
        ((TextView) $(R.id.tv_content_parent_price)).setText(data.getParent_priceStr());
        //根据学生和家长的价钱还进行不同条线的设置
        if (data.getStudent_price() > 0) {
            // Each price row is shown only when its price is above zero, the same test toOrder
            // uses to set the head counts; the divider between the rows appears only when both are
            // shown.
            $(R.id.ll_student_price).setVisibility(View.VISIBLE);
        } else {
            $(R.id.ll_student_price).setVisibility(View.GONE);
        }
        if (data.getParent_price() > 0) {
            $(R.id.ll_parent_price).setVisibility(View.VISIBLE);
        } else {
            $(R.id.ll_parent_price).setVisibility(View.GONE);
        }
        if (data.getStudent_price() > 0 && data.getParent_price() > 0) {
            $(R.id.tv_content_prive_diving).setVisibility(View.VISIBLE);
        } else {
            $(R.id.tv_content_prive_diving).setVisibility(View.GONE);
        }
        ((TextView) $(R.id.tv_content_school)).setText(tv_schools);
        //详情
        web_content.getSettings().setDefaultTextEncodingName("UTF-8");
        // Loads the HTML body from getActivity_content as UTF-8 with a null base URL.
        web_content.loadDataWithBaseURL(null, data.getActivity_content(), "text/html", "UTF-8", null);
    }

    //订单状态
    public void updateOrderState() {
        // The button is first reset to the enabled style so that a reload can re-enable it; the
        // later checks run in order (sign-up status, capacity, activity_state, then if_show), so
        // the last rule that matches decides the text and whether the button is clickable.
        btn_submit.setBackgroundResource(R.drawable.bg_view_clickble_globle_round);
        btn_submit.setClickable(true);
        if (data.getIf_sign_up() == 0) {//未报名
            $(R.id.ll_order).setVisibility(View.GONE);
            btn_submit.setText("立即报名");
        } else {//已报名
            $(R.id.ll_order).setVisibility(View.VISIBLE);
            btn_submit.setText("再次报名");
        }
        //获取到的人数为0的时候，不需要判断，但是相反就还需判断一下
        if (data.getCount_people() != 0) {
            //人数已满
            if (data.getNumber_of_applicants() >= data.getCount_people()) {
                // Capacity is checked only when count_people is nonzero; e.g. 20 applicants
                // against a limit of 20 disables the button.
                btn_submit.setText("人数已满");
                btn_submit.setBackgroundResource(R.drawable.bg_view_clickble_gray_round);
                btn_submit.setClickable(false);
            }
        }

        //活动状态（1.已下架  3.报名已截止  4.人数已满 5.活动进行中 6.活动已结束 ）
        if (data.getActivity_state() == 1 || data.getActivity_state() == 3 || data.getActivity_state() == 4 || data.getActivity_state() == 5 || data.getActivity_state() == 6) {
            // States 1, 3, 4, 5 and 6 each set their own label and all disable the button; any
            // other state keeps the text set above.
            if (data.getActivity_state() == 1) {
                btn_submit.setText("活动已下架");
            }
            if (data.getActivity_state() == 3) {
                btn_submit.setText("报名已截止");
            }
            if (data.getActivity_state() == 4) {
                btn_submit.setText("人数已满");
            }
            if (data.getActivity_state() == 5) {
                btn_submit.setText("活动进行中");
            }
            if (data.getActivity_state() == 6) {
                btn_submit.setText("活动已结束");
            }
            btn_submit.setBackgroundResource(R.drawable.bg_view_clickble_gray_round);
            btn_submit.setClickable(false);
        }

        // Runs last, so an activity with if_show 0 is disabled and labelled as taken down whatever
        // the checks above set.
        if (data.getIf_show() == 0) {//0 活动已下架
            btn_submit.setText("活动已下架");
            btn_submit.setBackgroundResource(R.drawable.bg_view_clickble_gray_round);
            btn_submit.setClickable(false);
        }
    }

    //收藏状态图片
    public void updateCollectionImage() {
        // Reads the local collection flag, which toCollection flips on success, so the icon
        // changes without a reload.
        if (data.getCollection() == 0) {//未收藏
            iv_collection.setImageResource(R.drawable.charge_activity_detail_icon_collection);
        } else {//已收藏
            iv_collection.setImageResource(R.drawable.charge_activity_detail_icon_collection2);
        }
    }
}
