// Stand-in for the AMap location SDK (a device that is not rebuilt here): one fix, with its city.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String city;

    public AMapLocation(String city) {
        super("amap");
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    /** 0 for a fix; an empty city stands for a failed one. */
    public int getErrorCode() {
        return city.isEmpty() ? 1 : 0;
    }

    /** No place of interest is known, only the city. */
    public String getPoiName() {
        return "";
    }

    @Override
    public String toString() {
        return "AMapLocation{city=" + city + ", lat=" + getLatitude() + ", lon=" + getLongitude() + "}";
    }
}
