package com.lorbera.framework.utils;

public class StringUtils {

    /**
     * null, "" and the text "null" count as empty
     */
    public static boolean isStringEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    /**
     * 用逗号连接，例如 {"a","b"} 得到 "a,b"；空数组得到 ""
     */
    public static String arrToString(String[] arr) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(arr[i]);
        }
        return sb.toString();
    }
}
