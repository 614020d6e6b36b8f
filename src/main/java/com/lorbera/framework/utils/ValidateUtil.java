package com.lorbera.framework.utils;

public class ValidateUtil {

    /**
     * null or only white space
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
