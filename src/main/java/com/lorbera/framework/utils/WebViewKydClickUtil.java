package com.lorbera.framework.utils;

import android.content.Context;

import com.lorbera.framework.FrameworkLibManager;

import java.net.URLDecoder;

public class WebViewKydClickUtil {
    /**
     * kyd://businessType=1&relevance=2
     */
    public static void click(Context context, String url) {
        if (url.startsWith("kyd://")) {// 轮播图点击
            String[] temp = url.substring("kyd://".length()).split("&");
            Integer businessType = 0;
            String relevance = "";
            for (String operate : temp) {
                if (operate.contains("=")) {
                    String[] params = operate.split("=");
                    // Only pairs that split into exactly two parts count, so "relevance=a=b" and
                    // "relevance=" are skipped, and a repeated key keeps its last value.
                    if (params.length == 2) {
                        String key = params[0];
                        String value = params[1];
                        try {
                            value = URLDecoder.decode(value, "UTF-8");// 解码
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (key.equals("businessType")) {
                            try {
                                // A non-numeric businessType leaves the earlier value. For
                                // example, businessType=3&relevance=a%20b yields 3 and "a b".
                                businessType = Integer.parseInt(value);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (key.equals("relevance")) {
                            relevance = value;
                        }
                    }
                }
            }
            // Zero is the default when businessType is missing or unparsable, and it means no
            // callback.
            if (businessType != 0) {
                FrameworkLibManager.getLibListener().bannerClick(context, businessType, relevance);
            }

        }
    }
}
