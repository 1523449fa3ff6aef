/*
 * Lists questions and answers in a vertical list with pull-to-refresh and load-more, fetched from
 * a keyword search or, when isXing is set, from a plain paged list. setData picks the source and
 * setKey starts a fresh search. Both request paths feed replies into getBean, which appends rows
 * to beanList and reads the total, and then into searchAdapter, which sets the banner, the empty
 * state, the adapter and paging. Search replies are matched to a sequence number so that only the
 * latest search is applied. A local broadcast carrying tag 1 triggers an automatic refresh.
 */
package com.mimedor.xxzx.fragment.subpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.mimedor.xxzx.activity.answer.AnswerDetailActivity;
import com.mimedor.xxzx.activity.answer.PushQuesActivity;
import com.mimedor.xxzx.adapter.search.AnswerAdapter;
import com.mimedor.xxzx.bean.search.AnswerBean;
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
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerFragment extends BaseFragment {
    Unbinder unbinder;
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
    @BindView(R.id.linQues)
    LinearLayout linQues;

    /**
     * Not cleared when the view is destroyed, so initView reattaches it to the new RecyclerView;
     * otherwise searchAdapter creates it on the first accepted reply.
     */
    private AnswerAdapter adapter;
    /**
     * Registered in initView for the quesSuccess action and unregistered in onDestroyView.
     */
    private LocalReceiver localReceiver;

    private String TAG = "AnswerFragment";

    /**
     * Set through setKey or directly by the caller; sent with search requests and shown in the
     * no-match banner.
     */
    public String searchKey = "";
    /**
     * Chooses the source for refresh and load-more: true uses the plain list request, and false
     * uses keyword search.
     */
    public boolean isXing = false;

    /**
     * Taken from the reply's total field; paging stops once beanList holds at least this many
     * items.
     */
    private long totalCount = 0;
    /**
     * One-based page to request next; reset to 1 on refresh and advanced only while more items
     * remain.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Raised by every searchData call, and a callback applies its reply only if no later search
     * has started; for example, with two quick searches numbered 4 and 5, the reply to 4 is
     * dropped whenever it arrives.
     */
    private int searchSeq = 0;

    /**
     * Size of beanList before and after the last append, and their difference, used for the
     * inserted range on load-more.
     */
    private int oldListSize,newListSize,addListSize;
    /**
     * Rows in page order; the adapter is created over this same list object, and item clicks index
     * into it.
     */
    private List<AnswerBean> beanList = new ArrayList<>();


    @Override
    protected void initView(View root) {
        mContext = getContext();

        unbinder = ButterKnife.bind(this, root);
        emptyText.setText("暂无相关问答");
        // Reattaches an adapter kept from a previous view, along with its rows; on first creation
        // the adapter is still null.
        if (adapter != null) {
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(adapter);
        }

        // Both gestures go through setData, so they follow whichever source isXing currently
        // selects.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                setData(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                setData(false);
            }
        });

        // The ask button opens PushQuesActivity with isQues set to true.
        linQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PushQuesActivity.class);
                intent.putExtra("isQues",true);
                startActivity(intent);
            }
        });

        // A failed registration is only printed, so the fragment then gets no broadcast-driven
        // refresh.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("quesSuccess");
            localReceiver = new LocalReceiver();
            BroadCastManager.getInstance().registerReceiver(getActivity(), localReceiver, intentFilter);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes a refresh or load-more to the plain list when isXing is true, and to the keyword
     * search otherwise.
     */
    public void setData(boolean isRefresh) {
        if (isXing) {
            getData(isRefresh);
        }else {
            searchData(isRefresh);
        }
    }

    /**
     * Always starts a keyword search, whatever isXing holds, with paging reset to page one.
     */
    public void setKey(String key) {
        searchKey = key;
        searchData(true);
    }

    public void searchData(boolean isRefresh) {
        // Clearing the shared list and notifying at once removes old rows before the new page
        // arrives.
        if (isRefresh) {
            beanList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageNum = 1;
            totalCount = 0;
        }
        // Taken after any reset, so every later call, including a load-more, supersedes the
        // replies to earlier ones.
        final int seq = ++searchSeq;
        CommonRequest.engineSearch("faqs", searchKey, pageNum, pageSize, new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                if (seq != searchSeq) {
                    return;
                }
                LogUtil.e("---问答列表获取成功---", "========" + json);
                if (json != null) {
                    Response response = new Gson().fromJson(json, Response.class);
                    // Normal and recommendation codes both parse rows, and the recommendation flag
                    // makes searchAdapter show the no-match banner. A logout code goes to the
                    // activity's resetLogin only while the fragment is still attached.
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        getBean(isRefresh, json, false);
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.tuijian)) {
                        getBean(isRefresh, json, true);
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String s) {
                if (seq != searchSeq) {
                    return;
                }
                if(s.contains("SocketTimeoutException")){
                    ToastUtils.showToast(mContext,mContext.getString(R.string.timeout));
                }
                // Which spinner started the request is not tracked here, so both refresh and
                // load-more are ended.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                LogUtil.e("---问答列表获取失败---", "========" + s);
            }
        });
    }

    /**
     * Plain paged list with no key; this path uses no sequence check, so each reply is applied
     * when it arrives.
     */
    public void getData(boolean isRefresh) {
        if (isRefresh) {
            beanList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageNum = 1;
            totalCount = 0;
        }
        CommonRequest.fapsList("list", pageNum, pageSize, new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("---问答星愿列表获取成功---", "========" + json);
                if (json != null) {
                    Response response = new Gson().fromJson(json, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        getBean(isRefresh, json, false);
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                    }else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if(message.contains("SocketTimeoutException")){
                    ToastUtils.showToast(mContext,mContext.getString(R.string.timeout));
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                LogUtil.e("---问答星愿列表获取失败---", "========" + message);
            }
        });
    }

    private void getBean(boolean isRefresh, String json, boolean isRecommend) {
        // An empty body shows a generic error toast and changes no state.
        if(!json.equals("")) {
            // Rows come from the JSON field named rows; list keeps only this page, for use by
            // refreshData.
            ArrayList<AnswerBean> list = AppUtil.toBeanList(json, "rows", AnswerBean.class);

            oldListSize = beanList.size();
            beanList.addAll(list);
            newListSize = beanList.size();
            // Example: with 20 items before and a page of 10 arriving, old is 20, new is 30 and
            // added is 10.
            addListSize = newListSize - oldListSize;

            try {
                // If total is missing or not a number, totalCount keeps its previous value, which
                // is 0 right after a refresh.
                totalCount = new JSONObject(json).getLong("total");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            searchAdapter(isRefresh, list, isRecommend);
        }else {
            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
        }
    }

    private void searchAdapter(boolean isRefresh,ArrayList<AnswerBean> list,boolean isRecommend) {
        // A reply can arrive when the views are not bound; then nothing is drawn, though beanList
        // already holds the new rows.
        if (linTui == null || linEmpty == null || recycleView == null) {
            return;
        }

        // A recommendation reply shows the banner, with the key marked through matcherSearchTitle
        // and getHtml.
        if(isRecommend){
            linTui.setVisibility(View.VISIBLE);
            LogUtil.e("---searchAdapter---", "========" + searchKey);
            tvKey.setText(AppUtil.getHtml(AppUtil.matcherSearchTitle("抱歉，暂未找到"+searchKey+"的相关结果",searchKey)));
        }else {
            linTui.setVisibility(View.GONE);
        }

        // The empty state is decided only on refresh, and from the server total rather than from
        // the rows received.
        if (isRefresh) {
            if (totalCount > 0) {
                linEmpty.setVisibility(View.GONE);
                recycleView.setVisibility(View.VISIBLE);
            } else {
                linEmpty.setVisibility(View.VISIBLE);
                recycleView.setVisibility(View.GONE);
            }
        }

        // First accepted reply with no adapter: create one over beanList in a vertical linear
        // list.
        if (adapter == null) {
            adapter = new AnswerAdapter(mContext,beanList);
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(adapter);
            adapter.setItemClikListener(new AnswerAdapter.OnItemClickListener() {
                @Override
                public void jump(int pos) {
                    Intent intent = new Intent(mContext, AnswerDetailActivity.class);
                    intent.putExtra("questionId",beanList.get(pos).getQuestionId());
                    startActivity(intent);
                }
            });

            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            // Paging example with a total of 15 and a page size of 10: after 10 items pageNum
            // becomes 2; after 15 items load-more switches to no-more-data.
            if (totalCount <= beanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageNum += 1;
            }
        } else {
            if (isRefresh) {
                // On refresh beanList holds just this page, and the adapter receives the same page
                // through refreshData.
                adapter.refreshData(list);
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                // On load-more the new rows sit at the end of beanList; with old 20 and added 10,
                // the range starts at 20 and spans 10.
                adapter.notifyItemRangeInserted(newListSize - addListSize,addListSize);
                adapter.notifyItemRangeChanged(newListSize - addListSize,addListSize);
            }
            if (totalCount <= beanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageNum += 1;
                // While more pages remain, load-more stays enabled and its spinner is ended.
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_answer;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in initView, which creates a new receiver each time the
        // view is built.
        BroadCastManager.getInstance().unregisterReceiver(getActivity(), localReceiver);
    }

    /**
     * Inner class so it can reach refreshLayout; only tag 1 acts, and a broadcast without a tag
     * reads as 0.
     */
    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int tag = intent.getIntExtra("tag",0);
            if (tag == 1) {
                if (refreshLayout != null) {
                    // autoRefresh runs the refresh listener, so the list reloads through
                    // setData(true) from the current source.
                    refreshLayout.autoRefresh();
                }
            }
        }
    }

    @Override
    public void fetchData() {

    }
}
