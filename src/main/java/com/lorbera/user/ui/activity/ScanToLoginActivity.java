/*
 * Lets the user scan a QR code to log in elsewhere. The scan button requests camera and storage
 * permission through PermissionsManager, then opens CaptureActivity for a result. onActivityResult
 * takes the decoded text and, if it has the expected prefix, binds it with
 * ApiUser.bingQRCodeAndToken. On success the first container is hidden and the second shown, and
 * the complete button closes the screen.
 */
package com.lorbera.user.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.zxing.client.android.CaptureActivity;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.runtimepermissions.PermissionsManager;
import com.lorbera.framework.runtimepermissions.PermissionsResultAction;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.user.R;
import com.lorbera.user.api.ApiUser;

/**
 * @description: 扫码登录
 */
public class ScanToLoginActivity extends BaseActivity {

    LinearLayout ll_container_1;
    LinearLayout ll_container_2;

    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private final int REQUEST_CODE_QRCODE = 1;
    /**
     * Both permissions must be granted before the scanner opens.
     */
    String[] permissionsQrcode = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_scan_to_login;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("扫码登录", true);

        ll_container_1 = $(R.id.ll_container_1);
        ll_container_2 = $(R.id.ll_container_2);

        $(R.id.btn_to_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The scanner starts only from onGranted. On denial nothing happens, so a repeat
                // tap simply asks again.
                PermissionsManager.getInstance()
                        .requestPermissionsIfNecessaryForResult(ScanToLoginActivity.this, permissionsQrcode,
                                new PermissionsResultAction() {
                                    @Override
                                    public void onGranted() {
                                        startActivityForResult(new Intent(mContext, CaptureActivity.class), REQUEST_CODE_QRCODE);
                                    }

                                    @Override
                                    public void onDenied(String permission) {
                                    }
                                });
            }
        });

        $(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void getBundleExtras(Bundle extras) {
    }

    /**
     * Shows a loading dialog and sends the whole scanned string as the token. Success swaps the
     * visible container, and failure shows the server message; both first close the loading
     * dialog.
     */
    private void bingQRCodeAndToken(String token) {
        mDialog.showLoadingDialog();
        ApiUser.bingQRCodeAndToken(mContext, token, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object response) {
                mDialog.closeDialog();
                ll_container_1.setVisibility(View.GONE);
                ll_container_2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null,msg);
            }
        });
    }


    /**
     * Forwards the permission results to PermissionsManager so that the pending
     * PermissionsResultAction gets onGranted or onDenied. Without this call the scan button would
     * never open the scanner after a permission prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three checks must pass; a cancelled scan, a different request code or a null Intent
        // is ignored.
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_CODE_QRCODE && data != null) {
            // The decoded text is read from the rawResultText extra that CaptureActivity returns;
            // a missing or empty value ends processing silently.
            String content = data.getStringExtra("rawResultText");
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // Only codes with the "lorbera" prefix are sent, as the whole string, as the token.
            // Other codes get a prompt naming the expected page.
            if (content.startsWith("lorbera")) {
                bingQRCodeAndToken(content);
            } else {

                // The prompt embeds the address from the scan_to_login_address string resource to
                // tell the user which page's code to scan.
                mDialog.showMsgDialog(null, "请扫描“" + getResources().getString(R.string.scan_to_login_address) + "”相关网页的二维码");
            }
        }
    }
}
