/*
 * One time period or tablet add-on that can be bought, with its price, tip and a checked flag for
 * selection.
 */
package com.lorbera.micro.lesson.model;

/**
 * 按时间购买的一个周期或一个平板增购项
 */
public class LessonBuyTimeModel {

    private String id;
    private String name;
    /**
     * The price is a double, so summing several items can show floating-point remainders unless it
     * is rounded for display.
     */
    private double price;
    private String tip;
    /**
     * Defaults to false and changes only through setChecked.
     */
    private boolean checked;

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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
