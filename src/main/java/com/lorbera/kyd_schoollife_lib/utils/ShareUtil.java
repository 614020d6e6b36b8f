/*
 * Asks for write-external-storage permission before passing a share request to the framework's
 * library listener. If the user refuses, it shows a short toast asking them to grant the
 * permission. Any exception thrown while requesting is printed rather than passed on to the
 * caller.
 */
package com.lorbera.kyd_schoollife_lib.utils;

import android.Manifest;
import android.app.Activity;
import android.widget.Toast;

import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.runtimepermissions.PermissionsManager;
import com.lorbera.framework.runtimepermissions.PermissionsResultAction;

public class ShareUtil {

    public static void share(final Activity activity, final String title, final String content, final String imgUrl, final String url) {
        try {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, permissions, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    // Runs only once the permission is granted, and forwards all five arguments of
                    // share unchanged.
                    FrameworkLibManager.getLibListener().toShare(activity, title, content, imgUrl, url);
                }

                @Override
                public void onDenied(String permission) {
                    Toast.makeText(activity, "请同意权限后进行操作", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
