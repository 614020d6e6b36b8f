package com.solrerel.app.imlib.model;

import java.io.Serializable;

/**
 * 类型: 我的地理位置信息
 */
public class LocationModel implements Serializable {

    double latitude;
    double longitude;
    String address;
}
