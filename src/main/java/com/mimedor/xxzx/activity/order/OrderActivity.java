/*
 * Shows a paged list of OrderBean rows fetched from CommonRequest.myEnroll for a given "type",
 * with pull-to-refresh and load-more. onCreate binds the annotated fields, sets up the adapter and
 * listeners, and loads page 1. initData either replaces or extends beanList, which the adapter
 * shares, and then compares its size with the server's "total" to decide whether paging continues.
 * onRestart reloads from page 1, so returning to the screen shows fresh data.
 */
package com.mimedor.xxzx.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.adapter.OrderAdapter;
import com.mimedor.xxzx.bean.OrderBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.TitlebarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的预约："type" 0 未结束的预约，1 已结束的（可评价），分页取 myEnroll
 */
public class OrderActivity extends BaseActivity {

    /**
     * These annotated fields stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.titleView)
    TitlebarView titleView;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.frame_search)
    LinearLayout frameSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private Context mContext;
    /**
     * Read once in onCreate. It selects the title, is passed to the adapter, and is sent as a
     * string with every request.
     */
    private int type;
    private int pageNum = 1;
    private int pageSize = 10;
    private List<OrderBean> beanList = new ArrayList<>();
    private OrderAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        // Must follow setContentView, because the ids are looked up in the content just set, and
        // must come before the first use of titleView on the next lines.
        ButterKnife.bind(this);
        mContext = this;
        type = getIntent().getIntExtra("type", 0);
        // Any type other than 0 gets the second title.
        titleView.initTitlebar(true, type == 0 ? "我的预约" : "已完成", this);
        frameSearch.setVisibility(View.GONE);
        emptyText.setText("暂无预约");
        // The adapter receives beanList itself; initData changes that list in place and then calls
        // notifyDataSetChanged.
        adapter = new OrderAdapter(mContext, beanList, type);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(adapter);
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
        setStatusBar(false, -1);
    }

    /**
     * 评价后回到这里时重新加载，评价过的显示“已评价”
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading from page 1 means the old rows are replaced, not followed by a duplicate copy.
        initData(true);
    }

    private void initData(final boolean isRefresh) {
        // pageNum otherwise holds the next page to fetch. Load-more leaves it unchanged and
        // requests that page.
        if (isRefresh) pageNum = 1;
        CommonRequest.myEnroll(String.valueOf(type), pageNum, pageSize, new CallBackInterface() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtil.e("---我的预约---", "========" + responseInfo);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Response response = new Gson().fromJson(responseInfo, Response.class);
                if (response == null) return;
                if (ErrorCodeRules.resultCode.equals(response.getCode())) {
                    // Old rows are cleared only once a successful refresh response arrives, so a
                    // failed refresh keeps the current list on screen.
                    if (isRefresh) beanList.clear();
                    beanList.addAll(AppUtil.toBeanList(responseInfo, "rows", OrderBean.class));
                    adapter.notifyDataSetChanged();
                    long total = 0;
                    try {
                        // A body without a numeric "total" leaves total at 0, which the check
                        // below treats as no further pages.
                        total = new JSONObject(responseInfo).getLong("total");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // With pageSize 10 and total 23, the list grows to 10, 20 and then 23 rows
                    // while pageNum goes 1, 2, 3. At 23 rows, load-more is turned off until a
                    // refresh resets it.
                    if (beanList.size() >= total) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.resetNoMoreData();
                        pageNum++;
                    }
                    // The empty notice and the list are shown mutually exclusively, based on the
                    // same size.
                    linEmpty.setVisibility(beanList.isEmpty() ? View.VISIBLE : View.GONE);
                    recycleView.setVisibility(beanList.isEmpty() ? View.GONE : View.VISIBLE);
                } else if (ErrorCodeRules.logout.equals(response.getCode())) {
                    resetLogin(response.getMsg());
                } else {
                    ToastUtils.showToast(mContext, response.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                LogUtil.e("---我的预约获取失败---", "========" + error);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Only timeout failures show a toast; other failures are only logged, after both
                // indicators have been stopped.
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
            }
        });
    }
}
