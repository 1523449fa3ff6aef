/*
 * Shows the signed-in user's question and answer entries, one page at a time, in a RecyclerView
 * with pull-to-refresh, load-more and a text filter. Every reload goes through initData, which
 * sends the page number, page size, user id and current search text. On success, it appends the
 * parsed rows to beanList, reads the server total and hands off to setAdapter, which updates the
 * empty view, the adapter and the paging state. pageNum, totalCount, beanList and the three size
 * fields are shared between initData and setAdapter, so a request's result must be applied before
 * the next page number is trusted. Likes and deletions are sent as separate requests that change a
 * single row when they succeed.
 */
package com.mimedor.xxzx.activity.answer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.adapter.answer.UserAnswerAdapter;
import com.mimedor.xxzx.bean.answer.UserAnswerBean;
import com.mimedor.xxzx.bean.quanzi.QuanBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAnswerActivity extends BaseActivity {

    @BindView(R.id.titleView)
    TitlebarView titleView;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.frame_search)
    LinearLayout frameSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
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

    /**
     * Created on the first successful response; null until then, which is how setAdapter tells the
     * first load from later ones.
     */
    private UserAnswerAdapter adapter;
    private Context mContext;

    /**
     * Total entry count reported by the server, compared with beanList.size() to decide whether
     * more pages remain.
     */
    private long totalCount = 0;
    /**
     * One-based page to request next; it is reset to 1 on refresh and only advanced in setAdapter
     * when more data remains.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Sizes from the latest append, kept so setAdapter can notify exactly the inserted range.
     */
    private int newListSize;
    private int oldListSize;
    private int addListSize;

    private List<UserAnswerBean> beanList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        // Must follow setContentView so the bound views exist before initViews and setListener use
        // them.
        ButterKnife.bind(this);
        mContext=this;
        initViews();
        setListener();
        setStatusBar(false, -1);
    }

    /**
     * 初始化数据
     */
    public void initViews() {
        emptyText.setText("暂无相关信息");
        titleView.initTitlebar(true, "我的问答", this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData(false);
            }
        });
        // The first page is loaded as a refresh as soon as the screen is created.
        initData(true);
    }

    private void setListener() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData(true);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which hides this icon and reloads from
                // page 1.
                edSearch.setText("");
            }
        });
        edSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Matching only ACTION_DOWN, one Enter press reloads once, not again on key up.
                // Returning false leaves normal key handling to the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before reloading so the results are not covered.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    initData(true);
                }
                return false;
            }
        });
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is shown only while there is text; every edit, including
                // clearing, reloads from page 1 with the new filter.
                if (edSearch.getText().toString().equals("")) {
                    imgClose.setVisibility(View.GONE);
                } else {
                    imgClose.setVisibility(View.VISIBLE);
                }
                initData(true);
            }
        });
    }

    private void initData(final boolean isRefresh) {
        // A refresh resets paging at once; beanList is emptied when the response arrives.
        // Load-more keeps the list and requests pageNum.
        if (isRefresh) {
            pageNum = 1;
            totalCount = 0;
        }
        // The search text goes with load-more requests too, so later pages stay under the same
        // filter.
        CommonRequest.FapsList("myList", pageNum, pageSize, App.USERID, edSearch.getText().toString(), new CallBackInterface() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtil.e("---我的问答列表获取成功---", "========" + responseInfo);
                if (responseInfo != null) {
                    Gson gson = new Gson();
                    Response response = gson.fromJson(responseInfo, Response.class);
                    // With no parsed response, both indicators are stopped so the list does not
                    // stay in a loading state.
                    if (response == null) {
                        Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        return;
                    }
                    // Only ErrorCodeRules.resultCode is treated as success; ErrorCodeRules.logout
                    // hands the message to resetLogin, and any other code shows the server
                    // message.
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!responseInfo.equals("")) {
                            // Entries come from the "rows" array of the same JSON that was parsed
                            // into Response.
                            ArrayList<UserAnswerBean> addList = AppUtil.toBeanList(responseInfo, "rows", UserAnswerBean.class);
                            if (isRefresh) {
                                // The list is emptied only now, so old rows stay on screen until
                                // the new first page has arrived.
                                beanList.clear();
                                pageNum = 1;
                            }
                            oldListSize = beanList.size();
                            beanList.addAll(addList);
                            newListSize = beanList.size();
                            // Example: with 10 rows held and a page of 10 received, oldListSize is
                            // 10, newListSize is 20 and addListSize is 10.
                            addListSize = newListSize - oldListSize;
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(responseInfo);
                                // If "total" is missing or unreadable, totalCount keeps its
                                // earlier value, which is 0 right after a refresh.
                                totalCount = jsonObject.getLong("total");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setAdapter(isRefresh, addList);
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // Only timeouts are reported to the user; every failure stops both indicators so
                // refresh and load-more can be tried again.
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---我的问答列表获取失败---", "========" + error);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }


    /**
     * 列表适配器的设置方法
     *
     * @param isRefresh 是否刷新
     */
    private void setAdapter(boolean isRefresh, ArrayList<UserAnswerBean> addList) {
        // On refresh, the empty view is chosen by the server total rather than by the rows
        // received.
        if (isRefresh) {
            if (totalCount > 0) {
                linEmpty.setVisibility(View.GONE);
                recycleView.setVisibility(View.VISIBLE);
            } else {
                linEmpty.setVisibility(View.VISIBLE);
                recycleView.setVisibility(View.GONE);
            }
        }
        // First load: the adapter is built over beanList, a layout manager is set and the click
        // handler is attached once.
        if (adapter == null) {
            adapter = new UserAnswerAdapter(mContext, beanList);
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(adapter);
            adapter.setItemClikListener(new UserAnswerAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View v, final int position) {
                    // The clicked position is used directly as an index into beanList.
                    UserAnswerBean bean = beanList.get(position);
                    switch (v.getId()){
                        case R.id.likedetail:
                            // Likes are sent only for entries whose getQuestionOrAnswer() is 1;
                            // other entries ignore this click.
                            if (bean.getQuestionOrAnswer()==1){
                                likeAnswer(position,bean);
                            }
                            break;
                        case R.id.lin_delete:
                            removeCircle(bean);
                            break;
                        default:
                            // A value of 0 opens the question detail by questionId; 1 opens the
                            // comment screen with the answer id as a string and type 2; other
                            // values do nothing.
                            if (bean.getQuestionOrAnswer()==0){
                                Intent intent = new Intent(mContext, AnswerDetailActivity.class);
                                intent.putExtra("questionId",bean.getQuestionId());
                                startActivity(intent);
                            }else if (bean.getQuestionOrAnswer()==1){
                                Intent intent=new Intent(mContext,AnswerCommentActivity.class);
                                intent.putExtra("id",""+bean.getAnswerId());
                                intent.putExtra("type",2);
                                mContext.startActivity(intent);
                            }
                    }
                }
            });
            //关闭刷新或加载更多
            refreshLayout.finishRefresh();
            //重置加载之前
            refreshLayout.resetNoMoreData();
            //如果收到的数据条数大于总共条数，就显示全部加载完成
            if (totalCount <= beanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // pageNum advances only when rows remain, so a request that ends the data leaves
                // it unchanged.
                pageNum++;
            }
        } else {
            if (isRefresh) {
                adapter.refreshData(addList);
                //关闭刷新或加载更多
                refreshLayout.finishRefresh();
                //重置加载之前
                refreshLayout.resetNoMoreData();
            } else {
                // The start index equals oldListSize. Example: 10 old rows plus 10 new notifies
                // positions 10 to 19.
                adapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                adapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
            }
            //如果收到的数据条数大于总共条数，就显示全部加载完成
            if (totalCount <= beanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageNum++;
                //关闭刷新或加载更多
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
        }
    }

    private void likeAnswer(final int position, final UserAnswerBean bean) {
        String name;
        // The action sent follows the entry's current state: "like" when not liked, "unlike" when
        // liked.
        if (!bean.isLiked()){
            name="like";
        }else{
            name="unlike";
        }
        CommonRequest.fapsLike(name,bean.getAnswerId(), new CallBackInterface() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtil.e("---回答赞操作成功---", "========" + responseInfo);
                if (responseInfo != null) {
                    Gson gson = new Gson();
                    Response response = gson.fromJson(responseInfo, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        //刷新本地数据
                        bean.setLiked(!bean.isLiked());
                        bean.setLikes(bean.isLiked()?bean.getLikes()+1:bean.getLikes()-1);
                        beanList.set(position,bean);
                        adapter.refreshItem(bean);
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---回答赞操作失败---", "========" + error);
            }
        });
    }

    private void removeCircle(final UserAnswerBean bean) {
        // The entry is removed by its content id, and the adapter row is deleted only when the
        // server reports success.
        CommonRequest.removeCircle("remove",bean.getContentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtil.e("--圈子删除操作成功---", "========" + responseInfo);
                if (responseInfo != null) {
                    Gson gson = new Gson();
                    Response response = gson.fromJson(responseInfo, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        adapter.delete(bean);
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---圈子删除操作失败---", "========" + error);
            }
        });
    }
}
