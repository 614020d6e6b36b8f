package com.lorbera.framework.utils;

import java.util.Collection;
import java.util.List;

/**
 * 集合工具
 */
public class ArrayUtil {

    /**
     * null 或者没有元素
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 用英文逗号连接，例如 [a, b, c] -> "a,b,c"；null 或空列表返回 ""
     */
    public static String listToString(List<?> list) {
        if (isEmpty(list)) {
            return "";
        }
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
