// Stand-in for the AMap 3D map SDK (a renderer that is not rebuilt here): a marker on the map, kept in memory.
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;
    private LatLng position;

    public Marker(MarkerOptions options) {
        this.options = options;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public int getPeriod() {
        return options.period;
    }
}
