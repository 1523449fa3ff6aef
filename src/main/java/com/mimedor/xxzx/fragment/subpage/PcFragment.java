/*
 * Shows a paged list of articles with pull-to-refresh and load-more, and records a read when an
 * item is tapped. onCreateView binds the views and calls setData, which wires both gestures to
 * getData and loads the first page. getData asks the server for page pageNum, appends the returned
 * rows to newList and reads "total". It then calls initAdapter, which shows either the list or the
 * empty view, creates or notifies the adapter and advances pageNum. newList is the adapter's own
 * list, so every change to it must be followed by an adapter notify call.
 */
package com.mimedor.xxzx.fragment.subpage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.mimedor.xxzx.adapter.PingceAdapter;
import com.mimedor.xxzx.bean.NewsBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PcFragment extends Fragment {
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
    private Context mContext;
    /**
     * The same list object is handed to PingceAdapter; it is cleared on refresh and appended to on
     * load-more.
     */
    private List<NewsBean> newList = new ArrayList<>();
    /**
     * The server's "total" row count; initAdapter compares it with newList.size() to decide
     * whether another page exists.
     */
    private long totalCount;
    private int pageSize = 12;
    /**
     * 1-based number of the next page to request; reset to 1 on refresh and advanced only in
     * initAdapter while rows remain.
     */
    private int pageNum = 1;
    private PingceAdapter pingceAdapter;
    /**
     * oldListSize and newListSize are the list sizes before and after an append, and addListSize
     * is their difference; for example, 12 before and 24 after gives 12 new rows at index 12.
     */
    private int oldListSize;
    private int newListSize;
    private int addListSize;
    Unbinder unbinder;


    /**
     * Stores the string under "param" in the argument bundle so it is restored if the system
     * recreates the fragment.
     */
    public static PcFragment newInstance(String param) {
        PcFragment fragment = new PcFragment();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work, container, false);
        // Captured once here; the network callbacks use it for toasts and strings.
        mContext=getContext();
        // Binding must come before setData, which uses refreshLayout right away.
        unbinder = ButterKnife.bind(this, view);
        setData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the bound views; later callbacks check refreshLayout, linEmpty and
        // recycleView for null before using them.
        unbinder.unbind();
    }

    private void setData() {
        // Refresh restarts at page 1, load-more fetches pageNum, and the first load counts as a
        // refresh.
        refreshLayout.setOnRefreshListener(refreshlayout->{
            getData(true);
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            getData(false);
        });
        getData(true);
    }

    /**
     * 分页查询文章列表
     */
private void getData(boolean isRefresh) {
    // The list is emptied and the adapter notified at once, so it never shows rows that no longer
    // exist; totalCount is reset so that a reply without "total" leaves it at 0.
    if (isRefresh) {
        newList.clear();
        if (pingceAdapter != null)
            pingceAdapter.notifyDataSetChanged();
        pageNum = 1;
        totalCount = 0;
    }
    CommonRequest.selectArticle(pageNum, pageSize, new CallBackInterface() {
        @Override
        public void onSuccess(String result) {
            if (result != null) {
                // Parses only the reply envelope to check its code; the rows are read separately
                // below.
                Response rep = new Gson().fromJson(result, Response.class);
                if (rep == null) {
                    Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A success code appends the page, a logout code sends the user back to login, and
                // any other code shows the server's message.
                if (rep.getCode() != null && rep.getCode().equals(ErrorCodeRules.resultCode)) {
                    if (!result.equals("")) {

                        ArrayList<NewsBean> newsBeanList = AppUtil.toBeanList(result, "rows", NewsBean.class);
                        oldListSize = newList.size();
                        newList.addAll(newsBeanList);
                        newListSize = newList.size();
                        addListSize = newListSize-oldListSize;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // If "total" is missing the exception is only logged, and totalCount
                            // keeps its old value (0 after a refresh, which shows the empty view).
                            totalCount = jsonObject.getLong("total");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        initAdapter(isRefresh);
                    } else
                        Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                } else if (rep.getCode() != null && rep.getCode().equals(ErrorCodeRules.logout)){
                    ((BaseActivity) getActivity()).resetLogin(rep.getMsg());
                }else
                    ToastUtils.showToast(mContext,rep.getMsg());
            }
        }
        @Override
        public void onFail(String result) {
            // Only a timeout gets a toast, but both spinners are always stopped; the null check
            // covers a reply that arrives after the views are unbound.
            if (result.contains("SocketTimeoutException")){
                ToastUtils.showToast(mContext,mContext.getString(R.string.timeout));
            }
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            LogUtil.e("---文章列表获取失败---", "========" + result);
        }
    });
}

    private void initAdapter(boolean isRefresh) {
        // The reply may arrive after onDestroyView has nulled the views, and then nothing is
        // updated.
        if (linEmpty == null || recycleView == null)
            return;
        if (isRefresh) {
            // The empty view is chosen from the server's total, not the list size, and only on
            // refresh.
            if (totalCount > 0) {
                linEmpty.setVisibility(View.GONE);
                recycleView.setVisibility(View.VISIBLE);
            } else {
                linEmpty.setVisibility(View.VISIBLE);
                recycleView.setVisibility(View.GONE);
            }
        }
        // The first call sets up the RecyclerView; later calls only notify the existing adapter.
        if (pingceAdapter == null) {
            pingceAdapter = new PingceAdapter(mContext, newList);
            MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mContext);
            recycleView.setLayoutManager(linearLayoutManager);
            recycleView.setAdapter(pingceAdapter);
            pingceAdapter.setItemClikListener(new PingceAdapter.OnItemClickListener() {
                @Override
                public void read(int position) {
                        // Uses the clicked position to pick the item from the shared list.
                        readNew(newList.get(position),position);
                }
            });
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            // Example with total 30 and pageSize 12: after page 1, 12 < 30 so pageNum becomes 2;
            // after page 2, 24 < 30 so it becomes 3; after page 3, 30 <= 30 and load-more is
            // switched off.
            if (totalCount <= newList.size())
                refreshLayout.finishLoadMoreWithNoMoreData();
            else
                pageNum++;
        } else {
            if (isRefresh) {
                pingceAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else  {
                // The new rows start at the old size (newListSize - addListSize); for example, 24
                // - 12 inserts 12 rows at index 12.
                pingceAdapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                pingceAdapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
            }
            if (totalCount <=newList.size())
                refreshLayout.finishLoadMoreWithNoMoreData();
            else {
                pageNum++;
                // Load-more is turned back on and its spinner stopped so the next page can be
                // requested.
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * 阅读文章
     */
   public void readNew(NewsBean bean, int position){
        // Reports the read to the server and updates the shown read count only after a success
        // reply.
        CommonRequest.readArticle(bean.getArticleId(), new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    Response rep = new Gson().fromJson(result, Response.class);
                    if (rep.getCode() != null){
                        if (rep.getCode().equals(ErrorCodeRules.resultCode)){
                            // The count on the same bean is incremented by one, and it is stored
                            // back at position so that row is rebound.
                            bean.setReadCounts(bean.getReadCounts()+1);
                            newList.set(position,bean);
                            pingceAdapter.notifyItemChanged(position);
                        }else if (rep.getCode() != null && rep.getCode().equals(ErrorCodeRules.logout)){
                            ((BaseActivity) getActivity()).resetLogin(rep.getMsg());
                        }
                    }
                    LogUtil.e("---阅读文章成功---", "========" + result);
                } else {
                    LogUtil.e("---阅读文章成功---", "===但为空了=====");
                }
            }

            @Override
            public void onFail(String result) {
                LogUtil.e("---阅读文章失败---", "========" + result);
            }
        });
    }
}
