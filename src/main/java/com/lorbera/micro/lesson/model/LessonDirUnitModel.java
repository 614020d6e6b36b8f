package com.lorbera.micro.lesson.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One unit of the lesson directory (getCatalogue): its chapters are in list. As a
 * LessonDirItemType it reports the element view code.
 */
public class LessonDirUnitModel implements LessonDirItemType {

    private String id;
    private String name;
    /**
     * Starts empty, so getList() gives an empty list, not null, for a unit with no chapters until
     * setList replaces it.
     */
    private List<LessonDirChapterModel> list = new ArrayList<>();

    @Override
    public int getViewType() {
        return element;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LessonDirChapterModel> getList() {
        return list;
    }

    public void setList(List<LessonDirChapterModel> list) {
        this.list = list;
    }
}
