package com.lorbera.framework.utils;

import java.util.List;

public class StringUtils {

    /**
     * null, "" and the text "null" count as empty
     */
    public static boolean isStringEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    /**
     * 用逗号连接，例如 ["a","b"] 得到 "a,b"
     */
    public static String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
