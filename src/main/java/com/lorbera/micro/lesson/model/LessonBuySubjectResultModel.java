/*
 * Result holder for choosing a purchase by subject. It holds a list of LessonBuyTimeModel options,
 * the per-subject list, one separate entry covering all subjects, and text for an agreement and a
 * tip.
 */
package com.lorbera.micro.lesson.model;

import java.util.List;

public class LessonBuySubjectResultModel {
    /**
     * Uses the same element type as padList in LessonBuyTimeResultModel.
     */
    private List<LessonBuyTimeModel> padList;
    private List<LessonBuySubjectModel> subjectList;
    /**
     * Kept apart from subjectList, so code that shows both must read it separately. Nothing here
     * links it to the list entries.
     */
    private LessonBuySubjectModel allSubject;
    private String serviceAgreement;
    private String subjectTips;

    public String getSubjectTips() {
        return subjectTips;
    }

    public void setSubjectTips(String subjectTips) {
        this.subjectTips = subjectTips;
    }

    public LessonBuySubjectModel getAllSubject() {
        return allSubject;
    }

    public void setAllSubject(LessonBuySubjectModel allSubject) {
        this.allSubject = allSubject;
    }

    public List<LessonBuySubjectModel> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<LessonBuySubjectModel> subjectList) {
        this.subjectList = subjectList;
    }

    public List<LessonBuyTimeModel> getPadList() {
        return padList;
    }

    public void setPadList(List<LessonBuyTimeModel> padList) {
        this.padList = padList;
    }

    public String getServiceAgreement() {
        return serviceAgreement;
    }

    public void setServiceAgreement(String serviceAgreement) {
        this.serviceAgreement = serviceAgreement;
    }
}
