/*
 * Shows a searchable, paged list of institutions for one city, with a banner carousel above it. On
 * creation it binds views, starts a location request, wires the refresh, load-more, sort, search,
 * map and city controls, and loads the banner. Every list path ends in initData, which reads the
 * search text, cityName and the stored region coordinates and asks for one page. The answer is
 * appended to beanList and handed to setAdapter, which shows or hides the empty view, notifies the
 * adapter, and picks the next pageNum or closes load-more. cityName is rewritten by the first
 * location result, the "location_refresh" event and the "checkCity" broadcast, and each of these
 * then reloads page 1.
 */
package com.mimedor.xxzx.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.CityActivity;
import com.mimedor.xxzx.activity.MapActivity;
import com.mimedor.xxzx.activity.webview.BannerDetailActivity;
import com.mimedor.xxzx.adapter.Fragment2Adapter;
import com.mimedor.xxzx.bean.BannerBean;
import com.mimedor.xxzx.bean.organ.InsBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.map.GDLocationUtil;
import com.mimedor.xxzx.map.Permission;
import com.mimedor.xxzx.map.bean.RegionInfo;
import com.mimedor.xxzx.service.BroadCastManager;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.RecyclerViewBanner;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MainFragment2 extends Fragment {

    private String TAG = "MainFragment2";
    private Context mContext;
    Unbinder unbinder;
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;
    @BindView(R.id.rv_banner)
    RecyclerViewBanner rvBanner;
    @BindView(R.id.rd1)
    RadioButton rd1;
    @BindView(R.id.rd2)
    RadioButton rd2;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_locate)
    TextView tvLocate;
    @BindView(R.id.lin_locate)
    LinearLayout linLocate;
    @BindView(R.id.lin_search)
    LinearLayout linSearch;
    @BindView(R.id.lin_map)
    LinearLayout linMap;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.img_close)
    ImageView imgClose;


    /**
     * Set from the "total" field of each list answer and compared with beanList.size() in
     * setAdapter to decide whether more pages exist.
     */
    private long totalCount = 0;
    /**
     * Page numbers start at 1. A refresh resets this to 1, and setAdapter recomputes it from the
     * number of rows held.
     */
    private int pageNum = 1;       //查询分页用
    private int pageSize = 10;       //查询分页用
    private List<InsBean> beanList = new ArrayList<>();
    //put的条件
    private LinkedHashMap topMap = new LinkedHashMap();
    private Fragment2Adapter adapter;//列表的适配器
    /**
     * These three sizes are written in initData and read by setAdapter to tell the adapter which
     * rows a load-more added.
     */
    private int oldListSize;      //已展示的数据条数
    private int newListSize;      //展示数据的总条数
    private int addListSize;      //新加载的数据条数
    /**
     * Holds only "recommend" or "distance", as set by the radio group, and is sent with every
     * search.
     */
    private String orderByColumn = "recommend";//排序方式

    /**
     * Blocks a second location request while one is running. It is cleared on success, on failure
     * and in checkArea.
     */
    private boolean isLocation = false;   //是否正在定位
    /**
     * Only the first successful location result changes the city and reloads the list. Later
     * results are only logged.
     */
    private boolean isFirst = true;   //是否是初次定位

    /**
     * locateCity is the city handed to the city picker, and cityName is the city sent with each
     * search. They differ once a broadcast switches cityName.
     */
    private String locateCity = "合肥市";
    private String cityName = "合肥市";

    //定位权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Builds the fragment and stores the given string under the "param" argument key.
     */
    public static MainFragment2 newInstance(String param) {
        MainFragment2 cardTypeFragment = new MainFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("param", param);
        cardTypeFragment.setArguments(bundle);
        return cardTypeFragment;
    }
    /**
     * Kept as a field so that onDestroyView can unregister the same instance that was registered
     * here.
     */
    private LocalReceiver localReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // mContext is set first because the callbacks started below use it. Views are bound before
        // setView because setView touches refreshLayout. EventBus registration comes before the
        // location request so that "location_refresh" events reach refreshLoaction.
        mContext = getContext();
        View view = inflater.inflate(R.layout.fragment_main2, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        requestLocation();
        setView();
        initClick();
        getBanner();    //获取轮播图数据

        // A failure to register only prints a stack trace, and the view is still returned.
        try {
            /**
             * 动态注册广播接收器
             */
            IntentFilter intentFilter = new IntentFilter(); //注册广播，可意图匹配
            intentFilter.addAction("checkCity"); //只添加一个属性值

            localReceiver = new LocalReceiver(); //创建接收器
            BroadCastManager.getInstance().registerReceiver(getActivity(),localReceiver,intentFilter); //存入中间件内
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 地图模式下
     */
    public void startMap(){
        // Opens the map for the city currently being searched, not the located one.
        Intent intent=new Intent(mContext, MapActivity.class);
        intent.putExtra("city",cityName);
        startActivity(intent);
    }

    /**
     * 获取城市信息
     * @return
     */
    public String getCityName() {
            return cityName;
    }

    /** 重新定位
     */
    @Permission("android.permission.ACCESS_COARSE_LOCATION")
    public void requestLocation() {
        if (!isLocation) {
            isLocation = true;
            GDLocationUtil.getCurrentLocation(true, new GDLocationUtil.MyLocationListener() {
                @Override
                public void result(RegionInfo info) {
                    LogUtil.e(TAG, "requestLocation :result "+info.toString());
                    isLocation = false;
                    if (isFirst) {
                        isFirst = false;
                            // When the stored region has no latitude and the same area name as the
                            // current fix, the current fix is saved first, so the city and
                            // coordinates below are read from it.
                            if(GDLocationUtil.getRegionInfo().latitude==0&&GDLocationUtil.getRegionInfo().areaName.equals(GDLocationUtil.getmCurrentRegionInfo().areaName)){
                                GDLocationUtil.saveRegion(GDLocationUtil.getmCurrentRegionInfo());
                            }
                        LogUtil.e(TAG, "当前位置信息 :"+GDLocationUtil.getRegionInfo().toString());
                            cityName= GDLocationUtil.getRegionInfo().areaName;
                        locateCity = GDLocationUtil.getRegionInfo().areaName;
                        // This is the second page-1 load. setView already loaded with cityName as
                        // it stood before the fix arrived.
                        initData(true);
                    }

                }

                @Override
                public void failed() {
                    LogUtil.e(TAG, "requestLocation :failed " );
                    isLocation = false;
                    // isFirst stays true here, so a later successful result will still set the
                    // city.
                    ToastUtils.showToast(mContext, "定位失败！请确认您的信号！");
                }
            });

        }
    }

    /**
     * Receives RegionInfo posts tagged "location_refresh" on the default EventBus.
     */
    @Subscriber(tag = "location_refresh")
    public void refreshLoaction(RegionInfo info) {
        LogUtil.e(TAG, "RegionInfo refreshLoaction:" + info.toString());
        checkArea(info);
    }

    /**
     * A region is saved only when its areaName is non-null and non-empty. Otherwise the stored
     * region is kept. Either way the city is read back from the stored region and the list reloads
     * from page 1. isLocation is also cleared, so requestLocation can run again.
     */
    public void checkArea(RegionInfo info) {
        isLocation = false;
        if (info != null && info.areaName != null&&!info.areaName.equals("")) {
            GDLocationUtil.saveRegion(info);
        }else {
            LogUtil.d("currentRegion===有误====", String.valueOf(info));
        }
        cityName=GDLocationUtil.getRegionInfo().areaName;
        locateCity=GDLocationUtil.getRegionInfo().areaName;
        initData(true);
    }


    /**
     * Pull-to-refresh reloads page 1, and load-more asks for the current pageNum. The final call
     * makes the first list request as soon as the view exists.
     */
    private void setView() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData(false);
            }
        });
        initData(true);
    }


    private void initClick() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Changing the sort order drops the rows held and restarts at page 1 with the new
                // orderByColumn.
                if (i == R.id.rd1) {
                    orderByColumn="recommend";
                    refreshData();
                } else if (i == R.id.rd2) {
                    orderByColumn="distance";
                    refreshData();
                }
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, and that reloads the list.
                edSearch.setText("");
            }
        });
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only for non-blank text. Every edit, including one that
                // leaves the field blank, reloads page 1.
                if(edSearch.getText().toString().trim().equals("")){
                    imgClose.setVisibility(View.GONE);
                }else{
                    imgClose.setVisibility(View.VISIBLE);
                }
                initData(true);
            }
        });
        // These casts require the hosting activity to be a BaseActivity. The host is asked to
        // check the fine-location permission and has its isUpdate flag cleared.
        linMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity)getActivity()).isUpdate=false;
                ((BaseActivity)getActivity()).onPermissionChecker(PERMISSIONS);
            }
        });
        linLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is given locateCity, so it starts from the located city even after a
                // broadcast has switched cityName.
                Intent intent=new Intent(mContext,CityActivity.class);
                intent.putExtra("citySelect",locateCity);
                startActivity(intent);
            }
        });
    }
    /**
     * 刷新重置list
     */
    private void refreshData() {
        beanList.clear();
        pageNum = 1;
        totalCount = 0;
        initData(true);
    }
    /**
     * 获取轮播图
     */
    public void getBanner() {
        // The result is parsed as a Response first. A success code leads to its "rows" being
        // turned into BannerBeans, and a logout code sends the user to login again. Any other code
        // is only logged.
        CommonRequest.selectBanner("1", new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    Gson gson = new Gson();
                    Response response = gson.fromJson(result, Response.class);
                    if (response.getCode() != null) {
                        if (response.getCode().equals(ErrorCodeRules.resultCode)) {
                            if (!result.equals("")) {
                                ArrayList<BannerBean> list = AppUtil.toBeanList(result, "rows", BannerBean.class);
                                initBanner(list);
                            } else {
                                ToastUtils.showToast(mContext, "未知错误，请联系相关人员");
                            }
                        } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity)getActivity()).resetLogin(response.getMsg());
                        }
                    }
                    LogUtil.e("---机构轮播成功---", "========" + result);
                } else {
                    LogUtil.e("---机构轮播成功---", "===但为空了=====");
                }
            }

            @Override
            public void onFail(String error) {
                LogUtil.e("---机构轮播失败---", "========" + error);
            }
        });
    }
    /**
     * Returns early when the views are already unbound, for example when the banner answer arrives
     * after onDestroy.
     */
    public void initBanner(List<BannerBean> banners) {
        if (rvBanner == null) {
            return;
        }
        rvBanner.setRvBannerData(banners);
        //当RecyclerViewBanner执行滚动动画时调用
        rvBanner.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchRvBannerListener() {
            @Override
            public void switchBanner(int position, AppCompatImageView appCompatImageView) {
                // Each banner image is loaded when its page is shown, with default_icon as both
                // the placeholder and the error image.
                AppUtil.showDefaultImage(mContext, banners.get(position).getImageUrl(), appCompatImageView, R.mipmap.default_icon, R.mipmap.default_icon);
            }
        });
        //RecycleView设置数据
        rvBanner.setRvBannerData(banners);
        //点击轮播图关联的操作
        rvBanner.setOnRvBannerClickListener(new RecyclerViewBanner.OnRvBannerClickListener() {
            @Override
            public void onClick(int position) {
                //当前点击的轮播图位置--->position
                if (AppUtil.isFastClick()) {
                    if (banners.get(position).getOnclickFlag() != null && banners.get(position).getOnclickFlag().equals("1")
                            && banners.get(position).getOnclickHref() != null && !banners.get(position).getOnclickHref().equals("")) {
                        Intent intent = new Intent(mContext, BannerDetailActivity.class);
                        intent.putExtra("URL", banners.get(position).getOnclickHref());
                        intent.putExtra("title", banners.get(position).getBannerName()!=null?banners.get(position).getBannerName():"详情");
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }
    private void initData(boolean isRefresh) {
        // topMap is rebuilt on every call. name stays empty unless the search text is non-blank
        // after trimming.
        topMap.clear();
        String name="";
        if(edSearch!=null){
            if(!edSearch.getText().toString().trim().equals("")){
                topMap.put("insName",edSearch.getText().toString().trim());
                name=edSearch.getText().toString().trim();
            }
        }
        if (tvLocate != null) {
            tvLocate.setText(cityName);
        }
        topMap.put("cityName", cityName);
        topMap.put("longitude", GDLocationUtil.getRegionInfo().longitude);
        topMap.put("latitude", GDLocationUtil.getRegionInfo().latitude);
        // On refresh the rows are dropped before the request is sent, so the list is already
        // cleared when the answer is appended.
        if (isRefresh) {
            beanList.clear();
            pageNum = 1;
        }
        final String askedCity = cityName;
        CommonRequest.engineSearchIns("ins", name , pageNum, pageSize,cityName, GDLocationUtil.getRegionInfo().latitude,GDLocationUtil.getRegionInfo().longitude,orderByColumn, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---机构列表获取成功---", "========" + result);
                // An answer for a city the tab has left since (the location moved it) comes late: drop it.
                if (result != null && TextUtils.equals(askedCity, cityName)) {
                    Gson gson = new Gson();
                    Response response = gson.fromJson(result, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!result.equals("")) {
                            ArrayList<InsBean> list = AppUtil.toBeanList(result, "rows", InsBean.class);
                            //接口返回的数据列表
                            oldListSize = beanList.size();
                            beanList.addAll(list);
                            newListSize = beanList.size();
                            addListSize = newListSize - oldListSize;
                            //接口返回的总条数
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // If "total" is missing or unreadable, totalCount keeps its
                                // previous value.
                                totalCount = jsonObject.getLong("total");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //设置适配器
                            setAdapter(isRefresh, list);
                        } else {
                            ToastUtils.showToast(mContext, "未知错误，请联系相关人员");
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {//登录信息 有误
                        ((BaseActivity)getActivity()).resetLogin(response.getMsg());
                    }else {
                        // Any other code shows the server's message as a toast.
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // Only timeouts are shown to the user. Every other failure is only logged, and the
                // refresh and load-more spinners are finished here.
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext,getString(R.string.timeout));
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                LogUtil.e("---机构列表获取失败---", "========" + error);
            }
        });

    }


    //设置适配器
    private void setAdapter(boolean isRefresh, ArrayList<InsBean> list) {
        if (linEmpty != null) {
            if (recycleView != null) {
                if (beanList != null && beanList.size() > 0) {
                    linEmpty.setVisibility(View.GONE);
                } else {
                    linEmpty.setVisibility(View.VISIBLE);
                }
                if (adapter == null) {
                    adapter = new Fragment2Adapter(mContext, beanList);
                    //管理器
                    recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
                    recycleView.setAdapter(adapter);
                    refreshLayout.finishRefresh();
                } else {
                    if (isRefresh) {
                        adapter.refreshData(list);
                        refreshLayout.finishRefresh();
                    } else {
                        adapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                        adapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
                    }
                }
                refreshLayout.finishLoadMore();
                // The no-more-data state is reset after every answer and closed again when all
                // rows are held. A refresh therefore reopens load-more.
                refreshLayout.resetNoMoreData();
                // Worked example: total 25 with pageSize 10. Page 1 gives 10 rows, so pageNum
                // becomes 2. Page 2 gives 20, so pageNum becomes 3. Page 3 gives 25, and load-more
                // is closed. The next page comes from the rows held, so two answers to page 1 (the
                // first load and the location's reload) still leave page 2 next.
                if (totalCount <= beanList.size()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // Integer division: 15 rows held gives 15 / 10 + 1 = 2.
                    pageNum = beanList.size() / pageSize + 1;
                }
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView. The receiver lives only as long as the view.
        BroadCastManager.getInstance().unregisterReceiver(getActivity(), localReceiver);
    }

    @Override
    public void onDestroy() {
        // EventBus unregistration and unbinding happen here rather than in onDestroyView. unbind
        // throws IllegalStateException if it runs twice.
        beanList.clear();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroy();
    }


    /**
     * 类似接口回调
     * 内部类LocalReceiver
     */
    class LocalReceiver extends BroadcastReceiver {

        //重写onReceive方法
        @Override
        public void onReceive(Context context, Intent intent) {
            //后接收Extra值
            if(intent.getIntExtra("tag",0)==1){
                // Only intents with an int extra "tag" equal to 1 are handled. cityName changes
                // while locateCity stays, and the list reloads from page 1.
                cityName=intent.getStringExtra("cityName");
                initData(true);
            }

        }
    }

}
