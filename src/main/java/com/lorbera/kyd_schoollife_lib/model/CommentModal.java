/*
 * A first-level comment with its replies. Every field has a setter, so a comment can be built
 * locally as well as parsed.
 */
package com.lorbera.kyd_schoollife_lib.model;

import java.util.List;

/**
 * 动态的一级评论和它的回复
 */
public class CommentModal {
    private String id;//评论的id
    private String firstName;//评论人的名字
    private String text;//评论的内容
    private String userId;//评论人的用户id
    /**
     * Has no default list, so it is null until it is set or parsed; check it before iterating.
     */
    private List<CommentSecModal> commentSecondList; //二级回复

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<CommentSecModal> getCommentSecondList() {
        return commentSecondList;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes to that list show here.
     */
    public void setCommentSecondList(List<CommentSecModal> commentSecondList) {
        this.commentSecondList = commentSecondList;
    }
}
