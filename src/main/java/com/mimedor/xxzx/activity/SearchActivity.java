/*
 * Drives a search screen whose idle view shows local search history from a SQLite records table
 * and a hot list fetched from the server; typing filters that history and fetches suggestions, and
 * submitting stores the keyword and hands it to one of five tab fragments. The search button, the
 * Enter key, history chips, hot items and suggestions all funnel into search(), which calls
 * updateSearch(). That method, together with the tab and page listeners, keeps
 * constellationPosition, searchKey and the ViewPager page in step. A separate paged video grid is
 * filled by searchData() and searchAdapter(), which share pageNum, totalCount and the size
 * counters. A LocalReceiver registered in onCreate and removed in onDestroy patches searchBeanList
 * items when "update" broadcasts report like, follow, detail or share changes.
 */
package com.mimedor.xxzx.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.adapter.SearchAdapter;
import com.mimedor.xxzx.adapter.SearchHotAdapter;
import com.mimedor.xxzx.adapter.search.SuggestAdapter;
import com.mimedor.xxzx.base.BaseFragmentAdapter;
import com.mimedor.xxzx.bean.SearchHotBean;
import com.mimedor.xxzx.bean.video.VideoMainBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.net.DateDeserializer;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.fragment.search.ArticleFragment;
import com.mimedor.xxzx.fragment.search.ComprehensiveFragment;
import com.mimedor.xxzx.fragment.search.UserFragment;
import com.mimedor.xxzx.fragment.search.VideoFragment;
import com.mimedor.xxzx.fragment.subpage.AnswerFragment;
import com.mimedor.xxzx.service.BroadCastManager;
import com.mimedor.xxzx.tiktok.activity.VideoDetailActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.utils.db.RecordSQLiteOpenHelper;
import com.mimedor.xxzx.view.MyFlowLayout;
import com.mimedor.xxzx.view.xtab.XTabLayout;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.main_content)
    CoordinatorLayout mainContent;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.recycleViewHot)
    RecyclerView recycleViewHot;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.frame_search)
    LinearLayout frameSearch;
    @BindView(R.id.historyflowLayout)
    MyFlowLayout historyflowLayout;
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.history_empty)
    TextView historyEmpty;
    @BindView(R.id.lin_delete)
    LinearLayout linDelete;
    @BindView(R.id.emptyHistoryView)
    RelativeLayout emptyHistoryView;
    @BindView(R.id.lin_main)
    LinearLayout linMain;
    private LocalReceiver localReceiver;
    private LinkedHashMap topMap = new LinkedHashMap();
    private SearchAdapter searchAdapter;
    private Context mContext;
    /**
     * Total hit count from the last video search response's "total" field; it is compared with
     * searchBeanList.size() to decide whether more pages remain.
     */
    private long totalCount = 0;
    /**
     * Next 1-based page to request. It is reset to 1 on refresh and advanced only after a page
     * arrives while more hits remain.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Holds every loaded page of video results. The grid adapter, the detail screen intent and
     * LocalReceiver all read and change this same list instance.
     */
    private List<VideoMainBean> searchBeanList = new ArrayList<>();
    private List<SearchHotBean> hotList = new ArrayList<>();
    private SearchHotAdapter searchHotAdapter;
    /**
     * These record the list size before and after the latest page was appended, and the
     * difference. For example, 10 items plus a page of 10 gives old 10, new 20 and added 10, which
     * searchAdapter uses to notify only the new range.
     */
    private int oldListSize;
    private int newListSize;
    private int addListSize;
    /**
     * Opens the history database that holds the records table (id, name). It is built with the
     * activity as context during field initialisation.
     */
    private RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(this);
    private SQLiteDatabase db;
    private LayoutInflater mInflater;
    /**
     * Names shown as history chips; every queryData call refills it.
     */
    private List<String> historyList = new ArrayList<>();
    @BindView(R.id.lin_back)
    LinearLayout linBack;
    @BindView(R.id.tabs)
    XTabLayout tabs;
    @BindView(R.id.viewpager_tab)
    ViewPager viewpagerTab;
    @BindView(R.id.framelayout_viewpager)
    FrameLayout framelayoutViewpager;
    private BaseFragmentAdapter adapter;
    private ArrayList<Fragment> fragments;
    private ComprehensiveFragment comprehensiveFragment;
    private VideoFragment videoFragment; //视频
    private ArticleFragment articleFragment;
    private UserFragment userFragment;
    private AnswerFragment answerFragment;
    /**
     * Tab titles, in the same order as the fragments added in setupViewPager, so a tab index is
     * also the page and fragment index.
     */
    String[] mTitles = {"综合", "视频", "文章","用户", "问答"};
    /**
     * Index of the tab the user last selected; updateSearch uses it to choose which fragment
     * receives the keyword.
     */
    private int constellationPosition = 0;
    /**
     * Last submitted keyword, kept untrimmed as typed. It is pushed to a fragment when a search
     * runs on its page or when its page becomes current.
     */
    private String searchKey = "";
    @BindView(R.id.rv_suggest)
    RecyclerView rvSuggest;
    @BindView(R.id.lin_suggest)
    LinearLayout linSuggest;
    /**
     * Suggestion strings for the current input. The list is cleared before each suggestion request
     * and displayed by suggestAdapter.
     */
    private List<String> sugList = new ArrayList<>();
    private SuggestAdapter suggestAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding has to come before initViews and setListener, because both use the injected
        // views at once.
        ButterKnife.bind(this);
        mInflater = LayoutInflater.from(this);
        mContext = this;
        // Besides wiring the refresh layout, initViews draws the full history, requests the hot
        // list and builds the tab pager.
        initViews();
        setListener();

        setStatusBar(false, Color.WHITE);
        // Listens for "update" broadcasts so LocalReceiver can patch result items changed
        // elsewhere. A registration failure is only logged, and the screen then gets no such
        // updates.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("update");
            localReceiver = new LocalReceiver();
            BroadCastManager.getInstance().registerReceiver(this, localReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取视频详情
     */
    private void getDetail(int videoId) {
        // Fetches one video and, on a success code, swaps the fresh bean in for each entry with
        // the same videoId, redrawing that row.
        CommonRequest.getDetail("detail", videoId, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---视频详情获取成功---", "========" + result);
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    if (response != null) {
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject data = jsonObject.getJSONObject("data");
                                // The bean is parsed from the raw "data" object with a Gson that
                                // serialises nulls and uses DateDeserializer for Date fields,
                                // while the envelope uses a plain Gson.
                                GsonBuilder gsonBuilder = new GsonBuilder().serializeNulls();//序列化null
                                gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer())
                                        .setDateFormat(DateFormat.LONG);
                                Gson gson = gsonBuilder.create();
                                VideoMainBean recommendBean = gson.fromJson(data.toString(), VideoMainBean.class);
                                if (recommendBean != null) {
                                    // getDetail is only reached for a video in searchBeanList, and
                                    // that list is only filled right before searchAdapter() builds
                                    // the adapter. The fresh bean takes the old one's place.
                                    for (int i = 0; i < searchBeanList.size(); i++) {
                                        if (searchBeanList.get(i).getVideoId() == recommendBean.getVideoId()) {
                                            searchBeanList.set(i, recommendBean);
                                            searchAdapter.notifyItemChanged(i);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(response.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, response.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(String message) {
                // Only timeouts reach the user as a toast; every other failure is just logged.
                if (message.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---视频详情获取失败---", "========" + message);
            }
        });
    }


    public void initViews() {
        emptyText.setText("搜索结果为空~");
        // Pull-to-refresh restarts the video search at page 1, while load-more asks for the next
        // page into the same list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                searchData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                searchData(false);
            }
        });
        // An empty filter matches every record, so the whole history is drawn at start.
        queryData("");
        getData();
        setupViewPager();
    }

    private void setListener() {
        linBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        linDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteData();
                queryData("");
            }
        });
        /**
         * 搜索
         */
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the TextWatcher below, which returns the screen to the
                // history view.
                edSearch.setText("");
            }
        });

        edSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down half of Enter, so the key-up of the same press does
                // not submit a second time. Returning false leaves the event to other handlers.
                if (keyCode == event.KEYCODE_ENTER && event.getAction() == event.ACTION_DOWN) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                }
                return false;
            }
        });
        edSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = edSearch.getText().toString();
                // Empty input returns to tab 0 and the history view. The visibility lines come
                // after checkSearch(0), so they override any results view that the tab change may
                // show through updateSearch.
                if (str.equals("")) {
                    checkSearch(0);
                    linMain.setVisibility(View.VISIBLE);
                    linSuggest.setVisibility(View.GONE);
                    mainContent.setVisibility(View.GONE);
                    imgClose.setVisibility(View.GONE);
                } else {
                    imgClose.setVisibility(View.VISIBLE);
                    // Non-empty input requests suggestions for the current text.
                    suggesdData(str);
                }
                // History chips are narrowed to records whose name contains the text; for example,
                // "ca" keeps "cat" and "scale".
                queryData(str);
                // Puts the cursor at the end, which also matters after setText from chips, hot
                // items or suggestions.
                edSearch.setSelection(str.length());
            }
        });
        edSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                edSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(edSearch, 0);
                }
            }
        }, 1000L);
    }

    /**
     * Whitespace-only input is rejected with a toast. A trimmed keyword is inserted only when no
     * record has exactly that name, so history holds no duplicates; the chips are then redrawn
     * unfiltered.
     */
    private void search() {
        if (!edSearch.getText().toString().trim().equals("")) {
            if (!hasData(edSearch.getText().toString().trim())) {
                insertData(edSearch.getText().toString().trim());
                queryData("");
            }
            // searchKey keeps the untrimmed text, unlike the stored history entry.
            searchKey = edSearch.getText().toString();
            updateSearch();
        } else {
            ToastUtils.showToast(mContext, "请输入搜索关键字~");
        }
    }

    /**
     * 搜索
     */
    private void searchData(boolean type) {
        // When AppUtil.isFastClick() returns false the call does nothing. When type is true
        // (refresh), the list, page and total are reset and page 1 is requested; when it is false,
        // the next page is appended.
        if (AppUtil.isFastClick()) {
            linMain.setVisibility(View.GONE);
            linSuggest.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            // This check runs after the panels are switched, so empty input leaves the results
            // panel showing with only a toast.
            if (edSearch.getText().toString().trim().equals("")) {
                ToastUtils.showToast(mContext, "请输入搜索关键字~");
                return;
            }
            if (type) {
                searchBeanList.clear();
                pageNum = 1;
                totalCount = 0;
            }
            CommonRequest.searchVideos("searchVideos", pageNum, pageSize, edSearch.getText().toString(), new CallBackInterface() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("---视频搜索获取成功---", "========" + result);
                    if (result != null) {
                        Response response = new Gson().fromJson(result, Response.class);
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                            if (!result.equals("")) {
                                // Rows come from the response's "rows" array and are appended; the
                                // sizes before and after mark which range is new.
                                List<VideoMainBean> searchItemBeanList = AppUtil.toBeanList(result, "rows", VideoMainBean.class);
                                oldListSize = searchBeanList.size();
                                searchBeanList.addAll(searchItemBeanList);
                                newListSize = searchBeanList.size();
                                addListSize = newListSize - oldListSize;
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // If "total" is missing, totalCount keeps its earlier value (0
                                    // after a refresh), and searchAdapter then treats the list as
                                    // complete.
                                    totalCount = jsonObject.getLong("total");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                searchAdapter(type);
                            } else {
                                Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                            }
                        } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(response.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, response.getMsg());
                        }
                    }
                }

                @Override
                public void onFail(String message) {
                    if (message.contains("SocketTimeoutException")) {
                        ToastUtils.showToast(mContext, getString(R.string.timeout));
                    }
                    LogUtil.e("---视频搜索获取失败---", "========" + message);
                }
            });
        }
    }

    /**
     * 适配器
     */
    private void searchAdapter(boolean type) {
        // The first call builds a two-column grid adapter over searchBeanList itself, so later
        // appends only need notify calls.
        if (searchAdapter == null) {
            searchAdapter = new SearchAdapter(mContext, searchBeanList);
            recycleView.setLayoutManager(new GridLayoutManager(SearchActivity.this, 2));
            recycleView.setAdapter(searchAdapter);
            searchAdapter.setItemClikListener(new SearchAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int pos) {
                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    // The full result list goes to VideoDetailActivity together with the tapped
                    // index and an isSearch flag. The cast holds because the field is an
                    // ArrayList, which is Serializable.
                    intent.putExtra("list", (Serializable) searchBeanList);
                    intent.putExtra("position", pos);
                    intent.putExtra("isSearch", true);
                    mContext.startActivity(intent);
                }
            });
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            // Paging rule: once the list holds at least totalCount items, load-more is closed;
            // otherwise pageNum advances. With pageSize 10 and a total of 25, pages 1 and 2 move
            // pageNum to 3, and page 3 brings the list to 25, so 25 <= 25 stops loading.
            if (totalCount <= searchBeanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageNum++;
            }
        } else {
            // On refresh the whole list was replaced, so the grid is redrawn in full and any
            // no-more-data state left by an earlier keyword is cleared.
            if (type) {
                searchAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                // Load-more notifies only the appended range; for example, old size 10 and new
                // size 20 give start 10 and count 10.
                searchAdapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                searchAdapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
            }
            if (totalCount <= searchBeanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageNum++;
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
        }
        // Only a refresh chooses between the empty view and the grid, and it uses the server total
        // rather than the list size.
        if (type) {
            if (totalCount > 0) {
                linEmpty.setVisibility(View.GONE);
                recycleView.setVisibility(View.VISIBLE);
            } else {
                linEmpty.setVisibility(View.VISIBLE);
                recycleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 添加数据
     */
    private void insertData(String name) {
        // 可读写的
        db = helper.getWritableDatabase();
        // The name is bound as a parameter instead of being built into the SQL text, and the
        // database is closed after the single insert.
        String sql = "insert into records(name) values(?)";
        // execSQL()用于执行SQL语句
        db.execSQL(sql, new Object[]{name});
        // 关闭数据库
        db.close();
    }

    /**
     * 查询数据
     */
    private void queryData(String search) {
        // 查询名称包含关键字的历史记录
        Cursor cursor = helper.getReadableDatabase()
                .rawQuery("select id as _id,name from records where name like ? order by id desc ",
                        new String[]{"%" + search + "%"});
        // The query above matches names containing the text anywhere, newest id first; a % or _ in
        // the text acts as a LIKE wildcard. Old chips are removed before rebuilding, so repeated
        // calls never stack copies.
        historyList.clear();
        historyflowLayout.removeAllViews();
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                historyList.add(name);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The empty-history view shows only when no record matched the filter.
        if (historyList.size() > 0) {
            emptyHistoryView.setVisibility(View.GONE);
        } else {
            emptyHistoryView.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < historyList.size(); i++) {
            View view = mInflater.inflate(R.layout.item_search_history, historyflowLayout, false);
            TextView tv = view.findViewById(R.id.tv_name);
            tv.setText(historyList.get(i));
            // Tapping a chip sets the text, which fires the TextWatcher, and then submits through
            // search(). Because the name already exists, no second record is added.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = tv.getText().toString();
                    edSearch.setText(name);
                    search();
                }
            });
            historyflowLayout.addView(view);
        }
    }


    /**
     * 数据查询
     */
    private boolean hasData(String name) {
        Cursor cursor = helper.getReadableDatabase()
                .rawQuery("select id as _id,name from records where name =?", new String[]{name});
        // True when at least one record has exactly this name; search() relies on it to keep
        // history free of duplicates.
        boolean exists = cursor.moveToNext();
        cursor.close();
        return exists;
    }

    /**
     * 删除数据
     */
    private void deleteData() {
        db = helper.getWritableDatabase();
        // Deletes every history record; callers must redraw with queryData afterwards.
        String sql = "delete from records";
        db.execSQL(sql);
        db.close();
    }

    private void getData() {
        // The list is cleared before the request, so a failed request leaves the hot list empty
        // until a later success.
        hotList.clear();
        /**
         * 搜索热榜
         */
        CommonRequest.searchRank(new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---视频搜索获取成功---", "========" + result);
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!result.equals("")) {
                            // Hot entries come from the response's "rows" array and are appended
                            // to the list the adapter already holds.
                            List<SearchHotBean> searchItemBeanList = AppUtil.toBeanList(result, "rows", SearchHotBean.class);
                            hotList.addAll(searchItemBeanList);
                            searchHotAdapter();
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (message.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---视频搜索获取失败---", "========" + message);
            }
        });
    }


    private void searchHotAdapter() {
        // The first call builds a two-column grid; later calls only redraw, since the adapter
        // holds hotList itself.
        if (searchHotAdapter == null) {
            recycleViewHot.setLayoutManager(new GridLayoutManager(mContext, 2));
            recycleViewHot.setItemAnimator(new DefaultItemAnimator());//设置 item 添加和移除的动画
            searchHotAdapter = new SearchHotAdapter(mContext, hotList);
            recycleViewHot.setAdapter(searchHotAdapter);
            searchHotAdapter.setItemClikListener(new SearchHotAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int pos) {
                    // A null content becomes empty text, which search() rejects with its toast.
                    edSearch.setText(hotList.get(pos).getContent() != null ? hotList.get(pos).getContent() : "");
                    search();
                }
            });
        } else {
            searchHotAdapter.notifyDataSetChanged();
        }
    }

    private void setupViewPager() {
        // Fragment order must match mTitles and the case numbers in onPageSelected, updateSearch
        // and checkSearch.
        fragments = new ArrayList<>();
        comprehensiveFragment = new ComprehensiveFragment();
        videoFragment = new VideoFragment();
        articleFragment = new ArticleFragment();
        userFragment = new UserFragment();
        answerFragment = new AnswerFragment();

        fragments.add(comprehensiveFragment);
        fragments.add(videoFragment);
        fragments.add(articleFragment);
        fragments.add(userFragment);
        fragments.add(answerFragment);
        adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, mTitles);
        viewpagerTab.setAdapter(adapter);
        adapter.setFragments(fragments);
        tabs.setupWithViewPager(viewpagerTab);
        // Selecting a tab records its index and reruns updateSearch, so the chosen fragment
        // receives the current keyword.
        tabs.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                constellationPosition = tab.getPosition();
                updateSearch();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
        viewpagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each page receives searchKey when it becomes current. This covers updateSearch
                // switching pages without calling setKey.
                switch (i) {
                    case 0: // 综合
                        comprehensiveFragment.setKey(searchKey);
                        break;
                    case 1: // 视频
                        videoFragment.setKey(searchKey);
                        break;
                    case 2:
                        articleFragment.setKey(searchKey);
                        break;
                    case 3: // 用户
                        userFragment.setKey(searchKey);
                        break;
                    case 4: // 问答
                        answerFragment.setKey(searchKey);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void checkSearch(int position) {
        // Positions outside 0 to 4 are ignored. Selecting a tab can fire onTabSelected and so run
        // updateSearch.
        switch (position) {
            case 0:
                tabs.getTabAt(0).select();
                break;
            case 1:
                tabs.getTabAt(1).select();
                break;
            case 2:
                tabs.getTabAt(2).select();
                break;
            case 3:
                tabs.getTabAt(3).select();
                break;
            case 4:
                tabs.getTabAt(4).select();
                break;
            default:
                break;

        }
    }

    /**
     * 搜索
     */
    private void updateSearch() {
        // When AppUtil.isFastClick() returns false, nothing changes. Otherwise the results area
        // replaces the history and suggestion panels, and the keyboard is hidden.
        if (AppUtil.isFastClick()) {
            linMain.setVisibility(View.GONE);
            linSuggest.setVisibility(View.GONE);
            mainContent.setVisibility(View.VISIBLE);
            hideKeyboard();
            // If the wanted page is already showing, its fragment gets the key directly; otherwise
            // only the page changes, and onPageSelected delivers the key.
            if (constellationPosition == viewpagerTab.getCurrentItem()) {
                switch (constellationPosition) {
                    case 0:
                        comprehensiveFragment.setKey(searchKey);
                        break;
                    case 1:
                        videoFragment.setKey(searchKey);
                        break;
                    case 2:
                        articleFragment.setKey(searchKey);
                        break;
                    case 3:
                        userFragment.setKey(searchKey);
                        break;
                    case 4:
                        answerFragment.setKey(searchKey);
                        break;
                    default:
                        break;
                }
            } else {
                viewpagerTab.setCurrentItem(constellationPosition);
            }
        }
    }

    /**
     * 获取补全搜索数据
     */
    private void suggesdData(String search) {
        // The list is cleared before the request, and the adapter is notified only when results
        // arrive.
        sugList.clear();

        CommonRequest.suggestSearch(search, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---补全搜索获取成功---", "========" + result);
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!result.equals("")) {
                            try {
                                // The data payload is read as a JSON object whose "msg" field is
                                // itself a JSON array string, parsed into strings through a
                                // List<String> TypeToken.
                                JSONObject jsonObject = new JSONObject(response.getData().toString());
                                String msg = jsonObject.getString("msg");
                                List<String> msgs = new Gson().fromJson(msg, new TypeToken<List<String>>() {
                                }.getType());
                                LogUtil.e("---补全搜索---", "====msgs====" + (msgs != null ? msgs.size() : 0));
                                // An empty or missing list hides the suggestion panel; a non-empty
                                // one shows it and fills the list.
                                if (msgs != null && msgs.size() > 0) {
                                    linSuggest.setVisibility(View.VISIBLE);
                                    sugList.addAll(msgs);
                                    searchSuggestAdapter();
                                } else {
                                    linSuggest.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (message.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---补全搜索获取失败---", "========" + message);
            }
        });
    }

    private void searchSuggestAdapter() {
        // Builds a vertical list on first use; later calls only redraw. Tapping an entry fills the
        // search box and submits it like a history chip.
        if (suggestAdapter == null) {
            rvSuggest.setLayoutManager(new LinearLayoutManager(this));
            suggestAdapter = new SuggestAdapter(mContext, sugList);
            rvSuggest.setAdapter(suggestAdapter);
            suggestAdapter.setItemClikListener(new SuggestAdapter.OnItemClickListener() {
                @Override
                public void choose(int position) {
                    edSearch.setText(sugList.get(position) != null ? sugList.get(position) : "");
                    search();
                }
            });
        } else {
            suggestAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver is removed when the activity is
        // destroyed.
        BroadCastManager.getInstance().unregisterReceiver(this, localReceiver);
    }

    /**
     * Applies "update" broadcasts to searchBeanList, choosing the change by the int extra "tag"; a
     * missing tag (0) or any unknown value changes nothing. Every case that finds a match redraws
     * it through searchAdapter.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getIntExtra("tag", 0)) {
                case 1:
                    int videoId = intent.getIntExtra("videoId", 0);
                    // The item's liked flag is flipped, and the count moves by the extra: true
                    // adds one, false subtracts one. Only the first matching video changes.
                    boolean mFavorites = intent.getBooleanExtra("liked", false);
                    for (int i = 0; i < searchBeanList.size(); i++) {
                        if (searchBeanList.get(i).getVideoId() == videoId) {
                            VideoMainBean bean = searchBeanList.get(i);
                            bean.setLiked(!bean.isLiked());
                            long number = bean.getLikeCounts();
                            if (mFavorites) {
                                bean.setLikeCounts(number + 1);
                            } else {
                                bean.setLikeCounts(number - 1);
                            }
                            searchAdapter.refreshItem(bean);
                            break;
                        }
                    }
                    break;
                case 2:
                    int userId = intent.getIntExtra("userId", 0);
                    // There is no break here, so every listed video by that user has its follow
                    // flag flipped.
                    for (int i = 0; i < searchBeanList.size(); i++) {
                        if (searchBeanList.get(i).getUserId() == userId) {
                            VideoMainBean bean2 = searchBeanList.get(i);
                            bean2.setFollowed(!bean2.isFollowed());
                            searchAdapter.refreshItem(bean2);
                        }
                    }
                    break;
                case 3:
                    int videoId1 = intent.getIntExtra("videoId", 0);
                    // Details are fetched only when the video is in the current results, and at
                    // most once per broadcast.
                    for (int i = 0; i < searchBeanList.size(); i++) {
                        if (searchBeanList.get(i).getVideoId() == videoId1) {
                            getDetail(videoId1);
                            break;
                        }
                    }
                    break;
                case 4:// 分享成功
                    // The share count goes up by one on the first matching video only.
                    int videoId4 = intent.getIntExtra("videoId", 0);
                    for (int i = 0; i < searchBeanList.size(); i++) {
                        if (searchBeanList.get(i).getVideoId() == videoId4) {
                            VideoMainBean item = searchBeanList.get(i);
                            long shareCounts = item.getShareCounts();
                            item.setShareCounts(shareCounts + 1);
                            searchAdapter.refreshItem(item);
                            break;
                        }
                    }
                    break;
            }
        }
    }
}
