package com.lorbera.user.model;

/**
 * /order/rate 返回列表的一项；暂无调用方读取其中的字段。
 */
public class RateModel {
}
