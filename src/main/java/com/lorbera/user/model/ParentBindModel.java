/*
 * One bound parent on the family-number edit screen; phone is the only field with a setter, and
 * editable says whether the screen lets it change.
 */
package com.lorbera.user.model;

/**
 * 孩子绑定的一位家长（/getParentList），用于编辑亲情号。
 */
public class ParentBindModel {

    private String relation;
    /**
     * 编辑时随输入改写。
     */
    private String phone;
    /**
     * false 时号码不可修改。
     */
    private boolean editable;
    private String imageUrl;

    public String getRelation() {
        return relation;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isEditable() {
        return editable;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
