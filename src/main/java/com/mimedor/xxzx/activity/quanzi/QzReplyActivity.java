/*
 * Shows one circle comment, passed in through the "commitBean" intent extra, as a header and lists
 * its replies below it page by page, with like, reply, copy and delete actions. onCreate binds the
 * views and fills the header from that bean, then installs the refresh and load-more listeners and
 * loads the first page. Each server call goes through CommonRequest with a CallBackInterface. The
 * JSON reply's code is checked against ErrorCodeRules: the success code updates local state, the
 * logout code calls resetLogin, and any other code shows the server message. commitBeanList,
 * pageNum and totalCount are shared by paging, adding and deleting, and childBean holds the reply
 * last tapped or long-pressed, which later like and delete calls act on.
 */
package com.mimedor.xxzx.activity.quanzi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.mimedor.xxzx.adapter.quanzi.MyQuanziDetailAdapter;
import com.mimedor.xxzx.bean.quanzi.QuanBean;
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

//回复详情

public class QzReplyActivity extends BaseActivity {

    private static final String TAG = QzReplyActivity.class.getSimpleName();

    @BindView(R.id.titleView)
    TitlebarView titleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_commitCount)
    TextView tvCommitCount;
    @BindView(R.id.tv_Time)
    TextView tv_Time;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.rl_group)
    RelativeLayout rlGroup;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;
    @BindView(R.id.rl_comment)
    LinearLayout rlComment;
    @BindView(R.id.lin_delete)
    LinearLayout linDelete;
    @BindView(R.id.lin_center)
    LinearLayout linCenter;


    private Context mContext;

    private Dialog dialog;
    /**
     * Created on the first successful page load in setAdapter; until then it is null, and initData
     * only notifies it when present.
     */
    private MyQuanziDetailAdapter adapter;
    /**
     * Server total from the "total" field, compared with the list size to decide whether more
     * pages remain, and moved by one on a local add or delete.
     */
    private long totalCount = 0;
    /**
     * Next page to request; reset to 1 on reload and advanced only after a page arrives while more
     * replies remain.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Request parameters; initData clears and refills it, while addComment replaces it with a new
     * map.
     */
    private LinkedHashMap topMap = new LinkedHashMap<>();

    /**
     * Replies currently shown, handed to the adapter; each add, remove or set here is followed by
     * an adapter notify call.
     */
    private List<QuanBean.CommentListBean> commitBeanList = new ArrayList<>();
    private InputTextMsgDialog inputTextMsgDialog;
    /**
     * Distance scrolled when the input dialog opens for a view, undone with the negative value
     * when the dialog is dismissed.
     */
    private int offsetY;
    private MoreDialog moreDialogView;
    /**
     * Computed in initData before setAdapter runs, so a load-more can notify only the appended
     * range.
     */
    private int newListSize, oldListSize, addListSize;
    /**
     * bean is the header comment from the intent; childBean is the reply last tapped or
     * long-pressed, read later by likeOption and deleteComment.
     */
    private QuanBean.CommentListBean bean, childBean;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myqz_reply);
        // Binding must come before initView and initListener because both touch the bound views.
        ButterKnife.bind(this);
        mContext = this;
        setStatusBar(false, -1);
        // initView must run before initListener, because initListener starts the first load and
        // initData dereferences bean; the intent must therefore carry a "commitBean" extra.
        initView();
        initListener();
    }

    private void initView() {
        titleView.initTitlebar(true, "回复详情", this);
        bean= (QuanBean.CommentListBean) getIntent().getSerializableExtra("commitBean");
        // The header is filled only when the extra is present; the listeners below still read bean
        // without this check.
        if (bean!=null){
            setMessage();
        }
    }


    private void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Type 0 is a full reload from page 1; type 1 appends the next page.
                initData(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData(1);
            }
        });

        // The first load runs at once, without waiting for a pull gesture.
        initData(0);

        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position -1 tells likeOption to act on the header comment rather than a list
                // row; the requested state is the opposite of the current one.
                likeOption(!bean.isLikedX(),-1);
            }
        });
        linDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true deletes the header comment itself, which closes this screen on success.
                deleteComment(true);
            }
        });
        // Passing no view means the list is not scrolled; the hint shows the header author's name,
        // or only the prefix when the name is null.
        rlComment.setOnClickListener(v -> initInputTextMsgDialog(null,"回复："+(bean.getUserNameX() != null ? bean.getUserNameX() : "")));
    }

    private void setMessage() {
        ivLike.setImageResource(bean.isLikedX()?R.mipmap.zan_check:R.mipmap.zan_defalut);
        // Counts of zero or less show the word 赞 instead of a number, so 0 shows 赞 and 3 shows
        // "3".
        tvLikeCount.setText(bean.getLikes()<=0?"赞":bean.getLikes()+"");
        String time = TimeUtils.getRecentTimeSpanByNow(bean.getCreateTimeX());
        tvTime.setText(time);
        tvUserName.setText(TextUtils.isEmpty(bean.getUserNameX())?" ":bean.getUserNameX());
        String name1 = TextUtils.isEmpty(bean.getContentX())?" ":bean.getContentX();
        tvContent.setText(name1);
        // The header reply count starts from the bean's children count; after a local add or
        // delete it is rewritten from totalCount instead.
        tvCommitCount.setText("全部回复 "+bean.getChildrenNum());

        AppUtil.showImage(mContext,bean.getAvatarX(),ivHeader,R.mipmap.video_user,R.mipmap.video_user);

        // The delete action is offered only when the comment's user id matches App.USERID.
        if (bean.getUserIdX()==App.USERID){
            linDelete.setVisibility(View.VISIBLE);
        }else {
            linDelete.setVisibility(View.GONE);
        }

    }

    private void initData(int type) {
        // Both query keys are written again on each call, since addComment may have replaced the
        // map with different keys.
        topMap.clear();
        topMap.put("contentId",bean.getContentIdX());
        topMap.put("parentId",bean.getCommentId());
        // On a reload the old rows are cleared and the adapter is told at once, so the list is
        // empty while the request runs; paging restarts at page 1 with a total of 0.
        if (type == 0) {
            commitBeanList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageNum = 1;
            totalCount = 0;
        }
        // Requests page pageNum, 10 rows at a time, of the children of this comment.
        CommonRequest.myCircleCommit("comment", "select", null, pageNum, pageSize, topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("---圈子评论列表获取成功---", "========" + s);
                if (s != null) {
                    Response response = new Gson().fromJson(s, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!s.equals("")) {
                            // Rows are parsed from the "rows" array and appended, and the sizes
                            // before and after give the insert range: 10 rows plus 10 new ones
                            // give start 10 and count 10.
                            List<QuanBean.CommentListBean> beanList = AppUtil.toBeanList(s, "rows", QuanBean.CommentListBean.class);
                            oldListSize = commitBeanList.size();
                            commitBeanList.addAll(beanList);
                            newListSize = commitBeanList.size();
                            addListSize = newListSize - oldListSize;
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // If "total" is missing, the exception is printed and totalCount
                                // keeps its earlier value, which is 0 after a reload, so
                                // setAdapter then treats the list as complete.
                                totalCount = jsonObject.getLong("total");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setAdapter(type);
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        // Both the logout branch and the error branch end any running refresh or
                        // load-more indicator, so the layout does not keep spinning.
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
            public void onFail(String e) {
                // Only timeouts are shown to the user; every failure is logged and ends both
                // indicators.
                if (e.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---圈子评论列表获取失败---", "========" + e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void setAdapter(int type) {

        // The first successful load builds the adapter, the layout manager and the item listeners;
        // later loads only notify.
        if (adapter == null) {

            adapter = new MyQuanziDetailAdapter(mContext, commitBeanList, false);
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(adapter);
            setControl();
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            // With 23 replies: after page 1, 23 > 10 so pageNum becomes 2; after page 2, 23 > 20
            // so it becomes 3; after page 3, 23 <= 23 and load-more closes with no more data.
            if (totalCount <= commitBeanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                if (type != 2) {
                    pageNum++;
                }
            }
        } else {
            //刷新
            if (type == 0) {
                // A reload replaced the whole list, and resetNoMoreData reopens a load-more that
                // an earlier last page closed.
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                // Append only: the start equals the old size, so rows already shown are not
                // rebound.
                adapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                adapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
            }
            if (totalCount <= commitBeanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // More replies remain, so the page advances and load-more is enabled again, while
                // finishLoadMore stops the spinner.
                pageNum++;
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
        }

        // The empty view shows whenever the list has no rows after a load.
        if (commitBeanList != null && commitBeanList.size() > 0) {
            linEmpty.setVisibility(View.GONE);
        } else {
            linEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void setControl() {
        adapter.setItemClikListener(new MyQuanziDetailAdapter.OnItemClikListener() {

            @Override
            public void onItemClik(View v, int position) {
                LogUtil.e("---点击---", "========" + position + "========" + v.getId() + "========" + (v.getId() == R.id.rl_group));
                // The clicked row is stored before branching, so likeOption, which reads
                // childBean, acts on it.
                childBean = commitBeanList.get(position);
                if (v.getId() == R.id.rl_group) {
                   //暂无跳转

                } else if (v.getId() == R.id.ll_like) {
                    //点赞
                    likeOption(!childBean.isLikedX(),position);

                }
            }

            @Override
            public void onItemLongClik(View view, int position) {
                LogUtil.e("---长按---", "========" + position);
                // A long-press records the row in childBean, which the dialog's delete action
                // later removes; delete is enabled only for the user's own reply.
                childBean = commitBeanList.get(position);
                final String content = childBean.getContentX();
                boolean isDelete=childBean.getUserIdX()==App.USERID;
                // The dialog is created once and reused, with its delete flag and content updated
                // for each long-pressed row.
                if (moreDialogView != null) {
                    moreDialogView.setDelete(isDelete);
                    moreDialogView.setContent(content);
                    moreDialogView.show();
                } else {
                    moreDialogView = new MoreDialog(mContext, false, false, new OnMyListener() {
                        @Override
                        public void onMyOK() {
                            // Deletes childBean, the row last long-pressed.
                            deleteComment(false);
                        }

                        @Override
                        public void onMyOK(String content) {
                            LogUtil.e("---content---", "========" + content);
                            // Passes the row text to AppUtil.copy.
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
     * 弹出输入框
     */
    private void initInputTextMsgDialog(View v,String userName) {

        // Any earlier dialog is dismissed and dropped first, so the null check below always builds
        // a new dialog with the current hint and listener.
        dismissInputDialog();

        if (v != null) {
            // The list scrolls by the view's top offset to move the tapped row up, and dismiss
            // scrolls back by the same amount.
            offsetY = v.getTop();
            scrollLocation(offsetY);
        }

        if (inputTextMsgDialog == null) {

            inputTextMsgDialog = new InputTextMsgDialog(mContext, R.style.dialog);
            inputTextMsgDialog.setHint(userName);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {

                @Override
                public void onTextSend(String msg) {
                    // The sent text becomes a reply to the header comment through addComment.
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
     * Notifies other screens through BroadCastManager with action "updateCicle"; this class sends
     * tag 4 for a header like, 0 for a new reply, 2 for a header deletion and 1 for a reply
     * deletion.
     */
    private void updateMain(int tag) {
        Intent intent=new Intent();
        intent.setAction("updateCicle");
        intent.putExtra("tag",tag);
        BroadCastManager.getInstance().sendBroadCast(this,intent);
    }


    private void likeOption(boolean isLike,int position) {
        // -1 selects the header comment; any other position selects childBean, which the click
        // handler took from that position.
        QuanBean.CommentListBean temp = position==-1?bean:childBean;
        CommonRequest.circleLikeCommit("comment", isLike ? "like" : "unlike", temp.getCommentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("---圈子评论赞操作成功---", "========" + s);
                if (s != null) {
                    Response response = new Gson().fromJson(s, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (position==-1){
                            // The local count moves by one instead of reloading; here the header
                            // shows the like word only at exactly zero.
                            bean.setLikes(bean.getLikes()+(isLike?1:-1));
                            bean.setLikedX(isLike);
                            ivLike.setImageResource(bean.isLikedX()?R.mipmap.zan_check:R.mipmap.zan_defalut);
                            tvLikeCount.setText(bean.getLikes()==0?"赞":bean.getLikes()+"");
                            updateMain(4);
                        }else {
                            temp.setLikes(temp.getLikes()+(isLike?1:-1));
                            temp.setLikedX(isLike);
                            // The list row is refreshed from the reply that was liked, which was
                            // taken from this same position on click.
                            commitBeanList.set(position,temp);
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
            public void onFail(String e) {
                if (e.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---圈子评论赞操作失败---", "========" + e);
            }
        });
    }

    private void addComment(String msg) {
        // A new map is built so paging parameters are not sent; initData restores its own keys on
        // the next load.
        topMap = new LinkedHashMap<>();
        topMap.put("content", msg);
        // parentId makes the new reply a child of the header comment.
        topMap.put("parentId", bean.getCommentId());
        topMap.put("userId", App.USERID);
        topMap.put("contentId", bean.getContentIdX());
        CommonRequest.circleCommitAdd("comment", "add", topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("---添加圈子评论成功---", "========" + s);
                if (s != null) {
                    Response response = new Gson().fromJson(s, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {

                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            JSONObject object=jsonObject.getJSONObject("data");
                            // The returned "data" object is parsed with a Gson that registers
                            // DateDeserializer for Date fields, unlike the plain Gson used for the
                            // status code.
                            QuanBean.CommentListBean bean1 = new GsonBuilder().serializeNulls().registerTypeAdapter(Date.class,
                                    new DateDeserializer()).setDateFormat(DateFormat.LONG).create().fromJson(object.toString(),
                                    QuanBean.CommentListBean.class);
                            // The new reply goes to the top, and totalCount is raised so the
                            // paging math and the header count stay in step: 5 becomes 6, and the
                            // header shows 全部回复 6.
                            commitBeanList.add(0,bean1);
                            totalCount++;
                            adapter.notifyDataSetChanged();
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
            public void onFail(String e) {
                if (e.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---添加圈子评论失败---", "========" + e);
            }
        });
    }

    private void deleteComment(boolean isParent) {
        // true removes the header comment, false the reply held in childBean.
        QuanBean.CommentListBean bean1 = isParent?bean:childBean;
        CommonRequest.circleCcommitDelete("comment", "remove", bean1.getCommentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("---删除圈子评论成功---", "========" + s);
                if (s != null) {
                    Response response = new Gson().fromJson(s, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (isParent){
                            ToastUtils.showToast(mContext,"删除评论成功");
                            updateMain(2);
                            // The screen closes because its header comment no longer exists.
                            finish();
                        }else {
                            // List.remove(Object) removes the bean taken from this list at
                            // long-press, shifting later rows up, and the total drops by one.
                            commitBeanList.remove(bean1);
                            totalCount--;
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
            public void onFail(String e) {
                if (e.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---删除圈子评论失败---", "========" + e);
            }
        });
    }

    /**
     * Scrolls vertically only: positive values move the content up and negative values move it
     * back; any exception is printed rather than thrown.
     */
    public void scrollLocation(int offsetY) {
        try {
            recycleView.smoothScrollBy(0, offsetY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog if it is visible, cancels it and clears the field, so the next open
     * starts from a new dialog.
     */
    private void dismissInputDialog() {
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }

    /**
     * 显示键盘
     */
    private void showInputTextMsgDialog() {
        // Relies on initInputTextMsgDialog having just assigned the field.
        inputTextMsgDialog.show();
    }

}
