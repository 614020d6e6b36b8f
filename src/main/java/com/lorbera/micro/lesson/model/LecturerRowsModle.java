package com.lorbera.micro.lesson.model;

import java.util.List;

/**
 * Wrapper whose rows field holds the lessons; rows may be null if the server omits it.
 */
public class LecturerRowsModle {
    private List<LessonModel> rows;

    public List<LessonModel> getRows() {
        return rows;
    }

    public void setRows(List<LessonModel> rows) {
        this.rows = rows;
    }
}
