/*
 * Holds the phone and password rules as precompiled patterns and exposes null-safe checks for
 * them.
 */
package com.lorbera.framework.utils;

import java.util.regex.Pattern;

public class ValidateUtil {

    /**
     * 中国大陆手机号：1 开头的 11 位数字
     */
    private static final Pattern MOBILE_NO = Pattern.compile("^1\\d{10}$");

    /**
     * 新密码：6-20 位，只含字母和数字，并且字母、数字都要有
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,20}$");

    /**
     * null or only white space
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 手机号格式是否正确，例如 13800138000
     */
    public static boolean validateMobileNO(String mobile) {
        // Trims before matching, so " 13800138000 " passes, while 12 digits or a leading 0 fail.
        return mobile != null && MOBILE_NO.matcher(mobile.trim()).matches();
    }

    /**
     * 登录时的密码检查：不少于 6 位（旧密码可能不符合新密码规则，这里只查长度）
     */
    public static boolean validatePasswordInLogin(String password) {
        // Only the length is counted and nothing is trimmed, so six spaces pass.
        return password != null && password.length() >= 6;
    }

    /**
     * 设置新密码时的检查：6-20 位字母和数字的组合
     */
    public static boolean validatePassword(String password) {
        // Nothing is trimmed here, so a space anywhere fails the character class; abc123 passes,
        // and abcdef fails the digit lookahead.
        return password != null && PASSWORD.matcher(password).matches();
    }
}
