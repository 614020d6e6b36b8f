package com.lorbera.news.model;

import java.util.List;

/**
 * One page of comments: the top-level comments of the page and the total count.
 */
public class NewsCommentTotalModel {

    /**
     * total counts all comments across pages, while datas holds only this page.
     */
    private int total;
    private List<NewsCommentModel> datas;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<NewsCommentModel> getDatas() {
        return datas;
    }

    public void setDatas(List<NewsCommentModel> datas) {
        this.datas = datas;
    }

}
