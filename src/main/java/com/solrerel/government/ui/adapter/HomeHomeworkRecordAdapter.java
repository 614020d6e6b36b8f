package com.solrerel.government.ui.adapter;

/**
 * 首页作业记录列表的适配器（中学首页只声明了它，没有创建）
 */
public class HomeHomeworkRecordAdapter {
}
