package com.lorbera.framework.utils;

public class StringUtils {

    /**
     * null, "" and the text "null" count as empty
     */
    public static boolean isStringEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }
}
