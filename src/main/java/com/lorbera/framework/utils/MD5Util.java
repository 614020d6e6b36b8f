/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lower-case hex characters.
 */
package com.lorbera.framework.utils;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits
     */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into the range 0..255, and %02x pads to two
                // digits, so 10 prints as 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // Checked encoding or algorithm errors, and a NullPointerException from null text,
            // come out wrapped as RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
