/*
 * Read-only record of one K-coin entry, with getters only: state chooses income or expense, and
 * the other three fields are shown as text.
 */
package com.lorbera.user.model;

/**
 * 一条 K 币流水。state 2 为支出，其它为收入。
 */
public class BalanceModel {

    private int state;
    /**
     * 数量；String，直接拼进 "+5个" 这样的文字。
     */
    private String price;
    /**
     * 流水的名称，直接 setText，所以是 String。
     */
    private String productType;
    private String time;

    public int getState() {
        return state;
    }

    public String getPrice() {
        return price;
    }

    public String getProductType() {
        return productType;
    }

    public String getTime() {
        return time;
    }
}
