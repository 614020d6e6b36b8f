/*
 * One bound parent as shown in the primary-account picker: the server fields are read-only, and
 * checked is the only mutable field, tracking the tick box.
 */
package com.lorbera.user.model;

/**
 * 孩子绑定的一位家长（与 ParentBindModel 同一个 /getParentList 返回），用于主账号勾选家庭成员。
 */
public class ParentBindForPrimary {

    private String userId;
    private String image_url;
    private String relation;
    /**
     * null 或 0 为普通成员（可勾选），其它为主账号。
     */
    private Integer state;
    /**
     * 界面上的勾选状态，服务器不返回。
     */
    private boolean checked;

    public String getUserId() {
        return userId;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getRelation() {
        return relation;
    }

    public Integer getState() {
        return state;
    }

    public boolean isChecked() {
        // Stays false until setChecked is called.
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
