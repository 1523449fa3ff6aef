/*
 * Shows one comment, passed in the launching Intent under "commitBean", with a paged list of its
 * replies, and lets the user like the comment or a reply, post a reply, and copy or delete their
 * own replies. onCreate binds the views, reads the comment and fills the header through
 * setMessage, then initData requests a page whose rows setAdapter merges into commitBeanList. The
 * adapter is built on that same list, so every later add, remove or like change only needs a
 * notify call. childBean holds the reply last tapped, and the like and delete requests take a
 * snapshot of it. Each successful change is broadcast as "updateFaps" with a tag telling what
 * changed.
 */
package com.mimedor.xxzx.activity.answer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.adapter.answer.AnswerReplyAdapter;
import com.mimedor.xxzx.bean.answer.CommentBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.net.DateDeserializer;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.listener.OnMyListener;
import com.mimedor.xxzx.service.BroadCastManager;
import com.mimedor.xxzx.tiktok.commit.utils.InputTextMsgDialog;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.dialog.MoreDialog;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerReplyActivity extends BaseActivity {

    private static final String TAG = "AnswerReplyActivity";

    @BindView(R.id.titleView)
    TitlebarView titleView;

    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_Time)
    TextView tv_Time;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.renzhen)
    ImageView renzhen;

    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.tv_commitCount)
    TextView tvCommitCount;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.lin_delete)
    LinearLayout linDelete;
    @BindView(R.id.rl_comment)
    LinearLayout rlComment;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.view)
    View view;


    @BindView(R.id.frame)
    FrameLayout frame;


    private Context mContext;

    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;

    @BindView(R.id.lin_center)
    LinearLayout linCenter;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.rl_group)
    RelativeLayout rlGroup;

    /**
     * newListSize, oldListSize and addListSize record the list size around each append, so
     * setAdapter can announce just the new rows; e.g. 10 rows plus a page of 10 gives 10, 20 and
     * 10.
     */
    private int newListSize;
    private int oldListSize;
    private int addListSize;
    /**
     * Total reply count reported by the server; setAdapter compares it with the list size to
     * decide whether another page exists, and adding or deleting a reply moves it by one.
     */
    private long totalCount = 0;
    /**
     * Next page to request, 1-based; reset to 1 on refresh and advanced after each load that
     * leaves more rows on the server.
     */
    private int pageNum = 1;
    private int pageSize = 10;


    /**
     * Request parameters sent to the server; initData clears and refills it for each page, and
     * addComment replaces it with a new map.
     */
    private LinkedHashMap topMap = new LinkedHashMap();

    private List<CommentBean> commitBeanList = new ArrayList<>();
    private AnswerReplyAdapter adapter;

    private MoreDialog moreDialogView;
    private InputTextMsgDialog inputTextMsgDialog;
    private Dialog dialog;
    /**
     * The comment whose replies are shown; while it is null, initData returns without requesting
     * anything.
     */
    private CommentBean bean;
    /**
     * The reply last clicked or long-pressed, set by the adapter listeners before likeOption or
     * deleteComment runs.
     */
    private CommentBean childBean;
    /**
     * Top of the view the input dialog was opened for; the list scrolls by this amount on open and
     * back by its negative when the dialog closes.
     */
    private int offsetY;

    /**
     * ButterKnife.bind must run before initView and initListener, because both use the bound
     * views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myqz_reply);
        ButterKnife.bind(this);
        mContext = this;

        setStatusBar(false, Color.WHITE);
        initView();
        initListener();
    }


    /**
     * With no "commitBean" extra the header stays unfilled and no replies are requested.
     */
    private void initView() {
        titleView.initTitlebar(true, "回复详情", this);

        bean = (CommentBean) getIntent().getSerializableExtra("commitBean");
        if (bean != null) {
            setMessage();
            initData(0);
        }

    }


    /**
     * Pull-to-refresh calls initData with action 0, which reloads from page 1; load-more calls it
     * with action 1, which appends the next page. Position -1 in likeOption selects the header
     * comment rather than a reply.
     */
    private void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                initData(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData(1);
            }
        });

        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeOption(!bean.isLiked(), -1);
            }
        });

        linDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        rlComment.setOnClickListener(v -> {
            initInputTextMsgDialog(null, "回复：" + (bean.getUserName() != null ? bean.getUserName() : ""));
        });
    }


    /**
     * Fills the header from bean; a like count of zero or less shows the placeholder label in
     * place of a number.
     */
    private void setMessage() {

        ivLike.setImageResource(bean.isLiked() ? R.mipmap.zan_check : R.mipmap
                .zan_defalut);
        tvLikeCount.setText(bean.getLikes() <= 0 ? "赞" : bean.getLikes() + "");

        // Shows how long ago the comment was created, relative to now.
        String timeSpanByNow = TimeUtils.getRecentTimeSpanByNow(bean.getCreateTime());
        tvTime.setText(timeSpanByNow);

        String userName = TextUtils.isEmpty(bean.getUserName()) ? " " : bean.getUserName();
        tvUserName.setText(userName);
        String msg = TextUtils.isEmpty(bean.getContent()) ? " " : bean.getContent();
        tvContent.setText(msg);

        tvCommitCount.setText("全部回复 " + bean.getChildrenNum());

        AppUtil.showImage(mContext, bean.getAvatar(), ivHeader, R.mipmap.video_user, R.mipmap
                .video_user);

        // The badge is hidden when authType is null or "00" and shown for any other value.
        if (bean.getAuthType() != null && !bean.getAuthType().equals("00")) {
            renzhen.setVisibility(View.VISIBLE);
        } else {
            renzhen.setVisibility(View.GONE);
        }

        ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.toTikTok(mContext, bean.getUserId());
            }
        });

        linDelete.setVisibility(View.GONE);


    }


    /**
     * Action 0 empties the list and resets paging before the request; action 1 keeps the list and
     * asks for the current pageNum. The adapter is told at once about the emptied list so that it
     * never points at rows that are gone while the request runs.
     */
    private void initData(int action) {
        if (bean == null) {
            return;
        }
        topMap.clear();
        // Only replies whose parent is this comment are requested.
        topMap.put("answerId", bean.getAnswerId());
        topMap.put("parentId", bean.getCommentId());
        if (action == 0) {
            commitBeanList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageNum = 1;
            totalCount = 0;
        }
        // Success with the result code appends the "rows" array and reads "total". If "total" is
        // missing, the JSONException is caught and totalCount keeps its earlier value. setAdapter
        // then stops the spinners.
        CommonRequest.fapsCommentList(pageNum, pageSize, topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---圈子回复列表获取成功---", "========" +
                        result);
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    if (response.getCode() != null && response.getCode().equals
                            (ErrorCodeRules.resultCode)) {
                        if (!result.equals("")) {
                            List<CommentBean> returnFeedDetail = AppUtil.toBeanList
                                    (result,
                                            "rows", CommentBean.class);
                            // The size taken before and after addAll gives the inserted range;
                            // e.g. 20 rows plus a page of 5 yields a start of 20 and a count of 5.
                            oldListSize = commitBeanList.size();
                            commitBeanList.addAll(returnFeedDetail);
                            newListSize = commitBeanList.size();
                            addListSize = newListSize - oldListSize;
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                totalCount = jsonObject.getLong("total");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setAdapter(action);
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else if (response.getCode() != null && response.getCode().equals
                            (ErrorCodeRules.logout)) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        resetLogin(response.getMsg());
                    } else {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // The timeout toast appears only when the error text names SocketTimeoutException;
                // other failures are only logged. Both spinners stop in every case, so the list
                // never stays stuck loading.
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---圈子回复列表获取失败---", "========" + error);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Action 0 is a refresh, 1 a loaded page and 2 a reply the user just posted. The first call
     * builds the adapter on commitBeanList and installs the item listeners. Later calls only
     * notify the adapter.
     */
    private void setAdapter(int action) {
        if (adapter == null) {
            adapter = new AnswerReplyAdapter(mContext, commitBeanList, false);
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(adapter);
            setControl();
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            // With total 25 and pages of 10, page 1 moves pageNum to 2, page 2 moves it to 3, and
            // page 3 brings the list to 25 and switches on the no-more-data state.
            if (totalCount <= commitBeanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // Action 2 means the list holds a reply just posted instead of a fetched page, so
                // pageNum stays where it is and the first page is still requested next.
                if (action != 2) {
                    pageNum += 1;
                }
            }
        } else {
            if (action == 0) {
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                // The start index equals the old list size, so only the appended rows are inserted
                // and rebound.
                adapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                adapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
            }
                if (totalCount <= commitBeanList.size()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    pageNum += 1;
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.finishLoadMore();
                }
        }

        // The empty view is shown whenever no replies are held, including after a refresh that
        // returned nothing.
        if (commitBeanList != null && commitBeanList.size() > 0) {
            linEmpty.setVisibility(View.GONE);
        } else {
            linEmpty.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Clicking a reply's like control toggles that reply's like state, using its list position.
     * Any click or long-press first stores the reply in childBean for the later request.
     */
    private void setControl() {
        adapter.setItemClikListener(new AnswerReplyAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int position) {
                LogUtil.e("---点击---", "========" +
                        position + "========" + view.getId() + "========" + (view.getId() == R.id
                        .rl_group));
                childBean = commitBeanList.get(position);
                if (view.getId() == R.id.rl_group) {
                } else if (view.getId() == R.id.ll_like) {
                    likeOption(!childBean.isLiked(), position);
                }
            }

            @Override
            public void onItemLongClik(View view, int position) {
                LogUtil.e("---长按---", "========" + position);
                // The long-press menu offers copying, and deleting on one's own replies.
                childBean = commitBeanList.get(position);
                String content = childBean.getContent();
                // Delete is offered only when the reply's user id equals App.USERID.
                boolean isDelete = childBean.getUserId() == App.USERID;
                // The menu dialog is created on the first long-press and reused after that; only
                // the delete flag and content are updated for each reply.
                if (moreDialogView != null) {
                    moreDialogView.setDelete(isDelete);
                    moreDialogView.setContent(content);
                    moreDialogView.show();
                } else {
                    moreDialogView = new MoreDialog(mContext, false,
                            false, new OnMyListener() {
                        @Override
                        public void onMyOK() {
                            // The confirm callback deletes the reply stored in childBean, never
                            // the header comment.
                            deleteComment(false);
                        }

                        @Override
                        public void onMyOK(String content) {
                            LogUtil.e("---content---", "========" + content);
                            AppUtil.copy(content, mContext);
                        }

                        @Override
                        public void onMyCancel() {
                        }
                    });
                    moreDialogView.show();
                    moreDialogView.setDelete(isDelete);
                    moreDialogView.setContent(content);
                }
            }
        });
    }


    /**
     * Any earlier input dialog is dismissed and dropped first, so a new one is always built and
     * the hint passed in takes effect. The header reply button passes a null view, so no scrolling
     * happens for it.
     */
    private void initInputTextMsgDialog(View view, String hint) {
        dismissInputDialog();
        if (view != null) {
            offsetY = view.getTop();
            scrollLocation(offsetY);
        }
        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(mContext, R.style.dialog);
            inputTextMsgDialog.setHint(hint);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    addComment(msg);
                }

                @Override
                public void dismiss() {
                    scrollLocation(-offsetY);
                }
            });

        }
        showInputTextMsgDialog();
    }

    /**
     * Tags sent from this class: 0 for a reply added, 1 for a reply deleted, 2 for the header
     * comment deleted, 4 for a like change on the header.
     */
    private void updateMain(int tag) {
        Intent intent = new Intent();
        intent.setAction("updateFaps");
        intent.putExtra("tag",tag);
        BroadCastManager.getInstance().sendBroadCast(this, intent);
    }


/******************网络请求************************/

    //赞-fapsCommentLike
    private void likeOption(boolean isLike, int position) {
        // Taking childBean now means a tap on another reply during the request cannot change which
        // reply gets updated.
        final CommentBean likeBean = childBean;
        CommonRequest.fapsCommentLike(isLike ? "like" : "unlike", position==-1?bean.getCommentId():childBean.getCommentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---圈子回复赞操作成功---", "========" + result);
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        // The count is adjusted by one locally instead of reloading; e.g. 3 likes
                        // with isLike true becomes 4 and the icon switches to the liked image.
                        if (position == -1) {
                            bean.setLikes(bean.getLikes() + (isLike ? 1 : -1));
                            bean.setLiked(isLike);
                            ivLike.setImageResource(bean.isLiked() ? R.mipmap.zan_check : R.mipmap
                                    .zan_defalut);
                            tvLikeCount.setText(bean.getLikes() == 0 ? "赞" : bean.getLikes() + "");
                            updateMain(4);
                        } else {
                            likeBean.setLikes(likeBean.getLikes() + (isLike ? 1 : -1));
                            likeBean.setLiked(isLike);
                            // The reply liked at request time is looked up by object; the set keeps
                            // the list entry in step before the full redraw.
                            int index = commitBeanList.indexOf(likeBean);
                            if (index >= 0) {
                                commitBeanList.set(index, likeBean);
                            }
                            adapter.notifyDataSetChanged();
                        }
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
                LogUtil.e("---圈子回复赞操作失败---", "========" + error);
            }
        });
    }

    //发表评论/回复-fapsCommentAdd
    private void addComment(String msg) {
        // Every post is sent as a reply to the header comment, whatever reply the user tapped
        // before.
        topMap = new LinkedHashMap();
        topMap.put("content", msg);
        topMap.put("parentId", bean.getCommentId());
        topMap.put("answerId", bean.getAnswerId());
        CommonRequest.fapsCommentAdd(topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---添加圈子回复成功---", "========" + result);
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject data = jsonObject.getJSONObject("data");
                            // The "data" object is parsed with nulls kept and Date fields read
                            // through DateDeserializer, so the new reply matches the fields the
                            // adapter shows.
                            GsonBuilder gsonBuilder = new GsonBuilder().serializeNulls();
                            gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat
                                    (DateFormat.LONG);
                            Gson gson = gsonBuilder.create();
                            CommentBean returnFeedDetail = gson.fromJson(data.toString(), CommentBean
                                    .class);
                            // The new reply goes to the top of the list. The header count then
                            // shows totalCount, not the server's childrenNum.
                            commitBeanList.add(0, returnFeedDetail);
                            totalCount += 1;
                            // If no page has loaded yet, the adapter is built through setAdapter
                            // with action 2 so the paging position is left untouched.
                            if (adapter == null) {
                                setAdapter(2);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            linEmpty.setVisibility(View.GONE);
                            tvCommitCount.setText("全部回复 " + totalCount);
                            updateMain(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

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
                LogUtil.e("---添加圈子回复失败---", "========" + error);
            }
        });
    }

    // 删除评论 remove（删除）
    private void deleteComment(boolean isbean) {
        // With isbean true the header comment is deleted and the screen closes; otherwise the
        // reply snapshot from childBean is removed from the list and the count drops by one.
        final CommentBean deleteBean = childBean;
        CommonRequest.circleCcommitDelete("comment", "remove", isbean?bean.getCommentId():childBean.getCommentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---删除圈子回复成功---", "========" + result);
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (isbean) {
                            ToastUtils.showToast(mContext, "删除评论成功");
                            updateMain(2);
                            finish();
                        } else {
                            // The reply is removed by object, so it goes even if the rows have
                            // shifted since the long-press.
                            commitBeanList.remove(deleteBean);
                            totalCount -= 1;
                            adapter.notifyDataSetChanged();
                            tvCommitCount.setText("全部回复 " + totalCount);
                            updateMain(1);
                        }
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
                LogUtil.e("---删除圈子回复失败---", "========" + error);
            }
        });
    }


    /**
     * Scrolls vertically by the given pixels, where a negative value scrolls up; any exception is
     * only printed.
     */
    public void scrollLocation(int offsetY) {
        try {
            recycleView.smoothScrollBy(0, offsetY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling and dropping the reference makes the next initInputTextMsgDialog build a new
     * dialog.
     */
    private void dismissInputDialog() {
        if (null != inputTextMsgDialog) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }

    /**
     * Relies on inputTextMsgDialog being non-null; its only caller creates the dialog just before.
     */
    private void showInputTextMsgDialog() {
        inputTextMsgDialog.show();
    }
}
