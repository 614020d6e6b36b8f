package com.solrerel.app.imlib.model;

import java.io.Serializable;

/**
 * 类型: 好友资料（老师：学校、班级、职位、荣誉；家长：工作单位、住址）
 */
public class FriendInfoModel implements Serializable {

    String imageUrl;
    String userName;
    String introduce;
    String honorType;
    String honor;
    String schoolName;
    String className;
    String zhiwei;
    String phone;
    /**
     * 1: 显示电话
     */
    int state;
    String work_unit;
    /**
     * 1: 显示工作单位
     */
    int companyState;
    String family_address;
    /**
     * 1: 显示住址
     */
    int addressState;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getHonorType() {
        return honorType;
    }

    public String getHonor() {
        return honor;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getClassName() {
        return className;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public String getPhone() {
        return phone;
    }

    public int getState() {
        return state;
    }

    public String getWork_unit() {
        return work_unit;
    }

    public int getCompanyState() {
        return companyState;
    }

    public String getFamily_address() {
        return family_address;
    }

    public int getAddressState() {
        return addressState;
    }
}
