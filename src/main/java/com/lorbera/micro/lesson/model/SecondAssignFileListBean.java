/*
 * One attachment sent when a task is submitted: name, path, size and type, each a String with
 * plain getters and setters. fileSize is text as well, so size arithmetic needs parsing first, and
 * nothing here checks that the path exists.
 */
package com.lorbera.micro.lesson.model;

/**
 * 提交任务时的一个附件：fileName 对音频是时长
 */
public class SecondAssignFileListBean {

    private String fileName;
    private String filePath;
    private String fileSize;
    private String fileType;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
