/*
 * One page of K-coin entries: datas for this page, and total across all pages.
 */
package com.lorbera.user.model;

import java.util.List;

/**
 * K 币流水的分页结果（/pageParentWalletFlowing）。
 */
public class KmoneyResultMoudel {

    private List<BalanceModel> datas;
    private int total;

    public List<BalanceModel> getDatas() {
        return datas;
    }

    public int getTotal() {
        return total;
    }
}
