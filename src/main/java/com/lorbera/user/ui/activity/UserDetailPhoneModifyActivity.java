/*
 * Changes the account's phone number using an SMS code. Tapping send validates the number, shows a
 * captcha through CaptchaHelper, and only after the captcha succeeds asks the server to send the
 * code. The send time is stored in UserPreferences so that reopening the screen resumes the
 * 60-second countdown. The countdown runs on handler, which decrements count once a second and
 * re-enables the send button at zero. Save validates the number and a 4-character code, calls
 * ApiUser.updateUserName, and on success rewrites the locally stored phone and user info before
 * returning RESULT_OK.
 */
package com.lorbera.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.Callback;
import com.lorbera.framework.utils.TLog;
import com.lorbera.framework.utils.ValidateUtil;
import com.lorbera.user.R;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.api.ApiUser;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.utils.CaptchaHelper;

public class UserDetailPhoneModifyActivity extends BaseActivity {
    /**
     * The what value of each countdown Message. onDestroy removes pending messages with this
     * value.
     */
    private static final int VERIFICATION_CODE = 1;

    TextView tv_user_send_auth_code;

    TextView btn_user_save;

    EditText et_user_auth_code;
    EditText et_user_phone;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_user_detail_phone_modify;
    }

    /**
     * Seconds left in the resend countdown. It resets to 60 on reaching zero so the next send
     * starts a full interval.
     */
    private int count = 60;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message lowers count by one and, unless count has reached zero, posts the next
            // message a second later. For example, count 3 shows "2s", then "1s", then the button
            // becomes clickable again.
            if (msg.what == VERIFICATION_CODE) {
                count--;
                if (count == 0) {
                    count = 60;
                    tv_user_send_auth_code.setText("重新发送");
                    tv_user_send_auth_code.setClickable(true);
                } else {
                    tv_user_send_auth_code.setText(count + "s重新发送");
                    handler.sendEmptyMessageDelayed(VERIFICATION_CODE, 1000);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("修改手机号", true);

        et_user_phone = $(R.id.et_user_phone);
        et_user_auth_code = $(R.id.et_user_auth_code);

        tv_user_send_auth_code = $(R.id.tv_user_send_auth_code);
        btn_user_save = $(R.id.btn_user_save);

        tv_user_send_auth_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks here repeat the first two checks of validateParams, so no code is
                // requested for an empty or malformed number.
                final String phoneNum = et_user_phone.getText().toString().trim();
                //手机号是否为空
                if (TextUtils.isEmpty(phoneNum)) {
                    mToast.showMessage(R.string.shoujikong);
                } else {
                    //验证手机号格式是否正确
                    if (!ValidateUtil.validateMobileNO(phoneNum)) {
                        mToast.showMessage(getContext().getString(R.string.shoujigeshicuowu), Toast.LENGTH_SHORT);
                    } else {
                        //弹出验证码
                        CaptchaHelper helper = new CaptchaHelper(mContext, mDialog, new Callback() {
                            @Override
                            public void onSuccess(Object result) {
                                sendAuthCode_(phoneNum);
                            }

                            @Override
                            public void onFailure(int errorCode, String strMsg) {

                            }
                        });
                        helper.captcha();
                    }
                }
            }
        });

        btn_user_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //手机号是否为空
                String phone = et_user_phone.getText().toString().trim();
                final String authCode = et_user_auth_code.getText().toString().trim();

                // validateParams shows its own message for whichever check fails, so nothing more
                // is needed when it returns false.
                if (validateParams(phone, authCode)) {
                    //调用接口
                    updatePhone(phone, authCode);
                }

            }
        });

        // Resumes the cooldown across screen openings. If the last send was 20 s ago, interval is
        // 20 and count becomes 40; the immediate message then shows "39s" and the button stays
        // disabled until the countdown ends.
        long authCodeSendTime = UserPreferences.getAuthCodeSendTime();
        long interval = (System.currentTimeMillis() - authCodeSendTime) / 1000;
        TLog.i(TAG_LOG, "interval --- " + interval);
        if (interval < 60) {
            count = (int) (60 - interval);

            tv_user_send_auth_code.setClickable(false);
            handler.sendEmptyMessage(VERIFICATION_CODE);
        }


    }

    /**
     * Checks in order: non-empty phone, phone format, non-empty code, then a code length of
     * exactly 4. The first failure shows its message and returns false.
     */
    private boolean validateParams(String phone, String authCode) {
        if (TextUtils.isEmpty(phone)) {
            mToast.showMessage(R.string.shoujikong);
            return false;
        } else if (!ValidateUtil.validateMobileNO(phone)) {
            mToast.showMessage(getContext().getString(R.string.shoujigeshicuowu), Toast.LENGTH_SHORT);
            return false;
        }

        if (TextUtils.isEmpty(authCode)) {
            mToast.showMessage(R.string.empty_auth_code);
            return false;
        } else if (authCode.length() != 4) {
            mToast.showMessage(R.string.error_auth_code);
            return false;
        }


        return true;
    }


    /**
     * 发送验证码
     */
    private void sendAuthCode_(String phone) {
        mDialog.showLoadingDialog();
        // On success the button is disabled, the countdown starts from the current count, and the
        // send time is saved so a later visit can resume the countdown.
        ApiUser.sendAuthCode(mContext, phone, 4, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object data) {
                mDialog.closeDialog();
                mToast.showMessage("发送成功");


                tv_user_send_auth_code.setClickable(false);

                handler.sendEmptyMessage(VERIFICATION_CODE);

                UserPreferences.setAuthCodeSendTime(System.currentTimeMillis());

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, strMsg);

            }
        });

    }

    /**
     * 修改手机号码
     */
    private void updatePhone(final String username, String authCode) {
        mDialog.showLoadingDialog();
        ApiUser.updateUserName(mContext, username, authCode, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object obj) {

                mDialog.closeDialog();
                mToast.showMessage("修改成功");
                // Clearing the stored send time lets the next visit start without a cooldown.
                UserPreferences.removeAuthCodeSendTime();
                //更新本地保存的手机号
                UserModel userInfo = UserPreferences.getUserInfo();
                userInfo.setPhone(username);
                UserPreferences.setUserInfo(userInfo);
                UserPreferences.setUserPhone(username);
                UserPreferences.setUserHeadPortrait(username, userInfo.getImageUrl());

                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, strMsg);


            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued countdown messages so they do not keep updating the views after the
        // activity is destroyed.
        if (handler.hasMessages(VERIFICATION_CODE)) {
            handler.removeMessages(VERIFICATION_CODE);
        }
    }


}
