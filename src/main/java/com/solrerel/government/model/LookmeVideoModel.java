/*
 * One camera entry that also serves as a list row through the LookmeHomeItemType it extends. It
 * implements Serializable, so instances can be put into Intent extras.
 */
package com.solrerel.government.model;

import java.io.Serializable;

/**
 * 一个摄像头（直播或回看）；作为列表行时还带着 LookmeHomeItemType 的行类型
 */
public class LookmeVideoModel extends LookmeHomeItemType implements Serializable {
    private String id;
    private String name;
    private String className;
    private String playUrl;
    private String liveCover;
    /**
     * 摄像头序列号，回看时按它取视频
     */
    private String serialNumber;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getLiveCover() {
        return liveCover;
    }

    /**
     * The cover is the only field with a setter, so it can be replaced after the entry is built.
     */
    public void setLiveCover(String liveCover) {
        this.liveCover = liveCover;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}
