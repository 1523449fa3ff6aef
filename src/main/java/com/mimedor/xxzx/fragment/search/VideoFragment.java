/*
 * Shows paged video search results in a two-column grid with pull-to-refresh and load-more. A new
 * key from setKey, or a refresh gesture, resets paging and calls searchData, which queries the
 * search engine and ignores replies whose key is out of date. Accepted replies go to getBean,
 * which appends rows to beanList and rebuilds a processed copy for the detail screen. They then go
 * to searchAdapter, which sets the banner, the empty state, the adapter and paging. beanList,
 * pageNum and totalCount are shared by these steps and outlive the view, so the callbacks check
 * for views that have already been unbound.
 */
package com.mimedor.xxzx.fragment.search;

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
import com.mimedor.xxzx.adapter.search.VideoItemAdapter;
import com.mimedor.xxzx.bean.video.VideoMainBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.component.BaseFragment;
import com.mimedor.xxzx.tiktok.activity.VideoDetailActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.layout.MySridLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends BaseFragment {
    /**
     * Returned by ButterKnife.bind in initView; onDestroyView calls unbind, which nulls the bound
     * view fields, and then clears this reference.
     */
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

    /**
     * Built lazily in searchAdapter on the first accepted reply and dropped in onDestroyView, so a
     * recreated view gets a new adapter attached to its new RecyclerView.
     */
    private VideoItemAdapter adapter;

    /**
     * Key of the current search; replies count as out of date when the key captured at request
     * time no longer equals this value.
     */
    private String searchKey = "";
    private String TAG = "VideoFragment";

    /**
     * Taken from the reply's total field; paging stops once beanList holds at least this many
     * items, and a refresh that reports 0 shows the empty state.
     */
    private long totalCount = 0;
    /**
     * One-based page to request next; reset to 1 on refresh and advanced only after a reply shows
     * that more items remain.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    /**
     * Size of beanList before and after the last append, and their difference, used to announce
     * the exact inserted range on load-more.
     */
    private int oldListSize,newListSize,addListSize;
    /**
     * Rows as received, in page order; the adapter is created over this same list object, so
     * appends here are what it displays.
     */
    private List<VideoMainBean> beanList = new ArrayList<>();
    private VideoMainBean videoMainBean;
    /**
     * Rebuilt from all of beanList after every page and passed whole to the detail screen when an
     * item is clicked.
     */
    private List<VideoMainBean> videoMainList = new ArrayList<>();

    @Override
    protected void initView(View root) {
        mContext = getContext();

        // Must run before any bound view is touched; the next line already uses emptyText.
        unbinder = ButterKnife.bind(this, root);
        emptyText.setText("暂无相关视频");

        // Pull-down reloads page one for the current key, and pull-up fetches the next page.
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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why finishLoading and searchAdapter check them
        // before use.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // The RecyclerView that held this adapter is gone; leaving it null makes searchAdapter
        // build and attach a new one next time.
        adapter = null;
    }

    /**
     * Ends whichever spinner started the request; does nothing once the view is unbound.
     */
    private void finishLoading(boolean isRefresh) {
        if (refreshLayout == null) {
            return;
        }
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Previous results are discarded and paging restarts at page one for the new key.
     */
    public void setKey(String key) {
        searchKey = key;
        searchData(true);
    }

    public void searchData(boolean isRefresh) {
        if (isRefresh) {
            // Clearing the list the adapter shares and notifying at once removes old rows while
            // the new request is pending.
            beanList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageNum = 1;
            totalCount = 0;
        }
        // Captured so the callbacks can tell whether the key changed while this request was in
        // flight; for example, after searching 'a' and then 'ab', a late reply for 'a' is dropped.
        final String requestKey = searchKey;

        CommonRequest.engineSearch("video", searchKey, pageNum, pageSize, new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                // A newer key has been set since this request was sent, so its reply must not
                // touch the list or the spinner.
                if (!requestKey.equals(searchKey)) {
                    return;
                }
                LogUtil.e("---搜索的视频列表获取成功---", searchKey + "========" + json);
                if (json != null) {
                    Response response = new Gson().fromJson(json, Response.class);
                    // Normal and recommendation codes both carry rows; the third argument makes
                    // searchAdapter show the no-match banner for the latter. A logout code passes
                    // the message to the activity's resetLogin.
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        getBean(isRefresh, json, false);
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.tuijian)) {
                        getBean(isRefresh, json, true);
                    }else {
                        finishLoading(isRefresh);
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String message) {
                // Timeouts are recognised only by this substring in the failure message.
                if(message.contains("SocketTimeoutException")){
                    ToastUtils.showToast(mContext,mContext.getString(R.string.timeout));
                }
                LogUtil.e("---搜索的视频列表获取失败---", "========" + message);
                if (requestKey.equals(searchKey)) {
                    finishLoading(isRefresh);
                }
            }
        });
    }

    private void getBean(boolean isRefresh, String json, boolean isRecommend) {
        // An empty body shows a generic error toast and changes no state.
        if(!json.equals("")) {
            // Rows come from the JSON field named rows; beanList grows by this page, while list
            // keeps only the page itself for use on refresh.
            ArrayList<VideoMainBean> list = AppUtil.toBeanList(json, "rows", VideoMainBean.class);

            oldListSize = beanList.size();
            beanList.addAll(list);
            newListSize = beanList.size();
            // Example: with 10 items before and a page of 10 arriving, old is 10, new is 20 and
            // added is 10.
            addListSize = newListSize - oldListSize;

            videoMainList.clear();
            // The copy covers every row so far, not only the new page; the loop below rewrites
            // user name and description in its entries with AppUtil.getHtmlContent.
            videoMainList = AppUtil.depCopy(beanList);
            for (VideoMainBean bean : videoMainList) {
                if (bean.getUserName() != null) {
                    bean.setUserName(AppUtil.getHtmlContent(bean.getUserName()));
                }
                if (bean.getVideoDesc() != null) {
                    bean.setVideoDesc(AppUtil.getHtmlContent(bean.getVideoDesc()));
                }
            }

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

    private void searchAdapter(boolean isRefresh, ArrayList<VideoMainBean> list, boolean isRecommend) {
        // A reply can arrive after onDestroyView has unbound the views; then nothing is drawn,
        // though the rows were already appended to beanList.
        if (linTui == null || linEmpty == null || recycleView == null) {
            return;
        }
        // A recommendation reply shows the banner, with the key marked through matcherSearchTitle
        // and getHtml.
        if (isRecommend) {
            linTui.setVisibility(View.VISIBLE);
            LogUtil.e("---searchAdapter---", "========" + searchKey);
            tvKey.setText(AppUtil.getHtml(AppUtil.matcherSearchTitle("抱歉，暂未找到" + searchKey + "的相关结果", searchKey)));
        } else {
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

        // First accepted reply for this view: create the adapter over beanList and lay it out as a
        // two-column vertical grid.
        if (adapter == null) {
            adapter = new VideoItemAdapter(mContext, beanList);
            MySridLayoutManager manager = new MySridLayoutManager(2, RecyclerView.VERTICAL);
            recycleView.setLayoutManager(manager);
            recycleView.setAdapter(adapter);

            // The handler reads the videoMainList field at click time, so it always sends the
            // latest copy, and starts the detail screen with request code 20.
            adapter.setItemClikListener(new VideoItemAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int position) {
                    Intent intent_detail = new Intent(mContext, VideoDetailActivity.class);
                    intent_detail.putExtra("list", (Serializable) videoMainList);
                    intent_detail.putExtra("position", position);
                    intent_detail.putExtra("isWork", false);
                    startActivityForResult(intent_detail, 20);
                }

                @Override
                public void onItemLongClik(View view, int position) {

                }
            });

            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            // Paging example with a total of 25 and a page size of 10: at 10 and then 20 items,
            // pageNum rises to 2 and then 3; at 25 items, load-more switches to no-more-data and
            // pageNum stays.
            if (totalCount <= beanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageNum += 1;
            }
        } else {
            if (isRefresh) {
                // On refresh, beanList holds just this page, and the adapter receives that same
                // page through refreshData.
                adapter.refreshData(list);
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                // On load-more the new rows sit at the end of beanList; with old 10 and added 10,
                // the range starts at 10 and spans 10.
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
        return R.layout.fragment_search_default;
    }

    @Override
    public void fetchData() {

    }
}
