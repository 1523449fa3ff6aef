// Stand-in for the AMap 3D map SDK (a renderer that is not rebuilt here): converts GPS (WGS-84) positions to the map's GCJ-02 datum.
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

/**
 * Shifts the position given to coord into the GCJ-02 datum with a fixed formula, without calling
 * AMap; from keeps nothing, since GPS is its only source type.
 */
public class CoordinateConverter {
    public enum CoordType {
        GPS
    }

    private LatLng source;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        source = latLng;
        return this;
    }

    /** The published WGS-84 to GCJ-02 offset; positions outside China stay as they are. */
    public LatLng convert() {
        double lat = source.latitude, lon = source.longitude;
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return source;
        }
        double a = 6378245.0, ee = 0.00669342162296594323;
        double x = lon - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + wave(x, y, 160.0, 320.0, 12.0, 30.0);
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + wave(x, x, 150.0, 300.0, 12.0, 30.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = dLat * 180.0 / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLon = dLon * 180.0 / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(lat + dLat, lon + dLon);
    }

    private static double wave(double x, double t, double c1, double c2, double d1, double d2) {
        double pi = Math.PI;
        return (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0
                + (20.0 * Math.sin(t * pi) + 40.0 * Math.sin(t / 3.0 * pi)) * 2.0 / 3.0
                + (c1 * Math.sin(t / d1 * pi) + c2 * Math.sin(t / d2 * pi)) * 2.0 / 3.0;
    }
}
