/*
 * One page of questions for a course: datas is this page and total the count over all pages. datas
 * starts empty rather than null.
 */
package com.lorbera.micro.lesson.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课问答分页结果
 */
public class QuestionListModel {

    private List<LessonQuestionModel> datas = new ArrayList<>();
    private int total;

    public List<LessonQuestionModel> getDatas() {
        return datas;
    }

    public void setDatas(List<LessonQuestionModel> datas) {
        this.datas = datas;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
