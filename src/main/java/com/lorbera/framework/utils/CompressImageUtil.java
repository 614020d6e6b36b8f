package com.lorbera.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import com.lorbera.framework.config.BaseAppConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩、旋转；耗时的工作放在子线程，结果回到主线程
 */
public class CompressImageUtil {

    private static final String TAG = "CompressImageUtil";

    /**
     * 压缩后图片的长边不超过这个像素数
     */
    private static final int MAX_SIDE = 1280;
    /**
     * 压缩后的文件尽量不超过这个大小，JPEG 质量最低降到 MIN_QUALITY
     */
    private static final int MAX_BYTES = 300 * 1024;
    private static final int MIN_QUALITY = 50;
    /**
     * 旋转前解码时允许的长边，防止大图把内存撑爆
     */
    private static final int MAX_ROTATE_SIDE = 2048;

    /**
     * 结果回调。compressImageAsync 成功时传压缩后的 File，rotateBitmapInSubThread 成功时传新图片的路径 String
     */
    public static abstract class Callback {
        public abstract void onSuccess(Object obj);

        public abstract void onFailure();
    }

    /**
     * Created when the class loads and bound to the main looper, so every callback runs on the UI
     * thread no matter which thread posts it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 在子线程把 path 的图片按 EXIF 方向摆正、缩小并压成 JPEG，存到临时目录；成功回调 File，失败回调 onFailure
     */
    public static void compressImageAsync(Activity activity, final String path, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File result = null;
                try {
                    result = compress(path);
                } catch (Throwable e) {
                    // OutOfMemoryError is caught too, so the caller always hears back.
                    TLog.e(TAG, "compress failed: " + e);
                }
                postResult(callback, result);
            }
        }).start();
    }

    /**
     * 在当前线程压缩一张图片（耗时，调用方放在子线程）；图片无法解码或压缩失败时返回原文件
     */
    public static File compressImage(Context context, File file) {
        try {
            File result = compress(file.getAbsolutePath());
            if (result != null) {
                return result;
            }
        } catch (Throwable e) {
            TLog.e(TAG, "compress failed: " + e);
        }
        // Falls back to the untouched original, so the caller always gets a usable file but cannot
        // tell whether it was compressed.
        return file;
    }

    /**
     * 在当前线程逐张压缩（耗时，调用方放在子线程），顺序与 paths 相同；无法解码的图片跳过
     */
    public static List<File> compressImageList(Context context, List<String> paths) {
        // The result can be shorter than paths, and then its indexes no longer line up with the
        // input indexes.
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            try {
                File result = compress(path);
                if (result != null) {
                    files.add(result);
                }
            } catch (Throwable e) {
                TLog.e(TAG, "compress failed: " + e);
            }
        }
        return files;
    }

    /**
     * 读取照片 EXIF 里的旋转角度：0、90、180 或 270；读不到时返回 0
     */
    public static int getDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Flipped, transposed and transversed orientations fall to the default and count as 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            TLog.e(TAG, "getDegree failed: " + e);
            return 0;
        }
    }

    /**
     * 在子线程把图片顺时针旋转 degree 度，另存到临时目录；成功回调新图片的路径，原文件不变
     */
    public static void rotateBitmapInSubThread(final File file, final int degree, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    // The decoded long side stays below twice 2048, so a huge photo is subsampled
                    // before the rotated copy is made.
                    Bitmap bitmap = decodeSampled(file.getAbsolutePath(), MAX_ROTATE_SIDE);
                    if (bitmap != null) {
                        // rotate recycles bitmap whenever it returns a new one, so only rotated
                        // needs recycling below.
                        Bitmap rotated = rotate(bitmap, degree);
                        File out = newTempFile("rotate_");
                        // Saved at quality 95 with no byte limit, unlike compress.
                        saveJpeg(rotated, out, 95);
                        rotated.recycle();
                        result = out.getAbsolutePath();
                    }
                } catch (Throwable e) {
                    TLog.e(TAG, "rotate failed: " + e);
                }
                postResult(callback, result);
            }
        }).start();
    }

    /**
     * A null result is reported as onFailure. A null callback is only checked here, so the
     * background work still runs in full.
     */
    private static void postResult(final Callback callback, final Object result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * @return 压缩后的文件；图片无法解码时返回 null
     */
    private static File compress(String path) throws IOException {
        // The decoded long side is below 2 * MAX_SIDE. For example, a 4000 px photo decodes at
        // 2000 px and is then scaled to 1280.
        Bitmap bitmap = decodeSampled(path, MAX_SIDE);
        if (bitmap == null) {
            return null;
        }
        // Scale down exactly to MAX_SIDE; decodeSampled only halves.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longSide = Math.max(width, height);
        if (longSide > MAX_SIDE) {
            // Example: 2000x1500 gives a scale of 0.64 and a 1280x960 result.
            float scale = MAX_SIDE * 1f / longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
            // createScaledBitmap can return the same object when the size does not change, and
            // recycling it then would free the bitmap still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        // Re-encoding drops the EXIF data, so the rotation is applied to the pixels here.
        int degree = getDegree(path);
        // Rotating after scaling keeps the extra copy made by rotate at most MAX_SIDE on the long
        // side.
        if (degree != 0) {
            bitmap = rotate(bitmap, degree);
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // Quality steps 90, 80, 70, 60, 50. The quality-50 bytes are kept even if they still
        // exceed MAX_BYTES.
        while (bos.size() > MAX_BYTES && quality > MIN_QUALITY) {
            quality -= 10;
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        // The JPEG bytes are held in bos from here on, so the bitmap can be freed before the file
        // is written.
        bitmap.recycle();

        File out = newTempFile("compress_");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bos.writeTo(fos);
            fos.flush();
        } finally {
            fos.close();
        }
        return out;
    }

    /**
     * 按 2 的倍数缩小解码，使长边不超过 maxSide 的两倍以内
     */
    private static Bitmap decodeSampled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The first pass reads only the header. If the file is not a decodable image, the size
        // stays non-positive and null is returned.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubling stops once another halving would drop below maxSide. With maxSide 1280, 5000 px
        // gives a sample size of 2 (2500 px), 3000 gives 2 (1500 px) and 2000 gives 1.
        while (longSide / (sampleSize * 2) >= maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap rotate(Bitmap bitmap, int degree) {
        // Multiples of 360, including 0, return the same bitmap without a copy, so the caller must
        // not recycle both.
        if (degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // For 90 and 270 degrees the width and height of the result are swapped.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can hand back the source itself, so the source is recycled only when a real
        // copy was made.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private static void saveJpeg(Bitmap bitmap, File out, int quality) throws IOException {
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * 临时目录下新建一个名字不重复的文件，例如 temp/compress_123456789.jpg
     */
    private static File newTempFile(String prefix) throws IOException {
        File dir = new File(BaseAppConstants.getTempCachePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // createTempFile creates a new empty file with a unique name, so concurrent calls never
        // get the same file.
        return File.createTempFile(prefix, ".jpg", dir);
    }
}
