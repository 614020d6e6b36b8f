/*
 * Result of the second-version home-page load. It extends BaseModel and carries two separate lists
 * of home menu entries, highList and lowList.
 */
package com.lorbera.user.model;

import com.lorbera.framework.model.BaseModel;

import java.util.List;

/**
 * 功能描述：第二版首页载入接口的返回结果
 */

public class BabyButtonModel extends BaseModel {

    /**
     * Both lists stay null until set, so readers cannot assume an empty list.
     */
    private List<HomeMenuModel> highList;
    private List<HomeMenuModel> lowList;


    public List<HomeMenuModel> getHighList() {
        return highList;
    }

    public void setHighList(List<HomeMenuModel> highList) {
        this.highList = highList;
    }

    public List<HomeMenuModel> getLowList() {
        return lowList;
    }

    public void setLowList(List<HomeMenuModel> lowList) {
        this.lowList = lowList;
    }

}
