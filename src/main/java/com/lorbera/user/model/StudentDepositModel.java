package com.lorbera.user.model;

/**
 * 一项缴费种类（StudentDepositResultModel.depositList 的元素）；暂无调用方读取其中的字段。
 */
public class StudentDepositModel {
}
