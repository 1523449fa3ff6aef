/*
 * Shows a paged list of XyExBean rows fetched through CommonRequest.xytaskList, with
 * pull-to-refresh and load-more. onCreate wires the views and listeners and triggers the first
 * load. Both gestures call initData: a refresh reloads page 1 through adapter.refreshData, and
 * load-more appends through adapter.loadMore. After each successful page, the size of the list
 * held by the adapter is compared with the server's "total" to decide whether more pages remain.
 * The same screen also switches between an empty notice and the list.
 */
package com.mimedor.xxzx.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.adapter.task.XyExAdapter;
import com.mimedor.xxzx.bean.task.XyExBean;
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
 * 星币、经验明细（task/experienceList 分页）："type" 0 显示星币，1 显示经验
 */
public class XymxActivity extends BaseActivity {

    private Context mContext;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycleView;
    private View linEmpty;
    /**
     * The page the next request asks for. It is reset to 1 by a refresh and increases only after a
     * page that leaves rows still to load.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * The list handed to the adapter. The no-more-data check and the empty-state toggle read its
     * size after each response.
     */
    private List<XyExBean> beanList = new ArrayList<>();
    private XyExAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        mContext = this;
        // Defaults to 0 when the extra is absent. Any value other than 0 selects the second title
        // and is passed on to the adapter unchanged.
        int type = getIntent().getIntExtra("type", 0);
        ((TitlebarView) findViewById(R.id.titleView)).initTitlebar(true, type == 0 ? "星币明细" : "经验明细", this);
        // The shared activity_follow layout has a search row that this screen does not use.
        findViewById(R.id.frame_search).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.empty_text)).setText("暂无记录");
        linEmpty = findViewById(R.id.lin_empty);
        recycleView = findViewById(R.id.recycleView);
        refreshLayout = findViewById(R.id.refreshLayout);
        adapter = new XyExAdapter(mContext, beanList, type);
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
        // Starts from page 1, the same way a pull-to-refresh does.
        initData(true);
        setStatusBar(false, -1);
    }

    private void initData(final boolean isRefresh) {
        // A refresh rewinds paging, so the result replaces the shown rows rather than following
        // them.
        if (isRefresh) pageNum = 1;
        CommonRequest.xytaskList(pageNum, pageSize, new CallBackInterface() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtil.e("---明细---", "========" + responseInfo);
                // Both finish calls run whichever gesture started the request, so neither the
                // refresh nor the load-more indicator is left spinning.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Response response = new Gson().fromJson(responseInfo, Response.class);
                // A body that parses to null ends handling here, after the indicators have already
                // been stopped.
                if (response == null) return;
                if (ErrorCodeRules.resultCode.equals(response.getCode())) {
                    List<XyExBean> list = AppUtil.toBeanList(responseInfo, "rows", XyExBean.class);
                    if (isRefresh) {
                        adapter.refreshData(list);
                    } else {
                        adapter.loadMore(list);
                    }
                    // total stays 0 when the body has no numeric "total". The size check below
                    // then treats the list as complete and disables further loading.
                    long total = 0;
                    try {
                        total = new JSONObject(responseInfo).getLong("total");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // With pageSize 10 and total 25, a list holding 10 then 20 rows moves on to
                    // pages 2 and 3. At 25 rows, load-more is switched off until the next refresh.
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
                LogUtil.e("---明细获取失败---", "========" + error);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Only failures whose message mentions SocketTimeoutException show a toast; every
                // other failure is only logged.
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
            }
        });
    }
}
