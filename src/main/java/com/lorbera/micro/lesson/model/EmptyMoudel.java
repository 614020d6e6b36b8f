/*
 * Row item with no data whose only job is to report view type 5 through LessonDirItemType.
 */
package com.lorbera.micro.lesson.model;

public class EmptyMoudel implements LessonDirItemType {
    @Override
    public int getViewType() {
        return 5;
    }
}
