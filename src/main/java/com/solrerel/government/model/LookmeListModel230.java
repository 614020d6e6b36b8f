/*
 * Adds a read-only group title to everything inherited from LookmeListModel.
 */
package com.solrerel.government.model;

/**
 * 一组摄像头（如一所学校）：LookmeListModel 的列表加上组名
 */
public class LookmeListModel230 extends LookmeListModel {
    private String title;

    public String getTitle() {
        return title;
    }
}
