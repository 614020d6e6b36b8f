package com.lorbera.framework.utils;

import java.util.ArrayList;

public class StringUtils {

    /**
     * null 或者只有空白字符
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 按英文逗号拆开（ArrayUtil.listToString 的反过程），去掉空的项，例如 "a,b" -> [a, b]；null 或空串返回空列表
     */
    public static ArrayList<String> stringToArrayList(String str) {
        ArrayList<String> list = new ArrayList<>();
        if (isBlank(str)) {
            return list;
        }
        for (String item : str.split(",")) {
            if (!isBlank(item)) {
                list.add(item.trim());
            }
        }
        return list;
    }

    /**
     * null, "" and the text "null" count as empty
     */
    public static boolean isStringEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }
}
