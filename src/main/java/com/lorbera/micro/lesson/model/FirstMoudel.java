package com.lorbera.micro.lesson.model;

/**
 * The title row above the catalogue on the lesson page. It reports the first view code.
 */
public class FirstMoudel implements LessonDirItemType {

    private String titleName;

    @Override
    public int getViewType() {
        // LessonDirUnitModel returns element instead; the two codes must stay distinct to tell the
        // rows apart.
        return first;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
