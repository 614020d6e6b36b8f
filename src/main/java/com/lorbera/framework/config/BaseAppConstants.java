/*
 * Builds the app's storage paths on every call from the app-specific external files directory,
 * falling back to internal files when external storage is unavailable.
 */
package com.lorbera.framework.config;

import com.lorbera.framework.ApiBase;

import java.io.File;

/**
 * 本地目录；在 FrameworkLibManager.init 之后可用
 */
public class BaseAppConstants {

    /**
     * 打开看我直播详情的请求码
     */
    public static final int LOOKME_REQUEST_CODE = 2001;

    /**
     * 应用的文件目录（外部存储不可用时使用内部存储）
     */
    public static String getFileDir() {
        File dir = ApiBase.mContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = ApiBase.mContext.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getImageLoaderCachePath() {
        // Each sub-path ends with a slash; nothing here creates these folders.
        return getFileDir() + "/imageCache/";
    }

    public static String getTempCachePath() {
        return getFileDir() + "/temp/";
    }

    /**
     * 录音文件目录
     */
    public static String getAudioRecordPath() {
        return getFileDir() + "/audioRecord/";
    }
}
