/*
 * Shows the user's friend list, paged from the server, and sends the video whose id arrives in the
 * "videoId" intent extra to whichever friend is tapped. onCreate binds the views, then initViews
 * wires pull-to-refresh and load-more to getData and starts the first load. Each successful
 * response is appended to beanList, which the adapter holds directly, and shareAdapter then builds
 * or notifies that adapter and decides whether paging continues. page and totalShareCount are
 * shared between getData and shareAdapter and drive the next request. A tap goes through
 * shareData, which posts the share request behind a wait dialog.
 */
package com.mimedor.xxzx.tiktok.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.tiktok.share.adapter.ShareItemCheckAdapter;
import com.mimedor.xxzx.tiktok.share.bean.ShareBean;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;
import com.mimedor.xxzx.view.load.LoadingWaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields are filled by ButterKnife.bind in onCreate, so they are null before that call.
 */
public class ShareMoreActivity extends BaseActivity {
    @BindView(R.id.titleView)
    TitlebarView titleView;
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
    private List<ShareBean> beanList = new ArrayList<>();
    private int page;   //接口加载分页用
    private int pageSize = 10;   //每页条数
    /**
     * Holds the server's "total" row count; it is compared with beanList.size() to decide whether
     * load-more stays enabled and whether the empty view shows.
     */
    private long totalShareCount = 0;
    private ShareItemCheckAdapter shareAdapter;
    private Dialog dialog;
    /**
     * Set in onSuccess just before shareAdapter runs, so load-more can notify only the appended
     * rows. For example, with 10 rows already loaded and 7 returned: old is 10, new is 17, add is
     * 7.
     */
    private int oldListSize, newListSize, addListSize;
    /**
     * Comes from the intent with a default of 0 and is passed unchanged to every share request.
     */
    private int videoId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The views must be bound before initViews, because initViews uses titleView and
        // refreshLayout at once and getData may later touch the list views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_more);
        ButterKnife.bind(this);
        mContext = this;
        initViews();
        setListener();
        setStatusBar(false, -1);
    }

    public void initViews() {
        // Read before any tap can happen, so shareData always sees the value from the intent.
        videoId = getIntent().getIntExtra("videoId",0);
        titleView.initTitlebar(true,"发送给",this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Passing true makes getData reset to page 1 and clear the list before fetching.
                getData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Passing false keeps the current rows and fetches the page held in page.
                getData(false);
            }
        });
        // The first load goes through the same reset path as a pull-to-refresh, so page starts at
        // 1.
        getData(true);
    }

    private void setListener() {
    }
    //请求互粉好友列表
    private void getData(boolean isMore) {
        // When the flag is true, paging state is reset and the adapter is told at once, so the
        // RecyclerView does not keep positions for rows that were just removed while the request
        // is in flight.
        if (isMore) {
            page = 1;
            totalShareCount = 0;
            beanList.clear();
            if (shareAdapter != null) {
                shareAdapter.notifyDataSetChanged();
            }
        }
        // Requests the current page of pageSize rows for App.USERID; the reply is handled on the
        // callback below.
        CommonRequest.selectFriendsFunction("selectFriends", App.USERID, page, pageSize, null,
                new CallBackInterface() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("---互粉好友获取成功---", "========" + result);
                        if (result != null) {
                            // The envelope is parsed first, so the code can be checked before the
                            // rows are read.
                            Response response = new Gson().fromJson(result, Response.class);
                            if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                                if (!result.equals("")) {
                                    // The sizes are recorded around addAll so shareAdapter knows
                                    // where the new rows begin.
                                    List<ShareBean> shareBeanList = AppUtil.toBeanList(result, "rows", ShareBean.class);
                                    oldListSize = beanList.size();
                                    beanList.addAll(shareBeanList);
                                    newListSize = beanList.size();
                                    addListSize = newListSize - oldListSize;
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // If "total" is missing, the exception is only printed and
                                        // totalShareCount keeps its old value. After a refresh
                                        // that value is 0, which ends load-more and shows the
                                        // empty view.
                                        totalShareCount = jsonObject.getLong("total");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    shareAdapter(isMore);
                                } else {
                                    Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                                }

                            } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                                resetLogin(response.getMsg());
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            } else {
                                ToastUtils.showToast(mContext, response.getMsg());
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        // Only timeouts get a toast; other failures are just logged. Both
                        // indicators are stopped in either case so the list stays usable.
                        if (error.contains("SocketTimeoutException")) {
                            ToastUtils.showToast(mContext, getString(R.string.timeout));
                        }
                        LogUtil.e("---互粉好友获取失败---", "========" + error);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    private void shareAdapter(boolean isMore) {
        // The adapter is built once. It keeps a reference to beanList, so later addAll calls
        // become visible through notify calls alone.
        if (shareAdapter == null) {
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));    //RecycleView默认展示竖排列表
            recycleView.setItemAnimator(new DefaultItemAnimator());
            shareAdapter = new ShareItemCheckAdapter(mContext, beanList);
            recycleView.setAdapter(shareAdapter);
            shareAdapter.setItemClikListener(new ShareItemCheckAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int position) {
                    LogUtil.e("---点击好友---", "========" + beanList.get(position).toString());
                    // shareData runs only when AppUtil.isFastClick() returns true; otherwise a
                    // toast is shown and nothing is sent.
                    if (AppUtil.isFastClick()) {
                        shareData(beanList.get(position));
                    } else {
                        ToastUtils.showToast(mContext, "点击过快");
                    }
                }
            });
            refreshLayout.finishRefresh();
            // For example, with total 23 and 10 rows loaded, page goes from 1 to 2. With total 8
            // and 8 rows, load-more is closed instead.
            if (totalShareCount <= beanList.size()) {  //描写数据加载完不可加载更多
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                page++;
            }
        } else {
            if (isMore) {   //下拉加载
                // A refresh replaced the whole list, so a full notify is used. resetNoMoreData
                // reopens load-more in case an earlier page had closed it.
                shareAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                // Only the appended rows are announced, starting at oldListSize. With 10 old and 7
                // new rows, the range starts at 10 and covers 7 rows.
                shareAdapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                shareAdapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
            }
            // With total 23, the third page brings 3 rows and size reaches 23, so load-more is
            // closed and page stays at 3.
            if (totalShareCount <= beanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                page++;
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
        }
        // The empty view is updated only after a refresh and follows the server total, not the
        // list size.
        if (isMore) {
            if (totalShareCount > 0) {
                linEmpty.setVisibility(View.GONE);
            } else {
                linEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    // 视频分享
    public void shareData(ShareBean bean) {
        // The dialog is kept in a field so both callbacks can close it. Each callback closes it
        // before anything else.
        dialog = LoadingWaitDialog.showWaitDialog(mContext, "分享中...", false, true);
        // Sends the tapped friend's user id together with videoId.
        CommonRequest.toShare(this, bean.getUserId(), videoId, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LoadingWaitDialog.closeDialog(dialog);
                LogUtil.e("---分享视频获取成功---", "========" + result);
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        // result is already known to be non-null here, so this branch only rejects
                        // an empty body.
                        if (!result.equals("")) {
                            ToastUtils.showToast(mContext, "分享成功");
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }

                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        // A logout code hands its message to resetLogin instead of showing a
                        // toast.
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                LoadingWaitDialog.closeDialog(dialog);
                // As in getData, only timeouts are shown to the user; any other failure is logged
                // silently.
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---分享视频获取失败---", "========" + error);
            }
        });
    }

}
