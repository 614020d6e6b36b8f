/*
 * TabNoticeFragment passes getDatas and getTotal straight to its paging helper.
 */
package com.lorbera.user.model;

import java.util.List;

/**
 * 消息、通知的分页结果：本页的 datas 和总条数 total。
 */
public class NoticeAndMsgResultModel {

    private List<NoticeAndMsgModel> datas;
    private int total;

    public List<NoticeAndMsgModel> getDatas() {
        return datas;
    }

    public int getTotal() {
        return total;
    }
}
