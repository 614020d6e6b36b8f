/*
 * Result holder for choosing a purchase by time. It holds two lists of LessonBuyTimeModel options,
 * cycleList and padList, plus agreement and tip text, with plain accessors only.
 */
package com.lorbera.micro.lesson.model;

import java.util.List;

public class LessonBuyTimeResultModel {

    /**
     * Both lists share one element type, so the same item-handling code can serve either. Each may
     * be null when absent.
     */
    private List<LessonBuyTimeModel> cycleList;
    private List<LessonBuyTimeModel> padList;
    private String serviceAgreement;
    private String timeTips;

    public List<LessonBuyTimeModel> getCycleList() {
        return cycleList;
    }

    public void setCycleList(List<LessonBuyTimeModel> cycleList) {
        this.cycleList = cycleList;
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

    public String getTimeTips() {
        return timeTips;
    }

    public void setTimeTips(String timeTips) {
        this.timeTips = timeTips;
    }
}
