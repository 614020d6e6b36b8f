/*
 * One page of posts: datas holds the posts directly, and total holds the overall count.
 */
package com.lorbera.kyd_schoollife_lib.model;

import java.util.List;

/**
 * 校圈动态的分页结果（/appPageList）
 */
public class SchoolCircleModel {

    private List<CircleDetailModel> datas;
    private int total;

    public List<CircleDetailModel> getDatas() {
        return datas;
    }

    public int getTotal() {
        return total;
    }
}
