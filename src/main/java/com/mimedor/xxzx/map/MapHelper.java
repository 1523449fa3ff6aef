/*
 * Wraps an AMap taken from a MapView. The constructor chosen sets the zoom level, the locate
 * button and the my-location layer. Factory methods build MarkerOptions for schedule sites,
 * stations, vehicles and institutions; some convert GPS coordinates to the map's system first.
 * addMark and addMarks place options on the map and keep the returned Markers in a list.
 * drawCenterMarker keeps one movable marker. aMap is fetched from the MapView on first need, and a
 * null mapView skips setup, so methods that use aMap directly need a non-null mapView at
 * construction.
 */
package com.mimedor.xxzx.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.organ.InsBean;
import com.mimedor.xxzx.map.bean.DeviceInfo;
import com.mimedor.xxzx.map.bean.RealLineVehicle;
import com.mimedor.xxzx.map.bean.RealSiteInfo;
import com.mimedor.xxzx.map.bean.ScheduleDetail;
import com.mimedor.xxzx.map.bean.SiteInfo;

import java.util.ArrayList;
import java.util.List;

public class MapHelper {

    public AMap aMap;
    private Context mContext;
    private MapView mapView;
    /**
     * Holds only the markers placed through addMark and addMarks.
     */
    private List<Marker> markers = new ArrayList<>();

    /**
     * Created on the first drawCenterMarker call and moved on every later call.
     */
    private Marker centerMarker;
    /**
     * The value "location" gives the center marker the map's default icon; any other value uses
     * icon_map.
     */
    private String isLocation = "";

    /**
     * One paint is reused for all station-number bitmaps; getBitMap resets its color, size and
     * anti-aliasing on each call.
     */
    TextPaint textPaint = new TextPaint();

    /**
     * Zoom 18 with the locate button shown.
     */
    public MapHelper(Context mContext, MapView mapView) {
        this.mContext = mContext;
        this.mapView = mapView;
        initConfig();
    }

    /**
     * The flag value is ignored: the constructor sets zoom 13 with the locate button hidden.
     */
    public MapHelper(Context mContext, MapView mapView, int flag) {
        this.mContext = mContext;
        this.mapView = mapView;
        initConfig2();
    }

    /**
     * Zoom 13, locate button shown, and the my-location layer turned on.
     */
    public MapHelper(Context mContext, MapView mapView, String isLocation) {
        this.mContext = mContext;
        this.mapView = mapView;
        this.isLocation = isLocation;
        initConfig1();
    }

    private void initConfig() {
        if (mapView == null) {
            return;
        }
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(18);
        aMap.animateCamera(cameraUpdate);
    }

    private void initConfig1() {
        if (mapView == null) {
            return;
        }
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(13);
        aMap.animateCamera(cameraUpdate);
    }

    private void initConfig2() {
        if (mapView == null) {
            return;
        }
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(13);
        aMap.animateCamera(cameraUpdate);
    }

    /**
     * Zooms out to 9, hides the locate button, and turns the my-location layer on.
     */
    public void getLocate() {
        if (mapView == null) {
            return;
        }
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(9);
        aMap.animateCamera(cameraUpdate);
    }


    MyLocationStyle myLocationStyle;

    /**
     * Only the first call applies a style; later calls ignore isSingle, because myLocationStyle is
     * already set.
     */
    public void showLocationPoint(boolean isSingle) {
        if (mapView == null) {
            return;
        }
        if (myLocationStyle == null) {
            initLocationStyle(isSingle);
        }
    }

    public void initLocationStyle(boolean isSingle) {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        myLocationStyle = new MyLocationStyle();
        // isSingle selects location type 1; otherwise type 5 is used.
        if (isSingle) {
            myLocationStyle.myLocationType(1);
        } else {
            myLocationStyle.myLocationType(5);
        }
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * The points are drawn as given, with no coordinate conversion, as an 18-pixel line in
     * colorPrimaryDark.
     */
    public void drawLine(List<LatLng> points) {
        aMap.addPolyline(new PolylineOptions()
                .addAll(points)
                .width(18)
                .color(mContext.getResources().getColor(R.color.colorPrimaryDark)));
    }

    public MarkerOptions initStartMarkerOption(Context context, ScheduleDetail.SitesBean sitesBean) {
        // mapView is passed only as the parent for layout parameters (attach is false), and the
        // view is turned into the icon bitmap. The site's coordinates are used without conversion.
        View markView = LayoutInflater.from(context).inflate(R.layout.map_marker, mapView, false);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(sitesBean.getLatitude(), sitesBean.getLongitude()))
                .snippet(sitesBean.getAddress())
                .anchor(0.5f, 0.5f) // 设置锚点
                .icon(BitmapDescriptorFactory.fromView(markView));// 将 bitmap 设置到 MarkerOptions 对象中
        return markerOption;
    }

    public MarkerOptions initEndMarkerOption(Context context, ScheduleDetail.SitesBean sitesBean) {
        // Same as the start marker: the map_marker view as icon, unconverted coordinates, and the
        // address as snippet.
        View markView = LayoutInflater.from(context).inflate(R.layout.map_marker, mapView, false);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(sitesBean.getLatitude(), sitesBean.getLongitude()))
                .snippet(sitesBean.getAddress())
                .anchor(0.5f, 0.5f) // 设置锚点
                .icon(BitmapDescriptorFactory.fromView(markView));// 将 bitmap 设置到 MarkerOptions 对象中
        return markerOption;
    }

    /**
     * Converts the site's GPS (WGS-84) coordinates to the map's system before placing the marker,
     * and uses the given drawable as icon.
     */
    public MarkerOptions initMarkerOption(ScheduleDetail.SitesBean sitesBean, @DrawableRes int resId) {
        MarkerOptions markerOption = new MarkerOptions();
        //起始点位置
        CoordinateConverter converter = new CoordinateConverter(mContext);
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标点
        converter.coord(new LatLng(sitesBean.getLatitude(), sitesBean.getLongitude()));
        // 执行转换操作
        LatLng latLng = converter.convert();

        //设置Marker覆盖物的基本配置
        markerOption.title(sitesBean.getName())
                .position(new LatLng(latLng.latitude, latLng.longitude))
                .snippet(sitesBean.getAddress())
                .anchor(0.5f, 0.5f) // 设置锚点
                .icon(BitmapDescriptorFactory.fromResource(resId));// 将 Bitmap 设置到 MarkerOptions 对象中
        return markerOption;
    }

    /**
     * The station's sequence number is drawn onto the drawable to make the icon. Coordinates are
     * used as given.
     */
    public MarkerOptions initMarkerStationOption(RealSiteInfo siteInfo, @DrawableRes int resId) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.title(siteInfo.getName())
                .position(new LatLng(siteInfo.getLatitude(), siteInfo.getLongitude()))
                .perspective(true)// 设置Marker具有近大远小的3D效果
                .draggable(false)// 设置marker不可拖拽
                .anchor(0.5f, 0.5f) // 设置锚点
                .icon(BitmapDescriptorFactory.fromBitmap(this.getBitMap(siteInfo.getStationSequence() + "", resId)));// 将 Bitmap 设置到 MarkerOptions 对象中
        return markerOption;
    }

    /**
     * Copies the base icon and draws the text in white at baseline y=35. The size and x offset
     * depend on text length. For example, "7" is drawn at size 24 and x 18, "12" at size 22 and x
     * 10, and "123" or longer at size 20 and x 6.
     */
    Bitmap getBitMap(String name, int resId) {
        Bitmap baseBitmap = BitmapDescriptorFactory.fromResource(resId).getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(baseBitmap, 0, 0, baseBitmap.getWidth(), baseBitmap.getHeight());
        Canvas canvas = new Canvas(bitmap);
        //设置画笔颜色
        textPaint.setColor(Color.WHITE);
        /** 抗锯齿 */
        textPaint.setAntiAlias(true);

        //在画布上绘制站点序号
        if (name.length() == 1) {
            textPaint.setTextSize(24);
            canvas.drawText(name, 18, 35, textPaint);
        } else if (name.length() == 2) {
            textPaint.setTextSize(22);
            canvas.drawText(name, 10, 35, textPaint);
        } else {
            textPaint.setTextSize(20);
            canvas.drawText(name, 6, 35, textPaint);
        }

        return bitmap;
    }

    public MarkerOptions initMarkerBusOption(DeviceInfo info) {
        // Uses icon_shejiao for the vehicle icon.
        return initMarkerRealBusOption(info, R.mipmap.icon_shejiao);
    }

    public MarkerOptions initMarkerBusOption1(RealLineVehicle info) {
        return initMarkerRealBusOption1(info, R.mipmap.icon_shejiao);
    }

    public MarkerOptions initMarkerRealBusOption(DeviceInfo info, @DrawableRes int resId) {
        MarkerOptions markerOption = new MarkerOptions();

        //起始点位置
        CoordinateConverter converter = new CoordinateConverter(mContext);
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标点
        converter.coord(new LatLng(info.getLatitude(), info.getLongitude()));
        // 执行转换操作
        LatLng latLng = converter.convert();
        String speed = "";
        // Speeds above 100 are shown as unavailable; a speed of 40 gives "40km/h". A newline
        // follows so the next title line starts fresh.
        if (info.getSpeed() > 100) {
            speed = "暂无" + "\n";
        } else {
            speed = info.getSpeed() + "km/h" + "\n";
        }

        String upStation = info.getUpStation();
        // A missing previous station can arrive either as null or as the literal text "null"; both
        // are shown as unavailable.
        if (upStation == null || upStation.equals("null")) {
            upStation = "暂无";
        }

        //设置Marker覆盖物的基本配置
        markerOption.title("车辆号:" + info.getDeviceName() + "\n" +
                "速度:" + speed +
                "上一站:" + upStation)
                .anchor(0.5f, 0.5f) // 设置锚点
                .position(new LatLng(latLng.latitude, latLng.longitude))
                .icon(BitmapDescriptorFactory.fromResource(resId));// 将 Bitmap 设置到 MarkerOptions 对象中

        return markerOption;
    }

    public MarkerOptions initMarkerRealBusOption1(RealLineVehicle info, @DrawableRes int resId) {
        MarkerOptions markerOption = new MarkerOptions();

        //起始点位置
        CoordinateConverter converter = new CoordinateConverter(mContext);
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标点
        converter.coord(new LatLng(info.getLatitude(), info.getLongitude()));
        // 执行转换操作
        LatLng latLng = converter.convert();

        if (info.getCongestedState() != null) {
            switch (info.getCongestedState()) {
                default:
                    break;
            }
        }

        //设置Marker覆盖物的基本配置
        markerOption.title("车辆号:" + info.getVehicleNo() + "\n" +
                "下一站:" + info.getCurrentStationName())
                .anchor(0.5f, 0.5f)//锚点
                .position(new LatLng(latLng.latitude, latLng.longitude))
                .icon(BitmapDescriptorFactory.fromResource(resId));// 将 Bitmap 设置到 MarkerOptions 对象中

        return markerOption;
    }

    /**
     * Uses the site's name and coordinates directly, with no conversion.
     */
    public MarkerOptions initMarkerOption(SiteInfo info, @DrawableRes int resId) {
        MarkerOptions markerOption = new MarkerOptions();

        //设置Marker覆盖物的基本配置
        markerOption.title(info.name)
                .anchor(0.5f, 0.5f) // 设置锚点
                .position(new LatLng(info.latitude, info.longitude))
                .icon(BitmapDescriptorFactory.fromResource(resId));// 将 Bitmap 设置到 MarkerOptions 对象中

        return markerOption;
    }

    public MarkerOptions initMarkerInsOption(Context context, InsBean info, @DrawableRes int resId) {
        // Inflated without a parent. The institution name, or a placeholder when it is null, is
        // rendered into the icon.
        View markView = ViewGroup.inflate(context, R.layout.map_marker, null);
        TextView mTvName = markView.findViewById(R.id.tv_name);
        LatLng position = new LatLng(info.getLatitude(), info.getLongitude());
        mTvName.setText(info.getInsName() != null ? info.getInsName() : "暂无名称");
        // The institution id is stored as the marker's period, so a click handler can read it back
        // from the Marker.
        MarkerOptions markerOption = new MarkerOptions().position(position).period(info.getInsId()).icon(BitmapDescriptorFactory.fromView(markView));
        return markerOption;
    }

    public void addMarks(ArrayList<MarkerOptions> markerOptionlist) {
        // The true flag asks the map to move the camera so that all the new markers are in view.
        markers.addAll(aMap.addMarkers(markerOptionlist, true));
    }

    public void addMark(MarkerOptions markerOptionlist) {
        markers.add(aMap.addMarker(markerOptionlist));
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void setOnMarkerClickListener(AMap.OnMarkerClickListener listener) {
        aMap.setOnMarkerClickListener(listener);
    }

    public void setInfoWindowAdapter(AMap.InfoWindowAdapter infoWindowAdapter) {
        aMap.setInfoWindowAdapter(infoWindowAdapter);
    }

    /**
     * The center marker is added through mapView.getMap() rather than aMap.
     */
    public void drawCenterMarker(LatLng latLng) {
        if (centerMarker == null) {
            if (isLocation.equals("location")) {
                centerMarker = mapView.getMap().addMarker(new MarkerOptions()
                        .position(latLng)
                        .anchor(0.5f, 0.5f)
                );
            } else {
                centerMarker = mapView.getMap().addMarker(new MarkerOptions()
                        .position(latLng)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map)));
            }

        } else {
            centerMarker.setPosition(latLng);
        }
    }

    /**
     * Removes everything drawn on the map, but the markers list and centerMarker keep their
     * references.
     */
    public void clear() {
        aMap.clear();
    }

    public MarkerOptions initEndMarkerOption(ScheduleDetail.SitesBean sitesBean) {
        return null;
    }

    public MarkerOptions initMarkerOption(ScheduleDetail.SitesBean sitesBean) {
        return null;
    }

    public MarkerOptions initStartMarkerOption(ScheduleDetail.SitesBean sitesBean) {
        return null;
    }


}
