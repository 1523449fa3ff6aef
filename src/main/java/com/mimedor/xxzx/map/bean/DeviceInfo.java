/*
 * Read-only holder of one bus device's latitude, longitude, speed, upStation and name; with no
 * setters or constructor, its fields are filled only by reflection.
 */
package com.mimedor.xxzx.map.bean;

/**
 * Bus device position.
 */
public class DeviceInfo {

    private double latitude;
    private double longitude;
    private double speed;
    private String upStation;
    private String deviceName;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getSpeed() {
        return speed;
    }

    public String getUpStation() {
        return upStation;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
