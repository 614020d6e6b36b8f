/*
 * Collects one feedback report from a form and submits it to the server. Two radio groups set the
 * shared codes feedType and feedPlace, and a text box and a phone box supply the rest. Every
 * change to any of the four inputs calls isCanClick, which enables the submit view tv_feed only
 * when all are filled. Tapping tv_feed checks the phone format, shows a loading dialog and sends
 * the report with the userId read at startup; success shows a dialog whose Runnable closes the
 * activity.
 */
package com.solrerel.government.ui.activity.feedbak;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ValidateUtil;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.api.ApiUser;
import com.solrerel.government.R;

public class NewFeedBackActivity extends BaseActivity {

    private RadioGroup rg_type, rg_place;
    private RadioButton rb_food;
    private EditText et_feed, et_phone;
    private TextView tv_feed, tv_current_textnum;

    /**
     * Both are 0 until a radio button is checked, and isCanClick treats 0 as "not chosen". The
     * listeners set feedType to 1–4 and feedPlace to 1–2.
     */
    private int feedType, feedPlace;

    /**
     * The logged-in user, sent with the feedback.
     */
    private String userId;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_new_feed_back;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initViewsAndEvents() {
        userId = UserPreferences.getUserInfo().getUserId();
        // initView must run before initEvent, because the listeners are attached to the fields
        // that initView assigns.
        initView();
        initEvent();
    }

    private void initEvent() {
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Drawable drawableRight = getResources().getDrawable(R.drawable.ic_feed_right);
                // setCompoundDrawables draws a Drawable only within its bounds, so the bounds are
                // set to the drawable's minimum size first.
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                // The marker is cleared from every child before it is put on the checked one, so
                // only one button shows it. The cast assumes each child of the group is a
                // RadioButton.
                for (int i = 0; i < rg_type.getChildCount(); i++) {
                    ((RadioButton) rg_type.getChildAt(i)).setCompoundDrawables(null, null, null, null);
                }
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                radioButton.setCompoundDrawables(drawableRight, null, null, null);
                radioButton.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 3));

                // Maps the checked button to the type code, e.g. checking rb_school gives feedType
                // 2. Any other id gives 0, which keeps submit disabled.
                switch (checkedId) {
                    case R.id.rb_food:
                        feedType = 1;
                        break;
                    case R.id.rb_school:
                        feedType = 2;
                        break;
                    case R.id.rb_feed:
                        feedType = 3;
                        break;
                    case R.id.rb_other:
                        feedType = 4;
                        break;
                    default:
                        feedType = 0;
                        break;
                }
                isCanClick();
            }
        });
        rg_place.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Does the same as the type listener, but for the place group and its codes.
                Drawable drawableRight = getResources().getDrawable(R.drawable.ic_feed_right);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                for (int i = 0; i < rg_place.getChildCount(); i++) {
                    ((RadioButton) rg_place.getChildAt(i)).setCompoundDrawables(null, null, null, null);
                }
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                radioButton.setCompoundDrawables(drawableRight, null, null, null);
                radioButton.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 3));

                // For example, checking rb_place_gov gives feedPlace 2. Any other id gives 0.
                switch (checkedId) {
                    case R.id.rb_place_school:
                        feedPlace = 1;
                        break;
                    case R.id.rb_place_gov:
                        feedPlace = 2;
                        break;
                    default:
                        feedPlace = 0;
                        break;
                }
                isCanClick();
            }
        });
        et_feed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isCanClick();
                // Shows the current length against 200, e.g. 15 typed characters show "15/200".
                // The counter is refreshed on every edit.
                tv_current_textnum.setText(s.length() + "/200");
            }
        });

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A phone edit re-checks the button too, because isCanClick needs a non-empty
                // phone.
                isCanClick();
            }
        });
        tv_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCanClick only checks that the phone is non-empty, so the number format is
                // checked here. An invalid number stops the tap before the loading dialog and the
                // request.
                if (!ValidateUtil.validateMobileNO(et_phone.getText().toString())) {
                    mToast.showMessage("请输入正确手机号", 0);
                    return;
                }
                mDialog.showLoadingDialog();
                // The text and phone are read at tap time, so the values sent are what the boxes
                // hold then, not what they held when the button became enabled.
                ApiUser.appNewAddFeedBack(mContext, userId, feedType, feedPlace, et_feed.getText().toString(), et_phone.getText().toString(), new ApiBase.ResponseMoldel<Object>() {

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        mDialog.closeDialog();
                        // After a failure the form stays open with its input intact, so the user
                        // can tap again.
                        mDialog.showMsgDialog(null, errorMsg);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // The loading dialog is not closed in this path; the next step is the
                        // message dialog, whose Runnable calls finish().
                        mDialog.showMsgDialog(null, "反馈成功", new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * Disables submit if any one input is missing. For example, text and phone filled with no
     * place checked leaves feedPlace 0, so the button is disabled. It is not called at startup, so
     * until the first change the button keeps the state set by the layout.
     */
    private void isCanClick() {
        //反馈信息，反馈类型，反馈范围，手机号是否满足条件
        if (et_feed.getText().toString().isEmpty() || feedType == 0 || feedPlace == 0 || et_phone.getText().toString().isEmpty()) {
            tv_feed.setEnabled(false);
        } else {
            tv_feed.setEnabled(true);
        }

    }

    private void initView() {
        initTitleBar("意见反馈", true);

        rg_type = $(R.id.rg_type);
        rg_place = $(R.id.rg_place);
        rb_food = $(R.id.rb_food);
        et_feed = $(R.id.et_feed);
        et_phone = $(R.id.et_phone);
        tv_feed = $(R.id.tv_feed);
        tv_current_textnum = $(R.id.tv_current_textnum);
    }
}
