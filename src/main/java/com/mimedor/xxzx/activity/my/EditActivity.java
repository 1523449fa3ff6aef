/*
 * Lets the signed-in user edit one profile field, chosen by the integer "type" extra: 0 nickname,
 * 1 role, 2 description, 3 region. onCreate binds the views, initView sets the title and loads the
 * role data, and initListener shows the matching section and wires its inputs. For type 3 it also
 * builds a searchable, letter-indexed city list from DBManager, with a located-city row that
 * location results update. The title bar's commit button runs commitData, which checks the field,
 * puts one key into topMap and sends it with CommonRequest.edit. On a success code the new value
 * goes into App.userBean, a "user" broadcast is sent for types 0 to 2, and toNext saves the bean,
 * sets the result and finishes.
 */
package com.mimedor.xxzx.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.adapter.EditRoleAdapter;
import com.mimedor.xxzx.bean.ParamsBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.jpush.utils.JpushUtils;
import com.mimedor.xxzx.map.EventBusTag;
import com.mimedor.xxzx.map.GDLocationUtil;
import com.mimedor.xxzx.map.bean.RegionInfo;
import com.mimedor.xxzx.service.BroadCastManager;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.CodeRules;
import com.mimedor.xxzx.utils.PrefManager;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.TitlebarView1;
import com.mimedor.xxzx.view.citypick.adapter.CityListAdapter;
import com.mimedor.xxzx.view.citypick.adapter.InnerListener;
import com.mimedor.xxzx.view.citypick.adapter.decoration.DividerItemDecoration;
import com.mimedor.xxzx.view.citypick.adapter.decoration.SectionItemDecoration;
import com.mimedor.xxzx.view.citypick.db.DBManager;
import com.mimedor.xxzx.view.citypick.model.City;
import com.mimedor.xxzx.view.citypick.model.HotCity;
import com.mimedor.xxzx.view.citypick.model.LocatedCity;
import com.mimedor.xxzx.view.citypick.view.SideIndexBar;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The interface method onIndexChanged scrolls the city list to the touched letter section, the
 * same action as the anonymous listener that initCity sets on the side bar.
 */
public class EditActivity extends BaseActivity implements SideIndexBar.OnIndexTouchedChangedListener {
    private static final String TAG = "EditActivity";

    @BindView(R.id.titleView)
    TitlebarView1 titleView;

    @BindView(R.id.ed_nickName)
    EditText edNickName;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.lin_nickName)
    LinearLayout linNickName;
    @BindView(R.id.lin_sex)
    LinearLayout linSex;
    @BindView(R.id.img_nan)
    ImageView imgNan;
    @BindView(R.id.img_nv)
    ImageView imgNv;

    @BindView(R.id.lin_chooseRole)
    LinearLayout linChooseRole;
    @BindView(R.id.rv_role)
    RecyclerView rvRole;

    @BindView(R.id.lin_city)
    LinearLayout linCity;
    @BindView(R.id.cp_search_view)
    LinearLayout cpSearchView;
    @BindView(R.id.cp_search_box)
    EditText cpSearchBox;
    @BindView(R.id.cp_clear_all)
    ImageView cpClearAll;
    @BindView(R.id.cp_city_recyclerview)
    RecyclerView cpCityRecyclerview;
    @BindView(R.id.cp_side_index_bar)
    SideIndexBar cpSideIndexBar;
    @BindView(R.id.cp_overlay)
    TextView cpOverlay;
    @BindView(R.id.cp_no_result_text)
    TextView cpNoResultText;
    @BindView(R.id.cp_no_result_icon)
    ImageView cpNoResultIcon;
    @BindView(R.id.cp_empty_view)
    LinearLayout cpEmptyView;
    @BindView(R.id.tv_chooseCity)
    TextView tvChooseCity;

    private Context mContext;

    /**
     * Read once from the intent in initView, defaulting to 0 (nickname); values outside 0 to 3
     * leave every section hidden and put nothing into the request map.
     */
    private int type = 0;

    /**
     * Replaced in initView for types 0 to 3; any other type keeps this default on the title bar.
     */
    String title = "修改";

    private CityListAdapter mAdapter;
    /**
     * The rows the city list currently shows: the same list object as mAllCities when the search
     * box is empty, or the result of dbManager.searchCity while a keyword is typed.
     */
    private List<City> mResults;
    /**
     * Database cities with two extra rows put in front by cityData: the located city at index 0
     * and the hot-city header at index 1.
     */
    private List<City> mAllCities;
    private List<HotCity> mHotCities;
    private DBManager dbManager;
    /**
     * Passed to CityListAdapter when it is built; cityData sets it from whether mLocatedCity
     * already existed.
     */
    private int locateState;
    private LocatedCity mLocatedCity;
    private MyLinearLayoutManager mLayoutManager;

    /**
     * The city picked for the region (type 3), sent by commitData.
     */
    private String region;

    private EditRoleAdapter editRoleAdapter;
    private ParamsBean paramsBean;

    @BindView(R.id.ed_desc)
    EditText edDesc;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    /**
     * Static, so it is shared by every EditActivity instance; resetData fills it with the list
     * returned by AppUtil.depCopy(App.userRoleList), and the role adapter shows it and changes its
     * check flags.
     */
    public static List<ParamsBean> chooseList = new ArrayList<>();

    /**
     * Stays -1 until the user taps a role other than the selected one; commitData treats -1 as
     * "role unchanged", and after a successful role edit it is used as the index into
     * App.userRoleList.
     */
    private int chooseIndex = -1;

    /**
     * Cleared at the start of each commit, so the request carries only the one key for the current
     * type.
     */
    private LinkedHashMap topMap = new LinkedHashMap();
    @BindView(R.id.lin_desc)
    FrameLayout linDesc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView so the bound views exist, and initView
        // must run before initListener because initListener branches on type and reads chooseList,
        // which initView fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        ButterKnife.bind(this);
        mContext = EditActivity.this;
        setStatusBar(false, -1);
        initView();
        initListener();
    }

    private void initView() {

        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 0:
                title = "昵称";
                break;
            case 1:
                title = "角色";
                break;
            case 2:
                title = "简介";
                break;
            case 3:
                title = "地区";
                break;
        }
        // The listener acts only on the commit button's id; other title bar clicks do nothing
        // here.
        titleView.initTitlebar(true, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.commit) {
                    commitData();
                }
            }
        }, this);

        rvRole.setLayoutManager(new MyLinearLayoutManager(this));
        rvRole.setItemAnimator(new DefaultItemAnimator());

        resetData();

    }

    /**
     * 重置数据
     */
    private void resetData() {
        // Fills the nickname field and the description counter from the cached user. A remark of
        // "hello" shows "5/20", and a null remark shows "0/20".
        if (App.userBean != null) {

            edNickName.setText(App.userBean.getUserName() == null ? "" : App.userBean.getUserName());

            tvDesc.setText((App.userBean.getRemark() == null ? 0 : App.userBean.getRemark().length()) + "/20");

        }
        // Without a cached role list, chooseList and paramsBean keep their current values.
        if (App.userRoleList != null) {
            chooseList.clear();
            chooseList = AppUtil.depCopy(App.userRoleList);

            // paramsBean becomes the first entry flagged as checked, the user's current role. If
            // none is checked it stays null, and a role commit then asks the user to pick one.
            if (chooseList != null && chooseList.size() > 0) {
                for (ParamsBean xBean : chooseList) {
                    if (xBean.isCheck()) {
                        paramsBean = xBean;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Makes only the section for the current type visible and attaches that section's listeners;
     * the other sections keep their layout visibility.
     */
    private void initListener() {
        switch (type) {
            case 0:
                linNickName.setVisibility(View.VISIBLE);
                if (App.userBean != null) {
                    if (App.userBean.getUserName() != null) {
                        
                        String nickName = App.userBean.getUserName();
                        edNickName.setText(nickName);
                        Editable ea = edNickName.getText();
                        // Moves the cursor to the end of the loaded name, so "Tom" puts the cursor
                        // at 3.
                        edNickName.setSelection(ea.toString().length());
                    }

                }
                edNickName.requestFocus();

                edNickName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        // The clear icon is shown only while there is text; tapping it empties the
                        // field, which runs this watcher again and hides it.
                        if (editable.length() == 0) {
                            imgClose.setVisibility(View.GONE);
                        } else {
                            imgClose.setVisibility(View.VISIBLE);
                        }
                    }
                });

                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edNickName.setText("");
                    }
                });

                break;
            case 1:
                linChooseRole.setVisibility(View.VISIBLE);
                // With an empty or null role list nothing is attached to rvRole, and no role can
                // be picked on this screen.
                if (chooseList != null && chooseList.size() > 0) {
                    if (editRoleAdapter != null) {
                        editRoleAdapter.notifyDataSetChanged();
                    } else {
                        editRoleAdapter = new EditRoleAdapter(EditActivity.this, chooseList);

                        editRoleAdapter.setItemClikListener(new EditRoleAdapter.OnItemClickListener() {
                            @Override
                            public void replace(int pos) {
                                // A tap on the role whose key matches paramsBean does nothing.
                                // Otherwise every flag is cleared and only the tapped row is
                                // checked. For example, if key "2" is selected and the user taps
                                // position 0 with key "1", then chooseIndex becomes 0 and
                                // paramsBean becomes that entry.
                                if (paramsBean == null || !paramsBean.getKey().equals(chooseList.get(pos).getKey())) {

                                    for (ParamsBean paramsBean : chooseList) {
                                        paramsBean.setCheck(false);
                                    }

                                    chooseIndex = pos;

                                    paramsBean = chooseList.get(pos);

                                    //选中
                                    chooseList.get(pos).setCheck(true);
                                    editRoleAdapter.notifyDataSetChanged();

                                }
                            }
                        });

                        rvRole.setAdapter(editRoleAdapter);
                    }
                }

                break;
            case 2:
                linDesc.setVisibility(View.VISIBLE);
                if (App.userBean != null) {

                    if (App.userBean.getRemark() != null) {
                        String desc = App.userBean.getRemark();
                        edDesc.setText(desc);
                        Editable ea = edDesc.getText();
                        edDesc.setSelection(ea.toString().length());
                    }

                }
                edDesc.requestFocus();

                edDesc.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        // Shows the current length over 20, so seven typed characters give "7/20".
                        tvDesc.setText(editable.length() + "/20");
                    }
                });

                break;
            case 3:
                title = "地区";
                linCity.setVisibility(View.VISIBLE);

                cityData();
                initCity();
                break;
        }
    }

    /**
     * Builds the hot-city list only once, then rebuilds the full list from the database on each
     * call.
     */
    private void cityData() {
        if (mHotCities == null || mHotCities.isEmpty()) {
            mHotCities = new ArrayList<>();
            mHotCities.add(new HotCity("北京", "北京", "101010100"));
            mHotCities.add(new HotCity("上海", "上海", "101020100"));
            mHotCities.add(new HotCity("广州", "广东", "101280101"));
            mHotCities.add(new HotCity("深圳", "广东", "101280601"));
            mHotCities.add(new HotCity("天津", "天津", "101030100"));
            mHotCities.add(new HotCity("杭州", "浙江", "101210101"));
            mHotCities.add(new HotCity("南京", "江苏", "101190101"));
            mHotCities.add(new HotCity("成都", "四川", "101270101"));
            mHotCities.add(new HotCity("武汉", "湖北", "101200101"));
        }
        // 定位城市
        if (mLocatedCity == null) {
            // While nothing has been located, a placeholder row with the "locating" text stands in
            // for the located city; locateComplete later replaces it in the adapter.
            mLocatedCity = new LocatedCity(getString(R.string.cp_locating), "未知", "0");
            locateState = 123;
        } else {
            locateState = 132;
        }
        // Index 0 and index 1 are taken by the located row and the hot-city header, so database
        // cities start at index 2.
        dbManager = new DBManager(this);
        mAllCities = dbManager.getAllCities();
        mAllCities.add(0, mLocatedCity);
        mAllCities.add(1, new HotCity("热门城市", "未知", "0"));
        mResults = mAllCities;
    }

    private void initCity() {
        // The section decoration must sit at index 0: the search watcher fetches decoration 0 and
        // casts it to SectionItemDecoration to give it the new rows.
        mLayoutManager = new MyLinearLayoutManager(this);
        cpCityRecyclerview.setLayoutManager(mLayoutManager);
        cpCityRecyclerview.setHasFixedSize(true);
        cpCityRecyclerview.addItemDecoration(new SectionItemDecoration(this, mAllCities), 0);
        cpCityRecyclerview.addItemDecoration(new DividerItemDecoration(this), 1);

        mAdapter = new CityListAdapter(this, mAllCities, mHotCities, locateState);
        // autoLocate(true) is passed to the adapter; the locate callback below is what starts a
        // location request and feeds back its outcome.
        mAdapter.autoLocate(true);
        mAdapter.setInnerListener(new InnerListener() {
            @Override
            public void pick(int position, City data) {
                // Picking a city only records its name in region and shows it in tvChooseCity;
                // nothing is sent until the commit button is pressed.
                Toast.makeText(getApplicationContext(), String.format("点击的数据：%s，%s", data.getName(), data.getCode()), Toast.LENGTH_SHORT).show();

                region = data.getName();
                tvChooseCity.setText("已选城市：" + data.getName());
            }

            @Override
            public void locate() {
                // 定位当前城市（同机构页），点选后才作为地区；与已存地区不同的城市经 location_refresh 送来
                EventBus.getDefault().register(EditActivity.this);
                // A result goes through refreshLocation into the adapter as SUCCESS. A failure
                // re-sends the current mLocatedCity with FAILURE, so the row keeps its earlier
                // text.
                GDLocationUtil.getCurrentLocation(true, new GDLocationUtil.MyLocationListener() {
                    @Override
                    public void result(RegionInfo info) {
                        //定位结束后调用此方法更新定位数据
                        refreshLocation(info);
                    }

                    @Override
                    public void failed() {
                        locateComplete(mLocatedCity, CityListAdapter.FAILURE);
                    }
                });
            }
        });
        mAdapter.setLayoutManager(mLayoutManager);
        cpCityRecyclerview.setAdapter(mAdapter);
        cpCityRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //newState有三个状态---SCROLL_STATE_IDLE,SCROLL_STATE_DRAGGING,SCROLL_STATE_SETTLING
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Asks the adapter to redraw the located-city row each time scrolling stops.
                    mAdapter.refreshLocationItem();
                }
            }
        });

        cpSideIndexBar.setOverlayTextView(cpOverlay).setOnIndexChangedListener(new SideIndexBar.OnIndexTouchedChangedListener() {
            @Override
            public void onIndexChanged(String tag, int position) {
                mAdapter.scrollToSection(tag);
            }
        });//SideIndexBar触摸字母变动-绑定显示字母的TextView-设置触摸监听

        cpSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // An empty keyword restores the full list, with both header rows, and hides the
                // clear icon and the empty view. Any other keyword runs a database search, and the
                // section decoration gets the new rows before the adapter does.
                if (TextUtils.isEmpty(keyword)) {
                    cpClearAll.setVisibility(View.GONE);
                    cpEmptyView.setVisibility(View.GONE);
                    mResults = mAllCities;
                    ((SectionItemDecoration) cpCityRecyclerview.getItemDecorationAt(0)).setData(mResults);
                    mAdapter.updateData(mResults);
                } else {
                    cpClearAll.setVisibility(View.VISIBLE);
                    mResults = dbManager.searchCity(keyword);
                    ((SectionItemDecoration) cpCityRecyclerview.getItemDecorationAt(0)).setData(mResults);
                    // A null or empty search result shows the empty view instead of giving rows to
                    // the adapter.
                    if (mResults == null || mResults.isEmpty()) {
                        cpEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        cpEmptyView.setVisibility(View.GONE);
                        mAdapter.updateData(mResults);
                    }
                }
                // Jumps back to the top after every keyword change, so results are never shown
                // scrolled part way down.
                cpCityRecyclerview.scrollToPosition(0);
            }
        });

        cpClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the search watcher's empty branch, which restores the
                // full list.
                cpSearchBox.setText("");
            }
        });
    }

    /**
     * 提交数据
     */
    private void commitData() {

        // Each branch either shows a toast and returns without sending, or adds exactly one key to
        // the map.
        topMap.clear();

        switch (type) {
            case 0:
                // Only the exact empty string is rejected, so a name made only of spaces is still
                // sent.
                if (edNickName.getText().toString().equals("")) {
                    ToastUtils.showToast(mContext, "昵称不能为空");
                    return;
                } else {
                    topMap.put("userName", edNickName.getText().toString());
                }
                break;
            case 1:
                // With no current role, the user must pick one. With a current role but no new tap
                // (chooseIndex -1), nothing is sent because the role did not change.
                if (paramsBean != null) {
                    if (chooseIndex == -1) {
                        ToastUtils.showToast(mContext, "未更改角色,无须提交");
                        return;
                    } else {
                        topMap.put("roleId", paramsBean.getKey());
                    }
                } else {
                    ToastUtils.showToast(mContext, "请选择角色后提交");
                    return;
                }
                break;
            case 2:
                if (edDesc.getText().toString().equals("")) {
                    ToastUtils.showToast(mContext, "简介不能为空");
                    return;
                } else {
                    topMap.put("remark", edDesc.getText().toString());
                }
                break;
            case 3:
                // region stays null until a city row is picked in this screen.
                if (region == null) {
                    ToastUtils.showToast(mContext, "请选择地区后提交");
                    return;
                } else {
                    topMap.put("region", region);
                }
                break;
        }

        LogUtil.e("---topMap---","========"+topMap.toString());

        // The reply is parsed as Response, and only a code equal to ErrorCodeRules.resultCode
        // counts as success. Another code shows the server's message, and a null code shows the
        // connect_error string. A null result shows nothing and only logs.
        CommonRequest.edit(topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);

                    if (response.getCode() != null) {
                        if (response.getCode().equals(ErrorCodeRules.resultCode)) {

                            ToastUtils.showToast(mContext,"修改成功");

                            Intent intent = new Intent();

                            // Each type copies the submitted value into App.userBean. Types 0, 1
                            // and 2 send a "user" broadcast with their own "tag" extra, and all
                            // four finish through toNext.
                            switch (type) {
                                case 0:
                                    App.userBean.setUserName(edNickName.getText().toString());
                                    intent.setAction("user");
                                    intent.putExtra("tag", 4);
                                    BroadCastManager.getInstance().sendBroadCast(EditActivity.this, intent);
                                    toNext();
                                    break;
                                case 1:

                                    // The check flags in App.userRoleList are reset and set again
                                    // by chooseIndex, the position tapped in chooseList.
                                    for (ParamsBean paramsBean : App.userRoleList) {
                                        paramsBean.setCheck(false);
                                    }
                                    App.userRoleList.get(chooseIndex).setCheck(true);

                                    if (paramsBean.getKey() != null){
                                        // The role key is parsed as a long for the role id, so a
                                        // key that is not numeric throws NumberFormatException. A
                                        // null label is stored as an empty string, and the new
                                        // role id is passed as a string to JpushUtils.setTag.
                                        App.userBean.setRoleId(Long.parseLong(paramsBean.getKey()));
                                        App.userBean.setRoleName(paramsBean.getLabel() != null?paramsBean.getLabel():"");

                                        JpushUtils.setTag(mContext, App.userBean.getRoleId() + "", 0);

                                    }

                                    intent.setAction("user");
                                    intent.putExtra("tag", 2);
                                    BroadCastManager.getInstance().sendBroadCast(EditActivity.this, intent);
                                    toNext();
                                    break;
                                case 2:
                                    App.userBean.setRemark(edDesc.getText().toString());
                                    intent.setAction("user");
                                    intent.putExtra("tag", 3);
                                    BroadCastManager.getInstance().sendBroadCast(EditActivity.this, intent);
                                    toNext();
                                    break;
                                case 3:
                                    // The region edit updates the cached user and finishes without
                                    // sending a broadcast.
                                    App.userBean.setRegion(region);
                                    toNext();
                                    break;
                            }
                        } else {

                            ToastUtils.showToast(mContext, response.getMsg());

                        }
                    } else {
                        ToastUtils.showToast(mContext, getString(R.string.connect_error));
                    }
                }
                LogUtil.e("---提交数据成功---", "========" + result);
            }

            @Override
            public void onFail(String e) {
                // A null error text shows no toast; it is only logged.
                if (e != null) {
                    ToastUtils.showToast(mContext, e);
                }
                LogUtil.e("---提交数据失败---", "========" + e);
            }
        });

    }

    /**
     * Saves the updated App.userBean through PrefManager, returns CodeRules.edit with an empty
     * intent to the caller, and closes the screen.
     */
    private void toNext() {
        PrefManager.putObject(mContext, App.userBean);
        Intent intent = new Intent();
        setResult(CodeRules.edit, intent);
        finish();
    }

    @Override
    public void onIndexChanged(String tag, int position) {
        mAdapter.scrollToSection(tag);
    }

    /**
     * Delivered only after locate() has registered this activity with EventBus. It turns the area
     * name into a LocatedCity and marks the location as successful.
     */
    @Subscriber(tag = EventBusTag.LOCATION_REFRESH)
    public void refreshLocation(RegionInfo info) {
        locateComplete(new LocatedCity(info.areaName, "未知", "0"), CityListAdapter.SUCCESS);
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from EventBus, so location events no longer reach it once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Hands the located city and the state (SUCCESS or FAILURE) to the adapter, which updates the
     * located-city row.
     */
    public void locateComplete(LocatedCity locatedCity, int state) {
        mAdapter.updateLocateState(locatedCity, state);
    }
}
