/*
 * Formats a price with at most two decimals, rounded half up, with trailing zeros removed.
 */
package com.lorbera.framework.utils;

import java.math.BigDecimal;

/**
 * 价格显示
 */
public class PriceUtil {

    /**
     * 保留两位小数并去掉末尾的 0，例如 199.0 -> "199"，9.9 -> "9.9"，0.125 -> "0.13"
     */
    public static String format(double price) {
        // String.valueOf avoids the binary fraction digits of the double, so 0.125 stays exact and
        // rounds up to 0.13.
        BigDecimal value = new BigDecimal(String.valueOf(price)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return value.toPlainString();
    }
}
