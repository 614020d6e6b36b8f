/*
 * A viewing record fixed at construction: the single constructor sets all six fields, and no
 * setters exist. Serializable lets it be passed between components.
 */
package com.solrerel.government.model;

import java.io.Serializable;

/**
 * 一次直播观看的时长（秒），退出后按它生成按次计费的订单
 */
public class LookmeVideoPlayedModel implements Serializable {
    private String id;
    private Integer time;
    private String keyUUID;
    /**
     * 观看者的用户 id，上传时作为 userId
     */
    private String key2;
    private String studentId;
    private String schoolId;

    /**
     * time is an int autoboxed into Integer, so getTime never returns null for objects built here;
     * realUserId is stored under key2.
     */
    public LookmeVideoPlayedModel(String id, int time, String keyUUID, String realUserId, String studentId, String schoolId) {
        this.id = id;
        this.time = time;
        this.keyUUID = keyUUID;
        this.key2 = realUserId;
        this.studentId = studentId;
        this.schoolId = schoolId;
    }

    public String getId() {
        return id;
    }

    public Integer getTime() {
        return time;
    }

    public String getKeyUUID() {
        return keyUUID;
    }

    public String getKey2() {
        return key2;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getSchoolId() {
        return schoolId;
    }
}
