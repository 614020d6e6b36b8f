/*
 * One subject that can be bought, with its price, tip and purchase state, plus a checked flag for
 * selection.
 */
package com.lorbera.micro.lesson.model;

/**
 * 按科目购买的一个科目：ifBuy 为 1 表示已购买
 */
public class LessonBuySubjectModel {

    private String id;
    private String subjectName;
    private double price;
    private String tip;
    /**
     * A boxed Integer, so it is null when absent; comparing it with == 1 unboxes it and throws on
     * null.
     */
    private Integer ifBuy;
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

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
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

    public Integer getIfBuy() {
        return ifBuy;
    }

    public void setIfBuy(Integer ifBuy) {
        this.ifBuy = ifBuy;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
