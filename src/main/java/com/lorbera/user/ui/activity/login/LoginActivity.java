/*
 * Runs a phone-and-password login screen. The header is laid out below the status bar, the phone
 * field is prefilled from stored preferences, and the login button is enabled only while both
 * fields are non-empty and the protocol box is checked. Tapping login validates the input,
 * encrypts the password with AES256Encryption.appEncrypt and calls ApiUser.login. On success the
 * returned user is stored, common request parameters are refreshed, and the screen opens the main
 * page, either at once or after the permission request returns. The forgot-password screen is
 * started for a result so that a phone number it returns can refill the phone field.
 */
package com.lorbera.user.ui.activity.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.StatusBarUtil;
import com.lorbera.framework.utils.TTAdManagerHolder;
import com.lorbera.framework.utils.ValidateUtil;
import com.lorbera.framework.net.encrypt.AES256Encryption;
import com.lorbera.user.R;
import com.lorbera.user.UserLibManager;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.api.ApiUser;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.ui.activity.BaseActivityLoginRelated;
import com.lorbera.user.ui.activity.regist.PrivatePolicyActivity;
import com.lorbera.user.ui.activity.regist.RegistProtocolActivity;
import com.lorbera.user.utils.JpushHelper;

/***
 * 登录页面
 */
public class LoginActivity  extends BaseActivityLoginRelated {
    private EditText et_phone,et_pwd;
    private TextView tv_login_phone_hint,tv_pwd_hint;
    private ImageView iv_login_phone_clear,iv_pwd_clear;
    private CheckBox cb_pwd_status,cb_protocol;
    private TextView tv_protocol,tv_private,tv_login;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not compare
     * against it, so any permission result resumes the post-login flow.
     */
    public int REQUEST_CODE_PERMISSION = 100;
    /**
     * Permissions checked after a successful login; only when every one is granted does the screen
     * go straight to the main page.
     */
    private String[] requestPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Adds no extras, and getBundleExtras ignores any extras anyway.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtil.setLightMode(this);

        RelativeLayout rlLoginTop=$(R.id.rl_login_top);
        // On API 23 and above the top layout grows by the status bar height and is padded by it,
        // so its content sits under the bar. For example, with a 24px bar and dip2px(128)
        // returning 384, the height becomes 408 with 24px top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //顶部布局加上状态栏高度
            int height = StatusBarUtil.getStatusBarHeight(mContext);
            ViewGroup.LayoutParams layoutParams=rlLoginTop.getLayoutParams();
            layoutParams.height=height+DensityUtil.dip2px(mContext,128);
            rlLoginTop.setLayoutParams(layoutParams);
            rlLoginTop.setPadding(0,height,0,0);
        }

        // Views must be looked up before bindViews sets text and initEvent attaches listeners;
        // bindViews also runs before the text watchers exist.
        initViews();
        bindViews();
        initEvent();
        // Asks for an IM logout every time the screen is set up. Both callbacks ignore the
        // outcome, and any exception is only printed, so a failure here never stops the login
        // screen.
        try {
            UserLibManager.getLibListener().onImLogOut(new ApiBase.ResponseMoldel<Boolean>() {
                @Override
                public void onSuccess(Boolean resultBean) {

                }

                @Override
                public void onFailure(int code, String message) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initViews() {
        et_phone = $(R.id.et_login_phone);
        et_pwd = $(R.id.et_login_pwd);
        // Starts hidden; cb_pwd_status later switches between this variant and the
        // visible-password variant.
        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);

        tv_login_phone_hint=$(R.id.tv_login_phone_hint);
        tv_pwd_hint=$(R.id.tv_login_pwd_hint);
        iv_login_phone_clear=$(R.id.iv_login_phone_clear);
        iv_pwd_clear=$(R.id.iv_login_pwd_clear);

        cb_pwd_status=$(R.id.cb_login_pwd_status);
        cb_protocol=$(R.id.cb_protocol);
        tv_protocol=$(R.id.tv_protocol);
        tv_private=$(R.id.tv_private);
        tv_login=$(R.id.tv_login);

    }

    private void bindViews() {
        // The watchers are not attached yet, so setting the stored phone here does not trigger
        // them. That is why the clear icon and hint are shown by hand, and the login button state
        // waits for the next isCanClick call.
        String userPhone = UserPreferences.getUserPhone();
        if(!TextUtils.isEmpty(userPhone)) {
            this.et_phone.setText(userPhone);

            iv_login_phone_clear.setVisibility(View.VISIBLE);
            tv_login_phone_hint.setVisibility(View.VISIBLE);
        }
    }

    private void initEvent() {
        Log.e("password", "initEvent: "+AES256Encryption.appEncrypt("a123456") );
        $(R.id.tv_login).setOnClickListener(onClick);
        $(R.id.tv_forget_pwd).setOnClickListener(onClick);
        iv_login_phone_clear.setOnClickListener(onClick);
        iv_pwd_clear.setOnClickListener(onClick);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the button on every edit. An empty field makes the hint INVISIBLE,
                // which keeps its space, and the clear icon GONE.
                isCanClick();
                if(s.length()==0){
                    tv_login_phone_hint.setVisibility(View.INVISIBLE);
                    iv_login_phone_clear.setVisibility(View.GONE);
                }else {
                    tv_login_phone_hint.setVisibility(View.VISIBLE);
                    iv_login_phone_clear.setVisibility(View.VISIBLE);
                }
            }
        });

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                isCanClick();
                // Mirrors the phone watcher: a non-empty password shows its hint and clear icon.
                if(s.length()>0){
                    tv_pwd_hint.setVisibility(View.VISIBLE);
                    iv_pwd_clear.setVisibility(View.VISIBLE);
                }else {
                    tv_pwd_hint.setVisibility(View.INVISIBLE);
                    iv_pwd_clear.setVisibility(View.GONE);
                }
            }
        });
        cb_pwd_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                else
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        tv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, RegistProtocolActivity.class);
                startActivity(intent);
            }
        });
        tv_private.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, PrivatePolicyActivity.class);
                startActivity(intent);
            }
        });
        // The protocol box is the third condition for enabling login, so toggling it must re-run
        // the check.
        cb_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCanClick();
            }
        });
    }

    /**
     * Enables login only if the phone text is non-empty, the password is non-empty and the
     * protocol box is checked. For example, with both fields filled but the box unchecked, the
     * button stays disabled. Whitespace-only text counts as non-empty here.
     */
    private void isCanClick(){
        if(!et_phone.getText().toString().isEmpty()&&!et_pwd.getText().toString().isEmpty()&&cb_protocol.isChecked()){
            tv_login.setEnabled(true);
        }else {
            tv_login.setEnabled(false);
        }

    }

    /**
     * One listener shared by the login button, the forgot-password link and both clear icons,
     * dispatched by view id.
     */
    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_login) {
                handleLoginEvent();
            } else if (id == R.id.tv_forget_pwd) {
                Intent intent1 = new Intent(LoginActivity.this, SetPwdActivity.class);
                // Uses request code 100, the same value as REQUEST_CODE_PERMISSION;
                // onActivityResult does not check the code.
                startActivityForResult(intent1, 100);
            } else if (id == R.id.iv_login_phone_clear) {
                // Clearing the text also fires the watcher, which hides this icon and disables
                // login.
                et_phone.setText("");
                iv_login_phone_clear.setVisibility(View.GONE);
            } else if (id == R.id.iv_login_pwd_clear) {
                et_pwd.setText("");
                iv_pwd_clear.setVisibility(View.GONE);
            }

        }
    };

    private void handleLoginEvent() {
        String phoneNumber = this.et_phone.getText().toString();
        String password = this.et_pwd.getText().toString();
        // The enabled button already ensures non-empty fields; this step adds the format checks
        // and shows a toast on failure.
        if (paramVerificationFailed(phoneNumber, password)) {
            return;
        }
        this.login(phoneNumber, password);

    }
    public void login(String phoneNumber,String password) {
        mDialog.showLoadingDialog();

        // Only the encrypted form of the password is passed to ApiUser.login.
        String secret_Password=AES256Encryption.appEncrypt(password);
        ApiUser.login(mContext, phoneNumber, secret_Password,
                new ApiBase.ResponseMoldel<UserModel>() {
                    @Override
                    public void onSuccess(UserModel resultBean) {
                        // The loading dialog is closed first in both callbacks so it never stays
                        // up after the response.
                        mDialog.closeDialog();
                        // The user info must be stored before updateRequestCommonParams and
                        // handleActionByStudents run, because the latter reads it back and
                        // proceeds only when it is non-null.
                        UserPreferences.setUserInfo(resultBean);
                        UserLibManager.updateRequestCommonParams();
                        TTAdManagerHolder.get().requestPermissionIfNecessary(LoginActivity.this);
                        // With every permission already granted, the main page opens at once.
                        // Otherwise navigation waits for onRequestPermissionsResult.
                        if (checkPermissionAllGranted(mContext,requestPermissions)) {
                            handleActionByStudents();
                        }else{
                            ActivityCompat.requestPermissions(LoginActivity.this,
                                    requestPermissions, REQUEST_CODE_PERMISSION);
                        }

                    }

                    @Override
                    public void onFailure(int code, String message) {
                        mDialog.closeDialog();
                        // Shows the server message in a dialog with a null title; the user stays
                        // on the login screen.
                        mDialog.showMsgDialog(null, message);
                    }
                });

    }

    /**
     * Returns true when the input is rejected. The checks run in order (empty phone, empty
     * password, password failing validatePasswordInLogin, then phone failing validateMobileNO),
     * and only the first failure is toasted. For example, a well-formed phone with an empty
     * password toasts mimakong. A resId of 0 means no error.
     */
    private boolean paramVerificationFailed(String phoneNumber,String password){
        int resId = 0;
        if (ValidateUtil.isEmpty(phoneNumber)) {
            resId = R.string.shoujikong;
        } else if (ValidateUtil.isEmpty(password)) {
            resId = R.string.mimakong;
        } else if (!ValidateUtil.validatePasswordInLogin(password)) {
            resId = R.string.pwd_less_than_six;
        } else if (!ValidateUtil.validateMobileNO(phoneNumber)) {
            resId = R.string.shoujigeshicuowu;
        }

        if (resId != 0) {
            mToast.showMessage(getContext().getString(resId), Toast.LENGTH_SHORT);
            return true;
        }else{
            return false;
        }
    }

    private void handleActionByStudents() {
        // Proceeds only when user info is stored, so a permission result arriving without a
        // logged-in user does nothing.
        if (UserPreferences.getUserInfo() != null) {
            toMainActivity();
        }
    }

    private void toMainActivity() {
        // Sets the push tags and alias from the stored user before opening the main page. finish()
        // removes the login screen from the back stack.
        JpushHelper.setJpushTagsAndAlias(UserPreferences.getUserInfo());
        startActivity(new Intent(mContext, FrameworkLibManager.getLibListener().getMainPage()));
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result that carries data, and replaces the phone only when the
        // "phoneNum" extra is non-empty. Setting the text fires the watcher, which updates the
        // hint, the icon and the button.
        if (resultCode == RESULT_OK && null != data) {
            String phoneNum = data.getStringExtra("phoneNum");
            if (!TextUtils.isEmpty(phoneNum))
                et_phone.setText(phoneNum);
        }
    }

    /**
     * 检查权限是否全部允许
     *
     * @param context         上下文
     * @param requestPermissions 待检查的权限列表，可以为单个权限
     * @return 全部已授予时为 true
     */
    public static boolean checkPermissionAllGranted(Context context, String[] requestPermissions) {
        // Below API 23, permissions are granted at install, so the method reports true. An empty
        // array also yields true on any version.
        if (Build.VERSION.SDK_INT < 23) {
            // 6.0才用动态权限
            return true;
        }

        for (String permission : requestPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs for every permission result, whatever the request code or grant outcome. It reaches
        // the main page whenever user info is stored, so denying the permissions does not block
        // login.
        handleActionByStudents();
    }

}
