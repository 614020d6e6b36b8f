/*
 * Collects feedback text plus an email address or phone number and submits it for the signed-in
 * user. save checks the inputs in order and stops at the first failure with a toast. The contact
 * check is picked by whether the text contains an @ sign. On success a message dialog closes the
 * screen; on failure the loading dialog is closed and the server's error text is shown.
 */
package com.lorbera.user.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.Utils;
import com.lorbera.user.R;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.api.ApiUser;

/**
 * @description: 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

    private EditText et_content;
    private EditText et_phone;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("意见反馈", true);
        et_content = $(R.id.et_content);
        et_phone = $(R.id.et_phone);

        $(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    protected void getBundleExtras(Bundle extras) {
    }

    /**
     * Validates the input, then sends the feedback.
     */
    private void save() {
        // Both inputs are trimmed, so input made only of spaces counts as empty.
        String feedbackContent = et_content.getText().toString().trim();
        String inputPhoneOrEmail = et_phone.getText().toString().trim();

        if (TextUtils.isEmpty(feedbackContent)) {
            mToast.showMessage("请填写意见");
            return;
        }

        if (TextUtils.isEmpty(inputPhoneOrEmail)) {
            mToast.showMessage("请正确填写电子邮箱或联系方式");
            return;
        }

        if (inputPhoneOrEmail.contains("@")) {
            if (!Utils.isEmail(inputPhoneOrEmail)) {
                mToast.showMessage("请正确填写电子邮箱或联系方式");
                return;
            }
        } else {
            if (!Utils.isMobileNO(inputPhoneOrEmail)) {
                mToast.showMessage("请正确填写电子邮箱或联系方式");
                return;
            }
        }

        mDialog.showLoadingDialog();
        // The user id is read from UserPreferences at send time, and the trimmed values are sent.
        ApiUser.appAddFeedBack(mContext, UserPreferences.getUserInfo().getUserId(), feedbackContent, inputPhoneOrEmail, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object response) {
                // The Runnable passed to the dialog is what finishes the activity after success.
                mDialog.showMsgDialog(null, "反馈成功", new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                // The loading dialog is closed before the error dialog opens, so the two do not
                // overlap.
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, errorMsg);
            }
        });
    }
}
