// Stand-in for the AMap 3D map SDK (a renderer that is not rebuilt here): how the user's own position is shown.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int type;

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }
}
