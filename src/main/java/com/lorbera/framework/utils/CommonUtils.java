package com.lorbera.framework.utils;

public class CommonUtils {

    /**
     * 文件大小，例如 1536 → "1.50KB"
     */
    public static String size(long size) {
        return FileUtils.getFileSizeStr(size);
    }
}
