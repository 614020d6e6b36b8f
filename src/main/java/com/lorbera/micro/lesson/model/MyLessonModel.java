/*
 * One page of the user's own micro lessons: datas is this page and total the count over all pages.
 * datas starts empty rather than null.
 */
package com.lorbera.micro.lesson.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的微课分页结果
 */
public class MyLessonModel {

    private List<MyLessonItemModel> datas = new ArrayList<>();
    private int total;

    public List<MyLessonItemModel> getDatas() {
        return datas;
    }

    public void setDatas(List<MyLessonItemModel> datas) {
        this.datas = datas;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
