/*
 * Shows a city's institutions as map markers and opens an institution's detail screen when its
 * marker is tapped. onCreate binds the views and starts the map view. initView then builds a
 * MapHelper around the map and calls getData, which posts the city and the current region's
 * coordinates to selectIns. On success the rows become InsBean objects in beanList. pushThing
 * turns beanList into markers, fits the camera to them and installs a click listener that looks
 * the tapped marker up in the same list; the locate button asks MapHelper for the user's position.
 */
package com.mimedor.xxzx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.trace.LBSTraceClient;
import com.google.gson.Gson;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.organ.OrganDetailActivity;
import com.mimedor.xxzx.bean.organ.InsBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.map.GDLocationUtil;
import com.mimedor.xxzx.map.MapHelper;
import com.mimedor.xxzx.map.bean.RealSiteInfo;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.TitlebarView;

import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;

public class MapActivity extends BaseActivity {
	private String TAG = "MapActivity";
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.image_locate)
    ImageView imageLocate;
    @BindView(R.id.titleView)
    TitlebarView titleView;
    private Context mContext ;
    private MapHelper mMapHelp;
	private LinkedHashMap topMap = new LinkedHashMap();
    private int pageNum = 1;
    private int pageSize = 300;
    private List<InsBean> beanList = new ArrayList<>();
	private String orderByColumn = "distance";
	private LBSTraceClient mTraceClient;
    private Marker indexMarker;
	private List<RealSiteInfo> sites;
	private String city = "合肥市";
	private int index;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		// Binding comes before mMapView.onCreate because mMapView stays null until ButterKnife
		// assigns it.
		ButterKnife.bind(this);
		//在activity执行onCreate时执行amap.onCreate(savedInstanceState)，创建地图
		mMapView.onCreate(savedInstanceState);
		setStatusBar(false,-1);
		// mContext is set before initView, which hands it to MapHelper and to the request
		// callbacks that show toasts.
		mContext = this;
		initView();
		initClick();
	}

	public void initView() {
		titleView.initTitlebar(true, "地图", this);
		// The default city is replaced by the "city" extra; when the starting Intent has no such
		// extra, getStringExtra returns null and that null is what the request sends.
		city = getIntent().getStringExtra("city");
		mMapHelp = new MapHelper(mContext,mMapView,0);
		getData();
	}
	public void initClick(){
		imageLocate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mMapHelp.showLocationPoint(true);
				mMapHelp.getLocate();
			}
		});
	}


	/**
	 * Refills topMap on every call with the city and the current region's coordinates, then asks
	 * for page 1 of up to 300 rows ordered by distance. beanList is emptied before the request
	 * starts, so it holds nothing until a success arrives, and stays empty after any failure.
	 */
	private void getData() {
		topMap.clear();
		topMap.put("cityName",city);
		topMap.put("longitude", GDLocationUtil.getRegionInfo().longitude);
		topMap.put("latitude", GDLocationUtil.getRegionInfo().latitude);

		beanList.clear();
		CommonRequest.selectIns("selectIns",pageNum,pageSize,orderByColumn,topMap,
				new CallBackInterface() {
					@Override
					public void onSuccess(String result) {
						LogUtil.e("---地图机构获取成功---", "========" + result);
						if (null != result) {
							Response response = new Gson().fromJson(result,
									Response.class);
							if (response == null) {
								ToastUtils.showToast(mContext,"未知错误，请联系相关人员");
								return;
							}
							// Success fills beanList and redraws the markers; the logout code
							// hands the server message to resetLogin; any other or missing code
							// shows the server message.
							if (response.getCode() != null
									&& response.getCode().equals(ErrorCodeRules.resultCode)) {
								if (!result.equals("")) {
									List<InsBean> list = AppUtil.toBeanList(result, "rows", InsBean.class);
									beanList.addAll(list);
									pushThing();
								} else {
									ToastUtils.showToast(mContext,"未知错误，请联系相关人员");
								}
							} else if (response.getCode() != null
									&& response.getCode().equals(ErrorCodeRules.logout)) {
								resetLogin(response.getMsg());
							} else {
								ToastUtils.showToast(mContext,response.getMsg());
							}
						}
					}

					@Override
					public void onFail(String error) {
						// Only timeouts are shown to the user; every failure is logged.
						if (error.contains("SocketTimeoutException")) {
							ToastUtils.showToast(mContext,getString(R.string.timeout));
						}
						LogUtil.e("---地图机构获取失败---", "========" + error);
					}
				});
	}
	/**
	 * Clears the map, then in one pass builds a marker option and adds a bounds point per bean, so
	 * three beans give three markers and bounds around their three positions.
	 */
	public void pushThing() {
		mMapHelp.clear();
		ArrayList<MarkerOptions> options = new ArrayList<>();
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (int j = 0; j < beanList.size(); j++) {
			options.add(mMapHelp.initMarkerInsOption(mContext, beanList.get(j),0));
			builder.include(new LatLng(beanList.get(j).getLatitude(),beanList.get(j).getLongitude()));
		}
		mMapHelp.addMarks(options);
		// The camera moves only when at least one point was included, so the bounds are never
		// built empty; it fits all markers with 100 px padding over a 100 ms animation.
		if (!beanList.isEmpty()) {
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
			mMapHelp.aMap.animateCamera(cameraUpdate,100,null);
		}
		//添加标记点击监听
		mMapHelp.aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener(){
			// Set again on every redraw, replacing the previous listener; it searches beanList at
			// tap time, so it matches against the latest rows.
			@Override
			public boolean onMarkerClick(Marker marker) {
				// 标记的period对应机构id，找到后打开机构详情
				if(marker.getPeriod()!=0){
					for (InsBean bean:beanList){
						if(bean.getInsId()==marker.getPeriod()){
							Intent intent = new Intent(mContext, OrganDetailActivity.class);
							intent.putExtra("bean",bean);
							mContext.startActivity(intent);
							break;
						}
					}
				}
				// Returning false leaves the tap unconsumed, so the map's own marker handling
				// still runs after the detail screen is started.
				return false;
			}
		});
	}
	@Override
	protected void onDestroy() {
		//在activity执行onDestroy时执行amap.onDestroy()，释放地图
		if(mMapView != null)
			mMapView.onDestroy();
		super.onDestroy();
	}

}
