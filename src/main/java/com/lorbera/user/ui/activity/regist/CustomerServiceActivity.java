/*
 * Shows the customer-service screen with a transparent, white-styled title bar and lets the user
 * save the bundled QR code image to the photo album. Tapping the save row first asks
 * PermissionsManager for write access to external storage. Only when access is granted does
 * saveQrcode decode the drawable and hand it to FileUtils, whose callback shows the saved path in
 * a dialog or the error in a toast. onRequestPermissionsResult passes the system's answer on to
 * the manager so the pending request can be settled.
 */
package com.lorbera.user.ui.activity.regist;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.lorbera.framework.runtimepermissions.PermissionsManager;
import com.lorbera.framework.runtimepermissions.PermissionsResultAction;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.user.R;

import me.iwf.photopicker.utils.FileUtils;

/**
 * Description : 联系客服
 */
public class CustomerServiceActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_regist_customer_service;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("联系客服", true);
        mTitleBarView.setTitleColor(Color.WHITE);
        mTitleBarView.setBackImageView(R.drawable.back_x_white);
        mTitleBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTitleBarView.setDivingLineVisibility(View.INVISIBLE);

        $(R.id.ll_save_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPermissionExternalStorage();
            }
        });
    }

    private void getPermissionExternalStorage() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, new PermissionsResultAction() {

            //当所有权限都允许之后，回调此方法
            @Override
            public void onGranted() {
                saveQrcode();
            }

            // A denied permission does nothing: no message appears and the image is not saved, so
            // a later tap just repeats the request.
            @Override
            public void onDenied(String permission) {

            }
        });
    }

    /**
     * 保存二维码
     */
    private void saveQrcode() {
        // The image is decoded from app resources anew on each save instead of being kept in
        // memory.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.customer_service_qrcode);
        FileUtils.saveBitmapToPhotoAlbum(mContext, bitmap, new FileUtils.Callback() {
            @Override
            public void onSuccess(String savePath) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("图片已保存到相册，路径：" + savePath);
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog has only this acknowledge button, and it just dismisses the
                        // dialog.
                        dialogInterface.cancel();
                    }
                });
                builder.create().show();
            }

            @Override
            public void onFailure(String error) {
                mToast.showMessage(error);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
