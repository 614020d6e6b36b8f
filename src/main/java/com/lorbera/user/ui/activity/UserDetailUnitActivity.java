/*
 * Edits the user's work unit and a separate visibility flag for that unit. The caller passes a
 * UserDetailModel through startActivityForResult, and getBundleExtras stores it before
 * initViewsAndEvents pre-fills the field and fetches the flag for category 2. The confirm button
 * rejects blank input, otherwise builds a copy of the profile with only the work unit replaced and
 * sends it with ApiUser.updateParentInfo, returning the model under UserDetailActivity.USER_DETAIL
 * on success. Tapping ll_state flips the flag, using view tags to block overlapping requests and
 * remember the confirmed value.
 */
package com.lorbera.user.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.user.R;
import com.lorbera.user.api.ApiFamilySchool;
import com.lorbera.user.api.ApiUser;
import com.lorbera.user.model.UserDetailModel;
import com.lorbera.user.model.UserWhiteModel;

public class UserDetailUnitActivity extends BaseActivity {
    private EditText et_user_introduction;

    private View ll_state;
    private ImageView iv_visible;

    private UserDetailModel userDetail;

    /**
     * Launches with request code 101. The result carries RESULT_OK and the updated model only
     * after a successful save.
     */
    public static void startActivityForResult(Activity activity, UserDetailModel userDetail) {
        Intent intent = new Intent(activity, UserDetailUnitActivity.class);
        intent.putExtra("user_detail", userDetail);
        activity.startActivityForResult(intent, 101);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Stores the model the caller passed. initViewsAndEvents checks it for null before
        // pre-filling, and updateUserInfo copies the unchanged fields from it.
        userDetail = (UserDetailModel) extras.getSerializable("user_detail");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_user_detail_company;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar(R.string.user_detail_company, true);
        et_user_introduction = $(R.id.et_user_introduction);
        et_user_introduction.setHint(R.string.user_detail_company_hint);


        ll_state = $(R.id.ll_state);
        iv_visible = $(R.id.iv_visible);


        if (userDetail != null) {
            et_user_introduction.setText(userDetail.getWork_unit() == null ? "" : userDetail.getWork_unit());
        }
        mTitleBarView.setRightText("确定", R.color.global_color, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a name of only spaces counts as empty and is rejected with a prompt.
                String work_unit = et_user_introduction.getText().toString().trim();
                if (TextUtils.isEmpty(work_unit)) {
                    mToast.showMessage("请填写单位名称");
                } else {
                    updateUserInfo(work_unit);
                }

            }
        });

        ll_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatus();

            }
        });

        // Category 2 here matches the value changeStatus passes to updateUserWhite, so the read
        // and the update refer to the same flag.
        loadStatus(2);

    }

    private void loadStatus(int status) {
        // Stays hidden unless the state loads. On failure the tag stays null and changeStatus
        // returns without doing anything.
        iv_visible.setVisibility(View.GONE);
        ApiFamilySchool.getUserWhite(mContext, status, new ApiBase.ResponseMoldel<UserWhiteModel>() {
            @Override
            public void onSuccess(UserWhiteModel userWhite) {
                iv_visible.setVisibility(View.VISIBLE);
                // Keeps the confirmed state as an Integer tag for changeStatus to read and flip.
                iv_visible.setTag(userWhite.getState());
                changeStatusImage(userWhite.getState());

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });

    }

    /**
     * Only state 1 shows the "on" image. Every other value shows "off".
     */
    private void changeStatusImage(int status) {
        if (status == 1) {
            iv_visible.setImageResource(R.drawable.user_detail_visible_on);

        } else {
            iv_visible.setImageResource(R.drawable.user_detail_visible_off);
        }

    }


    /**
     * Flips the flag: 1 becomes 0 and anything else becomes 1. The image is updated before the
     * request, then kept on success, where the tag also takes the new value, or reverted on
     * failure. While the request runs, the "loading" tag on ll_state makes further taps show a
     * wait message and return.
     */
    private void changeStatus() {
        if (ll_state.getTag() != null && ll_state.getTag().equals("loading")) {
            mToast.showMessage("正在修改中，请稍后");
            return;
        }
        // 状态尚未加载成功
        if (iv_visible.getTag() == null) {
            return;
        }
        final int status = (Integer) iv_visible.getTag();
        int newStatus = 1;
        if (status == 1) {
            newStatus = 0;
        }
        ll_state.setTag("loading");
        changeStatusImage(newStatus);

        final int toStatus = newStatus;
        ApiFamilySchool.updateUserWhite(mContext, 2, newStatus, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object o) {

                ll_state.setTag(null);
                iv_visible.setTag(toStatus);

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                changeStatusImage(status);
                ll_state.setTag(null);
                mToast.showMessage(strMsg);

            }
        });

    }


    /**
     * Copies image URL, username, address and introduction from userDetail so the request carries
     * the full profile with only the work unit changed.
     */
    private void updateUserInfo(String work_unit) {
        UserDetailModel model = new UserDetailModel();
        //获取图片URL
        model.setImage_url(userDetail.getImage_url());
        //获取名字
        model.setUsername(userDetail.getUsername());

        //获取单位名称
        model.setWork_unit(work_unit);

        //家庭住址
        model.setFamily_address(userDetail.getFamily_address());

        //自我简介
        model.setIntroduce(userDetail.getIntroduce());

        updateUserInfo(model);
    }

    /**
     * Both callbacks close the loading dialog. Success returns the submitted model to the caller
     * and finishes; failure keeps the screen open and shows the message.
     */
    private void updateUserInfo(final UserDetailModel model) {
        mDialog.showLoadingDialog();
        ApiUser.updateParentInfo(mContext, model, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object result) {
                mDialog.closeDialog();
                setResult(RESULT_OK, new Intent().putExtra(UserDetailActivity.USER_DETAIL, model));
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, errorMsg);
            }
        });
    }
}
