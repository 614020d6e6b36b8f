/*
 * A mutable holder for one article as parsed, with a getter and setter per field and no logic.
 * Some fields are primitive: categoryId and ifOriginal are int and read 0 when absent. The others
 * are boxed: commentCount, ifCollected and ifLike are Integer and stay null when absent, so
 * callers must check them before unboxing.
 */
package com.lorbera.news.model;

import java.util.List;

/**
 * One article: its text and HTML content, source and publisher, the video when it has one, its
 * category and tags, and the counts and flags (1 = yes) of the current user.
 */
public class NewsDetailModel {

    private String id;
    private String title;
    private String content;
    private String source;
    private String nickname;
    private String publishDate;
    private String videoUrl;
    private String videoImage;
    private int categoryId;
    private String categoryName;
    /**
     * Can be null when the data carries no tags. Each element is a TagNewsModel, which TagAdapter
     * displays.
     */
    private List<TagNewsModel> tagList;
    private int ifOriginal;
    /**
     * Boxed, so a missing count reads as null, and unboxing it into an int without a check throws
     * NullPointerException.
     */
    private Integer commentCount;
    private Integer ifCollected;
    private Integer ifLike;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<TagNewsModel> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagNewsModel> tagList) {
        this.tagList = tagList;
    }

    public int getIfOriginal() {
        return ifOriginal;
    }

    public void setIfOriginal(int ifOriginal) {
        this.ifOriginal = ifOriginal;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getIfCollected() {
        return ifCollected;
    }

    public void setIfCollected(Integer ifCollected) {
        this.ifCollected = ifCollected;
    }

    public Integer getIfLike() {
        return ifLike;
    }

    /**
     * Takes an Integer, so the flag can also be set back to null.
     */
    public void setIfLike(Integer ifLike) {
        this.ifLike = ifLike;
    }

}
