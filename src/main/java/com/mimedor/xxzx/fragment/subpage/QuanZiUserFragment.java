/*
 * Shows one user's circle posts as a paged, pull-to-refresh list with an empty-state view, loaded
 * through CommonRequest.circleList with the "myCircle" type. initView wires the refresh and
 * load-more listeners and starts the first load. Each response then passes from searchData to
 * getBean, which merges rows into beanList and reads the server total, and on to searchAdapter,
 * which builds or updates the adapter and decides whether more pages remain. beanList is handed to
 * the adapter and indexed by the item click handler, which likes, removes or opens a post.
 * setUserId and setRefresh must be called before initView runs, or no request is sent and the
 * refresh setting is not applied.
 */
package com.mimedor.xxzx.fragment.subpage;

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
import com.mimedor.xxzx.activity.quanzi.myqzDetailActivity;
import com.mimedor.xxzx.adapter.Main3ItemAdapter;
import com.mimedor.xxzx.bean.quanzi.QuanBean;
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

public class QuanZiUserFragment extends BaseFragment {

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
    Unbinder unbinder;

    private String TAG = "QuanZiUserFragment";
    /**
     * Row count reported by the server's "total" field; it is compared with beanList.size() to
     * decide whether another page exists.
     */
    private long totalCount = 0;
    /**
     * pageNum is the page the next load-more asks for; it advances only when rows remain beyond
     * those already loaded.
     */
    private int pageNum = 1,pageSize = 10;
    private Main3ItemAdapter adapter;
    private List<QuanBean> beanList = new ArrayList<>();
    /**
     * Read once in initView to enable or disable pull-to-refresh, so later calls to setRefresh do
     * not change an existing view.
     */
    private boolean refresh = false;
    /**
     * -1 means no user has been set; searchData then returns without sending a request.
     */
    private int userId = -1;
    /**
     * These three sizes are captured in getBean so searchAdapter can notify the exact inserted
     * range: with 10 rows held and 5 arriving, old is 10, new is 15 and add is 5, so rows 10 to 14
     * are announced.
     */
    private int oldListSize;
    private int newListSize;
    private int addListSize;

    @Override
    protected void initView(View view) {
        mContext = getContext();
        unbinder = ButterKnife.bind(QuanZiUserFragment.this, view);
        emptyText.setText("暂无相关圈子内容");
        // An adapter exists here only when the view is rebuilt after an earlier load, so it is
        // reattached to the new RecyclerView instead of waiting for a response.
        if (adapter != null) {
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(adapter);
        }

        initClick();


        refreshLayout.setEnableRefresh(refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                searchData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                searchData(false);
            }
        });

        //第一次加载数据
        searchData(true);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void searchData(final boolean isRefresh){
        // Without a user id, a refresh or load-more gesture leaves its spinner running, because
        // nothing calls finishLoading.
        if (userId == -1) return;
        // A refresh asks for page 1. The old rows stay until its response arrives and replaces them.
        CommonRequest.circleList("myCircle", userId, isRefresh ? 1 : pageNum, pageSize, null, new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("---圈子列表获取成功---","========" + json);
                if (json != null) {
                    Response r = new Gson().fromJson(json, Response.class);
                    // Only the success code proceeds to parsing; a logout code sends the user to
                    // re-login, and any other code shows the server message.
                    if (r.getCode() != null && r.getCode().equals(ErrorCodeRules.resultCode)) {
                        getBean(isRefresh,json);
                    }else {
                        // Stops both the refresh and load-more spinners so the list can be pulled
                        // again after an error.
                        finishLoading();
                        if (r.getCode() != null && r.getCode().equals(ErrorCodeRules.logout)){
                            ((BaseActivity)mContext).resetLogin(r.getMsg());
                        }else {
                            ToastUtils.showToast(mContext, r.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(String errorResp) {
                // A timeout is recognised only by this text in the error string. Other failures
                // are logged without a toast.
                if (errorResp.contains("SocketTimeoutException")){
                    ToastUtils.showToast(mContext,mContext.getString(R.string.timeout));
                }
                LogUtil.e("---圈子列表获取失败---","========" + errorResp);
                finishLoading();
            }
        });
    }

    private void getBean(final boolean isRefresh, String json) {
        // An empty body is reported with a generic toast, and the spinners are not stopped on this
        // path.
        if (!json.equals("")){
            ArrayList<QuanBean> rowsBeans = AppUtil.toBeanList(json, "rows", QuanBean.class);
            // A refresh clears the list and resets paging before appending, so page 1 replaces the
            // old rows instead of adding to them.
            if (isRefresh){
                beanList.clear();
                pageNum = 1;
                totalCount = 0;
            }
            oldListSize = beanList.size();
            beanList.addAll(rowsBeans);
            newListSize = beanList.size();
            addListSize = newListSize - oldListSize;
            try {
                JSONObject jsonObject = new JSONObject(json);
                // If "total" is missing or not a number, totalCount keeps its earlier value, which
                // is 0 after a refresh.
                totalCount = jsonObject.getLong("total");
            }catch (JSONException e){
                e.printStackTrace();
            }

            searchAdapter(isRefresh,rowsBeans);
        }else {
            Toast toast = Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    private void searchAdapter(boolean isRefresh, ArrayList<QuanBean> rowsBeans) {
        // The view fields are nulled by unbind in onDestroyView, so a response arriving after that
        // updates beanList but touches no view.
        if (linEmpty == null || recycleView == null)return;

        // The empty view is chosen only on a refresh and from the server total, not from the list
        // size.
        if (isRefresh){
            if (totalCount > 0){
                linEmpty.setVisibility(View.GONE);
                recycleView.setVisibility(View.VISIBLE);
            }else {
                linEmpty.setVisibility(View.VISIBLE);
                recycleView.setVisibility(View.GONE);
            }
        }

        // The first successful response creates the adapter over beanList and registers the click
        // handler once.
        if (adapter == null){
            adapter = new Main3ItemAdapter(mContext,beanList,true);
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(adapter);

            adapter.setItemClikListener(new Main3ItemAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int pos) {
                    // pos indexes beanList directly, so the adapter's row order must match
                    // beanList.
                    QuanBean quanBean = beanList.get(pos);
                    if (view.getId() == R.id.likedetail) {
                        likeCircle(pos, quanBean);
                    } else if (view.getId() == R.id.lin_delete) {
                        removeCircle(quanBean);
                    } else {
                        Intent intent = new Intent(mContext,myqzDetailActivity.class);
                        intent.putExtra("bean",quanBean);
                        intent.putExtra("type",0);
                        startActivity(intent);
                    }
                }
            });

            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            // With a total of 25 and 10 rows loaded, pageNum becomes 2; once 25 or more rows are
            // held, load-more is closed with no more data.
            if (totalCount <= beanList.size()){
                refreshLayout.finishLoadMoreWithNoMoreData();
            }else {
                pageNum += 1;
            }
        }else {
            if (isRefresh){
                // refreshData receives only the new page rows, while beanList already holds
                // exactly those rows after the clear in getBean.
                adapter.refreshData(rowsBeans);
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            }else {
                // The range starts at the old list size and covers only the rows appended by this
                // page.
                adapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                adapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
            }

            if (totalCount <= beanList.size()){
                refreshLayout.finishLoadMoreWithNoMoreData();
            }else {
                pageNum += 1;
                // Load-more is re-enabled because an earlier refresh may have closed it with no
                // more data.
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
        }
    }

    private void initClick() {
    }

    private void finishLoading() {
        // The layout can already be unbound when a late response or failure arrives.
        if (refreshLayout == null) return;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
    }

    private void likeCircle(final int position, final QuanBean bean) {
        String type = "like";
        // The request type follows the bean's current state, so each tap toggles the like on the
        // server.
        if (bean.isLiked()){
            type = "unlike";
        }

        CommonRequest.likeCircle(type, bean.getContentId(),bean.getUserId(), new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("---圈子赞操作成功---", "========" + json);
                if (json != null) {
                    Response r = new Gson().fromJson(json, Response.class);
                    if (r.getCode() != null && r.getCode().equals(ErrorCodeRules.resultCode)) {
                        // The local state flips only after the server accepts the change: a post
                        // not yet liked with 4 likes becomes liked with 5.
                        bean.setLiked(!bean.isLiked());
                        bean.setLikeCounts(bean.isLiked() ? bean.getLikeCounts() + 1 : bean.getLikeCounts() - 1);
                        beanList.set(position,bean);
                        adapter.refreshItem(bean);
                    }else {
                        if (r.getCode() != null && r.getCode().equals(ErrorCodeRules.logout)){
                            ((BaseActivity)getActivity()).resetLogin(r.getMsg());
                        }else {
                            ToastUtils.showToast(mContext, r.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(String errorResp) {
                if (errorResp.contains("SocketTimeoutException")){
                    ToastUtils.showToast(mContext,mContext.getString(R.string.timeout));
                }
                LogUtil.e("---圈子赞操作失败---", "========" + errorResp);
            }
        });
    }

    private void removeCircle(final QuanBean bean) {
        CommonRequest.removeCircle("remove", bean.getContentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("--圈子删除操作成功---","========" + json);
                if (json !=null ){
                    Response r = new Gson().fromJson(json,Response.class);
                    if (r.getCode() != null && r.getCode().equals(ErrorCodeRules.resultCode)){
                        // The row is removed through the adapter only; this method does not remove
                        // the bean from beanList.
                        adapter.delete(bean);
                    }else {
                        if (r.getCode() != null && r.getCode().equals(ErrorCodeRules.logout)){
                            ((BaseActivity)getActivity()).resetLogin(r.getMsg());
                        }else {
                            ToastUtils.showToast(mContext, r.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(String errorResp) {
                if (errorResp.contains("SocketTimeoutException")){
                    ToastUtils.showToast(mContext,mContext.getString(R.string.timeout));
                }
                LogUtil.e("---圈子删除操作失败---","========" + errorResp);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain the five ids bound by the ViewBinding class, or binding fails in
        // initView.
        return R.layout.fragment_work;
    }

    @Override
    public void fetchData() {

    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
