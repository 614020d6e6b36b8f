/*
 * Thin wrapper that exposes a list of ParLessonModel entries under the name rows. The list may be
 * null.
 */
package com.lorbera.micro.lesson.model;

import java.util.List;

public class LecturerRowsModle {
    private List<ParLessonModel> rows;

    public List<ParLessonModel> getRows() {
        return rows;
    }

    public void setRows(List<ParLessonModel> rows) {
        this.rows = rows;
    }
}
