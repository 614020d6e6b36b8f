package com.lorbera.framework.config;

import com.lorbera.framework.ApiBase;

import java.io.File;

/**
 * 本地目录；在 FrameworkLibManager.init 之后可用
 */
public class BaseAppConstants {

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
        return getFileDir() + "/imageCache/";
    }

    public static String getTempCachePath() {
        return getFileDir() + "/temp/";
    }
}
