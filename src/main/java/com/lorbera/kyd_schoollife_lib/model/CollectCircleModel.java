/*
 * One page of collected posts: each item wraps its post in a DynamicModel, and total gives the
 * overall count for paging.
 */
package com.lorbera.kyd_schoollife_lib.model;

import java.util.List;

/**
 * 收藏的校圈动态的分页结果（/appPageCollectionList）
 */
public class CollectCircleModel {

    private List<DynamicModel> datas;
    private int total;

    public List<DynamicModel> getDatas() {
        return datas;
    }

    public int getTotal() {
        return total;
    }
}
