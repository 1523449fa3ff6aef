/*
 * Shows the posts that App.USERID has published ("myCircle") as a searchable, paged list with
 * pull-to-refresh, load-more, like/unlike and delete on each item. Every full reload goes through
 * initData(true), which resets paging and the shared beanList: first open, pull-to-refresh, the
 * search button, the Enter key and each edit of the search box. Load-more calls initData(false) to
 * append the next page. initData's callback parses the response, appends rows to beanList and
 * calls setAdapter. setAdapter builds the adapter once over that same list, toggles the empty view
 * and either advances pageNum or marks that no more data exists. requestSeq ties each callback to
 * its request so that stale responses are dropped.
 */
package com.mimedor.xxzx.activity.quanzi;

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
import com.mimedor.xxzx.adapter.Main3ItemAdapter;
import com.mimedor.xxzx.bean.quanzi.QuanBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQuanziActivity extends BaseActivity {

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
    private Main3ItemAdapter adapter;
    /**
     * Item count reported by the server in the "total" field, compared with beanList.size() to
     * decide whether another page exists; it is 0 after a refresh until a response sets it.
     */
    private long totalCount = 0;
    /**
     * Page to request next, starting at 1; it is reset on refresh and increased only after a
     * response shows that more items remain.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * The adapter is built over this same instance, so the list is cleared and appended in place
     * rather than replaced.
     */
    private List<QuanBean> beanList = new ArrayList<>();
    /**
     * Sizes recorded around each append in onSuccess; setAdapter's load-more branch uses them to
     * notify only the new range.
     */
    private int newListSize;
    private int oldListSize;
    private int addListSize;
    /**
     * Incremented by every initData call; a callback whose captured number no longer matches
     * belongs to a superseded request.
     */
    private int requestSeq;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        // Views must be bound before initViews and setListener, which use them.
        ButterKnife.bind(this);
        mContext = this;
        initViews();
        setListener();
        setStatusBar(false, -1);
    }

    public void initViews() {
        emptyText.setText("暂无相关信息");
        titleView.initTitlebar(true, "我的发布", this);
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
        // Loads the first page when the screen opens.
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
                edSearch.setText("");
            }
        });
        edSearch.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(MyQuanziActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    initData(true);
                }
                // Returning false lets the EditText still handle the key normally after the search
                // has started.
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
                // The clear icon shows only while there is text. Every edit, including clearing
                // through the icon, reloads from page 1, so typing fast sends several requests and
                // only the last one's result is applied.
                String input = edSearch.getText().toString();
                if (input.equals("")) {
                    imgClose.setVisibility(View.GONE);
                } else {
                    imgClose.setVisibility(View.VISIBLE);
                }
                initData(true);
            }
        });
    }

    private void initData(boolean isRefresh) {
        // Captured per call so the callbacks below can tell whether a newer request has started
        // since.
        final int seq = ++requestSeq;
        // A refresh empties the shared list and notifies the adapter at once, so the old rows
        // disappear while the request is pending; paging restarts at page 1.
        if (isRefresh) {
            beanList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageNum = 1;
            totalCount = 0;
        }
        CommonRequest.circleList("myCircle", App.USERID,pageNum,pageSize, edSearch.getText().toString(), new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---我的圈子列表获取成功---", "========" + result);
                // A stale response is ignored entirely, including ending the loading indicator,
                // since the newer request ends it.
                if (seq != requestSeq) {
                    return;
                }
                // A null result shows no toast and only ends the refresh or load-more.
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    // resultCode means success; logout calls resetLogin with the server's message;
                    // any other code shows that message as a toast.
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!result.equals("")) {
                            ArrayList<QuanBean> list = AppUtil.toBeanList(result, "rows", QuanBean.class);
                            // Example: with 10 rows shown and 10 more arriving, oldListSize is 10,
                            // newListSize 20 and addListSize 10.
                            oldListSize = beanList.size();
                            beanList.addAll(list);
                            newListSize = beanList.size();
                            addListSize = newListSize - oldListSize;
                            //去这个totalCount
                            try {
                                JSONObject obj = new JSONObject(result);
                                // If "total" is missing or malformed, totalCount keeps its prior
                                // value. That is 0 right after a refresh, so setAdapter then shows
                                // the empty view and reports no more data.
                                totalCount = obj.getLong("total");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setAdapter(isRefresh, list);
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                            finishLoading();
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        finishLoading();
                        resetLogin(response.getMsg());
                    } else {
                        finishLoading();
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                } else {
                    finishLoading();
                }
            }

            @Override
            public void onFail(String message) {
                // Only timeouts show a toast. Other failures are only logged. The refresh or
                // load-more in progress is ended.
                if (message.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---我的圈子列表获取失败---", "========" + message);
                // Unlike onSuccess, the timeout toast above still shows for a stale request; only
                // ending the loading state is limited to the current one.
                if (seq == requestSeq) {
                    finishLoading();
                }
            }
        });
    }

    /**
     * Ends both indicators because the caller may have been either a refresh or a load-more.
     */
    private void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void setAdapter(boolean isRefresh, ArrayList<QuanBean> list) {
        // The empty view is decided only on refresh, from totalCount rather than from the list
        // size.
        if(isRefresh){
            if (totalCount > 0) {
                linEmpty.setVisibility(View.GONE);
                recycleView.setVisibility(View.VISIBLE);
            } else {
                linEmpty.setVisibility(View.VISIBLE);
                recycleView.setVisibility(View.GONE);
            }
        }

        // The first successful load builds the adapter over beanList itself, so later appends only
        // need change notifications.
        if (adapter == null) {
            adapter = new Main3ItemAdapter(mContext, beanList, true);
            recycleView.setLayoutManager(new MyLinearLayoutManager(this));
            recycleView.setAdapter(adapter);
            adapter.setItemClikListener(new Main3ItemAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int position) {
                    // Clicks are dispatched on the clicked view's id: the like area toggles the
                    // like, the delete area removes the post, and anything else opens the detail
                    // screen with the bean and type 1.
                    QuanBean bean = beanList.get(position);
                    if (view.getId() == R.id.likedetail) {
                        likeCircle(position, bean);
                    } else if (view.getId() == R.id.lin_delete) {
                        removeCircle(bean);
                    } else {
                        Intent intent = new Intent(mContext, myqzDetailActivity.class);
                        intent.putExtra("bean", bean);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                }
            });
            // This first-build path ends only the refresh indicator, not a load-more.
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            //setNoMore
            if (totalCount <= beanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageNum++;
            }
        } else {
            if (isRefresh) {
                // The shared list was already cleared and refilled in onSuccess; the adapter
                // receives just the newly fetched page.
                adapter.refreshData(list);
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                // The new rows start at the old size; for example, positions 10 to 19 when 10 rows
                // are added to 10.
                adapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                adapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
            }
            if (totalCount <= beanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageNum++;
                // Load-more is enabled explicitly before the current load ends, so the next page
                // can be requested.
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
        }
    }

    private void likeCircle(int position, QuanBean bean) {
        // Sends "like" when the local flag says not liked and "unlike" when it says liked.
        String status="";
        if(!bean.isLiked()){
            status="like";
        }else{
            status="unlike";
        }
        CommonRequest.likeCircle(status, bean.getContentId(),bean.getUserId(), new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---圈子赞操作成功---", "========" + result);
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        // The local state changes only after the server confirms: the flag is
                        // flipped and the count moves with it, so an unliked post with 3 likes
                        // becomes liked with 4.
                        bean.setLiked(!bean.isLiked());
                        bean.setLikeCounts(bean.isLiked()?bean.getLikeCounts()+1 : bean.getLikeCounts()-1);
                        // indexOf uses QuanBean's equals to find the entry; a bean no longer in
                        // the list is skipped before the adapter is told to redraw it.
                        int index = beanList.indexOf(bean);
                        if (index >= 0) {
                            beanList.set(index, bean);
                        }
                        adapter.refreshItem(bean);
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
                LogUtil.e("---圈子赞操作失败---", "========" + message);
            }
        });
    }

    private void removeCircle(QuanBean bean) {
        CommonRequest.removeCircle("remove", bean.getContentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("--圈子删除操作成功---", "========" + result);
                // A null result does nothing, and failures other than timeouts are only logged.
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        // The item is removed through the adapter only after the server confirms
                        // the removal.
                        adapter.delete(bean);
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
                LogUtil.e("---圈子删除操作失败---", "========" + message);
            }
        });
    }
}
