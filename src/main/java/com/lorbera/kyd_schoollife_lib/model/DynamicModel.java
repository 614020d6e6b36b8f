/*
 * Wraps the collected post; each item of CollectCircleModel.datas is one of these.
 */
package com.lorbera.kyd_schoollife_lib.model;

/**
 * 一条收藏：收藏的动态
 */
public class DynamicModel {

    private CircleDetailModel dynamic;

    public CircleDetailModel getDynamic() {
        return dynamic;
    }
}
