/*
 * A serializable record of one user's order for a paid activity, with its payment, place, time,
 * head-count and booking-card data. Fields have package access, so classes in this package can
 * read them directly and bypass the formatting getters. The time fields hold epoch milliseconds as
 * strings. getStart_time, getOver_time and getPay_date return formatted text instead, while
 * getCreated_on returns the raw value and getCreated_onStr returns the formatted one.
 */
package com.lorbera.charge_activityes.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 收费活动 用户订单的模型
 */

public class ChargeActivityOrderModel implements Serializable {
    String id;
    String order_code;
    String key_token;
    String activity_id;
    int order_state;
    /**
     * pay_date, start_time, over_time and created_on are digit strings of epoch milliseconds; the
     * formatting getters parse them with Long.valueOf, so other non-empty text makes those getters
     * throw NumberFormatException.
     */
    String pay_date;
    int pay_type;
    /**
     * The price is a double, while the counts and flags below are ints that stay 0 when never set.
     */
    double price;
    String activity_name;
    String activity_image;
    String activity_place;
    String start_time;
    String over_time;
    String user_id;
    int enrollment;
    String created_on;
    int time;
    int studentNum;
    int parentNum;
    String phone;
    String studentName;
    int if_refund;
    /**
     * 预约卡片
     */
    List<ChargeActivityCardModel> activityNumberList;


    public int getIf_refund() {
        return if_refund;
    }

    public void setIf_refund(int if_refund) {
        this.if_refund = if_refund;
    }

    public String getActivity_place() {
        return activity_place;
    }

    public void setActivity_place(String activity_place) {
        this.activity_place = activity_place;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }

    public int getParentNum() {
        return parentNum;
    }

    public void setParentNum(int parentNum) {
        this.parentNum = parentNum;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    /**
     * Null or empty gives ""; otherwise the millisecond value becomes year-month-day text in the
     * device's default time zone.
     */
    public String getStart_time() {
        String temp = "";
        if (this.start_time != null && !this.start_time.equals("")) {
            Date d = new Date();
            d.setTime(Long.valueOf(this.start_time));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//可以方便地修改日期格式
            temp = sdf.format(d);
            return temp;
        } else {
            return temp;
        }
    }

    /**
     * Takes the raw millisecond string, not the text getStart_time returns; feeding that text back
     * would make the getter throw.
     */
    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * Same conversion and empty-input rule as getStart_time, applied to over_time.
     */
    public String getOver_time() {
        String temp = "";
        if (this.over_time != null && !this.over_time.equals("")) {
            Date d = new Date();
            d.setTime(Long.valueOf(this.over_time));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//可以方便地修改日期格式
            temp = sdf.format(d);
            return temp;
        } else {
            return temp;
        }
    }

    public void setOver_time(String over_time) {
        this.over_time = over_time;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getActivity_image() {
        return activity_image;
    }

    public void setActivity_image(String activity_image) {
        this.activity_image = activity_image;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    /**
     * Returns the stored millisecond string unchanged; getCreated_onStr below gives the formatted
     * form.
     */
    public String getCreated_on() {
        return created_on;
    }

    /**
     * 获取 yyyy-MM-dd HH:mm:ss 格式的时间  注意: 当后台时间影响逻辑判断时勿使用
     */
    public String getCreated_onStr() {
        // Includes hours, minutes and seconds, so "3600000" shows one hour past the epoch in UTC;
        // null or empty gives "".
        String temp = "";
        if (this.created_on != null && !this.created_on.equals("")) {
            Date d = new Date();
            d.setTime(Long.valueOf(this.created_on));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//可以方便地修改日期格式
            temp = sdf.format(d);
            return temp;
        } else {
            return temp;
        }
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public int getEnrollment() {
        return enrollment;
    }

    public void setEnrollment(int enrollment) {
        this.enrollment = enrollment;
    }

    public String getKey_token() {
        return key_token;
    }

    public void setKey_token(String key_token) {
        this.key_token = key_token;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public int getOrder_state() {
        return order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    /**
     * 获取 yyyy-MM-dd HH:mm:ss 格式的时间
     */
    public String getPay_date() {
        // Unlike created_on, pay_date has no raw getter here: callers get only this formatted
        // text, or "" when the value is null or empty.
        String temp = "";
        if (this.pay_date != null && !this.pay_date.equals("")) {
            Date d = new Date();
            d.setTime(Long.valueOf(this.pay_date));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//可以方便地修改日期格式
            temp = sdf.format(d);
            return temp;
        } else {
            return temp;
        }
    }

    public void setPay_date(String pay_date) {
        this.pay_date = pay_date;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this order; it is null
     * until set.
     */
    public List<ChargeActivityCardModel> getActivityNumberList() {
        return activityNumberList;
    }

    public void setActivityNumberList(List<ChargeActivityCardModel> activityNumberList) {
        this.activityNumberList = activityNumberList;
    }
}
