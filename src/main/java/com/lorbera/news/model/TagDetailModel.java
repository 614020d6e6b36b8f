/*
 * A plain data holder with a count, two strings and a nested NewsTotalModel page. No logic: each
 * setter stores its value and each getter returns that value.
 */
package com.lorbera.news.model;

public class TagDetailModel {

    private int count;
    private String ifConcern;
    private String tagName;
    private NewsTotalModel pageBean;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getIfConcern() {
        return ifConcern;
    }

    public void setIfConcern(String ifConcern) {
        this.ifConcern = ifConcern;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public NewsTotalModel getPageBean() {
        return pageBean;
    }

    public void setPageBean(NewsTotalModel pageBean) {
        this.pageBean = pageBean;
    }

}
