/*
 * Holds one preview task as shown in a list. Its state flags are ints, and its four attachment
 * lists use the bean types nested in TaskDetailsMoudel. Every field has a getter and setter. The
 * lists start empty, so code can iterate them directly unless a setter has replaced one with null.
 */
package com.lorbera.micro.lesson.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 预习任务列表的一条：附件列表没有时为空列表，不为 null
 */
public class AssignTaskMoudel {

    /**
     * id, title, subjectName, endDate and description are plain strings with no default, so each
     * is null when not filled in.
     */
    private String id;
    private String title;
    private String subjectName;
    /**
     * ifClosed, ifSubmit, ifFeedback and ifNew are ints, so an absent value reads as 0 rather than
     * null.
     */
    private int ifClosed;
    private String endDate;
    private int ifSubmit;
    private int ifFeedback;
    private int ifNew;
    private String description;
    /**
     * Each list starts empty, so it can be iterated without a null check; this holds only until a
     * setter is given null.
     */
    private List<TaskDetailsMoudel.VideoListBean> videoList = new ArrayList<>();
    private List<TaskDetailsMoudel.ImageListBean> imageList = new ArrayList<>();
    private List<TaskDetailsMoudel.VoiceListBean> voiceList = new ArrayList<>();
    private List<TaskDetailsMoudel.FileListBean> fileList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getIfClosed() {
        return ifClosed;
    }

    public void setIfClosed(int ifClosed) {
        this.ifClosed = ifClosed;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getIfSubmit() {
        return ifSubmit;
    }

    public void setIfSubmit(int ifSubmit) {
        this.ifSubmit = ifSubmit;
    }

    public int getIfFeedback() {
        return ifFeedback;
    }

    public void setIfFeedback(int ifFeedback) {
        this.ifFeedback = ifFeedback;
    }

    public int getIfNew() {
        return ifNew;
    }

    public void setIfNew(int ifNew) {
        this.ifNew = ifNew;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<TaskDetailsMoudel.VideoListBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<TaskDetailsMoudel.VideoListBean> videoList) {
        // Keeps the caller's own instance, not a copy, so later changes to it show here; passing
        // null undoes the empty default.
        this.videoList = videoList;
    }

    public List<TaskDetailsMoudel.ImageListBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<TaskDetailsMoudel.ImageListBean> imageList) {
        // Same as the video setter: the reference is stored directly, and null replaces the empty
        // default.
        this.imageList = imageList;
    }

    public List<TaskDetailsMoudel.VoiceListBean> getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(List<TaskDetailsMoudel.VoiceListBean> voiceList) {
        // Stores the given voice list by reference; null here makes getVoiceList return null.
        this.voiceList = voiceList;
    }

    public List<TaskDetailsMoudel.FileListBean> getFileList() {
        return fileList;
    }

    public void setFileList(List<TaskDetailsMoudel.FileListBean> fileList) {
        // Stores the given file list by reference; null here makes getFileList return null.
        this.fileList = fileList;
    }
}
