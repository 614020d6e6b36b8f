/*
 * Details of a preview task: its title and description, three int flags and four attachment lists.
 * The element types of all four lists share the file_name and file_path of FileBean, so code
 * written against FileBean can handle any attachment.
 */
package com.lorbera.micro.lesson.model;

import java.util.List;

/**
 * 预习任务详情：ifSubmit 0 时不显示提交按钮，ifClosed 1 已截止，ifFinish 1 已提交。
 * Each attachment is a file name and a path (a URL, or an object name to resolve first).
 */
public class TaskDetailsMoudel {

    private String title;
    private String description;
    /**
     * The three flags are primitive ints, so an absent flag reads 0; a missing ifSubmit therefore
     * counts as 0, the case where the submit button is hidden.
     */
    private int ifSubmit;
    private int ifClosed;
    private int ifFinish;
    /**
     * Unlike the paged result models, these four lists have no default and stay null until set, so
     * check them before iterating.
     */
    private List<VideoListBean> videoList;
    private List<FileListBean> fileList;
    private List<ImageListBean> imageList;
    private List<VoiceListBean> voiceList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIfSubmit() {
        return ifSubmit;
    }

    public void setIfSubmit(int ifSubmit) {
        this.ifSubmit = ifSubmit;
    }

    public int getIfClosed() {
        return ifClosed;
    }

    public void setIfClosed(int ifClosed) {
        this.ifClosed = ifClosed;
    }

    public int getIfFinish() {
        return ifFinish;
    }

    public void setIfFinish(int ifFinish) {
        this.ifFinish = ifFinish;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoListBean> videoList) {
        this.videoList = videoList;
    }

    public List<FileListBean> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileListBean> fileList) {
        this.fileList = fileList;
    }

    public List<ImageListBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageListBean> imageList) {
        this.imageList = imageList;
    }

    public List<VoiceListBean> getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(List<VoiceListBean> voiceList) {
        this.voiceList = voiceList;
    }

    /**
     * Common base of the four attachment types; it holds only the name and the path and adds no
     * behaviour.
     */
    public static class FileBean {
        private String file_name;
        private String file_path;

        public String getFile_name() {
            return file_name;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public String getFile_path() {
            return file_path;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }
    }

    /**
     * The four subclasses add no members, so they differ only by type, and that type tells the
     * lists apart.
     */
    public static class VideoListBean extends FileBean {
    }

    public static class FileListBean extends FileBean {
    }

    public static class ImageListBean extends FileBean {
    }

    /**
     * file_name holds the clip's length in seconds.
     */
    public static class VoiceListBean extends FileBean {
    }
}
