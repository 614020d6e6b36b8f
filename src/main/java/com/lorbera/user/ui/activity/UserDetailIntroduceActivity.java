/*
 * Edits the user's self-introduction text. The caller passes the current UserDetailModel through
 * startActivityForResult and the field is pre-filled from it. The title-bar confirm button rejects
 * blank input; otherwise it builds a copy of the profile with only the introduction replaced and
 * sends it through ApiUser.updateParentInfo. On success the new model goes back to the caller
 * under UserDetailActivity.USER_DETAIL and the activity finishes; on failure it stays open and
 * shows the server message.
 */
package com.lorbera.user.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.user.R;
import com.lorbera.user.api.ApiUser;
import com.lorbera.user.model.UserDetailModel;

public class UserDetailIntroduceActivity extends BaseActivity {
    private EditText et_user_introduction;

    private UserDetailModel userDetail;

    /**
     * Uses request code 101, the same as the address and unit editors.
     */
    public static void startActivityForResult(Activity activity, UserDetailModel userDetail) {
        Intent intent = new Intent(activity, UserDetailIntroduceActivity.class);
        intent.putExtra("user_detail", userDetail);
        activity.startActivityForResult(intent, 101);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Stores the model the caller passed under "user_detail". Both the pre-fill and
        // updateUserInfo read from it.
        userDetail = (UserDetailModel) extras.getSerializable("user_detail");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_user_detail_honor;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar(R.string.user_detail_desc, true);
        et_user_introduction = $(R.id.et_user_introduction);
        et_user_introduction.setHint(R.string.user_detail_desc_hint);

        if (userDetail != null) {
            et_user_introduction.setText(userDetail.getIntroduce() == null ? "" : userDetail.getIntroduce());
        }
        mTitleBarView.setRightText("确定", R.color.global_color, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input of only whitespace is treated as empty and is not saved.
                String introduction = et_user_introduction.getText().toString().trim();
                if (TextUtils.isEmpty(introduction)) {
                    mToast.showMessage("请填写个人简介");
                } else {
                    updateUserInfo(introduction);
                }

            }
        });

    }

    /**
     * Carries over the image URL, username, work unit and address from userDetail so the update
     * keeps them and changes only the introduction.
     */
    private void updateUserInfo(String introduction) {
        UserDetailModel model = new UserDetailModel();
        //获取图片URL
        model.setImage_url(userDetail.getImage_url());
        //获取名字
        model.setUsername(userDetail.getUsername());

        //获取单位名称
        model.setWork_unit(userDetail.getWork_unit());

        //家庭住址
        model.setFamily_address(userDetail.getFamily_address());

        //自我简介
        model.setIntroduce(introduction);

        updateUserInfo(model);
    }

    /**
     * Closes the loading dialog on both outcomes. Only success sets RESULT_OK with the submitted
     * model and finishes.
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
