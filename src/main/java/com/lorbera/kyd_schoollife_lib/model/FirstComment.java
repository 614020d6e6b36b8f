/*
 * A read-only result of posting a comment; with no setters, its fields are only filled by parsing.
 */
package com.lorbera.kyd_schoollife_lib.model;

/**
 * 发表一级评论的结果（/addCommentFirst）：评论人、评论id、评论人的用户id
 */
public class FirstComment {
    private String userName;
    private String commentId;
    private String firstUserId;

    public String getUserName() {
        return userName;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getFirstUserId() {
        return firstUserId;
    }
}
