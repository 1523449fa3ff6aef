/*
 * Wraps one static AMap location client that reports the device's city and coordinates. init must
 * run first: it creates the client in high-accuracy mode with a 15-second interval.
 * getCurrentLocation installs a listener and starts locating. Each successful fix overwrites the
 * shared mCurrentRegionInfo. The last known region is kept in SPUtils as JSON under "location";
 * when nothing is stored, a fixed default region stands in. If the located city differs from the
 * stored city, the result goes out as an EventBus post. Otherwise it is saved and handed to the
 * caller's listener.
 */
package com.mimedor.xxzx.map;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.mimedor.xxzx.map.bean.RegionInfo;

import org.simple.eventbus.EventBus;

public class GDLocationUtil {

    public static AMapLocationClientOption mLocationOption;
    private static AMapLocationClient mlocationClient;
    private static Context mContext;
    private static String TAG = "GDLocationUtil";
    /**
     * Created on the first fix and updated in place on every later fix. The same object is given
     * to the listener and posted on the EventBus.
     */
    public static RegionInfo mCurrentRegionInfo;//地址信息
    public static Gson gson=new Gson();

    public static RegionInfo getmCurrentRegionInfo() {
        return mCurrentRegionInfo;
    }

    public static void init(Context context) {
        mContext = context;
        //初始化定位
        mlocationClient = new AMapLocationClient(context);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(15000);//设置定位间隔为15秒

        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
    }

    private static void startLocation() {
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * Requests a single fix: location updates stop after the first callback.
     */
    public static void getCurrentLocation(MyLocationListener myLocationListener) {
        getCurrentLocation(true, myLocationListener);
    }

    /**
     * 获取当前位置
     */
    @Permission({Manifest.permission.ACCESS_COARSE_LOCATION})
    public static void getCurrentLocation(final boolean isOnce, final MyLocationListener listener) {
        // Before init has run there is no client, so the call returns without ever calling the
        // listener.
        if (mlocationClient == null) {
            return;
        }
        //声明定位回调监听器
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (mCurrentRegionInfo == null) {
                        mCurrentRegionInfo = new RegionInfo();
                    }
                    // Updates stop before the error code is checked, so a one-shot request also
                    // stops after a failed fix.
                    if (isOnce) {
                        stopLocation();
                    }
                    Log.d(TAG, "requestLocation amapLocation" + amapLocation.toString());
                    // A non-zero error code means no usable fix. The listener gets failed(), and
                    // the region fields keep their previous values.
                    if (amapLocation.getErrorCode() != 0) {
                        if (listener != null) {
                            listener.failed();
                        }
                        return;
                    }

                    mCurrentRegionInfo.areaName = amapLocation.getCity();
                    mCurrentRegionInfo.title = amapLocation.getPoiName();
                    mCurrentRegionInfo.latitude = amapLocation.getLatitude();
                    mCurrentRegionInfo.longitude = amapLocation.getLongitude();

                    // The located city is compared with the stored region, or with the default 合肥市
                    // when nothing is stored. Example: stored 合肥市, located another city. The
                    // result is posted under LOCATION_REFRESH, nothing is saved, and the listener
                    // is not called.
                    if(!getRegionInfo().areaName.equals(amapLocation.getCity())){
                        //定位到的城市和当前记录的城市不一样
                        EventBus.getDefault().post(mCurrentRegionInfo, EventBusTag.LOCATION_REFRESH);
                    }else {
                        // The fix carries no area id, so the stored region's areaId is kept before
                        // the region is saved again.
                        mCurrentRegionInfo.areaId = getRegionInfo().areaId;
                        saveRegion(mCurrentRegionInfo);
                        //城市一样的情况下
                        if (listener != null) {
                            listener.result(mCurrentRegionInfo);
                        }
                    }

                }

            }
        });
        startLocation();
    }

    public static void saveRegion(RegionInfo region) {
        SPUtils.put("location",gson.toJson(region));
    }

    public static void clearRegion() {
        SPUtils.remove("location");
    }

    /**
     * 获取区域信息
     */
    public static RegionInfo getRegionInfo() {
        // Reads back the JSON written by saveRegion, so the stored region always reflects the last
        // same-city fix or a region saved by another caller.
        if(SPUtils.contains("location")){
                return gson.fromJson(SPUtils.getString("location"), RegionInfo.class);
        }
        return getDefaultRegion();
    }

    /**
     * Returns a new object on each call, so callers may change it without affecting others.
     */
    public static RegionInfo getDefaultRegion() {
        RegionInfo region = new RegionInfo();
        region.areaId = "1";
        region.areaName = "合肥市";
        region.title = "暂无";
        region.latitude = 31.821957;
        region.longitude = 117.121525;
        return region;
    }

    public interface MyLocationListener {

        void result(RegionInfo mCurrentRegionInfo);

        void failed();
    }

    public static void destroy() {
        if (mlocationClient != null) {
            //停止定位后，本地定位服务并不会被销毁
            mlocationClient.stopLocation();
            //销毁定位客户端，同时销毁本地定位服务。
            mlocationClient.onDestroy();
        }
    }

    public static void stopLocation() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }
}
