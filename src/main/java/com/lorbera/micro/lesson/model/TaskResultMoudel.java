/*
 * One page of preview tasks: datas is this page and total the count over all pages. datas starts
 * empty rather than null.
 */
package com.lorbera.micro.lesson.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 预习任务分页结果
 */
public class TaskResultMoudel {

    private List<AssignTaskMoudel> datas = new ArrayList<>();
    private int total;

    public List<AssignTaskMoudel> getDatas() {
        return datas;
    }

    public void setDatas(List<AssignTaskMoudel> datas) {
        this.datas = datas;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
