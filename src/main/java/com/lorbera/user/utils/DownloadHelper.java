package com.lorbera.user.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.lorbera.framework.config.BaseAppConstants;
import com.lorbera.framework.net.HttpComponent;
import com.lorbera.framework.utils.MD5Util;
import com.lorbera.framework.utils.TLog;
import com.lorbera.user.DownloadPreferences;
import com.lorbera.user.model.DownloadModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 附件下载：文件存到每个用户自己的下载目录，并记到 DownloadPreferences（“我的下载”列表）
 */
public class DownloadHelper {

    private static final String TAG = "DownloadHelper";

    /**
     * 用户的下载目录，例如 files/download/42/
     */
    private static File getUserDownloadDir(String userId) {
        return new File(BaseAppConstants.getFileDir() + "/download/" + userId);
    }

    /**
     * 下载 url 到用户的下载目录，文件名用 name（name 没有扩展名时补上地址里的扩展名）。
     * 这个地址已经下载过并且文件还在时直接回调 onSuccess。须在主线程调用，回调也在主线程
     */
    public static void startDownload(Context context, final String userId, String name, final String url,
                                     final HttpComponent.DownloadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFail("下载地址为空");
            return;
        }
        DownloadModel old = findByUrl(userId, url);
        if (old != null && !TextUtils.isEmpty(old.getPath()) && new File(old.getPath()).isFile()) {
            callback.onSuccess(new File(old.getPath()));
            return;
        }

        final String fileName = buildFileName(name, url);
        File dir = getUserDownloadDir(userId);
        File target = new File(dir, fileName);
        if (target.exists()) {
            // Another address already saved a file under this name; keep both.
            target = new File(dir, appendBeforeExtension(fileName, "_" + MD5Util.MD5(url).substring(0, 8)));
        }
        final File saveFile = target;
        // Downloads go to a side file first, so an interrupted download never looks finished.
        final File partFile = new File(saveFile.getAbsolutePath() + ".part");

        HttpComponent.download(context, url, partFile, new HttpComponent.DownloadCallback() {
            @Override
            public void onProgress(int progress, long downloaded, long length) {
                callback.onProgress(progress, downloaded, length);
            }

            @Override
            public void onSuccess(File file) {
                if (saveFile.exists()) {
                    saveFile.delete();
                }
                if (!partFile.renameTo(saveFile)) {
                    partFile.delete();
                    callback.onFail("文件保存失败");
                    return;
                }
                saveRecord(userId, fileName, url, saveFile);
                callback.onSuccess(saveFile);
            }

            @Override
            public void onFail(String errInfo) {
                partFile.delete();
                callback.onFail(TextUtils.isEmpty(errInfo) ? "下载失败" : errInfo);
            }
        });
    }

    /**
     * 用能打开它的应用打开 url 下载下来的文件
     *
     * @return 0 已打开；-1 没有下载记录或文件已经不在（记录同时删除）；-2 没有能打开它的应用
     */
    public static int openFile(Context context, String userId, String url) {
        List<DownloadModel> list = DownloadPreferences.getList(userId);
        DownloadModel model = null;
        for (DownloadModel m : list) {
            if (url != null && url.equals(m.getUrl())) {
                model = m;
                break;
            }
        }
        if (model == null) {
            return -1;
        }
        File file = TextUtils.isEmpty(model.getPath()) ? null : new File(model.getPath());
        if (file == null || !file.isFile()) {
            List<DownloadModel> newList = new ArrayList<>(list);
            newList.remove(model);
            DownloadPreferences.setList(userId, newList);
            Toast.makeText(context, "文件已不存在", Toast.LENGTH_SHORT).show();
            return -1;
        }
        return openFileByPath(context, file.getAbsolutePath());
    }

    /**
     * 用能打开它的应用打开本地文件 path
     *
     * @return 0 已打开；-2 没有能打开它的应用
     */
    public static int openFileByPath(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getShareableUri(context, file), getMimeType(file.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return 0;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
            return -2;
        } catch (RuntimeException e) {
            // FileUriExposedException when the file provider is not configured.
            TLog.e(TAG, "openFile failed: " + e);
            Toast.makeText(context, "无法打开该文件", Toast.LENGTH_SHORT).show();
            return -2;
        }
    }

    private static DownloadModel findByUrl(String userId, String url) {
        for (DownloadModel m : DownloadPreferences.getList(userId)) {
            if (url.equals(m.getUrl())) {
                return m;
            }
        }
        return null;
    }

    /**
     * 记下（或替换）这个地址的下载记录
     */
    private static void saveRecord(String userId, String name, String url, File file) {
        List<DownloadModel> newList = new ArrayList<>();
        for (DownloadModel m : DownloadPreferences.getList(userId)) {
            if (!url.equals(m.getUrl())) {
                newList.add(m);
            }
        }
        DownloadModel model = new DownloadModel();
        model.setName(name);
        model.setUrl(url);
        model.setPath(file.getAbsolutePath());
        model.setFileType(getExtension(file.getName()));
        newList.add(0, model);
        DownloadPreferences.setList(userId, newList);
    }

    /**
     * 文件名：name 去掉路径分隔符，没有扩展名时补上 url 的扩展名；name 为空时用 url 的最后一段
     */
    private static String buildFileName(String name, String url) {
        String urlName = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = TextUtils.isEmpty(urlName) ? MD5Util.MD5(url) : urlName;
        }
        name = name.replace('/', '_').replace('\\', '_');
        if (TextUtils.isEmpty(getExtension(name)) && urlName != null) {
            String ext = getExtension(urlName);
            if (!TextUtils.isEmpty(ext)) {
                name = name + "." + ext;
            }
        }
        return name;
    }

    private static String appendBeforeExtension(String fileName, String suffix) {
        int dot = fileName.lastIndexOf('.');
        if (dot <= 0) {
            return fileName + suffix;
        }
        return fileName.substring(0, dot) + suffix + fileName.substring(dot);
    }

    /**
     * 小写的扩展名，例如 "a.PDF" -> "pdf"；没有时返回 ""
     */
    private static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1).toLowerCase();
    }

    private static String getMimeType(String fileName) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(fileName));
        return TextUtils.isEmpty(type) ? "*/*" : type;
    }

    /**
     * 其它应用可以读的 Uri：优先用 FileProvider（authority 为 包名.fileprovider），没有配置时退回 file:// Uri
     */
    private static Uri getShareableUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            TLog.w(TAG, "FileProvider not usable, falling back to a file Uri: " + e);
            return Uri.fromFile(file);
        }
    }
}
