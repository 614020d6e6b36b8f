/*
 * One page of micro lessons for course lists, search results or study records: datas is this page
 * and total the count over all pages. datas starts empty rather than null.
 */
package com.lorbera.micro.lesson.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课分页结果（课程列表、搜索结果、学习记录）
 */
public class MicLessonResultModel {

    private List<ParLessonModel> datas = new ArrayList<>();
    private int total;

    public List<ParLessonModel> getDatas() {
        return datas;
    }

    public void setDatas(List<ParLessonModel> datas) {
        this.datas = datas;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
