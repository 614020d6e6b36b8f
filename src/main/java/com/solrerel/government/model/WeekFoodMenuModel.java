/*
 * One day of the week's menu with weekday label, date string and three meal texts; only dinner has
 * a setter.
 */
package com.solrerel.government.model;

/**
 * 本周菜谱中的一天
 */
public class WeekFoodMenuModel {

    /**
     * 星期，如"周一"
     */
    private String week;
    /**
     * 日期 yyyy-MM-dd
     */
    private String dayTime;
    private String breakfast;
    private String lunch;
    private String dinner;

    public String getWeek() {
        return week;
    }

    public String getDayTime() {
        return dayTime;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public String getLunch() {
        return lunch;
    }

    public String getDinner() {
        return dinner;
    }

    /**
     * Lets the client replace the dinner text, or set it to null, without touching the other
     * meals.
     */
    public void setDinner(String dinner) {
        this.dinner = dinner;
    }
}
