/*
 * One replay day: a date string and its list of replay slots, both read-only.
 */
package com.solrerel.government.model;

import java.util.List;

/**
 * 一天的回看：日期和当天的时间段
 */
public class BackLookmeDataModel {
    private String time;
    private List<BackLookmeDetailModel> lookingBackDateList;

    public String getTime() {
        return time;
    }

    public List<BackLookmeDetailModel> getLookingBackDateList() {
        return lookingBackDateList;
    }
}
