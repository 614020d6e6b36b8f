/*
 * Mutable record of one downloaded file, built field by field through setters and read back
 * through getters.
 */
package com.lorbera.user.model;

/**
 * 一条本地下载记录，按用户保存在 DownloadPreferences 里，url 是它的键。
 */
public class DownloadModel {

    /**
     * Acts as the record's key, so two downloads with the same url describe the same entry.
     */
    private String url;
    private String name;
    /**
     * 文件扩展名，如 "docx"、"pdf"，用来选图标。
     */
    private String fileType;
    /**
     * 本地文件的绝对路径。
     */
    private String path;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
