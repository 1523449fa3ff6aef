/*
 * Shows a list of categories and a paged list of groups for the chosen category, and lets the user
 * join or leave a group. fetchData requests the categories, makes the first category's dictSort
 * the current typeId and calls searchData, which requests one page and passes its rows to
 * searchAdapter. searchAdapter builds or updates the RecyclerView adapter and sets the refresh and
 * load-more state. typeId, pageNum, totalCount and beanList are shared by these callbacks and by
 * the refresh listeners. Tapping an item's join button runs circleGroupJoin, which flips the
 * item's membership, redraws it, sends a broadcast and asks the host activity to create or remove
 * a talk.
 */
package com.mimedor.xxzx.fragment.fxqz;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.mimedor.xxzx.activity.quanzi.FxqzActivity;
import com.mimedor.xxzx.activity.quanzi.FxqzDetailActivity;
import com.mimedor.xxzx.adapter.fxqz.FxqzClassifyAdapter;
import com.mimedor.xxzx.adapter.fxqz.FxqzGroupItemAdapter;
import com.mimedor.xxzx.bean.fxqz.CircleGroupClassify;
import com.mimedor.xxzx.bean.fxqz.CircleGroupMenu;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.component.BaseFragment;
import com.mimedor.xxzx.service.BroadCastManager;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.dialog.YqmDialog;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields below are filled by fxqzFragment_ViewBinding during initView and nulled by its
 * unbind, so they are null before binding and after unbinding; searchAdapter and the failure
 * callback check for that.
 */
public class fxqzFragment extends BaseFragment {
    private String TAG = "fxqzFragment";
    /**
     * Holds the binder returned by ButterKnife.bind in initView; calling unbind on it clears the
     * view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_titile)
    TextView tvTitile;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lv_menu)
    ListView lvMenu;
    @BindView(R.id.lv_home)
    ListView lvHome;


    /**
     * Categories from the last successful category request; a menu click reads the dictSort at the
     * tapped index of this list.
     */
    private List<CircleGroupClassify> classifyList = new ArrayList<>();

    /**
     * Built on the first category response; later responses only call notifyDataSetChanged on it.
     */
    private FxqzClassifyAdapter menuAdapter;
    /**
     * Invite-code dialog, created on first need and shown again while it exists and is not
     * showing.
     */
    private YqmDialog yqmDialog;
    /**
     * Position of the item whose join needs an invite code, kept for the dialog's OK callback.
     */
    private int yqmPosition;


    /**
     * All groups loaded so far for the current category, across pages; the click listener and
     * circleGroupJoin index into it by adapter position.
     */
    private List<CircleGroupMenu> beanList = new ArrayList<>();


    private FxqzGroupItemAdapter homeAdapter;

    /**
     * Item last tapped in the group list; circleGroupJoin reads its authFlag, joinFlag and
     * groupId, so it must be set before that call.
     */
    CircleGroupMenu chooseHome = new CircleGroupMenu();


    /**
     * Total count reported by the server for the current category, compared with beanList.size()
     * to decide whether another page exists.
     */
    private long totalCount = 0;
    /**
     * Next page to request: reset to 1 on refresh and raised by one after each page that still
     * leaves rows to fetch.
     */
    private int pageNum = 1;
    /**
     * Rows per page for searchData, and also the size passed to the category request.
     */
    private int pageSize = 10;

    /**
     * -1 means no category is chosen yet. Load-more does nothing and refresh only asks for the
     * category list again until the category list has arrived and set a real value.
     */
    private int typeId = -1;//分类参数

    /**
     * Sizes of beanList before and after a page is appended, and their difference, recorded in
     * searchData's success callback.
     */
    private int oldListSize, newListSize, addListSize;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fxqz;
    }

    /**
     * Binds the views and wires pull-to-refresh and load-more; the requests themselves are made by
     * fetchData and searchData.
     */
    @Override
    protected void initView(View view) {
        // Context cached for the adapters, toasts and dialogs created later inside network
        // callbacks.
        mContext = getContext();
        unbinder = ButterKnife.bind(this, view);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh before any category is known asks for the categories again.
                if (typeId != -1) {
                    searchData(true);
                } else {
                    // The indicator is closed at once because the category request never closes
                    // it; a new first category then runs searchData(true).
                    refreshLayout.finishRefresh();
                    fetchData();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (typeId != -1) {
                    searchData(false);
                }
            }
        });
    }

    /**
     * Requests the category list; on success it replaces classifyList, updates the menu and, when
     * the first category differs from typeId, switches to it and reloads page 1.
     */
    @Override
    public void fetchData() {

        //请求 圈子分类列表
        CommonRequest.circleGroupType(pageSize, new CallBackInterface() {
            @Override
            public void onSuccess(String successResponse) {
                LogUtil.e("---圈子分类获取成功---", "========" + successResponse);
                if (successResponse != null) {
                    // The body is parsed twice: once as Response for the code and message, and
                    // again by AppUtil for the "data" array.
                    Response response = new Gson().fromJson(successResponse, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {

                        classifyList = AppUtil.toBeanList(successResponse, "data", CircleGroupClassify.class);

                        menuAdapter();
                        //请求列表数据
                        if (classifyList != null && classifyList.size() > 0 && typeId != classifyList.get(0).getDictSort()) {
                            typeId = classifyList.get(0).getDictSort();
                            searchData(true);
                        }
                    } else {
                        // A logout code passes the message to the host activity's resetLogin; any
                        // other code is shown as a toast.
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, response.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(String errorResponse) {
                // Only a timeout is shown to the user; other failures are only logged.
                if (errorResponse.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---圈子分类获取失败---", "========" + errorResponse);
            }
        });
    }


    /**
     * Creates the category adapter and its click listener on first use; later calls only tell the
     * existing adapter its data changed.
     */
    private void menuAdapter() {
        if (menuAdapter == null) {
            menuAdapter = new FxqzClassifyAdapter(mContext, classifyList);
            lvMenu.setAdapter(menuAdapter);
            lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tapped row is marked and the list redrawn before the category check, so
                    // the highlight moves even when no request is sent.
                    menuAdapter.setSelectItem(i);
                    menuAdapter.notifyDataSetInvalidated();
                    // Tapping the category already shown sends no request.
                    if (typeId != classifyList.get(i).getDictSort()) {
                        //切换到点击的分类并重新请求
                        typeId = classifyList.get(i).getDictSort();
                        searchData(true);
                    }
                }
            });

        } else {
            menuAdapter.notifyDataSetChanged();
        }
    }


    //请求分类下的圈子列表
    public void searchData(boolean isRefresh) {
        // A refresh empties beanList and restarts at page 1 before the request, so this state is
        // reset even if the request then fails.
        if (isRefresh) {
            beanList.clear();
            pageNum = 1;
            totalCount = 0;
        }
        // typeId, pageNum and pageSize are read when the request is sent; later changes do not
        // affect this request.
        CommonRequest.circleGroupSelect(typeId, pageNum, pageSize, new CallBackInterface() {
            @Override
            public void onSuccess(String successResponse) {
                LogUtil.e("---圈子分类列表获取成功---", "========" + successResponse);
                if (successResponse != null) {
                    Response response = new Gson().fromJson(successResponse, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {

                        // Rows come from the "rows" array and are appended to beanList first, so
                        // beanList already holds the new page when searchAdapter compares its size
                        // with totalCount.
                        ArrayList<CircleGroupMenu> rows = AppUtil.toBeanList(successResponse, "rows", CircleGroupMenu.class);
                        oldListSize = beanList.size();
                        beanList.addAll(rows);
                        newListSize = beanList.size();
                        addListSize = newListSize - oldListSize;


                        // If "total" cannot be read, totalCount keeps its earlier value; after a
                        // refresh that value is 0, so load-more is closed as having no more data.
                        try {
                            JSONObject jsonObject = new JSONObject(successResponse);
                            totalCount = jsonObject.getLong("total");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // isRefresh comes from the outer call and tells searchAdapter whether to
                        // replace or append the rows.
                        searchAdapter(isRefresh, rows);


                    } else {
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, response.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(String errorResponse) {
                if (errorResponse.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                // Failure closes whichever indicator is running; on a refresh the adapter also
                // gets an empty list, matching the beanList already cleared.
                if (refreshLayout != null) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                        if (homeAdapter != null) {
                            homeAdapter.refreshData(new ArrayList<>());
                        }
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                LogUtil.e("---圈子分类列表获取失败---", "========" + errorResponse);
            }
        });
    }

    /**
     * Builds the group adapter on the first page, or later replaces or appends rows, then sets the
     * paging state; pageNum advances only while totalCount is greater than beanList.size().
     */
    private void searchAdapter(boolean isRefresh, ArrayList<CircleGroupMenu> rows) {
        // A response can arrive after the views are unbound; nothing is updated then.
        if (recycleView == null) {
            return;
        }
        // First response: the adapter is created with this page's rows and gets one click listener
        // that serves all later pages.
        if (homeAdapter == null) {
            homeAdapter = new FxqzGroupItemAdapter(mContext, rows);
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(homeAdapter);

            homeAdapter.setItemClikListener(new FxqzGroupItemAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int position) {
                    LogUtil.e("---关注子布局点击--", "========" + position);
                    // The position is checked against beanList because the listener reads items
                    // from beanList.
                    if (beanList != null && position < beanList.size()) {

                        chooseHome = beanList.get(position);

                        // The join button toggles membership; a tap anywhere else on the item
                        // opens the detail screen with the item as the "chooseHome" extra.
                        if (view.getId() == R.id.jr) {
                            // With authFlag "0" the join request goes out without a code; with "1"
                            // an unjoined group first asks for an invite code and a joined one is
                            // left at once; a null or any other flag does nothing.
                            if (chooseHome.getAuthFlag() != null) {
                                if (chooseHome.getAuthFlag().equals("0")) {
                                    //无需验证码
                                    circleGroupJoin(position, null);
                                } else if (chooseHome.getAuthFlag().equals("1")) {
                                    //未加入时弹出邀请码窗口
                                    if (!chooseHome.isJoinFlag()) {
                                        // The dialog's callback uses yqmPosition rather than
                                        // position, since the dialog instance may be reused for a
                                        // later item.
                                        yqmPosition = position;
                                        if (yqmDialog != null && !yqmDialog.isShowing()) {
                                            yqmDialog.show();
                                        } else {
                                            yqmDialog = new YqmDialog(mContext, new YqmDialog.OnMyListener() {
                                                @Override
                                                public void onMyOK(String s) {
                                                    circleGroupJoin(yqmPosition, s);
                                                }
                                            });
                                            yqmDialog.show();
                                        }
                                    } else {
                                        //已加入，直接退出
                                        circleGroupJoin(position, null);
                                    }
                                }
                            }
                        } else {
                            Intent intent = new Intent(mContext, FxqzDetailActivity.class);
                            intent.putExtra("chooseHome", chooseHome);
                            startActivity(intent);
                        }
                    }
                }
            });
            refreshLayout.finishRefresh();
            // resetNoMoreData reopens load-more before the page count decides whether to close it
            // again.
            refreshLayout.resetNoMoreData();
            if (totalCount > beanList.size()) {
                pageNum++;
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

        } else {
            // A refresh replaces the adapter's rows and reopens load-more; a load-more page is
            // appended.
            if (isRefresh) {
                homeAdapter.refreshData(rows);
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                homeAdapter.loadMore(rows);
            }

            // Example with pageSize 10 and total 25: after page 1 beanList has 10 and pageNum
            // becomes 2; after page 2 it has 20 and pageNum becomes 3; after page 3 it has 25, so
            // load-more is closed with no more data.
            if (totalCount > beanList.size()) {
                pageNum++;
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }


    //    加入或退出圈子
    public void circleGroupJoin(int position, String inviteCode) {
        // Sends "exit" when chooseHome is already joined and "join" otherwise, with its authFlag,
        // groupId and the invite code, which is null when none is asked for.
        CommonRequest.circleGroupJoin(getActivity(), chooseHome.getAuthFlag(), (chooseHome.isJoinFlag()) ? "exit" : "join",
                chooseHome.getGroupId(), inviteCode, new CallBackInterface() {
                    @Override
                    public void onSuccess(String successResponse) {
                        if (successResponse != null) {
                            Response response = new Gson().fromJson(successResponse, Response.class);
                            if (response.getCode() != null) {
                                if (response.getCode().equals(ErrorCodeRules.resultCode)) {
                                    // On success the local joinFlag is flipped rather than
                                    // reloaded, the row at position is redrawn and the change is
                                    // broadcast.
                                    chooseHome.setJoinFlag(!chooseHome.isJoinFlag());
                                    beanList.set(position, chooseHome);
                                    homeAdapter.notifyItemChanged(position);
                                    refreshMyAddQz();


                                    // After the flip, a joined group gets createTalk and a group
                                    // just left gets removeTalk; both cast the host to
                                    // FxqzActivity, so this fragment must be hosted by that
                                    // activity.
                                    if (getActivity() != null && chooseHome.isJoinFlag()) {
                                        ((FxqzActivity) getActivity()).createTalk(chooseHome);
                                    } else if (getActivity() != null) {
                                        ((FxqzActivity) getActivity()).removeTalk(chooseHome);
                                    }
                                } else {
                                    // A logout code goes to resetLogin; other codes show their
                                    // message only when one is present.
                                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                                    } else {
                                        if (response.getMsg() != null)
                                            ToastUtils.showToast(mContext, response.getMsg());
                                    }
                                }
                            }

                            LogUtil.e("---加入圈子操作成功---", "========" + successResponse);
                        } else {
                            LogUtil.e("---加入圈子操作成功---", "===但为空了=====");
                        }
                    }

                    @Override
                    public void onFail(String errorResponse) {
                        // A failed request is only logged; joinFlag and the list stay unchanged.
                        LogUtil.e("---加入圈子操作失败---", "========" + errorResponse);
                    }
                });
    }

    /**
     * Sends a broadcast with action "pushSuccess" and extra tag 2 through BroadCastManager, using
     * the host activity as context.
     */
    private void refreshMyAddQz() {
        Intent intent = new Intent();//Intent就是我们要发送的内容
        intent.setAction("pushSuccess");
        intent.putExtra("tag", 2);
        BroadCastManager.getInstance().sendBroadCast(getActivity(), intent);
    }

}
