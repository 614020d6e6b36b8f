/*
 * One page of points detail: the entries of this page in datas, plus total, which counts entries
 * across all pages.
 */
package com.lorbera.user.model;

import java.util.List;

/**
 * 积分明细的分页结果（/listPointDetail）。
 */
public class IntegralDetailPageModel {

    private List<IntegralDetailModel> datas;
    private int total;

    public List<IntegralDetailModel> getDatas() {
        return datas;
    }

    public int getTotal() {
        return total;
    }

    /**
     * 一条积分明细：point 大于 0 为获得，否则为扣除。
     */
    public static class IntegralDetailModel {
        private String actionName;
        /**
         * Signed: e.g. 5 shows as gained and -5 as deducted; 0 also counts as deducted.
         */
        private int point;
        private String time;

        public String getActionName() {
            return actionName;
        }

        public int getPoint() {
            return point;
        }

        public String getTime() {
            return time;
        }
    }
}
