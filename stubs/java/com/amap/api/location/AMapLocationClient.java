// Stand-in for the AMap location SDK (a device that is not rebuilt here): reports system properties location.city/lat/lon (default 合肥市, 31.82, 117.23).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = new AMapLocation(System.getProperty("location.city", "合肥市"));
            location.setLatitude(Double.parseDouble(System.getProperty("location.lat", "31.82")));
            location.setLongitude(Double.parseDouble(System.getProperty("location.lon", "117.23")));
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            // The listener may have stopped the client.
            if (started) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** The first fix follows at once on the main thread, then one every interval until stopped. */
    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
