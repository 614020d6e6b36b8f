/*
 * Serializable holder for the detail of one micro video as returned by getMicroClassOrderDetail.
 * MvDetailActivity reads it to fill the course, teacher, like and payment views and to set up the
 * player. After user actions it changes ifLike, like_count and ifPay locally, and it passes the
 * whole object to MvOrderActivity as an Intent extra, which relies on Serializable. Boxed types
 * let every number be null, and readers treat ifLike and ifPay as flags that are on only when
 * equal to 1.
 */
package com.lorbera.micro.video.model;

import java.io.Serializable;

/**
 * 微视频详情实体类
 */
public class MvDetailModel implements Serializable
{
    private String id;
    private String name;
    private String price_id;
    /**
     * Boxed, so an absent price stays null rather than defaulting to 0.
     */
    private Double price;
    private String sno;
    /**
     * Passed as the playback URL to the player's setUp, with video_image used as its poster.
     */
    private String video_address;
    private String video_image;
    private String course_description;
    /**
     * 1 means liked by the current user; null or any other value is shown as not liked.
     */
    private Integer ifLike;
    /**
     * Replaced with the count returned by changeVideoLike after each like toggle.
     */
    private Integer like_count;
    /**
     * 1 means purchased; it is set to 1 locally after a successful order result instead of
     * reloading the detail.
     */
    private Integer ifPay;
    private String teacher_id;
    private String lecturer;
    private String teacher_image;
    private String teacher_honor;
    private String teacher_description;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPrice_id()
    {
        return price_id;
    }

    public void setPrice_id(String price_id)
    {
        this.price_id = price_id;
    }

    public Double getPrice()
    {
        return price;
    }

    public void setPrice(Double price)
    {
        this.price = price;
    }

    public String getSno()
    {
        return sno;
    }

    public void setSno(String sno)
    {
        this.sno = sno;
    }

    public String getVideo_address()
    {
        return video_address;
    }

    public void setVideo_address(String video_address)
    {
        this.video_address = video_address;
    }

    public String getVideo_image()
    {
        return video_image;
    }

    public void setVideo_image(String video_image)
    {
        this.video_image = video_image;
    }

    public String getCourse_description()
    {
        return course_description;
    }

    public void setCourse_description(String course_description)
    {
        this.course_description = course_description;
    }

    public Integer getIfLike() {
        return ifLike;
    }

    public void setIfLike(Integer ifLike) {
        this.ifLike = ifLike;
    }

    public Integer getLike_count() {
        return like_count;
    }

    public void setLike_count(Integer like_count) {
        this.like_count = like_count;
    }

    public Integer getIfPay() {
        return ifPay;
    }

    public void setIfPay(Integer ifPay) {
        this.ifPay = ifPay;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getLecturer() {
        return lecturer;
    }

    public void setLecturer(String lecturer) {
        this.lecturer = lecturer;
    }

    public String getTeacher_image() {
        return teacher_image;
    }

    public void setTeacher_image(String teacher_image) {
        this.teacher_image = teacher_image;
    }

    public String getTeacher_honor() {
        return teacher_honor;
    }

    public void setTeacher_honor(String teacher_honor) {
        this.teacher_honor = teacher_honor;
    }

    public String getTeacher_description() {
        return teacher_description;
    }

    public void setTeacher_description(String teacher_description) {
        this.teacher_description = teacher_description;
    }
}
