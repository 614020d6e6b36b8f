package com.lorbera.charge_activityes.eventbus;

/**
 * EventBus 事件Code常量类
 */

public class ActivityEventConstants {


    //订单支付成功广播通知页面
    public static final int EVENTCODE_CHARGE_ORDER_PAY_SUCCESS = 55555;


    //订单退款广播通知
    public static final int EVENTCODE_CHARGE_ORDER_REFUND = 55556;


}
