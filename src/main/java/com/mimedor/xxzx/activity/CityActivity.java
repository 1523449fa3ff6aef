/*
 * Runs a city picker screen with four sources of a choice: a "located city" row filled from the
 * "citySelect" intent extra, a province/city expandable list parsed from the bundled raw city
 * JSON, a three-column grid of hot cities fetched over the network, and a prefix search list.
 * onCreate binds the views, then initViews reads the extra and calls initData, which builds the
 * expandable list and starts the hot-city request; setListener then wires the locate row, the
 * search box and the clear button. Every selection path ends in chooseCity, which broadcasts the
 * picked name under the action "checkCity" and closes the activity.
 */
package com.mimedor.xxzx.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.adapter.CityAdapter;
import com.mimedor.xxzx.adapter.city.City;
import com.mimedor.xxzx.adapter.city.CitySearchAdapter;
import com.mimedor.xxzx.adapter.city.DataAdapter;
import com.mimedor.xxzx.adapter.city.Province;
import com.mimedor.xxzx.bean.CountryBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.service.BroadCastManager;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.MySSQTool;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.CustomExpandableListView;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.layout.MyGridLayoutManager;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends BaseActivity implements CitySearchAdapter.ChooseListener{



    /**
     * Holds the activity itself; it is used for resources, toasts and adapter construction,
     * including inside the network callback.
     */
    private Context mContext;
    private CityAdapter adapter;
    /**
     * Hot cities from the server, shared by reference with CityAdapter, so a clear or addAll
     * followed by notifyDataSetChanged refreshes the grid.
     */
    private List<CountryBean> beanList=new ArrayList<>();
    /**
     * Located city passed in by the caller; it becomes null when the extra is absent, and
     * chooseCity then falls back to a default name.
     */
    private String citySelect="";


    @BindView(R.id.titleView)
    TitlebarView titleView;
    @BindView(R.id.tv_chooseCity)
    TextView tvChooseCity;
    @BindView(R.id.cp_city_recyclerview)
    RecyclerView cpCityRecyclerview;
    @BindView(R.id.cp_search_box)
    EditText cpSearchBox;
    @BindView(R.id.cp_clear_all)
    ImageView cpClearAll;
    @BindView(R.id.cp_search_view)
    LinearLayout cpSearchView;
    @BindView(R.id.explistview)
    CustomExpandableListView explistview;
    @BindView(R.id.search_recyclerview)
    RecyclerView searchRecyclerview;
    @BindView(R.id.cp_no_result_icon)
    ImageView cpNoResultIcon;
    @BindView(R.id.cp_no_result_text)
    TextView cpNoResultText;
    @BindView(R.id.cp_empty_view)
    LinearLayout cpEmptyView;
    @BindView(R.id.search_frame)
    FrameLayout searchFrame;
    @BindView(R.id.lin_locate)
    LinearLayout linLocate;
    @BindView(R.id.tvlocate)
    TextView tvlocate;


    private DataAdapter dataAdapter;
    /**
     * Raw JSON text read from the raw city resource; it is parsed once in initData.
     */
    private String ssq_json;
    private List<Province> provinceList=new ArrayList<>();
    /**
     * Flat list of every city across all provinces, which the search matches against; it stays
     * empty if parsing yields no provinces.
     */
    private List<City> cityList=new ArrayList<>();
    /**
     * Pinned header for the expandable list; its title is rewritten from the group now at the top.
     */
    private View headView;

    /**
     * Search results; the same list instance is given to CitySearchAdapter and cleared and
     * refilled on each keystroke.
     */
    private List<City> searchCityList=new ArrayList<>();
    private CitySearchAdapter citySearchAdapter;


    /**
     * ButterKnife.bind must run before initViews and setListener, because both touch the bound
     * view fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        ButterKnife.bind(this);
        mContext = this;
        initViews();
        setListener();
        setStatusBar(false, Color.WHITE);
    }

    public void initViews() {
        titleView.initTitlebar(true,"城市选择",this);
        citySelect=getIntent().getStringExtra("citySelect");
        if (citySelect!=null){
            tvlocate.setText("定位城市："+citySelect);
        }
        initData();


    }

    /**
     * If parsing gives null or no provinces, the expandable list gets no adapter and search can
     * match nothing, but the hot-city request is still sent.
     */
    private void initData() {
        //省市区JSON
        ssq_json= MySSQTool.getStringFromRaw(mContext, R.raw.city);
        provinceList= MySSQTool.parseJsonCity(ssq_json);

        if (provinceList!=null&&provinceList.size()>0){
            //把所有city转成list
            cityList=MySSQTool.getCityList(provinceList);
            dataAdapter=new DataAdapter(provinceList,mContext);
            explistview.setAdapter(dataAdapter);
            //头布局（列表顶部城市名布局）
            headView=View.inflate(mContext,R.layout.group,null);
            explistview.setHeaderView(headView);

            explistview.setGroupDataListener(new CustomExpandableListView.HeaderDataListener() {
                @Override
                public void setData(int groupPosition) {
                    // A negative position means no group is under the header, so the header keeps
                    // its last text.
                    if(groupPosition<0){
                        return;
                    }
                    String cityKey  = ((Province) dataAdapter.getGroup(groupPosition)).getProvinceName();

                    TextView title = headView.findViewById(R.id.group_title);
                    title.setText(cityKey);
                    TextView status = headView.findViewById(R.id.group_status);
                    status.setText("收起");
                }
            });

            explistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Group and child positions index provinceList, the same list that backs
                    // DataAdapter, so they line up with the rows shown.
                    chooseCity(provinceList.get(groupPosition).getCites().get(childPosition).getCityName());

                    return true;
                }
            });

        }
        // Asynchronous; the grid appears only after the response arrives and setAdapter runs.
        getHot();

    }

    private void setListener() {
        // Sends citySelect even when it is null, so a tap without a located city picks the default
        // name.
        linLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //定位城市选择
                chooseCity(citySelect);
            }
        });


        //地市模糊搜索
        citySearchAdapter = new CitySearchAdapter(mContext, searchCityList);
        citySearchAdapter.setChooseListener(this);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        searchRecyclerview.setLayoutManager(linearLayoutManager);
        searchRecyclerview.setAdapter(citySearchAdapter);


        cpSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchText = s.toString();
                if (TextUtils.isEmpty(searchText)) {
                    cpClearAll.setVisibility(View.GONE);
                    cpEmptyView.setVisibility(View.GONE);
                } else {
                    cpClearAll.setVisibility(View.VISIBLE);
                    searchFrame.setVisibility(View.VISIBLE);
                    updateCityData(searchText);
                }
                cpCityRecyclerview.scrollToPosition(0);

            }
        });



        cpClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides the clear icon and the
                // empty view before the frame is hidden here.
                cpSearchBox.setText("");
                searchFrame.setVisibility(View.GONE);

            }
        });
    }



    /**
     * 更新当前的搜索结果
     * @param searchText 搜索的城市名前缀
     */
    private void updateCityData(String searchText) {
        // The match is a case-sensitive startsWith on the name, so with cities "AB", "AC" and "BA"
        // the text "A" keeps the first two and "B" keeps only "BA".
        searchCityList.clear();

        //匹配城市名前缀符合的结果
        if(cityList!=null&&cityList.size()>0){
            for (City city : cityList) {
                if (city.getCityName().startsWith(searchText)) {
                    searchCityList.add(city);
                }
            }
        }

        // No match shows the empty view; any match hides it and passes the refilled list to the
        // adapter.
        if(searchCityList==null||searchCityList.isEmpty()){
            cpEmptyView.setVisibility(View.VISIBLE);
        }else {
            cpEmptyView.setVisibility(View.GONE);
            citySearchAdapter.updateData(searchCityList);
        }
    }



    /**
     * Clears beanList before the request, so a repeated call does not stack results. On success
     * the body is parsed as a Response; only a code equal to ErrorCodeRules.resultCode leads to
     * the "data" array being read into CountryBean objects, appended and shown. Any other code
     * shows the server message, and a null body is ignored.
     */
    private void getHot() {
        beanList.clear();
        CommonRequest.hotCities(new CallBackInterface() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("---热门城市获取成功---", "========" + response);

                if (response!= null) {
                    Response res = new Gson().fromJson(response, Response.class);
                    if (res == null) {
                        Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (res.getCode() != null && res.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!response.equals("")) {
                            List<CountryBean> data1 = AppUtil.toBeanList(response, "data", CountryBean.class);
                            beanList.addAll(data1);
                            setAdapter();

                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        ToastUtils.showToast(mContext, res.getMsg());

                    }
                }

            }

            @Override
            public void onFail(String error) {
                // Only a timeout is reported to the user; other failures are only logged.
                if(error.contains("SocketTimeoutException")){
                    ToastUtils.showToast(mContext,getString(R.string.timeout));
                }
                LogUtil.e("---热门城市获取失败---", "========" + error);
            }
        });
    }

    /**
     * The first call creates the adapter, the three-column grid and the click handler; later calls
     * only notify the existing adapter, which already holds beanList. The grid is hidden while the
     * list is empty.
     */
    private void setAdapter() {
        if(beanList.size()>0){
            cpCityRecyclerview.setVisibility(View.VISIBLE);
        }else {
            cpCityRecyclerview.setVisibility(View.GONE);
        }
        if (adapter==null){
            adapter=new CityAdapter(mContext,beanList);
            cpCityRecyclerview.setLayoutManager(new MyGridLayoutManager(this,3));
            mContext.getResources().getDimensionPixelSize(R.dimen.cp_grid_item_space);
            cpCityRecyclerview.setAdapter(adapter);
            adapter.setItemClikListener(new CityAdapter.OnItemClickListener() {
                @Override
                public void choose(int position) {
                    // The position indexes beanList, the list the adapter was built on.
                    chooseCity(beanList.get(position).getInsCity());
                }
            });
        }else {
            adapter.notifyDataSetChanged();
        }
    }



    /**
     * Receivers registered for "checkCity" through BroadCastManager get tag 1 and the name; a null
     * name is replaced by a fixed default city. finish follows the send, so the picker closes
     * right after any choice.
     */
    private void chooseCity(String city) {
        LogUtil.e("---chooseCity--",city);
        Intent intent = new Intent();
        intent.setAction("checkCity");
        intent.putExtra("tag", 1);
        intent.putExtra("cityName", city==null?"合肥市":city);
        BroadCastManager.getInstance().sendBroadCast(this,intent);
        finish();
    }




    /**
     * Called by CitySearchAdapter when a search result is tapped.
     */
    @Override
    public void pick(int position, City city) {
        chooseCity(city.getCityName());

    }
}
