/*
 * Holds a deposit query result: an ifShow flag, a list of StudentDepositModel entries and an
 * agreement string. ifShow is a nullable Integer, so an absent value stays null rather than 0.
 */
package com.lorbera.user.model;

import java.util.List;

public class StudentDepositResultModel {
    private Integer ifShow;
    private  List<StudentDepositModel> depositList;
    private String depositAgreement;


    public Integer getIfShow() {
        return ifShow;
    }

    public void setIfShow(Integer ifShow) {
        this.ifShow = ifShow;
    }

    public List<StudentDepositModel> getDepositList() {
        return depositList;
    }

    public void setDepositList(List<StudentDepositModel> depositList) {
        this.depositList = depositList;
    }

    public String getDepositAgreement() {
        return depositAgreement;
    }

    public void setDepositAgreement(String depositAgreement) {
        this.depositAgreement = depositAgreement;
    }
}
