package com.lorbera.news.model;

import java.util.ArrayList;

/**
 * A first-level reply to a comment, with the second-level replies under it. liked is 1 when the
 * current user likes it and isLike reads the same field; ifMe is 1 for the user's own reply.
 */
public class CommonFirstModal {

    private String id;
    private String userName;
    private String content;
    /**
     * ifMe and liked default to 0, but an explicit null from the server can still replace that.
     */
    private Integer ifMe = 0;
    private int likeCount;
    private Integer liked = 0;
    private ArrayList<CommonSecondModal> secondList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getIfMe() {
        return ifMe;
    }

    /**
     * Setters take int while getters return Integer, so callers must handle a null when reading.
     */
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
     * Any value other than 1, including null, means not liked.
     */
    public boolean isLike() {
        return liked != null && liked == 1;
    }

    /**
     * May be null when no replies were sent, so check before iterating.
     */
    public ArrayList<CommonSecondModal> getSecondList() {
        return secondList;
    }

    public void setSecondList(ArrayList<CommonSecondModal> secondList) {
        this.secondList = secondList;
    }

}
