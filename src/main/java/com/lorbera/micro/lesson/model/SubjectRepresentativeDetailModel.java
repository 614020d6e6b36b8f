/*
 * Detail of a class representative's push: the student's name, their summary, start and end values
 * kept as text, and a list of tip strings, with plain getters and setters only.
 */
package com.lorbera.micro.lesson.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 课代表推送详情
 */
public class SubjectRepresentativeDetailModel {

    private String studentName;
    private String summaryContent;
    private String start;
    private String end;
    /**
     * tips starts as an empty list, so reading it gives null only if setTips was given null.
     */
    private List<String> tips = new ArrayList<>();

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getSummaryContent() {
        return summaryContent;
    }

    public void setSummaryContent(String summaryContent) {
        this.summaryContent = summaryContent;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public List<String> getTips() {
        return tips;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }
}
