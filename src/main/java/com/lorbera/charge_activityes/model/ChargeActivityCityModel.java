/*
 * Mutable holder for a single city name, with one getter and one setter.
 */
package com.lorbera.charge_activityes.model;

/**
 * 收费活动的举办城市
 */
public class ChargeActivityCityModel {
    private String cityName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
