/*
 * A term for the term picker, with id, name and ifSeleted. ifSeleted is a primitive int that reads
 * 0 when absent, so a term with no flag counts as not current.
 */
package com.lorbera.micro.lesson.model;

/**
 * 学期：ifSeleted 为 1 的是当前学期
 */
public class TremListModel {

    private String id;
    private String name;
    private int ifSeleted;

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

    public int getIfSeleted() {
        return ifSeleted;
    }

    public void setIfSeleted(int ifSeleted) {
        this.ifSeleted = ifSeleted;
    }
}
