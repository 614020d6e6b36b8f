/*
 * A teacher's remark on a question, with grade, text, media and a ranking list of students. Every
 * field except rankStudent is a string, and rankStudent starts empty.
 */
package com.lorbera.micro.lesson.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师对问题的点评：avgGrade 为平均评分，rankStudent 为前三名
 */
public class DynamicRemarkOnVO {

    private String id;
    /**
     * The average grade is kept as text, so it must be converted before any arithmetic, and null
     * is possible when it is absent.
     */
    private String avgGrade;
    private String remarkOn;
    private String images;
    /**
     * voice and voiceTime are separate strings, so a caller showing the clip reads both.
     */
    private String voice;
    private String voiceTime;
    private String teacherImage;
    /**
     * Starts empty, so it can be iterated without a null check, unless setRankStudent is given
     * null.
     */
    private List<RankStudentVO> rankStudent = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvgGrade() {
        return avgGrade;
    }

    public void setAvgGrade(String avgGrade) {
        this.avgGrade = avgGrade;
    }

    public String getRemarkOn() {
        return remarkOn;
    }

    public void setRemarkOn(String remarkOn) {
        this.remarkOn = remarkOn;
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

    public String getTeacherImage() {
        return teacherImage;
    }

    public void setTeacherImage(String teacherImage) {
        this.teacherImage = teacherImage;
    }

    public List<RankStudentVO> getRankStudent() {
        return rankStudent;
    }

    public void setRankStudent(List<RankStudentVO> rankStudent) {
        // Stores the list by reference rather than copying it.
        this.rankStudent = rankStudent;
    }
}
