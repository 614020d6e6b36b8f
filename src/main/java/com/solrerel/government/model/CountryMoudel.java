/*
 * District id and name; a missing id reads as 0, and only the name is settable.
 */
package com.solrerel.government.model;

/**
 * 区县（市下的区域）
 */
public class CountryMoudel {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
