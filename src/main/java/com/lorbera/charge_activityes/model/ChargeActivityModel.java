/*
 * A serializable data holder for one paid activity, filled through its setters, with plain
 * accessors for most fields. The time fields are kept as strings of epoch milliseconds and turned
 * into display text only on read, so their getters and setters do not round-trip. The two
 * price-string getters drop a zero fraction so that whole prices show without a decimal point.
 */
package com.lorbera.charge_activityes.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 收费活动的模型
 */

public class ChargeActivityModel implements Serializable {
    /**
     * 主键ID
     */
    private String id;
    /**
     * 活动编号
     */
    private String activity_code;
    private int activity_type;
    private String activity_content;
    private String activity_url;
    private String activity_title;
    private String activity_video;
    private String city_ids;
    private String host_city;
    private String host_place;
    private int if_sign_up;
    private int count_people;
    private int number_of_applicants;
    private String label;
    /**
     * start_time, over_time and abort_time hold millisecond timestamps as digit strings; the
     * getters parse them with Long.valueOf, so any other non-empty text makes those getters throw
     * NumberFormatException.
     */
    private String start_time;
    private String over_time;
    private String abort_time;
    private String package_copy;
    /**
     * Prices are kept as doubles; the Str getters below turn them into display text.
     */
    private double parent_price;
    private double student_price;
    private int read_count;
    private String school_type;
    private int activity_state;
    private int if_show;
    private int collection;

    public int getIf_show() {
        return if_show;
    }

    public void setIf_show(int if_show) {
        this.if_show = if_show;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivity_code() {
        return activity_code;
    }

    public void setActivity_code(String activity_code) {
        this.activity_code = activity_code;
    }

    public int getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public String getActivity_video() {
        return activity_video;
    }

    public void setActivity_video(String activity_video) {
        this.activity_video = activity_video;
    }

    public String getCity_ids() {
        return city_ids;
    }

    public void setCity_ids(String city_ids) {
        this.city_ids = city_ids;
    }

    public String getHost_city() {
        return host_city;
    }

    public void setHost_city(String host_city) {
        this.host_city = host_city;
    }

    public String getHost_place() {
        return host_place;
    }

    public void setHost_place(String host_place) {
        this.host_place = host_place;
    }

    public int getIf_sign_up() {
        return if_sign_up;
    }

    public void setIf_sign_up(int if_sign_up) {
        this.if_sign_up = if_sign_up;
    }

    public int getCount_people() {
        return count_people;
    }

    public void setCount_people(int count_people) {
        this.count_people = count_people;
    }

    public int getNumber_of_applicants() {
        return number_of_applicants;
    }

    public void setNumber_of_applicants(int number_of_applicants) {
        this.number_of_applicants = number_of_applicants;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns a date, not the stored string: null or empty gives "", otherwise the millisecond
     * value is formatted as year-month-day in the device's default time zone, so "86400000" lands
     * one calendar day after the epoch date in UTC.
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
     * Stores the raw millisecond string; passing back a value read from getStart_time would make
     * that getter throw, because the formatted text is not a number.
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

    /**
     * Unlike the two dates above, abort_time is shown as month, day and hour with Chinese unit
     * characters, and the text carries no year or minutes.
     */
    public String getAbort_time() {
        String temp = "";
        if (this.abort_time != null && !this.abort_time.equals("")) {
            Date d = new Date();
            d.setTime(Long.valueOf(this.abort_time));
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日HH时");//可以方便地修改日期格式
            temp = sdf.format(d);
            return temp;
        } else {
            return temp;
        }
    }

    /**
     * Expects the same raw millisecond string that getAbort_time parses.
     */
    public void setAbort_time(String abort_time) {
        this.abort_time = abort_time;
    }

    public String getPackage_copy() {
        return package_copy;
    }

    public void setPackage_copy(String package_copy) {
        this.package_copy = package_copy;
    }

    public double getParent_price() {
        return parent_price;
    }

    public String getParent_priceStr() {
        // Whole values print without a fraction through intValue, so 99.0 gives "99" while 99.5
        // gives "99.5". A negative value with a fraction, such as -2.5, has a negative remainder,
        // so it takes the intValue path and prints as "-2".
        String temp = ((parent_price % 1) > 0 ? (parent_price + "") : (new Double(parent_price).intValue() + ""));
        return temp;
    }

    public void setParent_price(double parent_price) {
        this.parent_price = parent_price;
    }

    public double getStudent_price() {
        return student_price;
    }

    public String getStudent_priceStr() {
        // Same rule as getParent_priceStr, so 30.0 gives "30" and 30.25 gives "30.25".
        String temp = ((student_price % 1) > 0 ? (student_price + "") : (new Double(student_price).intValue() + ""));
        return temp;
    }

    public void setStudent_price(double student_price) {
        this.student_price = student_price;
    }

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public String getSchool_type() {
        return school_type;
    }

    public void setSchool_type(String school_type) {
        this.school_type = school_type;
    }

    public String getActivity_content() {
        return activity_content;
    }

    public void setActivity_content(String activity_content) {
        this.activity_content = activity_content;
    }

    public int getActivity_state() {
        return activity_state;
    }

    public void setActivity_state(int activity_state) {
        this.activity_state = activity_state;
    }
}
