package com.lorbera.user.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.Utils;
import com.lorbera.user.R;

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
        et_content = (EditText) $(R.id.et_content);
        et_phone = (EditText) $(R.id.et_phone);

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
     * Validates the input only; nothing is sent when it passes.
     */
    private void save() {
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

        // An @ selects email validation; any other input is checked as a mobile number.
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

    }
}
