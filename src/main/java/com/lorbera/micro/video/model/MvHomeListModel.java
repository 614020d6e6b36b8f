/*
 * Holds one page of the micro-video list as parsed: that page's items and the total count.
 */
package com.lorbera.micro.video.model;

import java.util.List;

/**
 * 微视频列表的分页结果：本页的 datas 和总条数 total
 */
public class MvHomeListModel {

    private List<MvHomeModel> datas;
    private int total;

    public List<MvHomeModel> getDatas() {
        return datas;
    }

    public int getTotal() {
        return total;
    }
}
