package com.lorbera.framework.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class CommonUtils {

    /**
     * 文件大小，例如 1536 → "1.50KB"
     */
    public static String size(long size) {
        return FileUtils.getFileSizeStr(size);
    }

    /**
     * 图片转成 JPEG 的 Base64 文本（不换行）；没有图片时返回 null
     */
    public static String imgToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Always re-encoded as JPEG at quality 80, so any transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        // NO_WRAP leaves out line breaks, giving one unbroken line.
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }
}
