/*
 * Read-only holder for a single activity number, serializable so it can be passed between
 * components.
 */
package com.lorbera.charge_activityes.model;

import java.io.Serializable;

/**
 * 预约卡片：订单的一个活动号
 */
public class ChargeActivityCardModel implements Serializable {
    private String activity_number;

    public String getActivity_number() {
        return activity_number;
    }
}
