/*
 * Computes a request signature: it sorts the map keys, joins each key with its value, and
 * uppercases the MD5Util digest of that string. verifySign recomputes the signature and compares
 * it with the map's own sign entry.
 */
package com.lorbera.framework.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;

/**
 * 签名：按键排序后拼接键值，取 MD5 大写
 */
public class SignUtil {

    public static String getSign(Map<String, Object> map) {
        Object[] keys = map.keySet().toArray();
        Arrays.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (Object k : keys) {
            // Skipping the sign key lets a received map be re-signed as it is. Pairs are joined
            // without separators, so {b=2, a=1} gives "a1b2".
            if (k.equals("sign") || StringUtils.isStringEmpty(k.toString())
                    || map.get(k) == null || StringUtils.isStringEmpty(map.get(k).toString())) {
                // 排除为空参数 及签名的字段
                continue;
            }
            builder.append(k);
            builder.append(map.get(k));
        }
        return MD5Util.MD5(builder.toString()).toUpperCase();
    }

    public static boolean verifySign(SortedMap<String, Object> map) {
        boolean isSuccess = false;
        if (map == null || map.get("sign") == null
                || StringUtils.isStringEmpty(map.get("sign").toString())) {
            // 没有签名字段
            return isSuccess;
        }
        String sign = getSign(map);
        if (!StringUtils.isStringEmpty(sign)
                && map.get("sign").equals(sign)) {
            isSuccess = true;
        }
        return isSuccess;
    }

    public static void main(String[] args) {
        Map<String, Object> req = new HashMap<>();
        req.put("username", "13800000000");
        req.put("password", "PASSWORD_PLACEHOLDER");
        String sign = getSign(req);
        System.out.println(sign);
    }

}
