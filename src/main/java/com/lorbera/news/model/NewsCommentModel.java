package com.lorbera.news.model;

import java.util.ArrayList;

/**
 * A top-level comment with its first-level replies. liked is 1 when the current user likes it and
 * isLike reads the same field; ifMe is 1 for the user's own comment. expanded is the list row's
 * open/closed state and is not sent by the server.
 */
public class NewsCommentModel {

    private String id;
    private String content;
    private String imageUrl;
    private String userName;
    private String createDate;
    /**
     * ifMe is a plain int here, so a missing value reads as 0, unlike the Integer fields on
     * replies.
     */
    private int ifMe;
    private int likeCount;
    /**
     * liked defaults to 0, but an explicit null from the server can still replace it; isLike
     * checks for that.
     */
    private Integer liked = 0;
    private ArrayList<CommonFirstModal> firstList;
    /**
     * expanded is never sent by the server, so a freshly parsed list always starts collapsed.
     */
    private boolean expanded;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getIfMe() {
        return ifMe;
    }

    public void setIfMe(int ifMe) {
        this.ifMe = ifMe;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public Integer getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    /**
     * Only the value 1 counts as liked; null or any other value does not.
     */
    public boolean isLike() {
        return liked != null && liked == 1;
    }

    /**
     * May be null when the comment has no replies, so check before iterating.
     */
    public ArrayList<CommonFirstModal> getFirstList() {
        return firstList;
    }

    public void setFirstList(ArrayList<CommonFirstModal> firstList) {
        this.firstList = firstList;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Rebuilding the list from a new page loses this state unless the caller copies it over.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
