/*
 * Lets the user choose a new password after proving phone ownership with an SMS verification code.
 * A boolean extra picks the mode: in reset mode the phone comes from the stored user info and is
 * shown masked and read-only; otherwise the user types it. Sending a code first passes a captcha,
 * then calls the API, stores the send time and starts a 60-second countdown run by Handler
 * messages, which is resumed if the screen reopens within that window. Saving validates the fields
 * and calls updatePassword; on success the stored send time is cleared and the activity finishes.
 */
package com.lorbera.user.ui.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.Callback;
import com.lorbera.framework.utils.ValidateUtil;
import com.lorbera.user.R;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.api.ApiUser;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.utils.CaptchaHelper;

/**
 * @description 设置密码
 */
public class SetPwdActivity extends BaseActivity{
    /**
     * Message id for the countdown tick; onDestroy removes pending messages with this id.
     */
    private static final int VERIFICATION_CODE = 0;
    private boolean isResetPwd; // true-修改密码 false-设置密码
    EditText et_phone_num, et_user_auth_code, et_user_new_pwd, et_user_new_pwd_2;
    CheckBox cb_pwd_status, cb_pwd_status_2;
    ImageView iv_pwd_clear, iv_pwd_clear_2;
    TextView tv_send_code, btn_user_save;

    /**
     * Seconds left in the countdown. The handler decrements it before displaying it, and it is set
     * back to 60 when it reaches zero.
     */
    private int count = 60;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Read from the "resetPwd" extra; the phone masking, the send-code click and the save
        // click all branch on this flag.
        isResetPwd = extras.getBoolean("resetPwd");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_user_lose_pwd;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("设置密码", true);

        // Views are looked up once and kept in fields, because the listeners and API callbacks
        // below use them later.
        et_phone_num = $(R.id.et_user_phone);
        et_user_auth_code = $(R.id.et_user_auth_code);
        tv_send_code = $(R.id.tv_user_send_auth_code);
        et_user_new_pwd = $(R.id.et_user_new_pwd);
        cb_pwd_status = $(R.id.cb_pwd_status);
        iv_pwd_clear = $(R.id.iv_pwd_clear);
        et_user_new_pwd_2 = $(R.id.et_user_new_pwd_2);
        cb_pwd_status_2 = $(R.id.cb_pwd_status_2);
        iv_pwd_clear_2 = $(R.id.iv_pwd_clear_2);
        btn_user_save = $(R.id.btn_user_save);

        et_user_new_pwd.setInputType(0x81);     // 默认隐藏密码输入
        et_user_new_pwd_2.setInputType(0x81);

        // 重置密码无需输入手机号码
        if (isResetPwd) {
            UserModel user = UserPreferences.getUserInfo();
            if (null != user && null != user.getPhone()) {
                String phone = user.getPhone();
                // Keeps characters 0–2 and 7–10 and hides the middle four, so 12345678901 is shown
                // as 123****8901. Only the display is masked; send and save read the full number
                // from UserPreferences again.
                String maskPhone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                et_phone_num.setText(maskPhone);
                et_phone_num.setTextColor(getResources().getColor(R.color.text_default_color_gray));
                // Disabled so the masked text cannot be edited; save never reads this field in
                // reset mode.
                et_phone_num.setEnabled(false);
            }
        }

        initEvent();

        // 判断距上次发送验证码是否在60S内
        long startTime = UserPreferences.getAuthCodeSendTime();
        long currentTime = System.currentTimeMillis();
        // Whole seconds, truncated by integer division: a send 25.4 s ago gives timeDiff 25, so
        // count becomes 35.
        long timeDiff = (currentTime - startTime) / 1000;
        if (timeDiff < 60) {
            count = (int) (60 - timeDiff);
            tv_send_code.setClickable(false);
            // The first tick runs at once and decrements count, so the example above shows
            // "34s重新发送" and then counts down once per second.
            handler.sendEmptyMessage(VERIFICATION_CODE);
        }
    }

    /**
     * Registers every listener. It runs before the countdown is resumed, so the handler can use
     * tv_send_code.
     */
    private void initEvent() {
        // 显示/隐藏密码
        cb_pwd_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked selects the other input type; unchecked restores 0x81, the type set
                    // at start, so the box controls whether the password is visible.
                    et_user_new_pwd.setInputType(0x91);
                } else {
                    et_user_new_pwd.setInputType(0x81);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                et_user_new_pwd.setSelection(et_user_new_pwd.getText().toString().length());
            }
        });
        cb_pwd_status_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_user_new_pwd_2.setInputType(0x91);
                } else {
                    et_user_new_pwd_2.setInputType(0x81);
                }
                et_user_new_pwd_2.setSelection(et_user_new_pwd_2.getText().toString().length());
            }
        });

        // 清除输入内容
        iv_pwd_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text also fires afterTextChanged, which hides the icon too; the
                // explicit call has the same effect.
                et_user_new_pwd.setText("");
                iv_pwd_clear.setVisibility(View.GONE);
            }
        });
        iv_pwd_clear_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_user_new_pwd_2.setText("");
                iv_pwd_clear_2.setVisibility(View.GONE);
            }
        });

        // 监听输入框状态改变
        et_user_new_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon appears only while the field holds text.
                if (editable.length() > 0) {
                    iv_pwd_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_pwd_clear.setVisibility(View.GONE);
                }
            }
        });
        et_user_new_pwd_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    iv_pwd_clear_2.setVisibility(View.VISIBLE);
                } else {
                    iv_pwd_clear_2.setVisibility(View.GONE);
                }
            }
        });

        // 发送验证码
        tv_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset mode takes the stored phone and skips validation; the other mode checks
                // that the typed number is non-empty and valid before any captcha is shown.
                final String phoneNum;
                if (isResetPwd) {
                    UserModel user = UserPreferences.getUserInfo();
                    phoneNum = user.getPhone();
                } else {
                    phoneNum = et_phone_num.getText().toString().trim();
                    if (TextUtils.isEmpty(phoneNum)) {
                        mToast.showMessage(R.string.shoujikong);
                        return;
                    }
                    if (!ValidateUtil.validateMobileNO(phoneNum)) {
                        mToast.showMessage(getContext().getString(R.string.shoujigeshicuowu), Toast.LENGTH_SHORT);
                        return;
                    }
                }
                // The SMS request is sent only after the captcha reports success. On failure
                // nothing happens, and the button stays clickable.
                new CaptchaHelper(mContext, mDialog, new Callback() {
                    @Override
                    public void onSuccess(Object obj) {
                        sendAuthCode(phoneNum);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                    }
                }).captcha();   // 验证通过后再发送验证码
            }
        });

        // 设置密码
        btn_user_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same phone source as the send-code button, so in reset mode the code is checked
                // against the stored number, not the masked text.
                final String phoneNum;
                if (isResetPwd) {
                    UserModel user = UserPreferences.getUserInfo();
                    phoneNum = user.getPhone();
                } else {
                    phoneNum = et_phone_num.getText().toString().trim();
                }
                String authCode = et_user_auth_code.getText().toString().trim();
                String newPwd = et_user_new_pwd.getText().toString().trim();
                String newPwdConfirm = et_user_new_pwd_2.getText().toString().trim();

                // validateParams shows its own toast, so a false result only needs to stop the
                // save.
                if (!validateParams(phoneNum, authCode, newPwd, newPwdConfirm)) return;
                
                if (isResetPwd) {   // 重置密码
                    resetPwd(phoneNum, authCode, newPwd, newPwdConfirm);
                } else { // 找回密码
                    findPwd(phoneNum, authCode, newPwd, newPwdConfirm);
                }
            }
        });
    }

    /**
     * Returns false at the first failing check, in order: phone (only outside reset mode), code,
     * password, confirmation, match. Only one toast appears per attempt. Inputs arrive already
     * trimmed, so leading and trailing spaces never count toward the match.
     */
    private boolean validateParams(String phoneNum, String authCode, String newPwd, String newPwdConfirm) {
        if (!isResetPwd) {
            if (TextUtils.isEmpty(phoneNum)) {
                mToast.showMessage(R.string.shoujikong);
                return false;
            }
            if (!ValidateUtil.validateMobileNO(phoneNum)) {
                mToast.showMessage(R.string.shoujigeshicuowu);
                return false;
            }
        }
        if (TextUtils.isEmpty(authCode)) {
            mToast.showMessage(R.string.empty_auth_code);
            return false;
        }
        // The code must be exactly 4 characters. Content is not checked here.
        if (authCode.length() != 4) {
            mToast.showMessage(R.string.error_auth_code);
            return false;
        }
        if (TextUtils.isEmpty(newPwd)) {
            mToast.showMessage(R.string.mimakong);
            return false;
        }
        // Password rules live in ValidateUtil.validatePassword; this check only shows the
        // mimanumber message when it fails.
        if (!ValidateUtil.validatePassword(newPwd)) {
            mToast.showMessage(R.string.mimanumber);
            return false;
        }
        if (TextUtils.isEmpty(newPwdConfirm)) {
            mToast.showMessage(R.string.empty_pwd_finfirm);
            return false;
        }
        if (!newPwd.equals(newPwdConfirm)) {
            mToast.showMessage(R.string.notsame);
            return false;
        }
        return true;
    }

    // 发送验证码
    private void sendAuthCode(String phoneNum) {
        mDialog.showLoadingDialog();
        // The send time is stored only in onSuccess, so a failed request starts no countdown and
        // does not block retries after reopening.
        ApiUser.sendAuthCode(mContext, phoneNum, 2, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object obj) {
                mDialog.closeDialog();
                mToast.showMessage("发送成功");
                // Keeps the button unclickable until the handler re-enables it when count reaches
                // zero.
                tv_send_code.setClickable(false);
                handler.sendEmptyMessage(VERIFICATION_CODE);
                UserPreferences.setAuthCodeSendTime(System.currentTimeMillis());  // 验证码发送成功，记录下开始发送的时间
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mDialog.closeDialog();
                // The server's error text is shown as given in a message dialog.
                mDialog.showMsgDialog(null, errMsg);
            }
        });
    }

    // 找回密码
    private void findPwd(final String phoneNum, String authCode, String newPwd, String newPwdConfirm) {
        mDialog.showLoadingDialog();
        ApiUser.updatePassword(mContext, phoneNum, authCode, newPwd, newPwdConfirm, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object obj) {
                mDialog.closeDialog();
                mToast.showMessage("密码设置成功，请登录");
                // Clearing the send time means the next visit to this screen starts without a
                // countdown.
                UserPreferences.removeAuthCodeSendTime();
                Intent it = new Intent();
                // Passed back with RESULT_OK under the "phoneNum" key, so the calling screen can
                // read the number.
                it.putExtra("phoneNum", phoneNum);
                setResult(RESULT_OK, it);
                finish();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, errMsg);
            }
        });
    }

    // 重置密码
    private void resetPwd(String phoneNum, String authCode, String newPwd, String newPwdConfirm) {
        // Uses the stored phone passed in by the save handler, and finishes without returning a
        // result.
        mDialog.showLoadingDialog();
        ApiUser.updatePassword(mContext, phoneNum, authCode, newPwd, newPwdConfirm, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object obj) {
                mDialog.closeDialog();
                mToast.showMessage("密码设置成功");
                UserPreferences.removeAuthCodeSendTime();
                finish();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, errMsg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == VERIFICATION_CODE) {
                count--;
                if (count == 0) {
                    count = 60;
                    tv_send_code.setText("重新发送");
                    tv_send_code.setClickable(true);
                } else {
                    tv_send_code.setText(count + "s" + "重新发送");
                    handler.sendEmptyMessageDelayed(VERIFICATION_CODE, 1000);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending tick, so the handler does not update views after the activity is
        // destroyed.
        if (handler.hasMessages(VERIFICATION_CODE)) {
            handler.removeMessages(VERIFICATION_CODE);
        }
    }
}
