/*
 * Builds Universal Image Loader display options and the global loader configuration, and wraps
 * ImageLoader.getInstance().displayImage for common cases. The getDisplayOptions overloads create
 * a new options object per call, differing in placeholder source, rounded corners and disk
 * caching. The four get...BitmapUtilsConfig methods instead build their options once and keep them
 * in static fields. getImageLoaderConfiguration yields a configuration whose default options come
 * from getDisplayOptions(). The library requires ImageLoader to be initialised with such a
 * configuration before any display wrapper here is called.
 */
package com.lorbera.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lorbera.framework.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageLoaderHelper {
    private static volatile ImageLoaderHelper instance;
    private static DisplayImageOptions mPersonBitmapUtilsConfig;
    private static DisplayImageOptions mBigRectBitmapUtilsConfig;
    private static DisplayImageOptions mRectBitmapUtilsConfig;
    private static DisplayImageOptions mSquareBitmapUtilsConfig;

    /**
     * Builds a fresh object each call with the settings most overloads share: memory and disk
     * caching, RGB_565 decoding (2 bytes per pixel instead of 4), EXACTLY scaling and EXIF
     * orientation. The default square drawable covers loading, empty URI and failure.
     */
    public static DisplayImageOptions getDisplayOptions() {
        // 配置项
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_square_image)
                .showImageForEmptyUri(R.drawable.default_square_image)
                .showImageOnFail(R.drawable.default_square_image)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true)
                .considerExifParams(true).build();
        return options;
    }

    /**
     * A zero id leaves that slot unset, and imgId serves both the empty-URI and failure cases, so
     * displayImage(url, view, 0) shows no placeholder at all.
     */
    public static DisplayImageOptions getDisplayOptions(int loadingImgId, int imgId) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true)
                .considerExifParams(true);
        // 配置项
        if (loadingImgId != 0) {
            builder.showImageOnLoading(loadingImgId);
        }
        if (imgId != 0) {
            builder.showImageForEmptyUri(imgId).showImageOnFail(imgId);
        }
        return builder.build();
    }

    public static DisplayImageOptions getDisplayOptions(Drawable defaultDrawable) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultDrawable)
                .showImageForEmptyUri(defaultDrawable)
                .showImageOnFail(defaultDrawable)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true)
                .considerExifParams(true).build();
        return options;
    }

    /**
     * Placeholders are the default background color resource, and corners are rounded by
     * RoundedBitmapDisplayer with conenrPixel passed through DensityUtil.dip2px.
     */
    public static DisplayImageOptions getDisplayOptions(Context context, int conenrPixel) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.default_image_background)
                .showImageForEmptyUri(R.color.default_image_background)
                .showImageOnFail(R.color.default_image_background)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(context, conenrPixel)))
                .build();
        return options;
    }

    /**
     * Same rounding as the overload above, but the caller's Drawable fills all three placeholder
     * states.
     */
    public static DisplayImageOptions getDisplayOptions(Context context, int corenrPixel, Drawable defaultDrawable) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultDrawable)
                .showImageForEmptyUri(defaultDrawable)
                .showImageOnFail(defaultDrawable)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(context, corenrPixel))).build();
        return options;
    }

    /**
     * Only disk caching follows onCacheDisk; memory caching stays on.
     */
    public static DisplayImageOptions getDisplayOptions(boolean onCacheDisk) {
        // 配置项
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.default_image_background)
                .showImageForEmptyUri(R.color.default_image_background)
                .showImageOnFail(R.color.default_image_background)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(onCacheDisk)
                .considerExifParams(true).build();
        return options;
    }

    /**
     * Built on the first call and reused, so all callers share one object; it uses user-head
     * placeholders and a memory cache only.
     */
    public static DisplayImageOptions getPersonBitmapUtilsConfig() {
        if (mPersonBitmapUtilsConfig == null) {
            mPersonBitmapUtilsConfig = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_user_head)
                    .showImageForEmptyUri(R.drawable.default_user_head)
                    .showImageOnFail(R.drawable.default_user_head)
                    .resetViewBeforeLoading(false).bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
                    .cacheOnDisk(false).build();
        }
        return mPersonBitmapUtilsConfig;

    }

    /**
     * Cached like the person config, but with disk caching turned on.
     */
    public static DisplayImageOptions getBigRectBitmapUtilsConfig() {
        if (mBigRectBitmapUtilsConfig == null) {
            mBigRectBitmapUtilsConfig = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_big_rect_image)
                    .showImageForEmptyUri(R.drawable.default_big_rect_image)
                    .showImageOnFail(R.drawable.default_big_rect_image)
                    .resetViewBeforeLoading(false).bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
                    .cacheOnDisk(true).build();
        }

        return mBigRectBitmapUtilsConfig;

    }

    public static DisplayImageOptions getRectBitmapUtilsConfig() {
        if (mRectBitmapUtilsConfig == null) {
            mRectBitmapUtilsConfig = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_rect_image)
                    .showImageForEmptyUri(R.drawable.default_rect_image)
                    .showImageOnFail(R.drawable.default_rect_image)
                    .resetViewBeforeLoading(false).bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
                    .cacheOnDisk(false).build();
        }
        return mRectBitmapUtilsConfig;

    }

    /**
     * Cached on the first call; with neither memory nor disk caching, every display loads the
     * image again.
     */
    public static DisplayImageOptions getSquareBitmapUtilsConfig() {
        if (mSquareBitmapUtilsConfig == null) {
            mSquareBitmapUtilsConfig = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_square_image)
                    .showImageForEmptyUri(R.drawable.default_square_image)
                    .showImageOnFail(R.drawable.default_square_image)
                    .resetViewBeforeLoading(false).bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(false)
                    .cacheOnDisk(false).build();

        }
        return mSquareBitmapUtilsConfig;

    }

    public static void displayImageViewPlaceHolderForListener(Context context, String imageUrl, ImageView imageView) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView, getDisplayOptions());
    }

    public static void displayImage(String imageUrl, ImageView imageView, int defaultImage) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView, ImageLoaderHelper.getDisplayOptions(defaultImage, defaultImage));
    }

    public static void displayImage(String imageUrl, ImageView imageView, int defaultImage, int errorImage) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView, ImageLoaderHelper.getDisplayOptions(defaultImage, errorImage));
    }

    public static void displayImage(String imageUrl, ImageView imageView, DisplayImageOptions defaultOptions) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView, defaultOptions);
    }

    public static void displayLocalImage(String filePath, ImageView view) {
        String filePathString = "file://";
        ImageLoader.getInstance().displayImage(filePathString + filePath, view);
    }

    public static ImageLoaderConfiguration getImageLoaderConfiguration(
            Context mContext, String cacheImgdir) {
        File cacheDir = null;
        // A non-empty cacheImgdir is created if missing and used as the disk cache; otherwise
        // StorageUtils picks the app cache directory.
        if (!ValidateUtil.isEmpty(cacheImgdir)) {
            cacheDir = new File(cacheImgdir);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        } else {
            cacheDir = StorageUtils.getCacheDirectory(mContext);
        }

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                mContext);
        // Keeps one decoded size per image URI in memory, not one per target view size.
        config.denyCacheImageMultipleSizesInMemory();

        // 1024 * 1024 * 512 = 536,870,912 bytes, which still fits in an int.
        config.diskCacheSize(1024 * 1024 * 512);// 设置磁盘缓存，最大至512M
        // Limits images saved to the disk cache to 720 by 1280, with no post-processor.
        config.diskCacheExtraOptions(720, 1280, null);
        config.diskCache(new UnlimitedDiskCache(cacheDir));// 自定义缓存路径
        // Names cache files by the MD5 of the image URI, so any URL maps to a valid file name.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());

        config.memoryCacheSizePercentage(14);
        config.memoryCacheSize(2 * 1024 * 1024);// 内存缓存，2M
        config.memoryCacheExtraOptions(720, 1280);
        // Holds bitmaps through weak references, so the garbage collector can reclaim them once no
        // view keeps them.
        config.memoryCache(new WeakMemoryCache());// 弱引用缓存

        // Allows three concurrent loads at priority NORM_PRIORITY - 2, which is 3, below normal
        // threads.
        config.threadPoolSize(3);
        config.threadPriority(Thread.NORM_PRIORITY - 2);

        // Display calls that pass no options, such as displayLocalImage, get getDisplayOptions().
        config.defaultDisplayImageOptions(getDisplayOptions());
        // Turns off the library's own logging for the whole process.
        L.disableLogging();
        return config.build();
    }
}
