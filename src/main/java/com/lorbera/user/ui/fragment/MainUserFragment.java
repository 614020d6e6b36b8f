/*
 * Runs the signed-in user's profile tab. It fills the header from the cached UserModel in
 * UserPreferences and wires each row to another screen, to logout, or to a support-number dialer.
 * Tapping the detail row starts an avatar change that moves through onActivityResult in stages. A
 * camera or gallery image is rotated or compressed, then cropped, then shown locally. It is then
 * uploaded to OSS with a freshly fetched authorization, and finally the URL is sent to the user
 * API and written back to preferences. The fields camaraImagePath and imageAbsolutePath carry file
 * paths from one stage to the next.
 */
package com.lorbera.user.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.runtimepermissions.PermissionsManager;
import com.lorbera.framework.runtimepermissions.PermissionsResultAction;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.utils.AppUtil;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.CompressImageUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.framework.utils.ImageSelectorUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.lorbera.framework.utils.StatusBarUtil;
import com.lorbera.framework.utils.TLog;
import com.lorbera.user.R;
import com.lorbera.user.UserLibManager;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.api.ApiOther;
import com.lorbera.user.api.ApiUser;
import com.lorbera.user.model.AliyunOssAuthModel;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.ui.activity.login.LoginActivity;
import com.lorbera.user.ui.activity.login.SetPwdActivity;
import com.lorbera.user.ui.activity.message.NewMsgActivityActivity;
import com.lorbera.user.ui.activity.regist.PrivatePolicyActivity;
import com.lorbera.user.ui.activity.regist.RegistProtocolActivity;
import com.lorbera.user.ui.widget.PhonePopup;
import com.lorbera.user.ui.widget.PhotosGetPopup;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickerActivity;

public class MainUserFragment extends BaseLazyFragment{

    /**
     * Request code that onActivityResult answers by reloading the account text and avatar from
     * UserPreferences; no call in this class starts an activity with it.
     */
    public static final int REQUESTCODE_TO_DETAIL = 101;

    private TextView tv_user_name;
    private ImageView iv_user_head;
    protected TextView tv_user_account;
    private RelativeLayout rl_to_detail;
    private RelativeLayout rl_collection;
    private RelativeLayout rl_msg;
    private RelativeLayout rl_dev;
    private RelativeLayout rl_phone;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        TLog.i(TAG_LOG, "onHiddenChanged -- " + hidden);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_parent_main_tab_me;
    }

    @Override
    protected void initViewsAndEvents() {
        Log.e("tracer", "initViewsAndEvents: ");
        StatusBarUtil.setDarkMode(getActivity());
        // Must run before initEvent and bindViews, because both dereference the view fields it
        // assigns.
        initViews();
        initEvent();
        bindViews();
    }

    private void initViews() {
        tv_user_name = $(R.id.tv_user_name);
        iv_user_head = $(R.id.iv_user_head);
        tv_user_account = $(R.id.tv_user_account);
        rl_to_detail = $(R.id.rl_to_detail);
        rl_collection = $(R.id.rl_collection);
        rl_msg = $(R.id.rl_msg);
        rl_dev = $(R.id.rl_dev);
        rl_phone = $(R.id.rl_phone);
    }

    private void bindViews() {
        // The dev-page row is visible only when the framework reports server type "dev"; equals is
        // called on the returned value, so it must not be null.
        if (FrameworkLibManager.getLibListener().getServerType().equals("dev")) {
            $(R.id.rl_dev).setVisibility(View.VISIBLE);
        } else {
            $(R.id.rl_dev).setVisibility(View.GONE);
        }
        // The cached user is dereferenced straight away, so a user must already be stored in
        // preferences when this tab is built.
        UserModel userModel = UserPreferences.getUserInfo();
        tv_user_account.setText("账号：" + userModel.getPhone());
        tv_user_name.setText(userModel.getNickName());
        ((TextView) $(R.id.tv_version)).setText("v" + AppUtil.getAppVersionName(mContext));
        // The default head drawable is passed as the placeholder, so a missing image URL still
        // shows an avatar.
        ImageLoaderHelper.displayImage(userModel.getImageUrl(), iv_user_head, R.drawable.default_user_head);
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        super.onEventComming(eventCenter);
        eventCenter.getEventCode();
    }

    private void initEvent() {
        rl_phone.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showPhone();
            }
        });
        rl_collection.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, FrameworkLibManager.getLibListener().getUserCollectedActivity());
                startActivity(intent);
            }
        });
        rl_dev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class clazz = UserLibManager.getLibListener().getDevPage();
                Intent intent = new Intent(MainUserFragment.this.mContext, clazz);
                startActivity(intent);
            }
        });
        rl_msg.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(MainUserFragment.this.mContext, NewMsgActivityActivity.class);
                startActivity(intent);
            }
        });
        rl_to_detail.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                toUserDetail();
            }
        });
        $(R.id.tv_reset_pwd, new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, SetPwdActivity.class);
                intent.putExtra("resetPwd", true);
                startActivity(intent);
            }
        });
        $(R.id.tv_yinsi_xieyi, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PrivatePolicyActivity.class);
                startActivity(intent);
            }
        });
        $(R.id.tv_fuwu_xieyi, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RegistProtocolActivity.class);
                startActivity(intent);
            }
        });
        $(R.id.tv_feedback, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FrameworkLibManager.getLibListener().startNativeWeb(mContext, "setting-feedback", null);
            }
        });
        $(R.id.btn_login_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local sign-out happens only after the IM logout reports success; on failure the
                // message is toasted for 2000 ms and every stored user value stays in place.
                UserLibManager.getLibListener().onImLogOut(new ApiBase.ResponseMoldel<Boolean>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        mToast.showMessage(msg, 2000);
                    }

                    @Override
                    public void onSuccess(Boolean data) {
                        // Clears the cached user and home menu and the push alias and tags, and
                        // broadcasts two event codes on the default bus, all before the login
                        // screen is started.
                        UserPreferences.removeUserInfo();
                        UserPreferences.removeHomeMenuList();
                        FrameworkLibManager.getLibListener().clearJpushAliasAndTag();
                        EventBus.getDefault().post(new EventCenter<>(103));
                        EventBus.getDefault().post(new EventCenter<>(-1));
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    private void showPhone() {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // no call permission is requested.
        PhonePopup popup = new PhonePopup(mContext, $(R.id.ll_root));
        popup.setOnPhoneClickListener(new PhonePopup.OnPhoneClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                String number = "400-0000-000";
                Uri data = Uri.parse("tel:" + number);
                intent.setData(data);
                startActivity(intent);
            }
        });
    }

    /**
     * Despite its name, this only shows the avatar source popup; no detail screen is started here.
     */
    private void toUserDetail() {
        showPopwindow();
    }

    public void updateUnreadMessge() {
    }

    /* 选择照片 开始 */

    private final int REQUEST_CODE_GET_PICTRUE_FROM_PHOTO = 2000;
    /**
     * Path of the camera output, set when the camera is launched and read by the camera result; it
     * is replaced by the rotated copy's path when rotation is needed.
     */
    private String camaraImagePath;
    /**
     * Target path returned by ImageSelectorUtil.crop when a crop is started; the crop result
     * handler later reads it to display and upload the image.
     */
    private String imageAbsolutePath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled pick, photo or crop leaves both stored
        // paths unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_TO_DETAIL: //个人信息修改后，进行的回掉

                    UserModel userModel = UserPreferences.getUserInfo();
                    tv_user_account.setText("账号：" + userModel.getPhone());
                    ImageLoaderHelper.displayImage(userModel.getImageUrl(), iv_user_head, 0);

                    break;
                case REQUEST_CODE_GET_PICTRUE_FROM_PHOTO:
                    // The picker is launched with MAX_COUNT 1, so at most the first selected path
                    // is used; data is dereferenced without a null check on this branch.
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (!ArrayUtil.isEmpty(photos)) {
                        mDialog.showLoadingDialog("图片处理中，请稍后");
                        CompressImageUtil.compressImageAsync(getActivity(), photos.get(0), new CompressImageUtil.Callback() {
                            @Override
                            public void onSuccess(Object data) {
                                mDialog.closeDialog();
                                File file = (File) data;
                                String imagePath = file.getAbsolutePath();
                                // crop returns the output path immediately, while the cropped
                                // image itself arrives later under request code 1113.
                                imageAbsolutePath = ImageSelectorUtil.crop(getActivity(), Uri.parse("file://" + imagePath));
                            }
                            @Override
                            public void onFailure() {
                                mDialog.closeDialog();
                                mDialog.showMsgDialog("提示", "图片处理失败，请稍后重试");
                            }
                        });
                    }
                    break;
                // The camera result carries no path of its own; the file written is the one
                // recorded in camaraImagePath when the camera was launched.
                case 1112://调用相机拍照后的回调
                    if (!TextUtils.isEmpty(camaraImagePath)) {
                        //调用相机拍照时加判断旋转角度
                        int degree = CompressImageUtil.getDegree(camaraImagePath);
                        // A degree of 0 goes straight to cropping. Any other degree, for example
                        // 90, is first rotated in a sub thread behind a loading dialog, and the
                        // rotated file's path then replaces camaraImagePath before cropping.
                        if (degree == 0) {
                            imageAbsolutePath = ImageSelectorUtil.crop(getActivity(), Uri.fromFile(new File(camaraImagePath)));
                        } else {
                            mDialog.showLoadingDialog();
                            CompressImageUtil.rotateBitmapInSubThread(new File(camaraImagePath), degree, new CompressImageUtil.Callback() {
                                @Override
                                public void onSuccess(Object data) {
                                    mDialog.closeDialog();
                                    camaraImagePath = (String) data;
                                    imageAbsolutePath = ImageSelectorUtil.crop(getActivity(), Uri.fromFile(new File(camaraImagePath)));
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
                case 1113://裁剪后的回调
                        // Only a non-null intent is required; the image itself is read from
                        // imageAbsolutePath, not from the returned data.
                        if (data != null) {
                            // The local file is shown before the upload starts, so the header
                            // changes whether or not the upload and profile update later succeed.
                            ImageLoaderHelper.displayLocalImage(imageAbsolutePath,iv_user_head);
                            uploadUserHeadToOss(imageAbsolutePath);
                        }
                     break;
            }
        }
    }

    /**
     * Chains three calls: fetch an OSS authorization, upload the file with it, then pass the
     * returned string to updateUserInfo. The loading dialog shown here is closed on either failure
     * path or by updateUserInfo's callbacks.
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
            public void onSuccess(AliyunOssAuthModel data) {
                if (data != null) {
                    File file = new File(imagePath);
                    ApiOther.uploadFile(data, file, new ApiBase.ResponseMoldel<String>() {

                        @Override
                        public void onFailure(int code, String msg) {
                            mDialog.closeDialog();
                            mToast.showMessage(msg);
                        }

                        @Override
                        public void onSuccess(String data) {
                            updateUserInfo(data);
                        }
                    });
                }
            }
        });
    }

    /**
     * Saves the new image URL on the server and, on success, into the cached UserModel, which
     * bindViews and the detail-result reload read later.
     */
    private void updateUserInfo(final String imgUrl) {
        mDialog.showLoadingDialog();
        ApiUser.updateParentInfo(mContext, imgUrl, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object data) {
                mDialog.closeDialog();
                mToast.showMessage("修改成功");

                //修改本地头像
                UserModel userModel = UserPreferences.getUserInfo();
                userModel.setImageUrl(imgUrl);
                UserPreferences.setUserInfo(userModel);
            }

            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, msg);
            }
        });
    }

    private void showPopwindow() {
        // Both popup options anchor to the root layout. The camera path needs camera and storage
        // permissions, the gallery path only storage; a denial does nothing.
        PhotosGetPopup popup = new PhotosGetPopup(mContext, $(R.id.ll_root));
        popup.setOnCamaraClickListener(new PhotosGetPopup.OnCamaraClickListener() {
            @Override
            public void onClick() {
                String[] pers = {
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(MainUserFragment.this.getActivity(), pers, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        // The returned path is kept for the camera result handler, which rotates
                        // and crops that file.
                        camaraImagePath = ImageSelectorUtil.modifyFromCamara(getActivity());
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                });
            }
        });
        popup.setOnPhotoClickListener(new PhotosGetPopup.OnPhotoClickListener() {
            @Override
            public void onClick() {
                String[] pers = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(MainUserFragment.this.getActivity(), pers, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(mContext, PhotoPickerActivity.class);
                        // One photo, no camera tile, matching the handler that reads only the
                        // first returned path.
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

    /* 选择照片 结束 */

    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * Header views are bound only in initViewsAndEvents; becoming visible again does not reload
     * them.
     */
    @Override
    public void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {

    }
}
