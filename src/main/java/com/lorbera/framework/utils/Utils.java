/*
 * Checks email and mobile number formats and builds a video thumbnail; the mobile check delegates
 * to ValidateUtil.
 */
package com.lorbera.framework.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class Utils {

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * 是否为邮箱地址，例如 name@example.com
     */
    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return EMAIL.matcher(email.trim()).matches();
    }

    /**
     * 是否为手机号：1 开头的 11 位数字
     */
    public static boolean isMobileNO(String mobiles) {
        return ValidateUtil.validateMobileNO(mobiles);
    }

    /**
     * 视频的缩略图；取不到画面时返回 null
     */
    public static Bitmap getVideoThumb2(String path) {
        // MINI_KIND asks the platform for a small thumbnail taken from a frame of the video at
        // path.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
