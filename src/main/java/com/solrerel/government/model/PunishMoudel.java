/*
 * One penalty list row holding school, type name and code, reason, result and time; only the time
 * is settable.
 */
package com.solrerel.government.model;

/**
 * 处罚列表项
 */
public class PunishMoudel {

    private int id;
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
    private String time;

    public int getId() {
        return id;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Primitive, so an absent type code reads as 0, which is outside the documented 1 to 3.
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
