/*
 * One membership plan as delivered, plus a checked flag that only the client sets, for selection
 * in a list.
 */
package com.solrerel.government.model;

import java.util.List;

/**
 * 看我会员套餐
 */
public class CameraVipTypeModel {
    private String id;
    private String nameInfo;
    /**
     * Boxed Double, so a missing price is null, and unboxing it in arithmetic throws
     * NullPointerException.
     */
    private Double price;
    /**
     * 单位，如 "月"
     */
    private String company;
    private String label;
    private String concessionCopy;
    private String purchaseNeeds;
    /**
     * 一次最多购买的份数
     */
    private Integer max_num;
    /**
     * 多人购买的优惠档位，按人数从小到大
     */
    private List<VipSchoolPriceDiscountModel> vipSchoolPriceDiscountDTO;
    /**
     * 界面上的选中状态，服务器不返回
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getNameInfo() {
        return nameInfo;
    }

    public Double getPrice() {
        return price;
    }

    public String getCompany() {
        return company;
    }

    public String getLabel() {
        return label;
    }

    public String getConcessionCopy() {
        return concessionCopy;
    }

    public String getPurchaseNeeds() {
        return purchaseNeeds;
    }

    /**
     * Also boxed, so it is null when absent rather than 0.
     */
    public Integer getMax_num() {
        return max_num;
    }

    public List<VipSchoolPriceDiscountModel> getVipSchoolPriceDiscountDTO() {
        return vipSchoolPriceDiscountDTO;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The only setter; checked starts false, so no plan is selected until the client marks one.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
