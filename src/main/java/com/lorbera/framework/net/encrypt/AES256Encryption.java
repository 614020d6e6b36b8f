/*
 * Encrypts bytes with AES in ECB mode with PKCS5 padding under the constant key. It also offers a
 * string helper that UTF-8 encodes, encrypts and then Base64-encodes.
 */
package com.lorbera.framework.net.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 加密：请求数据（HttpComponent.flagAES 开启时）和登录密码
 */
public class AES256Encryption {

    private static final String ALGORITHM = "AES/ECB/PKCS5Padding";
    // 与服务器约定的 32 字节密钥
    private static final byte[] KEY = "lorbera-request-aes256-key-00000".getBytes();

    /**
     * A new Cipher is created on each call, so concurrent callers share no cipher state.
     */
    public static byte[] encrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        return cipher.doFinal(data);
    }

    /**
     * 加密后 Base64 编码（登录密码），加密失败时返回 null
     */
    public static String appEncrypt(String text) {
        try {
            return Base64Util.encode(encrypt(text.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
