/*
 * Summarises one food purchase for a list view: a buy count, joined food names, an id, a purchase
 * date, a total weight and a supplier. The class has no logic, only field access.
 */
package com.solrerel.government.model;

public class FoodSourceMoudel {

    /**
     * buyCount, id and sumWeight are primitive ints, so an unset value reads as 0 rather than
     * null. An id of 0 therefore cannot signal "absent" to callers.
     */
    private int buyCount;
    private String foodNames;
    private int id;
    private String purchaseDate;
    /**
     * The total weight is an int with no unit fixed in this class. Callers must use the same unit
     * as FoodInfoListBean.weight if they compare the two.
     */
    private int sumWeight;
    private String supplier;

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public String getFoodNames() {
        return foodNames;
    }

    public void setFoodNames(String foodNames) {
        this.foodNames = foodNames;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public int getSumWeight() {
        return sumWeight;
    }

    public void setSumWeight(int sumWeight) {
        this.sumWeight = sumWeight;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }
}
