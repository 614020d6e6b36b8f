/*
 * One student's place in a review ranking: rank, plus the student's id, name and image. rank is a
 * primitive int, so it reads 0 when absent.
 */
package com.lorbera.micro.lesson.model;

/**
 * 点评里的学生排名
 */
public class RankStudentVO {

    private int rank;
    private String studentId;
    private String studentName;
    private String studentImage;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentImage() {
        return studentImage;
    }

    public void setStudentImage(String studentImage) {
        this.studentImage = studentImage;
    }
}
