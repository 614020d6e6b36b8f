/*
 * A serializable holder for a paid activity's package: a discount and a class count each for the
 * student side and the parent side, plus the activity id. The discounts are stored as received and
 * divided by ten only in the Str getters, which pass the result to PriceUtil.format.
 */
package com.lorbera.charge_activityes.model;

import com.lorbera.framework.utils.PriceUtil;

import java.io.Serializable;

/**
 * 收费活动的套餐
 */

public class ChargeActivityPackageModel implements Serializable {
    /**
     * 学员端试听课套餐价格
     */
    private double student_discount;
    /**
     * 学员端试听课上课数量
     */
    private int student_number;
    /**
     * 家长端亲子课套餐价格
     */
    private double parent_discount;
    /**
     * 家长端亲子课上课数量
     */
    private int parent_number;
    /**
     * 活动id
     */
    private String activity_id;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public double getParent_discount() {
        return parent_discount;
    }

    public String getParent_discountStr() {
        String temp = "";
        // The discount is sent out of 100 and shown out of ten, as a price is shown: 85.0 gives
        // "8.5", 80.0 gives "8", and 85.5 gives "8.55".
        temp = PriceUtil.format(parent_discount / 10);
        return temp;
    }

    /**
     * Takes the unscaled value; getParent_discountStr divides it by ten, so storing 8.5 would hand
     * 0.85 to the formatter.
     */
    public void setParent_discount(double parent_discount) {
        this.parent_discount = parent_discount;
    }

    public int getParent_number() {
        return parent_number;
    }

    public void setParent_number(int parent_number) {
        this.parent_number = parent_number;
    }

    public double getStudent_discount() {
        return student_discount;
    }

    public String getStudent_discountStr() {
        String temp = "";
        // Same rule as getParent_discountStr; for example, 90.0 gives "9" and 95.0 gives "9.5".
        temp = PriceUtil.format(student_discount / 10);
        return temp;
    }

    /**
     * Also unscaled; getStudent_discountStr divides by ten before formatting.
     */
    public void setStudent_discount(double student_discount) {
        this.student_discount = student_discount;
    }

    public int getStudent_number() {
        return student_number;
    }

    public void setStudent_number(int student_number) {
        this.student_number = student_number;
    }
}
