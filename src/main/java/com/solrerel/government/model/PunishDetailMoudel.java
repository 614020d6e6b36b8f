/*
 * Read-only penalty detail; only the comma-separated image list can be replaced.
 */
package com.solrerel.government.model;

/**
 * 处罚详情
 */
public class PunishDetailMoudel {

    private String schoolName;
    private String typeName;
    /**
     * 1 处罚，2 告知，3 处分
     */
    private int type;
    /**
     * 处罚原因
     */
    private String content;
    /**
     * 处罚结果
     */
    private String summary;
    /**
     * 下发单位
     */
    private String governmentName;
    private String time;
    /**
     * 图片地址，逗号分隔
     */
    private String imageUrl;

    public String getSchoolName() {
        return schoolName;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Primitive, so an absent type reads as 0, which is outside the documented 1 to 3.
     */
    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getSummary() {
        return summary;
    }

    public String getGovernmentName() {
        return governmentName;
    }

    public String getTime() {
        return time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Splitting the value on commas yields the images, so "a.jpg,b.jpg" gives two; this is the
     * only setter.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
