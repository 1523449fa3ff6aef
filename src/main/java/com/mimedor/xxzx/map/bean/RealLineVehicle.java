/*
 * Read-only holder of one live vehicle on a line: coordinates, congestion state, vehicle number
 * and current station name; having no setters, its fields are set only by reflection-based code.
 */
package com.mimedor.xxzx.map.bean;

/**
 * Real-time vehicle of a line.
 */
public class RealLineVehicle {

    private double latitude;
    private double longitude;
    private String congestedState;
    private String vehicleNo;
    private String currentStationName;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCongestedState() {
        return congestedState;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getCurrentStationName() {
        return currentStationName;
    }
}
