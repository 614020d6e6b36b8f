package com.lorbera.news.model;

import java.util.List;

/**
 * One page of news: the items of the page and the total count of all pages.
 */
public class NewsTotalModel {

    private int total;
    /**
     * Null until set; the list is kept as given, not copied.
     */
    private List<NewsModel> datas;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<NewsModel> getDatas() {
        return datas;
    }

    public void setDatas(List<NewsModel> datas) {
        this.datas = datas;
    }

}
