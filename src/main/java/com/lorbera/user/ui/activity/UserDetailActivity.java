/*
 * Profile editing screen that loads the user's details, shows them, and lets each field be changed
 * through sub-screens or an avatar upload. On creation it fetches the profile into userDetail and
 * the type-1 visibility setting. Types 2 and 3 are refetched on every resume, so their labels
 * update after returning from the unit and address editors. The avatar path runs popup, then
 * permission check, then camera or gallery, then rotate or compress, then crop, then display, then
 * OSS upload, then server update, then cached-user update. Results from sub-screens and the avatar
 * flow set userInfoChanged, which makes both back paths return RESULT_OK to the caller.
 */
package com.lorbera.user.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.config.BaseAppConstants;
import com.lorbera.framework.runtimepermissions.PermissionsManager;
import com.lorbera.framework.runtimepermissions.PermissionsResultAction;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.CompressImageUtil;
import com.lorbera.framework.utils.CrashReportUtil;
import com.lorbera.framework.utils.FileUtils;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.framework.utils.ImageSelectorUtil;
import com.lorbera.user.R;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.api.ApiFamilySchool;
import com.lorbera.user.api.ApiOther;
import com.lorbera.user.api.ApiUser;
import com.lorbera.user.model.AliyunOssAuthModel;
import com.lorbera.user.model.UserDetailModel;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.model.UserWhiteModel;
import com.lorbera.user.ui.widget.PhotosGetPopup;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickerActivity;

/**
 * 个人信息编辑
 */
public class UserDetailActivity extends BaseActivity {
    String TAG="UserDetailActivity_";
    /**
     * Intent extra key under which an edited UserDetailModel comes back in the
     * REQUEST_CODE_INTRODUCE result.
     */
    public static final String USER_DETAIL="user_detail";

    public static final int REQUEST_CODE_PHONE_MODIFY=100;
    public static final int REQUEST_CODE_INTRODUCE=101;
    /**
     * Request code for the gallery picker. Its result is handled by the
     * REQUEST_CODE_GET_PICTRUE_FROM_PHOTO case in onActivityResult.
     */
    private final int REQUEST_CODE_GET_PICTRUE_FROM_PHOTO=2000;

    LinearLayout ll_user_head;
    LinearLayout ll_user_phone;
    RelativeLayout ll_user_company;
    RelativeLayout ll_user_address;
    LinearLayout ll_user_visible;
    LinearLayout ll_user_introduce;

    ImageView iv_user_head;
    TextView tv_user_phone;
    TextView tv_user_company;
    TextView tv_user_detail_address;
    TextView tv_user_introduce;
    TextView tv_user_company_state;
    TextView tv_user_address_state;
    ImageView iv_user_visible;

    /**
     * Set when camera capture starts and read when the 1112 result arrives. After a rotation it is
     * replaced by the rotated file's path, so the crop uses the upright image.
     */
    private String camaraImagePath;
    /**
     * Set from crop's return value before the crop screen has finished. The 1113 result reads it
     * back to display and upload, so it must not change in between.
     */
    private String imageAbsolutePath; //相册选择裁剪路径
    //其他页面更改了个人信息界面
    private boolean userInfoChanged;

    /**
     * Remains null until loadData succeeds. The row handlers pass it to the editors even while it
     * is still null, and updateUserHead refuses to run without it.
     */
    private UserDetailModel userDetail;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_user_detail;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar(R.string.user_info_edit,true);
        // The title-bar back button repeats onBackPressed's rule: it returns RESULT_OK only if
        // another screen changed the data.
        mTitleBarView.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoChanged){
                    setResult(RESULT_OK);
                }
                finish();
            }
        });

        ll_user_head= $(R.id.ll_user_head);
        iv_user_head= $(R.id.iv_user_head);
        ll_user_phone= $(R.id.ll_user_phone);
        tv_user_phone= $(R.id.tv_user_phone);
        ll_user_company= $(R.id.ll_user_company);
        tv_user_company= $(R.id.tv_user_company);

        ll_user_address= $(R.id.ll_user_detail_address);
        tv_user_detail_address= $(R.id.tv_user_address);

        ll_user_visible= $(R.id.ll_user_visible);
        iv_user_visible= $(R.id.iv_user_visible);

        ll_user_introduce= $(R.id.ll_user_desc);
        tv_user_introduce= $(R.id.tv_user_desc);

        tv_user_company_state= $(R.id.tv_user_company_state);
        tv_user_address_state= $(R.id.tv_user_address_state);

        // Listeners are attached before any data arrives. Type 1 is fetched only here, while types
        // 2 and 3 are fetched in onResume.
        initEvent();
        loadData();
        loadStatus(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadStatus(2);
        loadStatus(3);
    }

    /**
     * The type argument selects which visibility setting to fetch and which view to update. For
     * type 1, the toggle row stays hidden until a successful response, so a failed request leaves
     * it hidden. On success, the state is stored as an Integer tag on the icon, and changeStatus
     * reads it from there.
     */
    private void loadStatus(final int type){
        if(type == 1){
            ll_user_visible.setVisibility(View.GONE);
        }
        ApiFamilySchool.getUserWhite(mContext, type, new ApiBase.ResponseMoldel<UserWhiteModel>() {
            @Override
            public void onSuccess(UserWhiteModel data) {
                if(type == 1){
                    ll_user_visible.setVisibility(View.VISIBLE);
                    iv_user_visible.setTag(data.getState());
                    changeStatusImage(data.getState());
                }else if(type == 2){
                    // Only state 1 counts as public; any other value, including 0, shows the
                    // not-public label.
                    if(data.getState() == 1) {
                        tv_user_company_state.setText("公开");
                    }else{
                        tv_user_company_state.setText("不公开");
                    }
                }else if(type == 3){
                    if(data.getState() == 1) {
                        tv_user_address_state.setText("公开");
                    }else{
                        tv_user_address_state.setText("不公开");
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * State 1 shows the "on" icon, and every other value shows "off".
     */
    private void changeStatusImage(int state){
        if(state==1){
            iv_user_visible.setImageResource(R.drawable.user_detail_visible_on);
        }else{
            iv_user_visible.setImageResource(R.drawable.user_detail_visible_off);
        }
    }
    /**
     * A successful call that returns null is treated as a service error, so userDetail stays null.
     * A failure shows the server message in a dialog.
     */
    private void loadData(){
        mDialog.showLoadingDialog();
        ApiUser.getUserInfo(mContext, new ApiBase.ResponseMoldel<UserDetailModel>() {
            @Override
            public void onSuccess(UserDetailModel data) {
                mDialog.closeDialog();
                if(data==null){
                    mToast.showMessage(R.string.net_service_error);
                }else{
                    userDetail=data;
                    setUserData();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null,msg);
            }
        });
    }

    /**
     * Every null text field becomes an empty string, so a missing value clears stale text instead
     * of leaving it. The avatar loads from the URL with 0 as the third argument.
     */
    private void setUserData() {
        ImageLoaderHelper.displayImage(userDetail.getImage_url(),iv_user_head,0);
        tv_user_phone.setText(userDetail.getUsername()==null?"":userDetail.getUsername());
        tv_user_company.setText(userDetail.getWork_unit()==null?"":userDetail.getWork_unit());
        tv_user_detail_address.setText(userDetail.getFamily_address()==null?"":userDetail.getFamily_address());
        tv_user_introduce.setText(userDetail.getIntroduce()!=null? userDetail.getIntroduce():"");
    }


    private void initEvent() {
        ll_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopwindow();
            }
        });
        ll_user_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,UserDetailPhoneModifyActivity.class);
                startActivityForResult(intent,REQUEST_CODE_PHONE_MODIFY);
            }
        });
        ll_user_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userDetail may still be null here if loadData has not completed.
                UserDetailUnitActivity.startActivityForResult(UserDetailActivity.this,userDetail);
            }
        });
        ll_user_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailAddressActivity.startActivityForResult(UserDetailActivity.this,userDetail);
            }
        });
        ll_user_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailIntroduceActivity.startActivityForResult(UserDetailActivity.this,userDetail);
            }
        });

        ll_user_visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatus();
            }
        });
    }

    /**
     * Flips the type-1 visibility setting optimistically. The "loading" tag on the row blocks a
     * second tap until the request finishes. The current state comes from the icon's tag: 1
     * becomes 0, and anything else becomes 1. The icon changes before the request is sent. On
     * success, the new state is written to the tag. On failure, the icon is restored to the old
     * state and the busy tag is cleared.
     */
    private void changeStatus(){
        if(ll_user_visible.getTag() != null && ll_user_visible.getTag().equals("loading")){
            mToast.showMessage("正在修改中，请稍后");
            return;
        }
        // The row is visible only after loadStatus(1) has set this tag, so the cast always has an
        // Integer to unbox once the row can be tapped.
        final int status = (int)iv_user_visible.getTag();
        //默认为不公开
        int newStatus = 0;
        if(status == 1){
            newStatus = 0;
        }else{
            newStatus = 1;
        }
        ll_user_visible.setTag("loading");
        changeStatusImage(newStatus);
        final int toStatus = newStatus;
        ApiFamilySchool.updateUserWhite(mContext, 1, newStatus,new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object data) {
                ll_user_visible.setTag(null);
                iv_user_visible.setTag(toStatus);
            }

            @Override
            public void onFailure(int code, String msg) {
                changeStatusImage(status);
                ll_user_visible.setTag(null);
                mToast.showMessage(msg);
            }
        });

    }
    /**
     * Builds the avatar source popup anchored to ll_root. The camera path needs both camera and
     * storage permission, while the gallery path needs only storage. A denial in either path does
     * nothing.
     */
    private void showPopwindow() {
        PhotosGetPopup photosGetPopup = new PhotosGetPopup(mContext, $(R.id.ll_root));
        photosGetPopup.setOnCamaraClickListener(new PhotosGetPopup.OnCamaraClickListener() {
            @Override
            public void onClick() {
                String[] permissions = {
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // The capture path returned on grant is kept in camaraImagePath for the later
                // camera result.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(UserDetailActivity.this, permissions, new
                        PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                //这个地址需要保存，获取时时需要使用，否则获取头像失败
                                camaraImagePath = ImageSelectorUtil.modifyFromCamara(UserDetailActivity.this);
                            }

                            @Override
                            public void onDenied(String permission) {

                            }
                        });
            }
        });
        photosGetPopup.setOnPhotoClickListener(new PhotosGetPopup.OnPhotoClickListener() {
            @Override
            public void onClick() {
                String[] permissions = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(
                        UserDetailActivity.this, permissions, new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(UserDetailActivity.this, PhotoPickerActivity.class);
                                // The picker is limited to one photo with its own camera button
                                // hidden, so the result list holds at most the single chosen
                                // image.
                                intent.putExtra("MAX_COUNT", 1);
                                intent.putExtra("SHOW_CAMERA", false);
                                startActivityForResult(intent, REQUEST_CODE_GET_PICTRUE_FROM_PHOTO);

                            }

                            @Override
                            public void onDenied(String permission) {
                            }
                        });
            }
        });


    }

    /**
     * Uploads in two steps: first an OSS authorization, then the file upload. The loading dialog
     * opened here stays up through a successful upload, and updateUserInfo then shows and closes
     * its own dialog. A failure at either step closes the dialog and shows the message.
     */
    private void uploadUserHeadToOss(final String imagePath) {
        mDialog.showLoadingDialog();
        ApiOther.getAliyunOSSAuthorization(mContext, new ApiBase.ResponseMoldel<AliyunOssAuthModel>() {
            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                mToast.showMessage(msg);
            }

            @Override
            public void onSuccess(AliyunOssAuthModel authData) {
                if (authData != null) {
                    ApiOther.uploadFile(authData, new File(imagePath), new ApiBase.ResponseMoldel<String>() {
                        @Override
                        public void onFailure(int code, String msg) {
                            mDialog.closeDialog();
                            mToast.showMessage(msg);
                        }

                        @Override
                        public void onSuccess(String imageUrl) {
                            //更改用户头像
                            updateUserHead(imageUrl);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a fresh model with the new image URL and copies the other four fields from the loaded
     * userDetail. That model replaces userDetail once the server update succeeds. Without a loaded
     * profile, it reports a caught exception and stops.
     */
    private void updateUserHead(String imageUrl) {
        if(userDetail==null){
            CrashReportUtil.postCatchedException("userDetail == null");
            return;
        }
        UserDetailModel userDetailModel = new UserDetailModel();
        userDetailModel.setImage_url(imageUrl);
        userDetailModel.setUsername(userDetail.getUsername());
        userDetailModel.setWork_unit(userDetail.getWork_unit());
        userDetailModel.setFamily_address(userDetail.getFamily_address());
        userDetailModel.setIntroduce(userDetail.getIntroduce());
        updateUserInfo(userDetailModel);
    }


    /**
     * Only the image URL is sent to updateParentInfo. On success, the passed model becomes
     * userDetail, the views refresh, and the cached UserModel in preferences gets the new image
     * URL. The change flag is also set, so the caller is told on back.
     */
    private void updateUserInfo(final UserDetailModel userDetailModel) {
        mDialog.showLoadingDialog();
        ApiUser.updateParentInfo(mContext, userDetailModel.getImage_url(), new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object data) {
                mDialog.closeDialog();
                userDetail = userDetailModel;
                setUserData();
                UserModel userModel = UserPreferences.getUserInfo();
                userModel.setImageUrl(userDetailModel.getImage_url());
                UserPreferences.setUserInfo(userModel);
                userInfoChanged = true;
            }

            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, msg);
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Any result other than RESULT_OK, such as a cancel, is dropped for every request code, so
        // no state changes.
        if (resultCode != RESULT_OK){
            return;
        }
        switch (requestCode) {
            case 1112:   //拍照
                //裁剪图片 图片裁剪后才能上传头像
                if (!TextUtils.isEmpty(camaraImagePath)) {
                    int degree = CompressImageUtil.getDegree(camaraImagePath);
                    //如果不需要旋转图片，直接裁剪
                    if (degree == 0) {
                        imageAbsolutePath = ImageSelectorUtil.crop(this, Uri.fromFile(new File(camaraImagePath)));
                    }else{
                        mDialog.showLoadingDialog();
                        //旋转完成后回调camaraImagePath变为前旋转后的图片地址，方便进行裁剪
                        CompressImageUtil.rotateBitmapInSubThread(new File(camaraImagePath), degree, new CompressImageUtil.Callback() {
                            @Override
                            public void onSuccess(Object obj) {
                                mDialog.closeDialog();
                                camaraImagePath = (String) obj;
                                imageAbsolutePath = ImageSelectorUtil.crop(UserDetailActivity.this, Uri.fromFile(new File(camaraImagePath)));
                            }

                            @Override
                            public void onFailure() {
                                mDialog.closeDialog();
                                mToast.showMessage("图片处理失败，请稍后再试");
                            }
                        });
                    }
                }
                break;
            case REQUEST_CODE_GET_PICTRUE_FROM_PHOTO:      //选择相册照片
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (!ArrayUtil.isEmpty(photos)) {
                    mDialog.showLoadingDialog("图片处理中，请稍后");
                    //获取图片后对其进行压缩
                    CompressImageUtil.compressImageAsync(this, photos.get(0), new CompressImageUtil.Callback() {
                        @Override
                        public void onSuccess(Object file) {
                            mDialog.closeDialog();
                            String absolutePath = ((File) file).getAbsolutePath();
                            //裁剪后的图片路径
                            imageAbsolutePath = ImageSelectorUtil.crop(UserDetailActivity.this, Uri.parse("file://"+absolutePath));
                        }

                        @Override
                        public void onFailure() {
                            mDialog.closeDialog();
                            mDialog.showMsgDialog("提示","图片处理失败，请稍后重试");
                        }
                    });
                }
                break;
            case 1113:   //裁剪
                // The cropped image is read from the path saved when the crop started, not from
                // the intent; the intent only has to be non-null. It is shown locally before the
                // upload completes.
                if (data == null) {
                    return;
                }
                ImageLoaderHelper.displayLocalImage(imageAbsolutePath,iv_user_head);
                uploadUserHeadToOss(imageAbsolutePath);
                break;
            case REQUEST_CODE_PHONE_MODIFY:
                // The new phone number is read back from preferences rather than from the result
                // intent.
                UserModel userModel = UserPreferences.getUserInfo();
                tv_user_phone.setText(userModel.getPhone());
                // When userDetail is loaded, the phone number is also kept as the
                // username.
                if (userDetail != null) {
                    userDetail.setUsername(userModel.getPhone());
                }
                userInfoChanged=true;
                break;
            case REQUEST_CODE_INTRODUCE:
                if (data == null) {
                    return;
                }
                // The edited profile arrives as a Serializable under USER_DETAIL and replaces
                // userDetail wholesale. A missing extra leaves everything unchanged.
                UserDetailModel detailModel= (UserDetailModel) data.getSerializableExtra(USER_DETAIL);
                if(detailModel!=null) {
                    userDetail = detailModel;
                    setUserData();
                    userInfoChanged=true;
                }
                break;
        }

    }

    //如果其他页面更改信息，按下返回需要关闭此页面
    @Override
    public void onBackPressed() {
        // When data changed, the screen closes with RESULT_OK. Otherwise the default back handling
        // runs and sets no result here.
        if (userInfoChanged){
            setResult(RESULT_OK);
            finish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On destroy, the temp cache path is passed to FileUtils.delete.
        FileUtils.delete(new File(BaseAppConstants.getTempCachePath()));
    }

}
