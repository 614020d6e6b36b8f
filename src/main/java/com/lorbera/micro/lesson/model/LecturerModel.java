/*
 * Data holder for a lecturer's profile text (name, image, achievement, introduction) and a subject
 * name. It also holds a nested LecturerRowsModle whose rows are ParLessonModel entries. There is
 * no behaviour here, only getters and setters over these fields.
 */
package com.lorbera.micro.lesson.model;

/**
 * 微课，主讲老师，课程列表视图中的模型
 */
public class LecturerModel {
    private String teacherName;
    private String teacherImage;
    private String teacherAchievement;
    private String teacherIntroduction;
    private String subjectName;
    /**
     * The list is wrapped in its own object instead of being held directly, so callers reach the
     * entries through getMicroList().getRows(). Either level may be null if it was never set, so
     * check both before iterating.
     */
    private LecturerRowsModle microList;

    public LecturerRowsModle getMicroList() {
        return microList;
    }

    public void setMicroList(LecturerRowsModle microList) {
        this.microList = microList;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTeacherAchievement() {
        return teacherAchievement;
    }

    public void setTeacherAchievement(String teacherAchievement) {
        this.teacherAchievement = teacherAchievement;
    }

    public String getTeacherImage() {
        return teacherImage;
    }

    public void setTeacherImage(String teacherImage) {
        this.teacherImage = teacherImage;
    }

    public String getTeacherIntroduction() {
        return teacherIntroduction;
    }

    public void setTeacherIntroduction(String teacherIntroduction) {
        this.teacherIntroduction = teacherIntroduction;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
