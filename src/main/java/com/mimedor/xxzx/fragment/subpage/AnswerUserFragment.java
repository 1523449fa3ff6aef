/*
 * Shows a paged list of question and answer entries for one user id, fetched ten at a time with
 * pull-to-refresh and load-more. initView binds the views and wires both gestures to searchData,
 * then loads the first page. Each successful response goes through getBean, which appends the
 * parsed rows to beanList and reads the server total. searchAdapter then toggles the empty view,
 * notifies the adapter and either advances pageNum or marks the list finished. Item taps open a
 * reply or detail screen, delete an entry or toggle a like. setUserId and setRefresh must be
 * called before the view is created, since initView reads both.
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
import com.mimedor.xxzx.activity.answer.AnswerCommentActivity;
import com.mimedor.xxzx.activity.answer.AnswerDetailActivity;
import com.mimedor.xxzx.activity.answer.PushQuesActivity;
import com.mimedor.xxzx.adapter.answer.UserAnswerAdapter;
import com.mimedor.xxzx.bean.answer.UserAnswerBean;
import com.mimedor.xxzx.bean.quanzi.QuanBean;
import com.mimedor.xxzx.bean.search.QuesBean;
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

/**
 * 别人主页内的问答列表
 */
public class AnswerUserFragment extends BaseFragment {

    private String TAG = "QuanZiUserFragment";
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;//刷新控制
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;


    /**
     * Server-reported total row count, compared with beanList.size() to decide whether more pages
     * exist.
     */
    private long totalCount = 0;
    /**
     * Next page to request; reset to 1 on refresh and incremented only when the total exceeds what
     * is loaded.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private UserAnswerAdapter adapter;
    /**
     * Accumulates every loaded page; the same list object is handed to the adapter when it is
     * created, and click positions index into it.
     */
    private List<UserAnswerBean> beanList = new ArrayList<>();
    Unbinder unbinder;
    /**
     * Sizes before and after the last append, used to tell the adapter which range was inserted.
     */
    private int oldListSize, newListSize, addListSize;
    /**
     * Whether pull-to-refresh is enabled; read once in initView.
     */
    private boolean refresh = false;
    /**
     * -1 means no user set, and searchData then returns without requesting anything.
     */
    private int userId = -1;


    @Override
    public void fetchData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_work;
    }

    @Override
    protected void initView(View rootView) {
        mContext = getContext();
        unbinder = ButterKnife.bind(this, rootView);
        emptyText.setText("暂无相关问答内容");
        // The adapter is a field, so it can outlive a recreated view; if it exists it is
        // reattached to the new RecyclerView.
        if (adapter != null) {
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(adapter);
        }
        initClick();
        refreshLayout.setEnableRefresh(refresh);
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
        // Initial load; does nothing until setUserId has supplied an id.
        searchData(true);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }


    public void searchData(boolean isRefresh) {
        if (userId==-1) return;

        // A refresh empties the list and resets paging before the request, so old rows disappear
        // at once and the response fills page 1.
        if (isRefresh) {//第一页进行，清楚所有数据，
            beanList.clear();
            pageNum = 1;
            totalCount = 0;
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        // Requests page pageNum of size pageSize for userId; the callback decides how the list and
        // indicators change.
        CommonRequest.FapsList("myList", pageNum, pageSize, userId, null, new CallBackInterface() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("---别人主页的问答列表获取成功---", "========" + response);
                if (response != null) {
                    Gson gson = new Gson();
                    // The body is first read as a generic Response envelope; only its code picks
                    // the branch, and the rows are parsed separately in getBean.
                    Response response1 = gson.fromJson(response, Response.class);
                    if (response1.getCode() != null && response1.getCode().equals(ErrorCodeRules.resultCode)) {
                        getBean(isRefresh, response);
                    } else if (response1.getCode() != null && response1.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response1.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response1.getMsg());
                        finishLoading();
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // Stops both spinners first; only a timeout shows a toast, other failures are just
                // logged.
                finishLoading();
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, mContext.getString(R.string.timeout));
                }
                LogUtil.e("---别人主页的问答列表获取失败---", "========" + error);
            }
        });
    }

    private void finishLoading() {
        // refreshLayout is null when the views are not bound, so the late callback skips the
        // indicators.
        if (refreshLayout == null) return;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void getBean(boolean isRefresh, String response) {
        if (!response.equals("")) {
            // Rows come from the response's "rows" array.
            ArrayList<UserAnswerBean> respList = AppUtil.toBeanList(response, "rows", UserAnswerBean.class);

            // Example: 10 rows loaded, page of 10 arrives, so old is 10, new is 20 and add is 10,
            // and the inserted range starts at index 10.
            oldListSize = beanList.size();
            beanList.addAll(respList);
            newListSize = beanList.size();
            addListSize = newListSize - oldListSize;
            try {
                JSONObject jsonObject = new JSONObject(response);
                // If "total" is absent the exception leaves totalCount as it was, which is 0 after
                // a refresh, so the list is then treated as complete.
                totalCount = jsonObject.getLong("total");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            searchAdapter(isRefresh, respList);
        } else {
            // An empty body is reported as an unknown error, and the indicators are not finished
            // here.
            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
        }
    }

    private void searchAdapter(boolean isRefresh, ArrayList<UserAnswerBean> respList) {

        // Views may already be unbound when the response arrives.
        if (linEmpty == null || recycleView == null) {
            return;
        }
        // Empty-state visibility is set only on refresh and follows the server total, not the row
        // count.
        if (isRefresh) {
            if (totalCount > 0) {
                linEmpty.setVisibility(View.GONE);
                recycleView.setVisibility(View.VISIBLE);
            } else {
                linEmpty.setVisibility(View.VISIBLE);
                recycleView.setVisibility(View.GONE);
            }
        }

        // The first successful load creates the adapter and its click handling.
        if (adapter == null) {
            adapter = new UserAnswerAdapter(mContext, beanList);
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(adapter);
            adapter.setItemClikListener(new UserAnswerAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int position) {
                    UserAnswerBean bean = beanList.get(position);
                    if (view.getId() == R.id.toAnswer) {
                        //跳转到去回答
                        if (bean.getQuestionOrAnswer() == 0) {
                            QuesBean quesBean = new QuesBean();
                            quesBean.setQuestionId(bean.getQuestionId());
                            quesBean.setQuestion(bean.getQuestion() == null ? "" : bean.getQuestion());
                            Intent intent = new Intent(mContext, PushQuesActivity.class);
                            // isQues false, together with the question bean, is what this branch
                            // passes to PushQuesActivity.
                            intent.putExtra("isQues", false);
                            intent.putExtra("quesBean", quesBean);
                            mContext.startActivity(intent);
                        }
                    } else if (view.getId() == R.id.lin_delete) {
                        removeCircle(bean);
                    } else if (view.getId() == R.id.likedetail) {
                        // Likes are sent only for entries of kind 1, since the request uses the
                        // answer id.
                        if (bean.getQuestionOrAnswer() == 1) likeAnswer(position, bean);
                    } else {
                        //跳转到问题答案详情页
                        if (bean.getQuestionOrAnswer() == 0) {
                            Intent intent = new Intent(mContext, AnswerDetailActivity.class);
                            intent.putExtra("questionId", bean.getQuestionId());
                            startActivity(intent);
                        } else if (bean.getQuestionOrAnswer() == 1) {
                            Intent intent = new Intent(mContext, AnswerCommentActivity.class);
                            // The answer id is sent as a string extra with type 2.
                            intent.putExtra("id", "" + bean.getAnswerId());
                            intent.putExtra("type", 2);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
            // After the first load the no-more flag is reset before the end check below sets it
            // again if needed.
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            // Example: total 7 with 7 loaded ends paging; total 25 with 10 loaded moves pageNum to
            // 2.
            if (totalCount <= beanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageNum++;
            }
        } else {
            if (isRefresh) {
                adapter.refreshData(respList);
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                // Notifies only the appended range, starting at the old size.
                adapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                adapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
            }

            // Same end check as the first load, but here load-more is re-enabled and its spinner
            // finished when more pages remain.
            if (totalCount <= beanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageNum++;
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
        }
    }

    private void initClick() {

    }

    private void likeAnswer(int position, UserAnswerBean bean) {
        // The request type follows the current local state: a liked entry sends "unlike",
        // otherwise "like".
        String likeType = bean.isLiked() ? "unlike" : "like";//操作按钮      状态,切换按钮
        CommonRequest.fapsLike(likeType, bean.getAnswerId(), new CallBackInterface() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("---回答赞操作成功---", "========" + response);
                if (response != null) {
                    Gson gson = new Gson();
                    Response response1 = gson.fromJson(response, Response.class);
                    if (response1.getCode() != null && response1.getCode().equals(ErrorCodeRules.resultCode)) {
                        // Local state changes only after the server confirms; e.g. not liked with
                        // 5 likes becomes liked with 6.
                        bean.setLiked(!bean.isLiked());
                        bean.setLikes(bean.isLiked() ? bean.getLikes() + 1 : bean.getLikes() - 1);
                        // Writes the entry back at its position if it is still in the list, then
                        // redraws that row.
                        int index = beanList.indexOf(bean);
                        if (index >= 0) beanList.set(index, bean);
                        adapter.refreshItem(bean);
                    } else if (response1.getCode() != null && response1.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response1.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response1.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, mContext.getString(R.string.timeout));
                }
                LogUtil.e("---回答赞操作失败---", "========" + error);
            }
        });
    }

    /**
     * 删除问答动态
     */
    private void removeCircle(UserAnswerBean bean) {
        // On success the row leaves the list.
        CommonRequest.removeCircle("remove", bean.getContentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("--问答删除操作成功---", "========" + response);
                if (response != null) {
                    Gson gson = new Gson();
                    Response response1 = gson.fromJson(response, Response.class);
                    if (response1.getCode() != null && response1.getCode().equals(ErrorCodeRules.resultCode)) {
                        // A failed request leaves the row in place; only a timeout is reported to
                        // the user.
                        adapter.delete(bean);
                    } else if (response1.getCode() != null && response1.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response1.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response1.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, mContext.getString(R.string.timeout));
                }
                LogUtil.e("---问答删除操作失败---", "========" + error);
            }
        });
    }

    /**
     * Must be called before initView to take effect, because the value is applied only there.
     */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
