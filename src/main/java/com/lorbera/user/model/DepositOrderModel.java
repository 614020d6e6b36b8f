package com.lorbera.user.model;

/**
 * 缴费、补缴下单（/pay/deposit、/pay/supply）的返回；暂无调用方读取其中的字段。
 */
public class DepositOrderModel {
}
