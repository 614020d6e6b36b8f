/*
 * Stand-in for ImageCaptureManager of the PhotoPicker library (me.iwf.photopicker, a local fork not
 * served by any registry): builds the system camera intent that writes the photo to a new file and
 * remembers that file's path. Only the members this project calls.
 */
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class ImageCaptureManager {

    private final Context context;
    private String currentPhotoPath;

    public ImageCaptureManager(Context context) {
        this.context = context;
    }

    /**
     * 拍照的 Intent：照片写到应用图片目录下的新文件
     */
    public Intent dispatchTakePictureIntent() throws IOException {
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File photo = File.createTempFile("JPEG_", ".jpg", dir);
        currentPhotoPath = photo.getAbsolutePath();
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photo);
        } catch (RuntimeException e) {
            // 没有配置 FileProvider 时退回 file:// Uri
            uri = Uri.fromFile(photo);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * 最近一次拍照要写入的文件路径
     */
    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }
}
