/*
 * City id and name; a missing id reads as 0, and only the name is settable.
 */
package com.solrerel.government.model;

/**
 * 市级区域（省下的城市）
 */
public class CityMoudel {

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
