// Stand-in for the AMap location SDK (a device that is not rebuilt here): receives each fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
