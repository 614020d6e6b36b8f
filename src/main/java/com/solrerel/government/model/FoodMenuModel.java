/*
 * Wraps a month's menu as per-day entries, each holding a date string and three meal texts.
 */
package com.solrerel.government.model;

import java.util.List;

/**
 * 一个月的菜谱
 */
public class FoodMenuModel {

    /**
     * Has no setter and stays null unless filled from outside, so callers check it before
     * iterating.
     */
    private List<CanteenMenuInfoListBean> canteenMenuInfoList;

    public List<CanteenMenuInfoListBean> getCanteenMenuInfoList() {
        return canteenMenuInfoList;
    }

    /**
     * 一天的三餐
     */
    public static class CanteenMenuInfoListBean {
        /**
         * 日期 yyyy-MM-dd
         */
        private String dayTime;
        /**
         * Each meal text is a separate string and may be null on its own.
         */
        private String breakfast;
        private String lunch;
        private String dinner;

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
    }
}
