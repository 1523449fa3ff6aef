/*
 * Shows paged search results for "user" in a pull-to-refresh list and lets each row be followed,
 * unfollowed or opened. setKey and the pull gestures call searchData, which requests page pageNum
 * from CommonRequest.engineSearch. getBean appends "rows" to beanList and reads "total", and
 * searchAdapter updates visibility, the adapter and pageNum. On the first page the adapter's click
 * listener is registered: btn_add calls lookOption, which asks the server to flip the follow state
 * and then updates that same bean in place. beanList, pageNum and totalCount persist across
 * requests and are reset on refresh.
 */
package com.mimedor.xxzx.fragment.search;

import android.content.Intent;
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
import com.mimedor.xxzx.adapter.search.UserAdapter;
import com.mimedor.xxzx.bean.search.UserBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.component.BaseFragment;
import com.mimedor.xxzx.tiktok.activity.TiktokMainActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFragment extends BaseFragment {
    private UserAdapter adapter;
    /**
     * Shared by reference with UserAdapter, so row positions in click callbacks index this list
     * directly.
     */
    private List<UserBean> beanList = new ArrayList<>();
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
    /**
     * The row most recently clicked.
     */
    private UserBean userBean;
    private String searchKey = "";

    private int oldListSize;
    private int newListSize;
    private int addListSize;
    private String TAG = "UserFragment";
    /**
     * The server's "total", compared with beanList.size() to decide whether load more stays open.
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

        unbinder = ButterKnife.bind(UserFragment.this, view);
        emptyText.setText("暂无相关用户");
        // The adapter field survives onDestroyView, so when the view is recreated it is reattached
        // with its old rows.
        if (adapter != null) {
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(adapter);
        }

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
     * After unbind every bound view is null, which is why finishLoading and searchAdapter check
     * for null before touching views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void finishLoading() {
        if (refreshLayout == null) return;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Every later page request reuses this keyword, and the search restarts from page 1.
     */
    public void setKey(String key) {
        searchKey = key;
        searchData(true);
    }

    /**
     * A refresh clears the list and resets page and total before requesting, so its response is
     * page 1; load more requests the current pageNum and appends to beanList.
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
        CommonRequest.engineSearch("user", searchKey, pageNum,
                pageSize, new CallBackInterface() {
                    @Override
                    public void onSuccess(String data) {

                        LogUtil.e("---搜索的用户列表获取成功---", searchKey + "========" + data);

                        if (data != null) {
                            Response response = new Gson().fromJson(data, Response.class);
                            // Gson returns null for empty input, so a blank body is reported as an
                            // unknown error and the indicators stop.
                            if (response == null) {
                                Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                                finishLoading();
                                return;
                            }
                            // resultCode and tuijian both add rows, and tuijian also shows the
                            // banner; logout goes to resetLogin; any other code toasts the message
                            // and stops the indicators.
                            if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                                //正常逻辑
                                getBean(isRefresh, data, false);
                            } else {
                                if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                                    ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                                } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.tuijian)) {
                                    getBean(isRefresh, data, true);
                                } else {
                                    ToastUtils.showToast(mContext, response.getMsg());
                                    finishLoading();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // Only timeouts get a toast; every failure is logged and ends both
                        // indicators.
                        if (msg.contains("SocketTimeoutException")) {
                            ToastUtils.showToast(mContext, mContext.getString(R.string.timeout));
                        }

                        LogUtil.e("---搜索的用户列表获取失败---", "========" + msg);
                        finishLoading();
                    }
                });

    }

    /**
     * If "total" cannot be read, totalCount keeps its previous value, which is 0 right after a
     * refresh.
     */
    private void getBean(boolean isRefresh, String data, boolean tuijian) {
        if (!data.equals("")) {
            ArrayList<UserBean> list = AppUtil.toBeanList(data, "rows", UserBean.class);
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
     * Returns when the views are unbound, such as for a reply after onDestroyView; beanList has
     * already been extended by then.
     */
    private void searchAdapter(boolean isRefresh, ArrayList<UserBean> list, boolean tuijian) {
        if (linTui == null || linEmpty == null || recycleView == null) return;
        if (tuijian) {
            linTui.setVisibility(View.VISIBLE);
            LogUtil.e("---searchAdapter---", "========" + searchKey);
            tvKey.setText(AppUtil.getHtml(AppUtil.matcherSearchTitle("抱歉，暂未找到" + searchKey + "的相关结果", searchKey)));
        } else {
            linTui.setVisibility(View.GONE);
        }

        // Only a refresh switches between list and empty view, based on the total: for example, a
        // total of 0 hides the list. Load more leaves both views as they are.
        if (isRefresh) {
            if (totalCount > 0) {
                linEmpty.setVisibility(View.GONE);
                recycleView.setVisibility(View.VISIBLE);
            } else {
                linEmpty.setVisibility(View.VISIBLE);
                recycleView.setVisibility(View.GONE);
            }
        }

        // The first page builds the adapter over beanList and registers the click listener once;
        // later pages reuse both.
        if (adapter == null) {
            adapter = new UserAdapter(mContext, beanList);
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(adapter);

            // pos indexes beanList, which the adapter shares. btn_add follows or unfollows; any
            // other view opens the user's page with their id and follow state.
            adapter.setItemClikListener(new UserAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int pos) {
                    LogUtil.e("---关注子布局点击--", "========" + pos);
                    userBean = beanList.get(pos);
                    switch (view.getId()) {
                        case R.id.btn_add:
                            lookOption(userBean);
                            break;
                        default:
                            // Any other clicked view opens TiktokMainActivity for this user,
                            // passing its id and follow flag.
                            Intent intent = new Intent(mContext, TiktokMainActivity.class);
                            intent.putExtra("userId", userBean.getUserId());
                            intent.putExtra("isLook", userBean.isFollowed());
                            intent.putExtra("type", 1);
                            intent.putExtra("backFollow", true);
                            startActivity(intent);
                            break;
                    }
                }
            });

            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            if (totalCount <= beanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();//完成刷新并标记没有更多数据
            } else {
                pageNum++;
            }
        } else {
            // A refresh passes only the new page to refreshData; load more reports the appended
            // range, starting at the old size.
            if (isRefresh) {
                adapter.refreshData(list);
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                adapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                adapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
            }
            // For example, with a total of 25, the third page brings beanList to 25 and closes
            // load more; otherwise pageNum advances and load more is re-enabled.
            if (totalCount <= beanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();//完成刷新并标记没有更多数据
            } else {
                pageNum++;
                //因为没有更多了 刷新需要把没有更多数据去掉
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * 关注 / 取消关注，成功后翻转该行的关注状态
     */
    private void lookOption(UserBean bean) {
        // Sends "unfollow" for a followed user and "follow" otherwise. Only a resultCode reply
        // flips the flag, and because bean is the same object held in beanList, refreshItem
        // redraws it with the new state. On a failure the flag is left unchanged.
        CommonRequest.lookOption(mContext, bean.isFollowed() ? "unfollow" : "follow", bean.getUserId(), new CallBackInterface() {
            @Override
            public void onSuccess(String data) {
                Response response = new Gson().fromJson(data, Response.class);
                if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                    bean.setFollowed(!bean.isFollowed());
                    adapter.refreshItem(bean);
                } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                    ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                } else {
                    ToastUtils.showToast(mContext, response.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.e("---关注操作失败---", "========" + msg);
            }
        });
    }
}
