/*
 * A reply under a comment, holding who replied, to whom, and the text, all as settable strings.
 */
package com.lorbera.kyd_schoollife_lib.model;

/**
 * 二级评论：fromName 回复 toName
 */
public class CommentSecModal {
    private String fromName;
    private String toName;
    private String text;

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
