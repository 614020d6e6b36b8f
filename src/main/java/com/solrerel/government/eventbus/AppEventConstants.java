package com.solrerel.government.eventbus;

/**
 * Event codes for the event bus; each value must stay distinct from the codes in AppConstants.
 */
public class AppEventConstants {

    // ------------------------------------------------ event bus -----------------------------------------------------------

    // event bus  h5 action event  -1000
    public static final int EVENTCODE_H5_SEND_ACTION = -1000;
    //新增惩罚
    public static final int EVENTCODE_ADD_PUNISH = 1005;
}
