/*
 * Shows a paged list of CircleGroupMenu entries from CommonRequest.circleGroupMyGroup in a
 * pull-to-refresh list, and lets the user join or leave an entry. initView binds the views, wires
 * refresh and load-more to searchData, and loads page 1. Each successful response goes to getBean,
 * which merges the parsed "data" array into beanList, and then to searchAdapter, which switches
 * the empty view, builds the adapter once and updates paging. A tapped item goes to
 * circleGroupJoin, sometimes through a code dialog first. A successful join or exit flips the
 * item's join flag locally, sends a broadcast and tells the host FxqzActivity.
 */
package com.mimedor.xxzx.fragment.fxqz;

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
import com.mimedor.xxzx.activity.quanzi.FxqzActivity;
import com.mimedor.xxzx.adapter.fxqz.WdqzAdapter;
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

public class wdqzFragment extends BaseFragment {


    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.linTui)
    LinearLayout linTui;
    @BindView(R.id.tv_key)
    TextView tvKey;
    private String TAG = "wdqzFragment";
    Unbinder unbinder;

    /**
     * Reset to 0 on refresh and set to the list size after each successful load; searchAdapter
     * compares it with beanList.size() to decide whether more pages remain.
     */
    private long totalCount = 0;
    /**
     * Page index starting at 1; it is advanced only when totalCount exceeds the loaded list size.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private List<CircleGroupMenu> beanList=new ArrayList<>();
    private WdqzAdapter adapter;
    /**
     * oldListSize, newListSize and addListSize are set together in getBean and used by
     * searchAdapter for ranged adapter updates.
     */
    private int oldListSize;
    private int newListSize;
    private int addListSize;
    private YqmDialog yqmDialog;
    /**
     * The item last tapped; circleGroupJoin reads its flags and id from here, not from the
     * position argument, so it must be set before that call.
     */
    CircleGroupMenu chooseHome = new CircleGroupMenu();//选中的
    private int choosePosition;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_default;
    }

    @Override
    protected void initView(View view) {
        mContext = getContext();
        // Must run before any @BindView field is read, such as emptyText on the next line.
        unbinder = ButterKnife.bind(this, view);
        emptyText.setText("暂无选择的圈子");


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                searchData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                searchData(false);

            }
        });
        // First load when the view is created, same as a pull-to-refresh.
        searchData(true);
    }


    public void searchData(boolean isRefresh) {
        // Reset paging before the request so page 1 is requested; the list is cleared when the
        // response arrives.
        if (isRefresh) {
            pageNum = 1;
            totalCount = 0;
        }
        CommonRequest.circleGroupMyGroup(pageNum, pageSize, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---我加入圈子获取成功---", "========" + result);
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    // Success parses the list, the logout code hands the server message to the
                    // activity's login reset, and any other code only shows that message; the last
                    // two also stop the refresh and load-more indicators.
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        // The raw JSON string is passed on, not the parsed Response, because
                        // getBean reads its "data" array itself.
                        getBean(isRefresh, result);
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        finishLoading();
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                    } else {
                        finishLoading();
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // Only failures whose text contains SocketTimeoutException show a toast; every
                // failure is logged and stops the indicators.
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---我加入圈子获取失败---", "========" + error);
                finishLoading();
            }
        });


    }

    private void getBean(boolean isRefresh, String s) {
        if (!s.equals("")) {
            // Turns the "data" array of the response into CircleGroupMenu objects.
            ArrayList<CircleGroupMenu> mList = AppUtil.toBeanList(s, "data",
                    CircleGroupMenu.class);
            if (isRefresh) {
                beanList.clear();
            }
            // Sizes before and after the append give the inserted range, e.g. 10 loaded plus a
            // page of 10 gives old 10, new 20, added 10.
            oldListSize = beanList.size();//旧的总个数
            beanList.addAll(mList);
            newListSize = beanList.size();//新的总个数
            addListSize = newListSize - oldListSize;//新增的个数
            try {
                // totalCount takes the loaded count, not a server total.
                totalCount = beanList.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            searchAdapter(isRefresh, mList);
        } else {
            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
        }
    }

    //设置adapter
    private void searchAdapter(boolean isRefresh, ArrayList<CircleGroupMenu> mList) {
        // The response can arrive after the views are unbound and nulled, in which case the list
        // is not updated.
        if (linTui != null && linEmpty != null && recycleView != null) {
            if (isRefresh) {
                // The empty view is chosen only on refresh, when beanList holds just the first
                // page.
                if (totalCount > 0) {//有搜索结果
                    linEmpty.setVisibility(View.GONE);
                    recycleView.setVisibility(View.VISIBLE);
                } else {
                    linEmpty.setVisibility(View.VISIBLE);
                    recycleView.setVisibility(View.GONE);
                }
            }

            // The first successful response creates the adapter over beanList itself, so later
            // additions to beanList are what the ranged notifications below refer to.
            if (adapter == null) {
                adapter = new WdqzAdapter(mContext, beanList);
                recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
                recycleView.setAdapter(adapter);
                adapter.setItemClikListener(new WdqzAdapter.OnItemClickListener() {
                    @Override
                    public void join(final int position) {
                        // Position and item are saved in fields so the dialog callback, which may
                        // run later, joins the right entry.
                        chooseHome = beanList.get(position);
                        choosePosition = position;
                        if (chooseHome.getAuthFlag() != null) {
                            // Auth flag "0" joins directly with no code, "1" asks for a code only
                            // when the item is not yet joined, and any other value does nothing.
                            if(chooseHome.getAuthFlag().equals("0")){
                                circleGroupJoin(position,null);
                            }else if(chooseHome.getAuthFlag().equals("1")){
                                if (!chooseHome.isJoinFlag()) {
                                    //需要输入邀请码
                                    if (yqmDialog != null && !yqmDialog.isShowing()) {
                                        yqmDialog.show();
                                    } else {
                                        yqmDialog = new YqmDialog(mContext, new YqmDialog.OnMyListener() {
                                            @Override
                                            public void onMyOK(String s) {
                                                // Uses choosePosition, not the captured position, so
                                                // a reused dialog acts on the latest tapped item.
                                                circleGroupJoin(choosePosition,s);
                                            }
                                        });
                                        yqmDialog.show();
                                    }
                                } else {
                                    circleGroupJoin(position,null);
                                }
                            }
                        }
                    }
                });

                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();

                // Because getBean sets totalCount to beanList.size(), this test holds after every
                // successful load and load-more is marked as finished.
                if (totalCount <= beanList.size()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    pageNum++;
                }
            } else {
                if (isRefresh) {
                    adapter.refreshData(mList);
                    refreshLayout.finishRefresh();
                    refreshLayout.resetNoMoreData();
                } else {
                    // Start is the old size, e.g. new 20 minus added 10 gives items 10 to 19.
                    adapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                    adapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
                }
                if (totalCount <= beanList.size()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    pageNum++;
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.finishLoadMore();
                }
            }
        }
    }

    //加入圈子/退出圈子
    public void circleGroupJoin(final int position, String code) {
        // The action is "exit" when the chosen item is already joined and "join" otherwise; code
        // is null unless it came from the dialog.
        CommonRequest.circleGroupJoin(getActivity(), chooseHome.getAuthFlag(), chooseHome.isJoinFlag() ? "exit" : "join",
                chooseHome.getGroupId(), code, new CallBackInterface() {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            Response response = new Gson().fromJson(result, Response.class);
                            if (response.getCode() != null) {
                                if (response.getCode().equals(ErrorCodeRules.resultCode)) {
                                    // The joined state is flipped locally and the list is redrawn
                                    // instead of being fetched again.
                                    chooseHome.setJoinFlag(!chooseHome.isJoinFlag());
                                    beanList.set(position, chooseHome);
                                    adapter.notifyDataSetChanged();//不重新获取数据了，直接刷新
                                    // Broadcasts action "pushSuccess" with tag 2, so receivers for
                                    // that action can react to the change.
                                    refreshMyAddQz();
                                    if (getActivity() != null) {
                                    // The cast needs the host to be FxqzActivity; a joined item
                                    // gets createTalk and a left one removeTalk.
                                    if (chooseHome.isJoinFlag()) {
                                    ((FxqzActivity)getActivity()).createTalk(chooseHome);
                                    } else {
                                        ((FxqzActivity)getActivity()).removeTalk(chooseHome);
                                    }
                                    }
                                } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                                    ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                                } else {
                                    if (response.getMsg() != null)
                                        ToastUtils.showToast(mContext, response.getMsg());
                                }
                            }
                            LogUtil.e("---加入圈子操作成功---", "========" + result);
                        } else
                            LogUtil.e("---加入圈子操作成功---", "===但为空了=====");
                    }

                    @Override
                    public void onFail(String error) {
                        LogUtil.e("---加入圈子操作失败---", "========" + error);

                    }
                });
    }

    private void refreshMyAddQz() {
        Intent intent = new Intent();
        intent.setAction("pushSuccess");
        intent.putExtra("tag",2);

        BroadCastManager.getInstance().sendBroadCast(getActivity(), intent);
    }

    private void finishLoading() {
        // Checked because this can run from a callback after the views are unbound.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }


    @Override
    public void fetchData() {


    }

}
