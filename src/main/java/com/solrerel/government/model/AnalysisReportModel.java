/*
 * Report name and file URL, read through getters only; both start null.
 */
package com.solrerel.government.model;

/**
 * 一份成绩分析报告：名称和文件地址
 */
public class AnalysisReportModel {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
