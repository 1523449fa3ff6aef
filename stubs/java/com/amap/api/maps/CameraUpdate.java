// Stand-in for the AMap 3D map SDK (a renderer that is not rebuilt here): a camera change.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    final Float zoom;
    final LatLngBounds bounds;

    CameraUpdate(Float zoom, LatLngBounds bounds) {
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
