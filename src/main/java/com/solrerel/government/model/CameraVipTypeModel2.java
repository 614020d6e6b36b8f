/*
 * Read-only plan name and promotional text for one carousel slide.
 */
package com.solrerel.government.model;

/**
 * 看我首页顶部轮播的套餐说明
 */
public class CameraVipTypeModel2 {
    private String name;
    private String concessionCopy;

    public String getName() {
        return name;
    }

    public String getConcessionCopy() {
        return concessionCopy;
    }
}
