/*
 * Shows paged search results for "ins" in a pull-to-refresh list. setKey stores the keyword and
 * starts a refresh, and the pull gestures call searchData with true (refresh) or false (load
 * more). searchData asks CommonRequest.engineSearch for page pageNum of pageSize rows. On a
 * resultCode or tuijian reply, getBean appends the "rows" to beanList and reads "total", and
 * searchAdapter then updates the adapter, the banner, the empty view and pageNum. beanList,
 * pageNum and totalCount persist across requests, so a refresh must reset them before its request
 * is sent.
 */
package com.mimedor.xxzx.fragment.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.adapter.Fragment2Adapter;
import com.mimedor.xxzx.bean.organ.InsBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.component.BaseFragment;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InsFragment extends BaseFragment {
    private Fragment2Adapter adapter;
    /**
     * Handed by reference to Fragment2Adapter in searchAdapter, so the adapter shows whatever is
     * appended to or cleared from this list; it only grows between refreshes.
     */
    private List<InsBean> beanList = new ArrayList<>();
    Unbinder unbinder;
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

    private InsBean insBean;

    /**
     * 搜索到的关键字
     */
    private String searchKey = "";

    /**
     * Size bookkeeping from the last getBean: with 10 rows shown and a page of 10 arriving, old is
     * 10, new is 20 and added is 10, so rows 10 to 19 are reported as inserted.
     */
    private int oldListSize;
    private int newListSize;
    private int addListSize;
    private String TAG = "VideoFragment";
    /**
     * The server's "total" for the keyword; searchAdapter compares it with beanList.size() to
     * decide whether another page exists.
     */
    private long totalCount = 0;
    /**
     * One-based page to request next; it advances only after a page arrives and more rows remain.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @BindView(R.id.tv_key)
    TextView tvKey;
    @BindView(R.id.linTui)
    LinearLayout linTui;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_default;
    }

    @Override
    protected void initView(View view) {
        mContext = getContext();

        // Binding must come first, because emptyText and the other bound views are null until
        // ButterKnife fills them.
        unbinder = ButterKnife.bind(this, view);
        emptyText.setText("暂无相关机构");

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


    }

    @Override
    public void fetchData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Every later page request reuses this keyword, and the search restarts from page 1.
     */
    public void setKey(String key) {
        searchKey = key;
        searchData(true);
    }

    /**
     * A refresh clears the list and resets page and total before the request, so its response
     * becomes page 1; load more requests the current pageNum and appends.
     */
    public void searchData(boolean isRefresh) {

        if (isRefresh) {
            beanList.clear();
            if (adapter != null) {
                // Notifying right after the clear keeps the RecyclerView from holding rows that no
                // longer exist while the request is pending.
                adapter.notifyDataSetChanged();
            }
            pageNum = 1;//如果是刷新，那么设置为第一页
            totalCount = 0;
        }
        CommonRequest.engineSearch("ins", searchKey, pageNum,
                pageSize, new CallBackInterface() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtil.e("---搜索的机构列表获取成功---", searchKey + "========" + data);

                        if (data != null) {
                            Response response = new Gson().fromJson(data, Response.class);
                            // resultCode shows rows normally. logout passes the message to the
                            // activity's resetLogin. tuijian also shows rows, but with the banner.
                            // Any other code toasts the server message and stops the indicators.
                            if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                                //正常逻辑
                                getBean(isRefresh, data, false);
                            } else {

                                if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                                    // getActivity() is null once the fragment is detached, so a
                                    // late reply skips the login reset.
                                    if (getActivity() != null) {
                                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                                    }
                                } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.tuijian)) {
                                    getBean(isRefresh, data, true);
                                }else {
                                    ToastUtils.showToast(mContext, response.getMsg());
                                    finishLoading();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // Only timeouts get a toast; every other failure is just logged before the
                        // indicators stop.
                        if (msg.contains("SocketTimeoutException")) {
                            ToastUtils.showToast(mContext, getString(R.string.timeout));
                        }
                        LogUtil.e("---搜索的机构列表获取失败---", "========" + msg);
                        finishLoading();

                    }
                });

    }

    /**
     * Stops both pull indicators. The null check covers a reply that arrives when the views are
     * not bound.
     */
    private void finishLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * If "total" cannot be read, totalCount keeps its old value (0 after a refresh), so
     * searchAdapter marks that there is no more data.
     */
    private void getBean(boolean isRefresh, String data, boolean tuijian) {
        if (!data.equals("")) {
            ArrayList<InsBean> list = AppUtil.toBeanList(data, "rows", InsBean.class);

            oldListSize = beanList.size();
            beanList.addAll(list);
            newListSize = beanList.size();

            addListSize = newListSize - oldListSize;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
                totalCount = jsonObject.getLong("total");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            searchAdapter(isRefresh, list, tuijian);
        } else {
            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns before touching any view when the views are not bound; beanList has still grown by
     * then.
     */
    private void searchAdapter(boolean isRefresh, ArrayList<InsBean> list, boolean tuijian) {
        if (linTui == null || linEmpty == null || recycleView == null) return;
        // For tuijian replies the banner becomes visible and tvKey gets a sentence containing
        // searchKey, built by AppUtil.matcherSearchTitle and AppUtil.getHtml.
        if (tuijian) {
            linTui.setVisibility(View.VISIBLE);
            LogUtil.e("---searchAdapter---", "========" + searchKey);
            tvKey.setText(AppUtil.getHtml(AppUtil.matcherSearchTitle("抱歉，暂未找到" + searchKey + "的相关结果", searchKey)));
        } else {
            linTui.setVisibility(View.GONE);
        }

        // The first page creates the adapter over the shared beanList, so no notify is needed. For
        // example, with a total of 25 and 10 rows, pageNum becomes 2.
        if (adapter == null) {
            adapter = new Fragment2Adapter(mContext, beanList);
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(adapter);
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            if (totalCount <= beanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();//完成刷新并标记没有更多数据
            } else {
                pageNum++;
            }
        } else {
            if (isRefresh) {
                // refreshData receives only the new page, because beanList was already cleared and
                // refilled.
                adapter.refreshData(list);
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                // Load more reports just the appended range, starting at the old size.
                adapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                adapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
            }
            // With a total of 25, the third page brings beanList to 25, so load more is closed and
            // pageNum stays at 3.
            if (totalCount <= beanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();//完成刷新并标记没有更多数据
            } else {
                pageNum++;
                //因为没有更多了 刷新需要把没有更多数据去掉
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
        }
        // The empty view follows the row count after every page, including tuijian pages.
        if (beanList != null && beanList.size() > 0) {
            linEmpty.setVisibility(View.GONE);
        } else {
            linEmpty.setVisibility(View.VISIBLE);
        }
    }


}
