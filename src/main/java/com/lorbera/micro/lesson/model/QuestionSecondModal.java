/*
 * A second-level reply under a question, held as Strings with plain getters and setters. isTeacher
 * turns the if_teacher flag into a boolean. Because the class is Serializable, each field must be
 * serializable too; all the current fields are Strings.
 */
package com.lorbera.micro.lesson.model;

import java.io.Serializable;

/**
 * @describe 课程中心 bean--》课程详情---》二级回复
 *
 * Serializable: it sits in QuestionFirstModal's list and comes back from PublishQuestionActivity
 * as a Serializable extra.
 */
public class QuestionSecondModal implements Serializable {
    private String id;//回复的id
    private String fromId;//回复人的用户id
    private String fromName;//回复人的名字
    private String toName;//被回复人的名字
    private String text;//回复的内容
    private String images;//图片地址
    private String voice;//语音地址
    /**
     * Text, not a number, so any arithmetic on the voice length needs parsing first.
     */
    private String voiceTime;//语音时间
    private String position;//职位：老师or助教
    /**
     * Also text, so points must be parsed before they are added or compared.
     */
    private String point;//获得的积分
    private String if_teacher;//标识（0：不是老师   1老师）

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getFromId() {
        return fromId;
    }
    public void setFromId(String fromId) {
        this.fromId = fromId;
    }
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
    public String getImages() {
        return images;
    }
    public void setImages(String images) {
        this.images = images;
    }
    public String getVoice() {
        return voice;
    }
    public void setVoice(String voice) {
        this.voice = voice;
    }
    public String getVoiceTime() {
        return voiceTime;
    }
    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }
    public String getPosition() {
        return position;
    }
    public void setPosition(String position) {
        this.position = position;
    }
    public String getPoint() {
        return point;
    }
    public void setPoint(String point) {
        this.point = point;
    }
    public String getIf_teacher() {
        return if_teacher;
    }
    public void setIf_teacher(String if_teacher) {
        this.if_teacher = if_teacher;
    }
    /**
     * Same rule as QuestionFirstModal: true only when if_teacher is "1".
     */
    public boolean isTeacher() {
        // With the literal written first, a null if_teacher gives false instead of throwing. For
        // example, "1" gives true, while "0", " 1" or null give false.
        return "1".equals(if_teacher);
    }
}
