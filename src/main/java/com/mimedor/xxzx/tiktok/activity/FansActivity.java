/*
 * Shows a paged, searchable list of the fans of the user whose id arrives as the "parentId" intent
 * extra, loaded through the remote "selectFans" request. initViews registers a local broadcast
 * receiver and, only when parentId is present, wires pull-to-refresh and load-more to followData.
 * The search button, the Enter key, every text change and a broadcast with tag 2 restart the list
 * from page 1. followData appends each page to followBeanList, the list object the adapter also
 * holds, records the server total and hands off to searchAdapter, which toggles the empty view,
 * builds or updates the adapter and either advances pageNum or marks the end. Tapping an item's
 * add button toggles follow state via lookOption; any other tap opens TiktokMainActivity.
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

/**
 * <p>粉丝</p>
 */
public class FansActivity extends BaseActivity {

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

    private Context mContext;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private LocalReceiver localReceiver;

    /**
     * parentId stays -1 when no extra was passed, which blocks every load path below; the three
     * size fields are written by followData for each page and read by searchAdapter to compute the
     * range to notify.
     */
    private int parentId = -1, oldListSize, newListSize, addListSize;
    /**
     * Item from the most recent tap; lookOption reads it to pick the follow/unfollow option and
     * the target user.
     */
    private FollowBean followBean;
    //数据总条数，用于判断是否加载完全
    private long totalCount = 0;
    //标记页码
    private int pageNum = 1;
    /**
     * Rows requested per page; a page number and this size together select the slice, e.g. page 3
     * with size 10 asks for rows 21 to 30.
     */
    private int pageSize = 10;
    /**
     * This same list object is passed to the FollowAdapter constructor, so followData clears and
     * appends to it in place rather than replacing it.
     */
    private List<FollowBean> followBeanList = new ArrayList<>();
    private FollowAdapter adapter;
    //最近一次列表请求序号
    private int requestSeq = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        // Binding must run before initViews, which touches the bound views straight away.
        ButterKnife.bind(this);
        mContext = this;
        initViews();
        setListener();
        setStatusBar(false, -1);
    }

    public void initViews() {
        try {
            //广播接收
            IntentFilter filter = new IntentFilter();
            filter.addAction("work");
            localReceiver = new LocalReceiver();
            // A failed registration is only printed, so the screen still works without
            // broadcast-driven reloads.
            BroadCastManager.getInstance().registerReceiver(this, localReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        emptyText.setText("暂无相关粉丝信息");
        titleView.initTitlebar(true, "粉丝", this);
        parentId = getIntent().getIntExtra("parentId", -1);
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
            // Initial load; refresh mode starts from page 1 with an empty list.
            followData(true);
        } else {
            ToastUtils.showToast(mContext, "当前暂无粉丝信息");
        }
    }

    private void setListener() {
        // Searching just reloads from page 1; the filter text is read from edSearch inside
        // followData.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentId != -1) {
                    followData(true);
                } else {
                    ToastUtils.showToast(mContext, "当前暂无粉丝信息");
                }
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged, which reloads the unfiltered
                // list.
                edSearch.setText("");
            }
        });
        //软件盘回车键
        edSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, so one press triggers one reload.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(FansActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    if (parentId != -1) {
                        followData(true);
                    } else {
                        ToastUtils.showToast(mContext, "当前暂无粉丝信息");
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // normal handling.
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
                // Runs on every edit, so each typed character sends a new request; requestSeq in
                // followData keeps only the latest one.
                if (edSearch.getText().toString().equals("")) {
                    imgClose.setVisibility(View.GONE);
                } else {
                    imgClose.setVisibility(View.VISIBLE);
                }
                if (parentId != -1) {
                    followData(true);
                } else {
                    ToastUtils.showToast(mContext, "当前暂无粉丝信息");
                }
            }
        });
    }

    /**
     * 粉丝列表接口
     */
    private void followData(final boolean isRefresh) {
        // A refresh resets paging before the request, e.g. after three pages pageNum goes from 4
        // back to 1 and the 30 held rows are dropped.
        if (isRefresh) {
            followBeanList.clear();
            pageNum = 1;
            totalCount = 0;
        }
        // Each call takes a new sequence number. If typing "a" then "ab" issues requests 1 and 2,
        // a late reply to 1 fails the check below and is ignored.
        final int seq = ++requestSeq;
        CommonRequest.selectFriendsFunction("selectFans", parentId, pageNum, pageSize, edSearch.getText().toString(), new CallBackInterface() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e("---粉丝列表获取成功---", "========" + data);
                if (seq != requestSeq) {
                    return;
                }
                // A null body ends the callback without any message or refresh-state change.
                if (data != null) {
                    Gson gson = new Gson();
                    Response response = gson.fromJson(data, Response.class);
                    if (response == null) {
                        Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!data.equals("")) {
                            // The page rows are read from the "rows" array of the same JSON body.
                            ArrayList<FollowBean> beanList = AppUtil.toBeanList(data, "rows", FollowBean.class);
                            oldListSize = followBeanList.size();//旧数据条数
                            followBeanList.addAll(beanList);
                            newListSize = followBeanList.size();//新数据条数
                            // Example: 10 rows held and a page of 10 arrives, so old is 10, new is
                            // 20 and added is 10.
                            addListSize = newListSize - oldListSize;//加数据数量
                            try {
                                JSONObject object = new JSONObject(data);
                                // If "total" is missing, the exception is printed and totalCount
                                // keeps its earlier value, which is 0 after a refresh.
                                totalCount = object.getLong("total");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            searchAdapter(isRefresh, beanList);
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //退出登录操作
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            // The logout code hands the server message to resetLogin; any other
                            // code just shows the message.
                            resetLogin(response.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, response.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(String data) {
                // Failure ends whichever indicator this request started, refresh or load-more, so
                // the layout does not stay spinning.
                if (data.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---粉丝列表获取失败---", "========" + data);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 结果适配器
     */
    private void searchAdapter(boolean isRefresh, ArrayList<FollowBean> beanList) {
        // The empty view is decided from the server total only on refresh; load-more never changes
        // it.
        if (isRefresh) {
            if (totalCount > 0) {
                linEmpty.setVisibility(View.GONE);
                recycleView.setVisibility(View.VISIBLE);
            } else {
                linEmpty.setVisibility(View.VISIBLE);
                recycleView.setVisibility(View.GONE);
            }
        }
        // The first successful response builds the adapter, layout manager and click listener;
        // later responses take the else branch and only notify changes.
        if (adapter == null) {
            adapter = new FollowAdapter(mContext, followBeanList);
            recycleView.setLayoutManager(new MyLinearLayoutManager(this));
            recycleView.setAdapter(adapter);
            //设置子布局点击事件回调
            adapter.setItemClikListener(new FollowAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int position) {
                    LogUtil.e("---关注子布局点击--", "========" + position);
                    // The position indexes the shared followBeanList, which the adapter was built
                    // with.
                    followBean = followBeanList.get(position);
                    if (view.getId() == R.id.btn_add) {
                        //关注操作
                        lookOption(position);
                    } else {
                        //跳转视频用户首页
                        Intent intent = new Intent(mContext, TiktokMainActivity.class);
                        intent.putExtra("userId", followBean.getUserId());
                        intent.putExtra("isLook", followBean.isFollowed());
                        intent.putExtra("type", 1);
                        intent.putExtra("backFollow", false);
                        startActivity(intent);
                    }
                }
            });
            // The end check below compares the server total with rows held, e.g. total 25 and 10
            // held sets pageNum to 2, while total 8 and 8 held disables further loading.
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            if (totalCount <= followBeanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageNum += 1;
            }
        } else {
            // After a refresh the list was cleared first, so this page is the whole list content
            // handed to refreshData.
            if (isRefresh) {
                adapter.refreshData(beanList);
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                // The start index is the old size: with 10 old rows and 10 added, positions 10 to
                // 19 are inserted.
                adapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                adapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
            }
            if (totalCount <= followBeanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageNum += 1;
                // Load-more is switched back on here, since resetNoMoreData on refresh and this
                // call are what undo an earlier no-more-data state.
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * 关注操作
     */
    private void lookOption(final int position) {
        // Captures the tapped item now, because followBean can change with another tap before this
        // reply arrives.
        final FollowBean bean = followBean;
        // The request is chosen from the current local state: a followed item sends "unfollow",
        // otherwise "follow".
        String option = (followBean.isFollowed()) ? "unfollow" : "follow";
        CommonRequest.lookOption(this, option, followBean.getUserId(), new CallBackInterface() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e("---关注操作获取成功---", "========" + data);
                if (data != null) {
                    Gson gson = new Gson();
                    Response response = gson.fromJson(data, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!data.equals("")) {
                            // The flag is flipped locally only after a success code, so a failed
                            // request leaves the button unchanged.
                            bean.setFollowed(!bean.isFollowed());
                            followBeanList.set(position, bean);
                            adapter.refreshItem(bean);
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //退出登录操作
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(response.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, response.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(String data) {
                if (data.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---关注操作获取失败---", "========" + data);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so the receiver is not left registered after
        // the activity is gone.
        BroadCastManager.getInstance().unregisterReceiver(this, localReceiver);
    }

    //接收广播
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "tag" extra reads as 0 and is ignored; only tag 2 reloads from page 1.
            int what = intent.getIntExtra("tag", 0);
            if (what == 2) {
                followData(true);
            }
        }
    }
}
