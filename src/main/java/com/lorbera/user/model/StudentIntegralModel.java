/*
 * Holds an image URL and three counters, todayIn, todayOut and total. The counters are primitive
 * ints, so any counter left unset reads as 0 rather than null.
 */
package com.lorbera.user.model;

public class StudentIntegralModel {
    String imageUrl;
    int todayIn;
    int todayOut;
    int total;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getTodayIn() {
        return todayIn;
    }

    public void setTodayIn(int todayIn) {
        this.todayIn = todayIn;
    }

    public int getTodayOut() {
        return todayOut;
    }

    public void setTodayOut(int todayOut) {
        this.todayOut = todayOut;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
