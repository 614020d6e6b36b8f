/*
 * One page of lesson notes: datas holds this page's items and total holds the count over all
 * pages. datas starts as an empty list, so it is non-null unless setDatas is given null.
 */
package com.lorbera.micro.lesson.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔记分页结果
 */
public class LessonNoteResultModel {

    private List<LessonNoteModel> datas = new ArrayList<>();
    private int total;

    public List<LessonNoteModel> getDatas() {
        return datas;
    }

    public void setDatas(List<LessonNoteModel> datas) {
        this.datas = datas;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
