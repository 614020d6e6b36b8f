/*
 * Read-only discount tier; a tier with number 3 and discountPrice 5.0 gives each of 3 or more
 * buyers 5 off.
 */
package com.solrerel.government.model;

/**
 * 套餐的多人优惠档位：number 人及以上每份优惠 discountPrice 元
 */
public class VipSchoolPriceDiscountModel {
    private int number;
    private double discountPrice;
    private String discountIntroduce;

    public int getNumber() {
        return number;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public String getDiscountIntroduce() {
        return discountIntroduce;
    }
}
