/*
 * Configuration snapshot for the lesson VIP feature: an end time kept as text, two flags held as
 * boxed Integer values, a purchase-needs text, and a list of LessonVipProductModel rules. It has
 * accessors only and does no parsing of the end time.
 */
package com.lorbera.micro.lesson.model;

import java.util.List;

public class LessonConfigModel {

    /**
     * VIP到期时间
     */
    private String endTime;

    /**
     * 是否接收vip （0：不赠送；1：赠送）
     */
    private Integer ifMicroVip;


    /**
     * 如果有值，则提示显示：
     * 请购买*科目后，升级VIP享受更多功能。
     */
    private String purchaseNeeds;

    /**
     * vip 免费赠送，规则配置
     */
    private List<LessonVipProductModel> vipProduct;

    /**
     * 是否购买了
     */
    private Integer is_buy;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Boxed Integer, so an absent value is null. Compare it with equals, or unbox only after a
     * null check, to avoid a NullPointerException.
     */
    public Integer getIfMicroVip() {
        return ifMicroVip;
    }

    public void setIfMicroVip(Integer ifMicroVip) {
        this.ifMicroVip = ifMicroVip;
    }

    /**
     * Like ifMicroVip, this is a nullable Integer, and its accessor names keep the underscore of
     * is_buy.
     */
    public Integer getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(Integer is_buy) {
        this.is_buy = is_buy;
    }

    public String getPurchaseNeeds() {
        return purchaseNeeds;
    }

    public void setPurchaseNeeds(String purchaseNeeds) {
        this.purchaseNeeds = purchaseNeeds;
    }

    public List<LessonVipProductModel> getVipProduct() {
        return vipProduct;
    }

    public void setVipProduct(List<LessonVipProductModel> vipProduct) {
        this.vipProduct = vipProduct;
    }
}
