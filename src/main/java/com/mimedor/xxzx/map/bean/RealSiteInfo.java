/*
 * Read-only station record with name, coordinates and an int stationSequence; without setters,
 * fields are filled only by reflection.
 */
package com.mimedor.xxzx.map.bean;

/**
 * Station of a line.
 */
public class RealSiteInfo {

    private String name;
    private double latitude;
    private double longitude;
    private int stationSequence;

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getStationSequence() {
        return stationSequence;
    }
}
