/*
 * Shows the works or collected videos of App.USERID in a searchable, paged two-column grid with
 * pull-to-refresh and load-more. The intent extra chooseIndex picks the list and its title.
 * initData asks for one page through CommonRequest.selectLikes, and its callback appends the rows
 * to beanList, reads the total and hands off to setAdapter. setAdapter creates or updates the
 * adapter, toggles the empty view and advances pageNum. Searching, typing, pulling down and
 * returning from the detail screen all restart from page one, and a request counter makes sure
 * that only responses to the latest restart are applied.
 */
package com.mimedor.xxzx.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.adapter.search.VideoItemAdapter;
import com.mimedor.xxzx.bean.video.VideoMainBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.tiktok.activity.VideoDetailActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.CodeRules;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.layout.MySridLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWorkActivity extends BaseActivity {
    @BindView(R.id.titleView)
    TitlebarView titleView;//标题
    @BindView(R.id.ed_search)
    EditText edSearch;//搜索框
    @BindView(R.id.img_close)
    ImageView imgClose;//清空
    @BindView(R.id.frame_search)
    LinearLayout frameSearch;//搜索框包裹
    @BindView(R.id.tv_search)
    TextView tvSearch;//搜索按钮
    @BindView(R.id.recycleView)
    RecyclerView recycleView;//内容列表
    @BindView(R.id.empty_image)
    ImageView emptyImage;//空内容图片
    @BindView(R.id.empty_text)
    TextView emptyText;//空内容文字
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;//空内容布局
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;//刷新

    private Context mContext;
    private VideoItemAdapter adapter;

    /**
     * Total reported by the server under "total". It is reset to 0 on each refresh and compared
     * with beanList.size() to decide whether more pages remain.
     */
    private long totalCount = 0;                      //总数
    /**
     * Page the next request asks for, starting at 1. It is raised by one after a page only while
     * more items remain.
     */
    private int pageNum = 1;                         //pageNum
    private int pageSize = 10;                       //pageSize
    /**
     * oldListSize, newListSize and addListSize are written by the success callback and read by
     * setAdapter to find the range of newly inserted rows.
     */
    private int oldListSize;                         //老的数集合
    private int newListSize;                         //新的数集合
    private int addListSize;                         //新增加集合大小
    /**
     * Single list behind the adapter: a refresh clears it and each successful page appends to it.
     */
    private List<VideoMainBean> beanList = new ArrayList<>();   //主列表
    /**
     * Any value other than 0 sends the "selectLikes" flag, but only 0 and 1 set a title and
     * empty-view text.
     */
    private int chooseIndex = 0;             //0 作品，1 收藏
    /**
     * Bumped on every refresh. Each request remembers the value it started with, and its response
     * is ignored once this has moved on, so an older search cannot overwrite a newer one.
     */
    private int requestSeq = 0;              //当前列表请求序号


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind looks up its views, and initViews needs
        // those bound views because it starts the first request.
        setContentView(R.layout.activity_follow);
        ButterKnife.bind(this);
        mContext = this;
        initViews();
        setListener();
        setStatusBar(false, -1);
    }

    public void initViews() {
        chooseIndex = getIntent().getIntExtra("chooseIndex", 0);
        if (chooseIndex == 0) {
            emptyText.setText("暂无相关作品内容");
            titleView.initTitlebar(true, "我的作品", this);
        } else if (chooseIndex == 1) {
            emptyText.setText("暂无相关收藏内容");
            titleView.initTitlebar(true, "我的收藏", this);
        }

        // Pulling down restarts at page one. Pulling up keeps the current list and asks for
        // pageNum.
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

    private void setListener() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData(true);
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box fires afterTextChanged below, which hides this button and
                // reloads the full list.
                edSearch.setText("");
            }
        });

        edSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down hides the keyboard and restarts the search. Returning false
                // lets the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏键盘
                    InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(MyWorkActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //搜索
                    initData(true);
                }

                return false;
            }
        });

        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change restarts from page one with the current text. Fast typing
                // sends several requests, and the requestSeq check keeps only the last one's
                // result.
                if (edSearch.getText().toString().equals("")) {
                    imgClose.setVisibility(View.GONE);
                } else {
                    imgClose.setVisibility(View.VISIBLE);
                }
                //搜索
                initData(true);
            }
        });
    }

    /**
     * 查询作品/收藏列表
     *
     * @param isRefresh 是否刷新
     */
    private void initData(final boolean isRefresh) {
        // A refresh resets paging and empties the list, telling the adapter at once. Load-more
        // leaves requestSeq unchanged, so its response is dropped only if a refresh starts
        // meanwhile.
        if (isRefresh) {
            requestSeq++;
            beanList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageNum = 1;
            totalCount = 0;
        }

        String flag = chooseIndex == 0 ? "select" : "selectLikes";
        final int seq = requestSeq;
        // The search text is read when the request starts, so each request carries what the box
        // held at that moment.
        CommonRequest.selectLikes(flag, App.USERID, pageNum, pageSize, edSearch.getText().toString(), new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---我的-作品/收藏列表列表获取成功---", "========" + result);
                // Stale response: a refresh has started since this request was sent, and its rows
                // would mix into the new list.
                if (seq != requestSeq) {
                    return;
                }
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    if (response == null) {
                        Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!result.equals("")) {
                            ArrayList<VideoMainBean> addList = AppUtil.toBeanList(result, "rows", VideoMainBean.class);
                            // Example: with 10 rows shown and 10 more arriving, oldListSize is 10,
                            // newListSize 20 and addListSize 10, so setAdapter inserts positions
                            // 10 to 19.
                            oldListSize = beanList.size();               //获取老的本身数据长度
                            beanList.addAll(addList);                    //将所有数据适配
                            newListSize = beanList.size();               //获取改变后的长度
                            addListSize = newListSize - oldListSize;     //获取增加的集合长度大小
                            //总数
                            try {
                                // If "total" is missing or not a number, totalCount keeps its
                                // previous value, which is 0 right after a refresh. setAdapter
                                // then shows the empty view and stops further loading.
                                JSONObject jsonObject = new JSONObject(result);
                                totalCount = jsonObject.getLong("total");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //通知刷新
                            setAdapter(isRefresh, addList);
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
            public void onFail(String err) {
                // Only a timeout gets its own message; other failures are just logged.
                if (err.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---我的-作品/收藏列表列表获取失败---", "========" + err);
                // Indicators are stopped only if this request is still current, so a late failure
                // cannot end the spinner of a newer refresh.
                if (seq == requestSeq) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Emptiness is judged by the server total, not the list size, and only on refresh; a load-more
     * never changes it.
     */
    private void setAdapter(boolean isRefresh, ArrayList<VideoMainBean> addList) {
        if (isRefresh) {
            if (totalCount > 0) {
                linEmpty.setVisibility(View.GONE);
                recycleView.setVisibility(View.VISIBLE);
            } else {
                linEmpty.setVisibility(View.VISIBLE);
                recycleView.setVisibility(View.GONE);
            }
        }

        if (adapter == null) {
            adapter = new VideoItemAdapter(mContext, beanList);
            // Two columns, scrolling vertically.
            MySridLayoutManager gridLayoutManager = new MySridLayoutManager(2, RecyclerView.VERTICAL);
            recycleView.setLayoutManager(gridLayoutManager);
            recycleView.setAdapter(adapter);
            adapter.setItemClikListener(new VideoItemAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int position) {
                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    // The whole current list and the tapped position go to the detail screen.
                    // CodeRules.refresh is used as the request code here, while onActivityResult
                    // tests the same constant as a result code.
                    intent.putExtra("list", (Serializable) beanList);
                    intent.putExtra("position", position);
                    intent.putExtra("isWork", false);
                    startActivityForResult(intent, CodeRules.refresh);
                }

                @Override
                public void onItemLongClik(View view, int position) {

                }
            });

            // On first creation this ends the refresh animation and clears any earlier
            // no-more-data state before deciding whether paging continues.
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            // Example with pageSize 10 and total 25: after page one 25 > 10, so pageNum becomes 2;
            // after page two 25 > 20, so pageNum becomes 3; after page three 25 <= 25, so loading
            // stops.
            if (totalCount <= beanList.size()) {//如果服务器返回的总数小于等于 数据总数
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageNum++;
            }
        } else {
            if (isRefresh) {                                //刷新数据
                // On refresh, beanList was cleared before this page was appended, so addList holds
                // the same rows as beanList.
                adapter.refreshData(addList);
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {                                        //加载数据
                // newListSize - addListSize equals oldListSize, the first position of the appended
                // rows.
                adapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                adapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
            }

            if (totalCount <= beanList.size()) {//如果服务器返回的总数小于等于 数据总数
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageNum++;
                // Load-more is re-enabled and its animation ended only while pages remain;
                // otherwise finishLoadMoreWithNoMoreData ends it.
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This tests the result code, not the request code, so the detail screen must finish with
        // CodeRules.refresh for the list to reload. The null check skips the reload once the views
        // are unbound.
        if (resultCode == CodeRules.refresh && refreshLayout != null) {
            initData(true);
        }
    }
}
