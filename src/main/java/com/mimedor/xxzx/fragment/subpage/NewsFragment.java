/*
 * Shows a paged article list with pull-to-refresh and load-more, backed by selectArticle requests
 * of ten items per page. initView binds the views, wires both gestures to searchData and loads the
 * first page. searchData resets paging on refresh and sends the request, and getBean appends the
 * reply's rows to beanList and reads the server's total. searchAdapter then updates the list, the
 * empty view and the next page number. beanList, pageNum, totalCount and the three size fields are
 * shared across these steps, so each reply passes through them in that order. Tapping an article
 * reports the read through readNew, which raises its local read count.
 */
package com.mimedor.xxzx.fragment.subpage;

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

public class NewsFragment extends BaseFragment {


    /**
     * Bound in initView; searchAdapter and the failure paths check some of these fields for null
     * before use.
     */
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.tv_key)
    TextView tvKey;
    @BindView(R.id.linTui)
    LinearLayout linTui;
    Unbinder unbinder;

    private PingceAdapter adapter;
    private String TAG = "NewsFragment";
    /**
     * Server total from the reply's "total" field, compared with beanList.size() to decide whether
     * more pages remain; reset to 0 on refresh.
     */
    private long totalCount = 0;
    /**
     * Number of the next page to request, starting at 1; it rises only after a reply shows that
     * more articles remain.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Every article loaded so far, in page order; the adapter is built over this list and item
     * clicks index into it.
     */
    private List<NewsBean> beanList = new ArrayList<NewsBean>();
    /**
     * getBean sets these three just before searchAdapter runs: the sizes of beanList before and
     * after the newest page, and their difference. With ten items shown and ten more arriving they
     * are 10, 20 and 10, so items 10 to 19 are announced as inserted.
     */
    private int oldListSize;
    private int newListSize;
    private int addListSize;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_default;
    }

    @Override
    protected void initView(View view) {
        mContext = getContext();
        unbinder = ButterKnife.bind(this, view);
        emptyText.setText("暂无相关文章");
        // An adapter kept from an earlier view of this fragment is attached to the new
        // RecyclerView; on first creation it is still null and searchAdapter creates it.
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
        // Every new view starts with a full reload from page 1.
        searchData(true);
    }

    /**
     * On refresh the list is emptied and redrawn at once, and paging restarts at page 1; otherwise
     * the request asks for the page pageNum already points at.
     */
    public void searchData(boolean isRefresh) {
        if (isRefresh) {
            beanList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageNum = 1;
            totalCount = 0;
        }
        CommonRequest.selectArticle(pageNum, pageSize, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---问答列表获取成功---", "========" + result);
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    // Only a success code reaches getBean, which stops the refresh or load-more
                    // animation through searchAdapter. A logout code passes the message to the
                    // host activity's resetLogin, and any other code stops the animations below.
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        //请求结果成功
                        getBean(isRefresh, result);
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // Only timeouts are shown to the user, detected by the exception name in the error
                // text; any other failure is just logged.
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, mContext.getString(R.string.timeout));
                }
                LogUtil.e("---问答列表获取失败---", "========" + error);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 获取传过来的bean
     * @param result  数据
     * */
    private void getBean(boolean isRefresh, String result) {
        if (!result.equals("")) {
            ArrayList<NewsBean> list = AppUtil.toBeanList(result, "rows", NewsBean.class);
            // Sizes are taken on both sides of addAll so searchAdapter can announce exactly the
            // inserted range.
            oldListSize = beanList.size();
            beanList.addAll(list);
            newListSize = beanList.size();
            addListSize = newListSize - oldListSize;
            try {
                // If "total" is missing or not a number, the exception is only printed and
                // totalCount keeps its earlier value, which is 0 right after a refresh.
                totalCount = new JSONObject(result).getLong("total");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            searchAdapter(isRefresh, list);
        } else {
            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取到数据之后修改adapter
     * @param isRefresh  是否刷新
     * @param list       返回的数据
     * */
    private void searchAdapter(boolean isRefresh, ArrayList<NewsBean> list) {
        // Nothing below runs, not even the animation calls, while any of these three views is
        // null.
        if (linTui != null && linEmpty != null && recycleView != null) {
            if (isRefresh) {
                // Only a refresh chooses between the empty view and the list, and it uses the
                // server total rather than the number of rows received.
                if (totalCount > 0) {
                    linEmpty.setVisibility(View.GONE);
                    recycleView.setVisibility(View.VISIBLE);
                } else {
                    linEmpty.setVisibility(View.VISIBLE);
                    recycleView.setVisibility(View.GONE);
                }
            }
            //根据不同的adapter更新刷新
            if (adapter == null) {
                adapter = new PingceAdapter(mContext, beanList);
                recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
                recycleView.setAdapter(adapter);
                adapter.setItemClikListener(new PingceAdapter.OnItemClickListener() {
                    @Override
                    public void read(int position) {
                        //点击文章、页面阅读加1
                        readNew(beanList.get(position), position);
                    }
                });
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
                // With a total of 25, pages of 10 bring beanList to 10 and then 20, moving pageNum
                // to 2 and then 3. The third page brings it to 25, and since 25 <= 25, load-more
                // is switched off.
                if (totalCount <= beanList.size()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    pageNum++;
                }
            } else {
                if (isRefresh) {
                    // On refresh only the new page's rows are passed to refreshData, which matches
                    // beanList because it was cleared before the request.
                    adapter.refreshData(list);
                    refreshLayout.finishRefresh();
                    refreshLayout.resetNoMoreData();
                } else {
                    // The inserted range starts at the old size; see the example on the size
                    // fields.
                    adapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                    adapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
                }
                if (totalCount <= beanList.size()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    pageNum++;
                    // Load-more is re-enabled and finished so that the next pull fetches the page
                    // pageNum now points at.
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.finishLoadMore();
                }
            }
        }
    }

    /**
     * 阅读文章、页面
     * @param bean     文章、页面
     * @param position 位置
     * */
    public void readNew(NewsBean bean, int position) {
        // Reports a read of the article by its id; a logout code in the reply passes the message
        // to the host activity's resetLogin instead.
        CommonRequest.readArticle(bean.getArticleId(),new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    if (response.getCode() != null) {
                        if (response.getCode().equals(ErrorCodeRules.resultCode)) {
                            // The local read count is raised only after the server accepts the
                            // read. The item is located again in beanList, since the list may
                            // have changed meanwhile.
                            bean.setReadCounts(bean.getReadCounts() + 1);
                            // indexOf compares using NewsBean's equals; a bean no longer in the
                            // list, for example after a refresh, gets its count raised but no row
                            // is redrawn.
                            int index = beanList.indexOf(bean);
                            if (index >= 0) {
                                beanList.set(index, bean);
                                adapter.notifyItemChanged(index);
                            }
                        } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity)getActivity()).resetLogin(response.getMsg());
                        }
                    }
                    LogUtil.e("---阅读文章成功---", "========" + result);
                } else {
                    LogUtil.e("---阅读文章成功---", "===但为空了=====");
                }
            }

            @Override
            public void onFail(String error) {
                // Failures are only logged, and the read count is left as it was.
                LogUtil.e("---阅读文章失败---", "========" + error);
            }
        });
    }

    @Override
    public void fetchData() {

    }

}
