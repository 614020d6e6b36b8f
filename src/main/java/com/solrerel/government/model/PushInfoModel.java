/*
 * Mutable holder for one tapped push message; every field has a setter, so a parser can fill it
 * piece by piece.
 */
package com.solrerel.government.model;

import java.util.Map;

/**
 * 点开的一条推送：极光推送 extra 里的 JSON 解析而来
 */
public class PushInfoModel {
    private String id;
    /**
     * type is a primitive int that reads 0 when unset, while businessType is a boxed Integer that
     * stays null, so the two need different absence checks.
     */
    private int type;
    private String title;
    private String student_id;
    private String url;
    private String type_key;
    private Integer businessType;
    private String relevance;
    private Map<String, String> params;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType_key() {
        return type_key;
    }

    public void setType_key(String type_key) {
        this.type_key = type_key;
    }

    public Integer getBusinessType() {
        return businessType;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    public String getRelevance() {
        return relevance;
    }

    public void setRelevance(String relevance) {
        this.relevance = relevance;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Keeps the given map itself, not a copy, so later changes to that map show through getParams.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
