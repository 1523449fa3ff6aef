package com.mimedor.xxzx.adapter.city;

/**
 * A city row of the raw city list (MySSQTool).
 */
public class City {

    private String cityName;

    public City(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
