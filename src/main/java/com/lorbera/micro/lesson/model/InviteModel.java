/*
 * A person who can be invited to answer, with identity and display fields and an ifInvite flag.
 * Every field is a settable string, so a list row can change its invite state in place.
 */
package com.lorbera.micro.lesson.model;

/**
 * 可邀请回答的人：ifInvite 为 "1" 表示已邀请
 */
public class InviteModel {

    private String userId;
    private String type;
    private String name;
    private String post;
    private String imageUrl;
    /**
     * A string flag, not a boolean; the class note treats the text "1" as invited.
     */
    private String ifInvite;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIfInvite() {
        return ifInvite;
    }

    public void setIfInvite(String ifInvite) {
        // Changing this only updates the local object; nothing here sends the change anywhere.
        this.ifInvite = ifInvite;
    }
}
