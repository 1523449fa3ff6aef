/*
 * Shows a paged, searchable list of the user's notices and opens the screen each notice points to.
 * Edits to the search box, the search button, Enter and pull-to-refresh all call initData(true),
 * which resets paging and advances requestSeq; pull-up calls initData(false) for the next page.
 * Each reply is checked against requestSeq, appended to beanList and passed to setAdapter, which
 * builds the adapter once, toggles the empty view and advances pageNum while the server's total
 * exceeds the rows held. Tapping a row routes on its msgType and, for unread rows, calls
 * updateRead to mark it read on the server and in the list.
 */
package com.mimedor.xxzx.activity.message;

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
import com.mimedor.xxzx.activity.organ.OrganBookActivity;
import com.mimedor.xxzx.activity.quanzi.myqzDetailActivity;
import com.mimedor.xxzx.adapter.MessageAdapter;
import com.mimedor.xxzx.bean.MessageBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.service.BroadCastManager;
import com.mimedor.xxzx.tiktok.activity.VideoDetailActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity {

    private Context mContext;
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

    private MessageAdapter adapter;
    /**
     * Row count the server reports under "total", compared with beanList.size() to decide whether
     * another page exists; it is reset to 0 on each refresh.
     */
    private long totalCount = 0;
    /**
     * Next page to request, starting at 1; only setAdapter advances it, and only when rows remain.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * The one list of rows behind the adapter; click positions are looked up in it, and it grows
     * by one page per successful load.
     */
    private List<MessageBean> beanList = new ArrayList<>();
    /**
     * Generation counter: each refresh increments it, and a reply whose captured value no longer
     * matches is discarded.
     */
    private int requestSeq = 0;
    private int oldListSize; //老集合的大小
    private int newListSize; //新集合的大小
    /**
     * Together these give where the last page starts; e.g. 20 rows before and 20 received give
     * start 20 and count 20 for the insert notification in setAdapter.
     */
    private int addListSize;//差值

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        // Binding must follow setContentView so the ids exist, and must come before initViews,
        // which reads the bound views.
        ButterKnife.bind(this);
        mContext = this;
        initViews();
        setListener();
        setStatusBar(false, -1);
    }

    public void initViews() {
        emptyText.setText("暂无消息");
        titleView.initTitlebar(true, "我的通知", this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData(false);
            }
        });
        // Initial load; the adapter is first created when this reply arrives.
        initData(true);
    }

    /**
     * Every trigger set up here restarts the query from page 1 with the current search text.
     */
    private void setListener() {
        // 查询 列表
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData(true);
            }
        });

        // 清空按钮
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text also fires afterTextChanged below, so the unfiltered list
                // reloads.
                edSearch.setText("");
            }
        });

        //点击回车键
        edSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key-down so one Enter press loads once rather than twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    initData(true);
                }
                // Returning false lets the EditText go on handling the key as usual.
                return false;
            }
        });

        // 输入监听
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while there is text to clear.
                if (edSearch.getText().toString().equals("")) {
                    imgClose.setVisibility(View.GONE);
                } else {
                    imgClose.setVisibility(View.VISIBLE);
                }
                // Each edit starts a new query; the requestSeq check in initData drops replies to
                // the earlier, now stale ones.
                initData(true);
            }
        });

    }

    /**
     * Requests page pageNum filtered by the search text. With isRefresh true it first empties
     * beanList, returns to page 1 and starts a new generation; with false it fetches the next page
     * within the current generation.
     */
    private void initData(final boolean isRefresh) {
        if (isRefresh) {
            beanList.clear();
            if (adapter != null) {
                // Notified at once so the RecyclerView stops showing rows the now empty list no
                // longer holds while the request runs.
                adapter.notifyDataSetChanged();
            }
            pageNum = 1;
            totalCount = 0;
            requestSeq++;
        }
        // Captured per request; a refresh made before the reply arrives changes requestSeq.
        // Example: a load-more sent with seq 3, then the user types, making requestSeq 4; the
        // page-2 reply is dropped instead of being appended to the new search results.
        final int seq = requestSeq;
        CommonRequest.selectSms(pageNum, pageSize, edSearch.getText().toString(),new CallBackInterface() {
            @Override
            public void onSuccess(String str) {
                LogUtil.e("---我的消息列表获取成功---", "========" + str);
                if (seq != requestSeq) {
                    // A stale load-more still stops its spinner; a stale refresh is left alone
                    // because the newer refresh owns the spinner.
                    if (!isRefresh) {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                if (str != null) {
                    Response response = new Gson().fromJson(str, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!str.equals("")) {
                            ArrayList<MessageBean> list = AppUtil.toBeanList(str, "rows", MessageBean.class);
                            // Sizes taken around addAll record where this page begins, for
                            // notifyItemRangeInserted in setAdapter.
                            oldListSize = beanList.size();  //老集合的size
                            beanList.addAll(list);
                            newListSize = beanList.size();  //新集合的size
                            addListSize = newListSize - oldListSize;  //差值
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                // If "total" is missing or unreadable the previous total is kept,
                                // which is 0 right after a refresh and then shows the empty view.
                                totalCount = jsonObject.getLong("total");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setAdapter(isRefresh, list);
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }

                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        // A logout code hands over to resetLogin with the server's message.
                        resetLogin(response.getMsg());
                    } else {
                        // Any other code shows the server message and ends both spinners so the
                        // list can be pulled again.
                        ToastUtils.showToast(mContext, response.getMsg());
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFail(String str) {
                // Timeouts are recognised by the exception name inside the failure text; other
                // failures are only logged.
                if (str.contains("SocketTimeoutException")){
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---我的消息列表获取失败---", "========" + str);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }


    /**
     * Brings the view up to date after a page has been added to beanList; the choice between empty
     * view and list is made only on refresh. Paging rule in both branches: if totalCount <=
     * beanList.size() load-more ends with no-more-data, else pageNum goes up. Example: total 45,
     * page size 20: sizes 20 and 40 move on to pages 2 and 3; at 45 nothing more is loaded.
     */
    private void setAdapter(boolean isRefresh, ArrayList<MessageBean> list) {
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
            adapter = new MessageAdapter(mContext, beanList, new MessageAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View v, int position) {
                    MessageBean bean = beanList.get(position);
                    // Routing by msgType: 0101 to 0104 open VideoDetailActivity, 0201
                    // OrganBookActivity, 0301 to 0303 myqzDetailActivity; a null resourceId, a
                    // null type or any other type opens nothing.
                    if (bean.getMsgType()!=null){
                        switch (bean.getMsgType()){
                            case "0101":
                            case "0102":
                            case "0103":
                            case "0104":
                                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                                if (bean.getResourceId()!=null) {
                                    intent.putExtra("id", bean.getResourceId());
                                    intent.putExtra("isPush", true);
                                    mContext.startActivity(intent);
                                }
                                break;
                            case "0201":
                                Intent intent1 = new Intent(mContext, OrganBookActivity.class);
                                if (bean.getResourceId()!=null) {
                                    intent1.putExtra("Insid", bean.getSourceId() + "");
                                    intent1.putExtra("Courseid", bean.getResourceId());
                                    intent1.putExtra("isPush", true);
                                    mContext.startActivity(intent1);
                                }
                                break;
                            case "0301":
                            case "0302":
                            case "0303":
                                Intent intent2 = new Intent(mContext, myqzDetailActivity.class);
                                if (bean.getResourceId()!=null) {
                                    intent2.putExtra("id", bean.getResourceId());
                                    intent2.putExtra("type", 2);
                                    mContext.startActivity(intent2);
                                }
                                break;
                        }
                    }
                    // Marking read runs after any navigation, whatever the type, and only for rows
                    // whose isRead is set and is not "1".
                    if (bean.getIsRead()!=null && !bean.getIsRead().equals("1")){
                        updateRead(false,bean,position);
                    }
                }
            });

            recycleView.setLayoutManager(new MyLinearLayoutManager(this));
            recycleView.setAdapter(adapter);

            refreshLayout.finishRefresh();
            // Clears any earlier no-more-data state before the paging check sets it again if
            // needed.
            refreshLayout.resetNoMoreData();
            if (totalCount <= beanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }else {
                pageNum++;
            }
        } else {
            if (isRefresh) {
                // Refresh path hands the freshly loaded page to the adapter, beanList having been
                // cleared and refilled in initData.
                adapter.refreshData(list);
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                // Load-more path notifies only the appended range, e.g. start 20 and count 20 for
                // a second page of 20.
                adapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                adapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
            }
            if (totalCount <= beanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageNum++;
                // Load-more is enabled again and its spinner stopped while rows remain.
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * index is the tapped position at click time and is written back into beanList on success
     * if that row still holds the bean.
     */
    private void updateRead(boolean isRead, MessageBean bean, final int index){
        // Sends the read flag for the message's msgId; on success the row's isRead becomes "1" and
        // the adapter redraws it through refreshItem.
        CommonRequest.updateRead(isRead, bean.getMsgId(), new CallBackInterface() {
            @Override
            public void onSuccess(String str) {
                LogUtil.e("---修改消息状态获取成功---", "========" + str);
                if (str != null) {
                    Response response = new Gson().fromJson(str, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!str.equals("")) {
                            bean.setIsRead("1");
                            if (index < beanList.size() && beanList.get(index) == bean) {
                                beanList.set(index, bean);
                            }
                            adapter.refreshItem(bean);
                            try {
                                // The reply's data is read as a Boolean, and false sends a "user"
                                // broadcast with tag 5; a null or non-Boolean value throws, is
                                // caught, and no broadcast goes out.
                                boolean b = (Boolean) response.getData();
                                if (!b){
                                    Intent intent = new Intent();
                                    intent.setAction("user");
                                    intent.putExtra("tag", 5);
                                    BroadCastManager.getInstance().sendBroadCast(MessageActivity.this, intent);
                                }
                            }catch (Exception e){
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
            public void onFail(String str) {
                // Failure changes nothing locally, so the row stays unread and a later tap
                // requests the update again.
                if (str.contains("SocketTimeoutException")){
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---修改消息状态获取失败---", "========" + str);
            }
        });
    }
}
