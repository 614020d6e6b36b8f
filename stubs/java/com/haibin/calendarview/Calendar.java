/*
 * Stand-in for the CalendarView library (com.haibin.calendarview, not served by any registry):
 * one day of the calendar, with the members the app calls.
 */
package com.haibin.calendarview;

public class Calendar {

    private final int year;
    private final int month;
    private final int day;

    /**
     * @param month 1-12
     */
    public Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    /**
     * @return 1-12
     */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * The day's mark; this stand-in marks no days.
     */
    public String getScheme() {
        return null;
    }
}
