package com.lorbera.news.model;

/**
 * The comment or reply just added, as the server stored it; toName is the replied-to user for a
 * reply.
 */
public class InsertModel {

    private String id;
    private String content;
    /**
     * imageUrl may be null for comments sent without an image.
     */
    private String imageUrl;
    private String userName;
    /**
     * toName applies only to a reply and is not needed for a top-level comment.
     */
    private String toName;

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

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

}
