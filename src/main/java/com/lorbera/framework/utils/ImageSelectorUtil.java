package com.lorbera.framework.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.lorbera.framework.config.BaseAppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、裁剪、选本地视频。结果在调用方的 onActivityResult 里按请求码 1112（拍照）、1113（裁剪）、1114（视频）取
 */
public class ImageSelectorUtil {

    private static final String TAG = "ImageSelectorUtil";

    private static final int REQUEST_CODE_CAMERA = 1112;
    private static final int REQUEST_CODE_CROP = 1113;
    private static final int REQUEST_CODE_VIDEO = 1114;

    /**
     * 头像裁剪：正方形，输出 400x400
     */
    private static final int CROP_SIZE = 400;

    /**
     * 打开相机拍照，照片存到临时目录
     *
     * @return 照片将要保存的路径（要保存下来，在 1112 的结果里用）；没有相机可用时返回 null
     */
    public static String modifyFromCamara(Activity activity) {
        File out = newTempFile("camera_");
        Uri outUri = getShareableUri(activity, out);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (RuntimeException e) {
            // ActivityNotFoundException when there is no camera app; FileUriExposedException when
            // the file provider is missing on Android 7 and later.
            TLog.e(TAG, "modifyFromCamara failed: " + e);
            Toast.makeText(activity, "无法打开相机", Toast.LENGTH_SHORT).show();
            return null;
        }
        return out.getAbsolutePath();
    }

    /**
     * 打开系统裁剪页裁剪 uri 指向的图片（file:// 或 content://），裁剪结果存到临时目录
     *
     * @return 裁剪结果将要保存的路径（在 1113 的结果里用）；没有裁剪页可用时返回 null
     */
    public static String crop(Activity activity, Uri uri) {
        File out = newTempFile("crop_");
        Uri inUri = uri;
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            inUri = getShareableUri(activity, new File(uri.getPath()));
        }
        Uri outUri = getShareableUri(activity, out);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // The grant flags cover the data Uri and the ClipData, so the output Uri goes into the
        // ClipData to become writable by the crop app.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_CROP);
        } catch (RuntimeException e) {
            TLog.e(TAG, "crop failed: " + e);
            Toast.makeText(activity, "无法裁剪图片", Toast.LENGTH_SHORT).show();
            return null;
        }
        return out.getAbsolutePath();
    }

    /**
     * 打开系统的视频选择，结果 Uri 在 1114 的结果里用 getPath 转成路径
     */
    public static void getLocalVideo(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_VIDEO);
        } catch (RuntimeException e) {
            TLog.e(TAG, "getLocalVideo failed: " + e);
            Toast.makeText(activity, "无法选择视频", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选择结果 Uri 对应的本地文件路径：file:// 直接取路径；content:// 先查媒体库的文件路径，
     * 查不到时把内容复制到临时目录。取不到时返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA, OpenableColumns.DISPLAY_NAME}, null, null, null);
            String name = null;
            if (cursor != null && cursor.moveToFirst()) {
                String data = cursor.getString(0);
                if (data != null && new File(data).isFile()) {
                    return data;
                }
                name = cursor.getString(1);
            }
            return copyToTemp(context, uri, name);
        } catch (RuntimeException e) {
            TLog.e(TAG, "getPath failed: " + e);
            return copyToTemp(context, uri, null);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String copyToTemp(Context context, Uri uri, String name) {
        File dir = new File(BaseAppConstants.getTempCachePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + (name == null ? uri.getLastPathSegment() : name).replace('/', '_'));
        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            TLog.e(TAG, "copy failed: " + e);
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (os != null) os.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 其它应用可以读写的 Uri：优先用 FileProvider（authority 为 包名.fileprovider），
     * 没有配置 FileProvider 时退回 file:// Uri
     */
    private static Uri getShareableUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            TLog.w(TAG, "FileProvider not usable, falling back to a file Uri: " + e);
            return Uri.fromFile(file);
        }
    }

    private static File newTempFile(String prefix) {
        File dir = new File(BaseAppConstants.getTempCachePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }
}
