/*
 * Holds a single integer balance value, kBi, which stays 0 until set.
 */
package com.lorbera.user.model;

public class AllBalanceModel {

    /**
     * kBi : 0
     */

    private int kBi;

    public int getkBi() {
        return kBi;
    }

    public void setkBi(int kBi) {
        this.kBi = kBi;
    }
}
