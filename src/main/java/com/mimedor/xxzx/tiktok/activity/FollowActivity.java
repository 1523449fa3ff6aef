/*
 * Shows a paged, searchable list of follow entries for the user id passed in the "parentId" extra,
 * and lets each row be followed or unfollowed. followData requests one page using the current
 * search text and appends the rows to followBeanList. It then hands them to searchAdapter, which
 * switches between the list and the empty view, notifies the adapter and advances pageNum while
 * the server's total exceeds the rows held. Pull-to-refresh, the search button, the Enter key,
 * every text edit and a "work" broadcast with tag 1 all restart from page one, while load-more
 * asks for the next page. A row's button calls lookOption, which flips that row's follow state
 * once the server accepts.
 */
package com.mimedor.xxzx.tiktok.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.service.BroadCastManager;
import com.mimedor.xxzx.tiktok.adapter.FollowAdapter;
import com.mimedor.xxzx.tiktok.bean.FollowBean;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowActivity extends BaseActivity {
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
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    /**
     * The row last clicked; it is set before lookOption runs, and lookOption reads it to choose
     * follow or unfollow.
     */
    private FollowBean followBean;
    private Context mContext;
    private LocalReceiver localReceiver;
    private FollowAdapter adapter;

    /**
     * Row count from the server's "total"; it is compared with followBeanList.size() to decide
     * whether another page exists, and a value of 0 after a reset shows the empty view.
     */
    private long totalCount = 0;
    /**
     * pageNum is the next page to request, starting at 1; the three size fields hold the list size
     * before and after the last append, so a load-more can notify only the inserted range.
     */
    private int pageNum = 1, pageSize = 10, oldListSize, newListSize, addListSize;
    private List<FollowBean> followBeanList = new ArrayList<>();

    /**
     * User id from the intent; -1 means none was given, in which case no request is sent and the
     * search controls only show a toast.
     */
    private int parentId = -1;
    /**
     * Incremented on each request; a success callback whose captured number no longer matches is
     * dropped, so only the newest request's rows reach the list.
     */
    private int loadSeq;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        // Binding must happen before initViews and setListener, because both use the bound views.
        ButterKnife.bind(this);
        mContext = this;
        initViews();
        setListener();
        setStatusBar(false, -1);
    }

    public void initViews() {
        try { //注册广播
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("work");
            localReceiver = new LocalReceiver();
            // Listens for the "work" action, and LocalReceiver reloads the list when the intent
            // carries tag 1. A failure here is only logged, so the screen still opens.
            BroadCastManager.getInstance().registerReceiver(this, localReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        emptyText.setText("暂无相关关注信息");
        titleView.initTitlebar(true, "关注", this);
        parentId = getIntent().getIntExtra("parentId", -1);
        // The refresh and load-more listeners and the first load are attached only when a valid id
        // was given.
        if (parentId != -1) {
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    followData(true);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    followData(false);
                }
            });
            followData(true);
        } else {
            ToastUtils.showToast(mContext, "当前暂无关注信息");
        }

    }

    private void setListener() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentId != -1) {
                    followData(true);
                } else {
                    ToastUtils.showToast(mContext, "当前暂无关注信息");
                }

            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edSearch.setText("");
            }
        });

        edSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter acts, so one press does not run the search twice,
                // once for down and once for up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (parentId != -1) {
                        followData(true);
                    } else {
                        ToastUtils.showToast(mContext, "当前暂无关注信息");
                    }
                }
                // Returning false leaves the key event to the EditText's own handling.
                return false;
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
                // The clear icon shows only while there is text.
                if (edSearch.getText().toString().equals("")) {
                    imgClose.setVisibility(View.GONE);
                } else {
                    imgClose.setVisibility(View.VISIBLE);
                }
                // Every edit, including the clear done through imgClose, reloads from page one
                // with the new text.
                if (parentId != -1) {
                    followData(true);
                } else {
                    ToastUtils.showToast(mContext, "当前暂无关注信息");
                }
            }
        });
    }

    /**
     * Requests one page of follows filtered by the search text. With isClear, the list, page and
     * total are reset first so page 1 is fetched; otherwise pageNum, already advanced by
     * searchAdapter, selects the next page.
     */
    private void followData(boolean isClear) {
        if (isClear) {
            followBeanList.clear();
            pageNum = 1;
            totalCount = 0;
        }
        // Example: typing "a" then "ab" sends requests 1 and 2; if the reply to request 1 arrives
        // later, it is ignored because loadSeq is now 2.
        final int seq = ++loadSeq;
        CommonRequest.selectFriendsFunction("selectFollows", parentId, pageNum, pageSize, edSearch.getText().toString(), new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---关注列表获取成功---", "========" + result);
                if (seq != loadSeq) {
                    return;
                }
                if (result != null) {
                    com.mimedor.xxzx.common.RetrofitData.Response response = new Gson().fromJson(result, com.mimedor.xxzx.common.RetrofitData.Response.class);
                    if (response == null) {
                        Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only a success code appends rows; the logout code sends the user to log in
                    // again, and any other code shows the server's message.
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!result.equals("")) {
                            ArrayList<FollowBean> moments = AppUtil.toBeanList(result, "rows", FollowBean.class);
                            // Example: with 10 rows held and a page of 10 arriving, oldListSize is
                            // 10, newListSize is 20 and addListSize is 10.
                            oldListSize = followBeanList.size();
                            followBeanList.addAll(moments);
                            newListSize = followBeanList.size();
                            addListSize = newListSize - oldListSize;
                            try {
                                // If "total" is absent, the exception is logged and totalCount
                                // keeps its current value, which is 0 after a reset.
                                totalCount = new JSONObject(result).getLong("total");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            searchAdapter(isClear, moments);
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
            public void onFail(String result) {
                if (result.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---关注列表获取失败---", "========" + result);
                // Stops whichever animation this request started, pull-to-refresh or load-more.
                if (isClear) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Updates the list UI after a page has been appended to followBeanList and decides whether
     * more pages remain; followBeans holds only the page just received.
     */
    private void searchAdapter(boolean isClear, ArrayList<FollowBean> followBeans) {
        // Only a fresh load switches between the list and the empty view, and the choice rests on
        // the server's total rather than on the rows received.
        if (isClear) {
            if (totalCount > 0) {
                linEmpty.setVisibility(View.GONE);
                recycleView.setVisibility(View.VISIBLE);
            } else {
                linEmpty.setVisibility(View.VISIBLE);
                recycleView.setVisibility(View.GONE);
            }
        }

        // On the first result, the adapter is built from followBeanList and attached together with
        // its layout manager and click handling.
        if (adapter == null) {
            adapter = new FollowAdapter(mContext, followBeanList);
            MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(this);
            recycleView.setLayoutManager(myLinearLayoutManager);
            recycleView.setAdapter(adapter);
            adapter.setItemClikListener(new FollowAdapter.OnItemClikListener() {

                @Override
                public void onItemClik(View view, int position) {
                    LogUtil.e("---关注子布局点击--", "========" + position);
                    // followBean keeps the clicked row for lookOption, which reads it when the
                    // request is sent.
                    followBean = followBeanList.get(position);
                    // The follow button toggles follow state; any other clicked view opens that
                    // user's page in TiktokMainActivity with their id and current follow flag.
                    if (view.getId() == R.id.btn_add) {
                        lookOption(position);
                    } else {
                        Intent intent = new Intent(mContext, TiktokMainActivity.class);
                        intent.putExtra("userId", followBean.getUserId());
                        intent.putExtra("isLook", followBean.isFollowed());
                        intent.putExtra("type", 1);
                        intent.putExtra("backFollow", true);
                        startActivity(intent);
                    }
                }
            });
            //下拉刷新
            refreshLayout.finishRefresh();
            //重置没有更多数据的状态
            refreshLayout.resetNoMoreData();
            // Example: with total 25 and pageSize 10, the list holds 10 after page 1, so pageNum
            // becomes 2; after page 3 it holds 25 and load-more is marked as finished.
            if (totalCount <= followBeanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();//完成加载并标记没有更多数据 回弹
            } else {
                pageNum = pageNum + 1;
            }
        } else {
            if (isClear) {//下拉刷新
                // A refresh replaces the adapter's rows with the first page.
                adapter.refreshData(followBeans);
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();//重置没有更多数据的状态
            } else {
                int len = newListSize;
                // A load-more notifies only the appended range, which starts at the old size: with
                // 20 rows after adding 10, that is rows 10 to 19.
                adapter.notifyItemRangeInserted(len - addListSize, addListSize);
                adapter.notifyItemRangeChanged(len - addListSize, addListSize);
            }
            if (totalCount <= followBeanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();//完成加载并标记没有更多数据 回弹
            } else {
                pageNum = pageNum + 1;
                // While pages remain, load-more is re-enabled and its animation is stopped.
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * Sends follow or unfollow for the clicked row, chosen by its current followed flag, and on
     * success flips that flag and redraws the row.
     */
    private void lookOption(int position) {
        String type;
        if (followBean.isFollowed()) {
            type = "unfollow";
        } else {
            type = "follow";
        }
        // The row is captured locally, so the callback updates this row even if another click
        // replaces followBean before the reply arrives.
        final FollowBean bean = followBean;
        CommonRequest.lookOption(FollowActivity.this, type, bean.getUserId(), new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---关注操作获取成功---", "========" + result);
                if (result != null) {
                    com.mimedor.xxzx.common.RetrofitData.Response response = new Gson().fromJson(result, com.mimedor.xxzx.common.RetrofitData.Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!result.equals("")) {
                            // The flag is flipped only after the server accepts, so a failed
                            // request leaves the row as it was.
                            bean.setFollowed(!bean.isFollowed());
                            followBeanList.set(position, bean);
                            adapter.refreshItem(bean);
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
            public void onFail(String result) {
                if (result.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---关注操作获取失败---", "========" + result);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so the receiver stops triggering reloads once
        // the screen is gone.
        BroadCastManager.getInstance().unregisterReceiver(this, localReceiver);
    }

    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing tag reads as 0 and is ignored; only tag 1 reloads from page one.
            int tag = intent.getIntExtra("tag", 0);
            if (tag == 1) {
                followData(true);
            }
        }
    }
}
