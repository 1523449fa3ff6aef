// Stand-in for the AMap 3D map SDK (a renderer that is not rebuilt here): a line on the map, kept in memory.
package com.amap.api.maps.model;

public class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }
}
