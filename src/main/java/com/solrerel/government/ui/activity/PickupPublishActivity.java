/*
 * Collects a pickup date, a description and at most one optional photo, then submits them as a
 * pickup application. The photo comes from the camera or a single-image picker, is compressed
 * asynchronously, and its file path is kept in absoluteImagePath, which deletePic clears. On send,
 * handlePublish validates the inputs. It then either submits directly with an empty image URL, or
 * first gets upload authorization, uploads the file and submits with the returned URL. A
 * successful submit returns RESULT_OK to the caller and closes the screen, and onDestroy deletes
 * the temporary cache directory.
 */
package com.solrerel.government.ui.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.config.BaseAppConstants;
import com.lorbera.framework.runtimepermissions.PermissionsManager;
import com.lorbera.framework.runtimepermissions.PermissionsResultAction;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.CompressImageUtil;
import com.lorbera.framework.utils.FileUtils;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.framework.utils.ImageSelectorUtil;
import com.lorbera.user.api.ApiOther;
import com.lorbera.user.model.AliyunOssAuthModel;
import com.lorbera.user.ui.widget.PhotosGetPopup;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiPickup;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import me.iwf.photopicker.PhotoPickerActivity;

public class PickupPublishActivity extends BaseActivity {
    private TextView tv_pickup_time;
    private EditText et_pickup_content;
    private ImageView iv_msg_add_pic, iv_msg_delete_pic;

    /**
     * Request code for the gallery picker; it is matched again in onActivityResult.
     */
    private final int REQUEST_CODE_GET_PICTRUE_FROM_PHOTO = 2000;
    /**
     * Path of the compressed image that is ready for upload. Null or empty means the application
     * is sent without a photo.
     */
    private String absoluteImagePath;
    /**
     * Path returned when the camera option is chosen. It is read back when the 1112 result
     * arrives.
     */
    private String camaraImagePath;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_pickup_publish;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("申请代接送", true);
        mTitleBarView.setRightText("发送", R.color.global_color, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePublish();
            }
        });

        tv_pickup_time = $(R.id.tv_pickup_time);
        et_pickup_content = $(R.id.et_pickup_content);
        iv_msg_add_pic = $(R.id.iv_pickup_add_pic);
        iv_msg_delete_pic = $(R.id.iv_pickup_delete_pic);

        iv_msg_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPic();
            }
        });

        iv_msg_delete_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePic();
            }
        });

        // The whole time row opens the date picker, not just the text view.
        $(R.id.ll_pickup_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPickupTime();
            }
        });
    }

    /**
     * Checks the fields in order and stops at the first empty one with a toast: the time first,
     * then the description. Both values are trimmed, so input made only of whitespace counts as
     * empty.
     */
    private void handlePublish(){
        String pickup_time = tv_pickup_time.getText().toString().trim();
        String messageTxt = et_pickup_content.getText().toString().trim();
        if (TextUtils.isEmpty(pickup_time)) {
            mToast.showMessage("请选择接送时间");
            return;
        }

        if (TextUtils.isEmpty(messageTxt)) {
            mToast.showMessage("请填写接送说明");
            return;
        }

        // Without a photo, the image URL is sent as an empty string rather than null.
        if (TextUtils.isEmpty(absoluteImagePath)){
            publish(pickup_time, messageTxt, "");
        }else{
            // 先上传图片，然后提交申请
            uploadImageToOss(new OnUploadImageSuccessListener() {
                @Override
                public void onSuccess(String urlPath) {
                    // 图片上传成功以后提交申请
                    publish(pickup_time, messageTxt, urlPath);
                }
            });
        }
    }

    /**
     * Shows a date picker that opens on today. The chosen date is written to tv_pickup_time as
     * year-month-day text, and handlePublish sends that text as it is.
     */
    private void getPickupTime(){
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based, so one is added. A month or day below 10 gets
                // a leading zero: picker month 2 and day 5 become 03 and 05.
                int monthOfYear = month + 1;
                String dateStr = year+"-"+(monthOfYear<10?("0"+monthOfYear):monthOfYear)+"-" + (day<10?("0"+day):day);
                tv_pickup_time.setText(dateStr);
            }
        },year, month, day);
        // Days before today cannot be picked.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Sends the application. On success it sets RESULT_OK so PickupHomeActivity reloads its list,
     * then finishes. On failure the form stays open with its inputs kept, so the user can send
     * again.
     */
    private void publish(String relayTime, String relayDesc, String image_url) {
        mDialog.showLoadingDialog();
        ApiPickup.insertAgentRelay(mContext, relayTime, relayDesc, image_url, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object data) {
                mDialog.closeDialog();
                mToast.showMessage("申请成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, msg);
            }
        });
    }

    /**
     * 上传图片到阿里云OSS
     */
    private void uploadImageToOss( final OnUploadImageSuccessListener onUploadImageSuccessListener ) { // 将图片上传至阿里云OSS
        // Two requests run in a chain: first fetch upload authorization, then upload the file at
        // absoluteImagePath with that authorization. Either failure closes the loading dialog and
        // shows the message. The listener runs only after both requests succeed.
        mDialog.showLoadingDialog();
        ApiOther.getAliyunOSSAuthorization(mContext, new ApiBase.ResponseMoldel<AliyunOssAuthModel>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                mDialog.closeDialog();
                mToast.showMessage(msg);
            }

            @Override
            public void onSuccess(AliyunOssAuthModel data) {
                ApiOther.uploadFile(data, new File(absoluteImagePath), new ApiBase.ResponseMoldel<String>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        mDialog.closeDialog();
                        mToast.showMessage(msg);
                    }

                    @Override
                    public void onSuccess(String urlPath) {
                        // On upload success the loading dialog is left open. publish shows its own
                        // loading dialog and closes it when the submission finishes.
                        if (onUploadImageSuccessListener != null) {
                            onUploadImageSuccessListener.onSuccess(urlPath);
                        }
                    }
                });
            }
        });

    }
    /**
     * Callback that carries the uploaded file's URL to the step that submits the application.
     */
    interface OnUploadImageSuccessListener {
        void onSuccess( String urlPath );
    }


    /**
     * Opens a popup offering camera or gallery. Each option first requests the permissions it
     * needs, and its denial callback has an empty body.
     */
    private void addPic (){
        PhotosGetPopup photosGetPopup = new PhotosGetPopup(mContext, $(R.id.ll_root));
        photosGetPopup.setOnCamaraClickListener(new PhotosGetPopup.OnCamaraClickListener() {
            @Override
            public void onClick() {
                String[] permissions = new String[]{ Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(PickupPublishActivity.this, permissions, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        // Stores the path returned by ImageSelectorUtil, so the 1112 result branch
                        // can compress that file.
                        camaraImagePath = ImageSelectorUtil.modifyFromCamara(PickupPublishActivity.this);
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
                String[] permissions = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE };
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(PickupPublishActivity.this, permissions, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(PickupPublishActivity.this, PhotoPickerActivity.class);
                        // The picker is limited to one image and hides its own camera option,
                        // matching the single photo slot on this form.
                        intent.putExtra("MAX_COUNT", 1);
                        intent.putExtra( "SHOW_CAMERA", false );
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
     * Restores the add icon, hides the delete button and clears the path, so the next send skips
     * the upload.
     */
    private void deletePic(){
        iv_msg_add_pic.setImageResource(R.drawable.pickup_publish_add_icon);
        iv_msg_delete_pic.setVisibility(View.GONE);
        absoluteImagePath = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than RESULT_OK leaves the current photo unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) { // 处理请求后返回的结果
            // Handles the result tied to camaraImagePath. An empty path means no target was
            // stored, so nothing is done.
            case 1112:
                if (TextUtils.isEmpty(camaraImagePath)){
                    return;
                }
                mDialog.showLoadingDialog("图片处理中，请稍后");
                CompressImageUtil.compressImageAsync(PickupPublishActivity.this, camaraImagePath, new CompressImageUtil.Callback() {
                    @Override
                    public void onSuccess(Object obj) {
                        mDialog.closeDialog();
                        absoluteImagePath = ((File)obj).getAbsolutePath();
                        ImageLoaderHelper.displayLocalImage(absoluteImagePath, iv_msg_add_pic);
                        iv_msg_delete_pic.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onFailure() {
                        mDialog.closeDialog();
                        mDialog.showMsgDialog("提示", "图片处理失败，请稍后重试");
                    }
                });
                break;

            case REQUEST_CODE_GET_PICTRUE_FROM_PHOTO:
                // Only the first selected path is used, since the picker was limited to one image.
                final ArrayList<String> imagePathArrayList = intent.getStringArrayListExtra("SELECTED_PHOTOS");
                if (ArrayUtil.isEmpty(imagePathArrayList))
                    return;
                mDialog.showLoadingDialog("图片处理中，请稍后");
                CompressImageUtil.compressImageAsync(PickupPublishActivity.this, imagePathArrayList.get(0), new CompressImageUtil.Callback() {
                    @Override
                    public void onSuccess(Object obj) {
                        mDialog.closeDialog();
                        // Compression succeeded. The compressed file's path becomes the upload
                        // source, the image is previewed in the add button, and the delete button
                        // is shown.
                        absoluteImagePath = ((File)obj).getAbsolutePath();
                        ImageLoaderHelper.displayLocalImage(absoluteImagePath, iv_msg_add_pic);
                        iv_msg_delete_pic.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onFailure() {
                        mDialog.closeDialog();
                        mDialog.showMsgDialog("提示", "图片处理失败，请稍后重试");
                    }
                });
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 删除生成的图片
        FileUtils.delete(new File( BaseAppConstants.getTempCachePath() ));
    }
}
