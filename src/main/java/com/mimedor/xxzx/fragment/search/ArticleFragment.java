/*
 * Shows article search results for a key in a pull-to-refresh list and records a read when a row
 * is tapped. setKey stores the key and starts a first-page search, and pull-down and load-more
 * also call searchData. Its callback passes the JSON to getBean, which merges rows into the shared
 * beanList and reads the total. searchAdapter then toggles the empty and recommendation panels,
 * creates or notifies PingceAdapter, and decides whether more pages remain. pageNum, totalCount
 * and beanList are shared by all of these, and the page number advances only after a page's rows
 * are merged.
 */
package com.mimedor.xxzx.fragment.search;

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
import com.mimedor.xxzx.adapter.PingceAdapter;
import com.mimedor.xxzx.bean.NewsBean;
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

public class ArticleFragment extends BaseFragment{

    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;
    /**
     * Holds the binding made in initView so onDestroyView can clear the view fields; it is null
     * before binding and after unbinding.
     */
    Unbinder unbinder;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_key)
    TextView tvKey;
    @BindView(R.id.linTui)
    LinearLayout linTui;
    /**
     * Search key sent with every request; it stays empty until setKey is called.
     */
    private String searchKey = "";
    private PingceAdapter adapter;
    private String TAG = "ArticleFragment";

    /**
     * Total number of matching rows reported by the last response; it is compared with
     * beanList.size() to decide whether another page exists.
     */
    private long totalCount = 0;
    /**
     * pageNum is the next page to request; it starts at 1 and is advanced only after a page's rows
     * have been merged.
     */
    private int pageNum = 1, pageSize = 10;
    /**
     * Backing list shared with PingceAdapter, so rows are cleared and added in place rather than
     * the list being replaced.
     */
    private List<NewsBean> beanList = new ArrayList<>();
    /**
     * List sizes before and after the last merge, and their difference, used to notify only the
     * inserted range on load-more.
     */
    private int oldListSize, newListSize, addListSize;
    private NewsBean newsBean;

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_search_default;
    }

    @Override
    public void fetchData() {

    }

    @Override
    protected void initView(View view) {
        mContext = getContext();
        unbinder = ButterKnife.bind(this, view);
        emptyText.setText("暂无相关文章");
        // The adapter outlives the view, so a rebuilt view reattaches it to the new RecyclerView
        // without waiting for the next response.
        if (adapter != null) {
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(adapter);
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                searchData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                searchData(false);

            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A page-1 search for the current key runs when the fragment becomes hidden.
        if (hidden){
            searchData(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Stops both the refresh and load-more indicators; the null check covers responses that arrive
     * after the views are unbound.
     */
    private void finishLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    public void setKey(String key) {
        this.searchKey = key;
        searchData(true);
    }

    /**
     * A refresh resets paging before the request and empties the list when the response arrives,
     * so the rows start again at page 1.
     */
    public void searchData(boolean isRefresh) {
        // Page 1 and a zero total are set before the request, so a refresh always asks for the
        // first page.
        if (isRefresh) {
            pageNum = 1;
            totalCount = 0;
        }
        CommonRequest.engineSearch("article", searchKey, pageNum, pageSize, new CallBackInterface() {
            @Override
            public void onSuccess(String content) {
                LogUtil.e("---搜索的文章列表获取成功---", searchKey + "========" + content);
                if (content != null) {
                    Response response = new Gson().fromJson(content, Response.class);

                    // The success code and the recommendation code both carry rows to merge; the
                    // recommendation code also makes searchAdapter show the recommendation panel.
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        getBean(isRefresh, content, false);

                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.tuijian)) {
                        getBean(isRefresh, content, true);
                    } else {
                        // Any other code shows the server message and only stops the indicators,
                        // leaving the list as it was.
                        ToastUtils.showToast(mContext, response.getMsg());
                        finishLoading();
                    }
                }

            }

            @Override
            public void onFail(String msg) {
                // Only timeouts show a message; every failure is logged and stops the indicators.
                if (msg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, mContext.getString(R.string.timeout));
                }
                LogUtil.e("---搜索的文章列表获取失败---", "========" + msg);
                finishLoading();
            }
        });

    }

    //查询出来的和 总条数
    private void getBean(boolean isFrash, String json, boolean isTuijian) {
        // An empty body leaves the list and paging untouched and only shows a toast.
        if (!json.equals("")) {
            //查询出来的文章列表
            ArrayList<NewsBean> newList = AppUtil.toBeanList(json, "rows", NewsBean.class);
            // The list is cleared only when the response arrives, so the old rows stay on screen
            // while a refresh is loading.
            if (isFrash) {
                beanList.clear();
            }
            //记录刷新或更多前列表的总数
            oldListSize = beanList.size();
            beanList.addAll(newList);
            //刷新或者加载更多后列表总数
            newListSize = beanList.size();
            //刷新或者记载更多后新增的列表数
            addListSize = newListSize - oldListSize;
            try {
                JSONObject object = new JSONObject(json);
                // If "total" is missing, the exception is printed and totalCount keeps its
                // previous value, which is 0 after a refresh.
                totalCount = object.getLong("total");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            searchAdapter(isFrash, newList, isTuijian);

        } else {
            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
        }
    }

    private void searchAdapter(boolean isFrash, ArrayList<NewsBean> newList, boolean isTuijian) {
        // A response that arrives after the views are unbound changes no views, although beanList
        // has already been updated by getBean.
        if (linTui == null || linEmpty == null || recycleView == null) {
            return;
        }
        // The recommendation panel shows a sentence built around the key, passed through
        // matcherSearchTitle and rendered as HTML.
        if (isTuijian) {
            linTui.setVisibility(View.VISIBLE);
            String key = "抱歉，暂未找到" + searchKey + "的相关结果";
            LogUtil.e("---searchAdapter---", "========" + searchKey);

            String s = AppUtil.matcherSearchTitle(key, searchKey);
            tvKey.setText(AppUtil.getHtml(s));
        } else {
            linTui.setVisibility(View.GONE);

        }
        // The empty state is decided only on refresh, and from the server total rather than from
        // the number of rows.
        if (isFrash) {
            if (totalCount > 0) {
                linEmpty.setVisibility(View.GONE);
                recycleView.setVisibility(View.VISIBLE);
            } else {
                linEmpty.setVisibility(View.VISIBLE);
                recycleView.setVisibility(View.GONE);
            }
        }
        // The first response that finds no adapter creates one over beanList and registers the row
        // tap handler.
        if (adapter == null) {
            //创建并设置Adapter
            adapter = new PingceAdapter(mContext, beanList);
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(adapter);
            adapter.setItemClikListener(new PingceAdapter.OnItemClickListener() {

                @Override
                public void read(int pos) {
                    // The tapped position indexes beanList directly, because the adapter displays
                    // that same list.
                    readNew(beanList.get(pos), pos);
                }
            });
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            // Example: with a total of 25 and 10 rows loaded, pageNum goes from 1 to 2; once the
            // third page brings the list to 25 rows, 25 <= 25 marks that no more data remains.
            if (totalCount <= beanList.size()) {

                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageNum++;
            }

        } else {
            if (isFrash) {
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {

                // Load-more notifies only the appended range, which starts at the old size.
                adapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                adapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);

            }
            // Same paging rule as above; here, when pages remain, load-more is also re-enabled and
            // its indicator is stopped.
            if (totalCount <= beanList.size()) {

                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageNum++;
                refreshLayout.setEnableLoadMore(true);

                refreshLayout.finishLoadMore();
            }
        }

    }



    /**
     * Reports a read of the article to the server and, on success, increments the local read count
     * and redraws that row.
     */
    public void readNew(NewsBean bean, int position) {

        CommonRequest.readArticle(bean.getArticleId(), new CallBackInterface() {
            @Override
            public void onSuccess(String content) {
                if (content != null) {
                    Response response = new Gson().fromJson(content, Response.class);
                    if (response.getCode() != null) {
                        if (response.getCode().equals(ErrorCodeRules.resultCode)) {
                            bean.setReadCounts(bean.getReadCounts() + 1);
                            // The position is looked up again because the list may have been
                            // refreshed since the tap; a result below 0 skips the redraw.
                            int index = beanList.indexOf(bean);
                            if (index >= 0 && adapter != null) {
                                beanList.set(index, bean);
                                adapter.notifyItemChanged(index);
                            }
                        } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                        }
                    }
                    LogUtil.e("---阅读文章成功---", "========" + content);
                } else {
                    LogUtil.e("---阅读文章成功---", "===但为空了=====");

                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.e("---阅读文章失败---", "========" + msg);

            }
        });

    }


}
