/*
 * Stand-in for me.iwf.photopicker.utils.FileUtils of the project's local fork of the PhotoPicker
 * library (not served by any registry; upstream has no such methods). Only the members this
 * project calls: save a bitmap into the phone's photo album, and download an image into it.
 */
package me.iwf.photopicker.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Result of a save; both methods are called on the main thread.
     */
    public interface Callback {
        /**
         * @param path where the image was saved, e.g. /storage/emulated/0/Pictures/IMG_1700000000000.jpg
         */
        void onSuccess(String path);

        void onFailure(String message);
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Saves the bitmap as a JPEG in the public Pictures folder and makes it visible in the album.
     */
    public static void saveBitmapToPhotoAlbum(Context context, final Bitmap bitmap, final Callback callback) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(callback, saveToAlbum(appContext, bitmap));
            }
        }).start();
    }

    /**
     * Downloads the image at an http or https url and saves it to the album like
     * saveBitmapToPhotoAlbum.
     */
    public static void downloadBitmap(Activity activity, final String url, final Callback callback) {
        final Context appContext = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    if (connection.getResponseCode() / 100 == 2) {
                        InputStream in = connection.getInputStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "download failed: " + url, e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (bitmap == null) {
                    deliver(callback, new Result(null, "图片下载失败"));
                    return;
                }
                Result result = saveToAlbum(appContext, bitmap);
                bitmap.recycle();
                deliver(callback, result);
            }
        }).start();
    }

    private static class Result {
        final String path;
        final String error;

        Result(String path, String error) {
            this.path = path;
            this.error = error;
        }
    }

    private static void deliver(final Callback callback, final Result result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (result.path != null) {
                    callback.onSuccess(result.path);
                } else {
                    callback.onFailure(result.error);
                }
            }
        });
    }

    private static Result saveToAlbum(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return new Result(null, "图片为空");
        }
        String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10 and later: the media store owns the public folders.
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return new Result(null, "保存失败");
                }
                OutputStream out = resolver.openOutputStream(uri);
                if (out == null) {
                    return new Result(null, "保存失败");
                }
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                return new Result(new File(picturesDir, fileName).getAbsolutePath(), null);
            }
            if (!picturesDir.exists() && !picturesDir.mkdirs()) {
                return new Result(null, "保存失败");
            }
            File file = new File(picturesDir, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            return new Result(file.getAbsolutePath(), null);
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "save failed", e);
            return new Result(null, "保存失败");
        }
    }
}
