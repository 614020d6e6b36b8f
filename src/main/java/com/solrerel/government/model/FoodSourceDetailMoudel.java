/*
 * Describes one food purchase: its date, purchase documents and supplier, plus a list of nested
 * FoodInfoListBean entries, each with a food name, a sample-retention text and an integer weight.
 * It is a plain data holder with no logic. Values enter only through the setters or however the
 * caller populates the fields.
 */
package com.solrerel.government.model;

import java.util.List;

/**
 * 食物原料详情
 */

public class FoodSourceDetailMoudel {

    private String purchaseDate;
    private String purchasingDocuments;
    private String supplier;
    /**
     * This stays null until set. The getter returns the stored list itself, not a copy, so callers
     * that change it change this model.
     */
    private List<FoodInfoListBean> foodInfoList;

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getPurchasingDocuments() {
        return purchasingDocuments;
    }

    public void setPurchasingDocuments(String purchasingDocuments) {
        this.purchasingDocuments = purchasingDocuments;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public List<FoodInfoListBean> getFoodInfoList() {
        return foodInfoList;
    }

    public void setFoodInfoList(List<FoodInfoListBean> foodInfoList) {
        this.foodInfoList = foodInfoList;
    }

    /**
     * Being a static nested class, it can be created without an instance of the outer detail
     * class.
     */
    public static class FoodInfoListBean {
        /**
         * foodName : 鲅鱼饺子
         * sampleRetention : 市中心可热性解决
         * weight : 50000
         */

        private String foodName;
        private String sampleRetention;
        /**
         * Because weight is a primitive int, it reads 0 when never set, so a missing weight cannot
         * be told apart from a real zero. The String fields stay null instead.
         */
        private int weight;

        public String getFoodName() {
            return foodName;
        }

        public void setFoodName(String foodName) {
            this.foodName = foodName;
        }

        public String getSampleRetention() {
            return sampleRetention;
        }

        public void setSampleRetention(String sampleRetention) {
            this.sampleRetention = sampleRetention;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }
}
