/*
 * Serializable wrapper whose only field is a list of ClassModel entries named gradeList, with
 * plain accessors.
 */
package com.solrerel.app.imlib.model;

import java.io.Serializable;
import java.util.List;

/**
 * 类型: 班级
 */

public class ListClassModel implements Serializable {

    List<ClassModel>  gradeList;

    public List<ClassModel> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<ClassModel> gradeList) {
        this.gradeList = gradeList;
    }
}
