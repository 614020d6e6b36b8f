package com.lorbera.user.model;

/**
 * 缴费状态（/getDepositStatus）的返回；暂无调用方读取其中的字段。
 */
public class DepositStatusModel {
}
