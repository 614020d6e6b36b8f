/*
 * A data holder for a micro-video row, read through getters. Only ifPay has a setter, so it is the
 * one field the app can change after parsing.
 */
package com.lorbera.micro.video.model;

/**
 * 微视频列表项（首页列表和我的课程共用）
 */
public class MvHomeModel {
    private String id;
    /**
     * 我的课程列表里，视频本身的id（id 是购买记录的id）
     */
    private String micro_class_id;
    private String imge;
    private String name;
    private String author;
    private String grade;
    private String subjecName;
    /**
     * price and ifPay are boxed, so a value absent from the data reads as null and must be checked
     * before unboxing.
     */
    private Double price;
    private Integer ifPay;

    public String getId() {
        return id;
    }

    public String getMicro_class_id() {
        return micro_class_id;
    }

    public String getImge() {
        return imge;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getGrade() {
        return grade;
    }

    public String getSubjecName() {
        return subjecName;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getIfPay() {
        return ifPay;
    }

    public void setIfPay(Integer ifPay) {
        this.ifPay = ifPay;
    }
}
