/*
 * Wraps ShareSDK and Universal Image Loader for the app: init stores a listener and starts
 * ShareSDK, thirdLogin authorizes against QQ, Sina Weibo or WeChat and relays the result, and
 * OneKeyShare opens the one-key share menu. Before a share, the image (a URL or the bundled
 * share_icon drawable) is fetched through the ImageLoader singleton and written to one fixed file
 * in the image cache directory, and that path is handed to the menu. A static flag shared by every
 * share call refuses new requests until two seconds after the menu appears. ImageLoader must
 * already be initialised, for example with the configuration built by getImageLoaderConfiguration,
 * before a share.
 */
package com.lorbera.share;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lorbera.framework.config.BaseAppConstants;
import com.lorbera.framework.utils.FileUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;

public class ShareLibManager {

    /**
     * Stored by init and returned unchanged by getLibListener; nothing else in this class reads
     * it.
     */
    private static ShareLibListener libListener = null;

    /**
     * Declares no methods, so it only serves as the type passed through init.
     */
    public interface ShareLibListener {

    }

    /**
     * Call once at application start, before any login or share, so ShareSDK is initialised with
     * the application context.
     */
    public static void init(Application application, ShareLibListener libListener) {
        ShareLibManager.libListener = libListener;
        ShareSDK.initSDK(application);
    }

    public static ShareLibListener getLibListener() {
        return libListener;
    }

    /**
     * 第三方登陆
     *
     * @param loginType qq\weixin\weibo
     * @param listener  结果回调
     */
    public static void thirdLogin(String loginType, final PlatformActionListener listener) {
        // Stays null for any loginType other than "qq", "weibo" or "weixin"; the calls below use
        // platform directly, so loginType must be one of these three and not null.
        Platform platform = null;
        if (loginType.equals("qq")) {
            platform = ShareSDK.getPlatform(QQ.NAME);
        } else if (loginType.equals("weibo")) {
            platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        } else if (loginType.equals("weixin")) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
        }

        // Clears any stored authorization first, so every call asks the user to sign in again
        // instead of reusing a cached account.
        platform.removeAccount(true);
        // false leaves single sign-on enabled, so the SDK may use the installed client instead of
        // a web page.
        platform.SSOSetting(false);
        // Forwards each of the three outcomes to the caller's listener unchanged; listener must be
        // non-null because it is called directly.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                listener.onComplete(platform, i, hashMap);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                listener.onError(platform, i, throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                listener.onCancel(platform, i);
            }
        });
        // Results arrive asynchronously through the wrapper listener set above.
        platform.authorize();//单独授权
    }

    /**
     * @param url     要分享的链接
     * @param title   标题
     * @param content 分享内容
     * @param imgurl  图片可以是图片的URL路径
     */
    public static void OneKeyShare(final Activity context, final String title, final String content, final String imgurl, final String url) {
        // Same as the six-argument form with no result callback.
        OneKeyShare(context, title, content, imgurl, url, null);
    }

    /**
     * Set on entry and cleared either on the missing-argument path or two seconds after the menu
     * is shown.
     */
    private static boolean delayed = false; //防止2秒内重复启动分享功能

    public static void OneKeyShare(final Activity context, final String title, final String content, final String imgurl, final String url, final PlatformActionListener listener) {
        // A second call while the image is loading or within the lockout window returns silently.
        if (delayed) return;

        delayed = true;
        // Created on the calling thread's looper, so the later reset of delayed runs there; a
        // thread without a looper makes this throw.
        final Handler handler = new Handler();

        Log.d("share", "弹出分享:" + url + ";" + title + ";" + content + ";" + imgurl + ";");
        // imgurl may be null; only url, title and content are required, and the flag is reset so
        // the user can retry at once.
        if (url == null || title == null || content == null) {
            Toast.makeText(context, "分享的标题、内容、链接不能为空", Toast.LENGTH_SHORT).show();
            delayed = false;
            return;
        }

        String imgUriTemp = "drawable://" + R.drawable.share_icon;
        if (imgurl != null && !imgurl.equals("")) {
            imgUriTemp = imgurl;
        }
        final String imgUri = imgUriTemp;

        // Covers the image fetch and save, and is dismissed only after the menu opens.
        final ProgressDialog loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("请稍后");
        loadingDialog.show();

        // imgPath is null when loading fails or is cancelled; the menu still opens, with only the
        // original imgurl as image source.
        saveShareImage(imgUri, new OnSaveImageHandler() {
            @Override
            public void onFinish(String imgPath) {
                // Built fresh per share; the image URL given to it is the raw imgurl, which stays
                // null or empty when the drawable fallback was used, so then only the saved local
                // file carries the image.
                OnekeyShare oks = new OnekeyShare();

                // API level 26 (Android 8.0) alone switches to theme value 1 instead of the
                // default.
                if (android.os.Build.VERSION.SDK_INT == 26) {
                    oks.setTheme(OnekeyShareTheme.fromValue(1));
                }
                // title标题，微信、QQ和QQ空间等平台使用
                oks.setTitle(title);
                // titleUrl QQ和QQ空间跳转链接
                oks.setTitleUrl(url);
                // text是分享文本，所有平台都需要这个字段
                oks.setText(content);
                // 图片的原始地址
                oks.setImageUrl(imgurl);
                // 本地保存的图片路径
                oks.setImagePath(imgPath);
                oks.setUrl(url);//微信所有的点击跳转链接
                // comment是我对这条分享的评论
                oks.setComment("");
                // site是分享此内容的网站名称
                oks.setSite(context.getString(R.string.app_name));
                // siteUrl是分享此内容的网站地址
                oks.setSiteUrl(url);
                // Silent mode shares directly without the SDK's edit page.
                oks.setSilent(true);
                //提供分享结果回调
                if (listener != null) {
                    // With no listener, no callback is registered and the caller gets no result.
                    oks.setCallback(listener);
                }
                // 启动分享菜单
                oks.show(context);
                loadingDialog.dismiss();

                // The lockout counts from when the menu is shown, not from the tap; example: menu
                // shown 1.2 s after the tap refuses shares until 3.2 s after it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        delayed = false;
                    }
                }, 2000);
            }
        });
    }

    /**
     * Receives the local path of the saved image, or null on failure or cancellation.
     */
    public interface OnSaveImageHandler {
        void onFinish(String localImagePath);
    }

    /**
     * Every share writes this same name, so only the latest share image exists on disk.
     */
    static String fileName = "shareImg.jpg";

    /**
     * 加载分享图片并保存到本地，通过回调返回图片的本地路径，失败时返回null
     *
     * @param imageUri           图片地址
     * @param onSaveImageHandler 结果回调
     */
    public static void saveShareImage(String imageUri, final OnSaveImageHandler onSaveImageHandler) {
        // Loads asynchronously; each end state (failed, complete, cancelled) calls the handler
        // once, and a null handler is simply skipped.
        ImageLoader.getInstance().loadImage(imageUri, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (onSaveImageHandler != null)
                    onSaveImageHandler.onFinish(null);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Built by string concatenation, so getImageLoaderCachePath must end with a
                // separator for this to match the file written below.
                String fullFileName = BaseAppConstants.getImageLoaderCachePath() + fileName;

                //删除旧的分享图片
                File shareImgFile = new File(BaseAppConstants.getImageLoaderCachePath(), fileName);
                // The old file is removed first so the saved bitmap replaces the previous share
                // image.
                if (shareImgFile.exists())
                    shareImgFile.delete();

                //保存分享图片
                FileUtils.saveBitmap(BaseAppConstants.getImageLoaderCachePath(), fileName, loadedImage);
                //返回保存的图片的路径
                if (onSaveImageHandler != null)
                    onSaveImageHandler.onFinish(fullFileName);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // Cancellation is reported the same way as failure.
                if (onSaveImageHandler != null)
                    onSaveImageHandler.onFinish(null);
            }
        });
    }

    /**
     * 标准配置修改进了不限额缓存文件夹路径
     *
     * @param context            APP上下文
     * @param imageLoaderCachDir 缓存路径，若为空则会使用默认的
     * @return 图片加载配置
     */
    public static ImageLoaderConfiguration getImageLoaderConfiguration(Context context, String imageLoaderCachDir) {
        // A null or empty directory falls back to the library's default cache directory from
        // StorageUtils.
        File cacheDir;
        if (imageLoaderCachDir == null || imageLoaderCachDir.equals("")) {
            //若路径为空，则用默认的
            cacheDir = StorageUtils.getCacheDirectory(context);
        } else {
            // A custom directory is created together with any missing parents.
            cacheDir = new File(imageLoaderCachDir);
            //若不存在则创建
            if (!cacheDir.exists())
                cacheDir.mkdirs();
        }
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.denyCacheImageMultipleSizesInMemory();
        // 1024 * 1024 * 512 = 536,870,912 bytes.
        config.diskCacheSize(1024 * 1024 * 512);//0.5GB 图片缓存文件大小
        // Images are reduced to at most 720x1280 before being written to disk; null means no extra
        // bitmap processor.
        config.diskCacheExtraOptions(720, 1280, null);
        // Files are kept under cacheDir with MD5-hashed names from the next line.
        config.diskCache(new UnlimitedDiskCache(cacheDir));
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.memoryCacheSizePercentage(14);  //内存可用大小
        // 2 * 1024 * 1024 = 2,097,152 bytes.
        config.memoryCacheSize(2 * 1024 * 1024);//定义内存缓存大小为2M
        config.memoryCacheExtraOptions(720, 1280);
        // Holds bitmaps through weak references, so the garbage collector may free them at any
        // time.
        config.memoryCache(new WeakMemoryCache());
        // Three loader threads; priority 3 is below Thread.NORM_PRIORITY (5).
        config.threadPoolSize(3);
        config.threadPriority(3);
        // Turns off the library's logging globally as a side effect of building this
        // configuration.
        L.disableLogging();

        return config.build();
    }
}
