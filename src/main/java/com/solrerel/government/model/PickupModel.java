/*
 * One pickup record with a state code, dated text fields and start and end photo URLs. It also
 * carries a client-only open flag for expanding the row, and getStatusStr turns the state code
 * into its label.
 */
package com.solrerel.government.model;

/**
 * 一条代接送记录：家长申请（St），老师完成（Ed）
 */
public class PickupModel {
    private String id;
    /**
     * 0 审核中，1 已完成，2 待确认，3 已确认
     */
    private Integer applyState;
    private String studentName;
    private String relation;
    private String relayDate;
    private String content;
    private String createdOn;
    private String updatedOn;
    private String relayPicSt;
    private String relayPicEd;
    private String teacherName;
    /**
     * 列表里是否展开详情，服务器不返回
     */
    private boolean open;

    /**
     * Codes 0 to 3 map to labels, so getStatusStr(2) gives 待确认; any other code, such as 5, gives
     * an empty string instead of throwing.
     */
    public static String getStatusStr(int applyState) {
        switch (applyState) {
            case 0:
                return "审核中";
            case 1:
                return "已完成";
            case 2:
                return "待确认";
            case 3:
                return "已确认";
            default:
                return "";
        }
    }

    public String getId() {
        return id;
    }

    /**
     * Boxed, so it is null when absent; passing that null to getStatusStr unboxes it and throws
     * NullPointerException.
     */
    public Integer getApplyState() {
        return applyState;
    }

    public void setApplyState(Integer applyState) {
        this.applyState = applyState;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getRelation() {
        return relation;
    }

    public String getRelayDate() {
        return relayDate;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public String getRelayPicSt() {
        return relayPicSt;
    }

    public String getRelayPicEd() {
        return relayPicEd;
    }

    public String getTeacherName() {
        return teacherName;
    }

    /**
     * Starts false, so every row is collapsed until setOpen(true) is called.
     */
    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
