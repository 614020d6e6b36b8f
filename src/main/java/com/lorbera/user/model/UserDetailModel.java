/*
 * Mutable profile record: every field has a setter, so an editing page can change one value on the
 * same object and then pass it on as a Serializable extra.
 */
package com.lorbera.user.model;

import java.io.Serializable;

/**
 * 个人资料（/getParent 的返回）。可序列化，在资料编辑页之间用 "user_detail" 传递。
 */
public class UserDetailModel implements Serializable {

    private String image_url;
    private String username;
    private String work_unit;
    private String family_address;
    private String introduce;

    public String getImage_url() {
        return image_url;
    }

    /**
     * Each setter changes only this in-memory object; nothing here sends the change back to the
     * server.
     */
    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWork_unit() {
        return work_unit;
    }

    public void setWork_unit(String work_unit) {
        this.work_unit = work_unit;
    }

    public String getFamily_address() {
        return family_address;
    }

    public void setFamily_address(String family_address) {
        this.family_address = family_address;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
