/*
 * Shows one answer above a paged list of its top-level comments, and lets the user reply to it,
 * reply to or like a comment, and copy or delete a comment. The int extra "type" picks the mode.
 * For type 2, getDetail loads the answer by the "id" extra into answerReplyBean together with a
 * first batch of comments. Otherwise the serialized "bean" extra is shown at once and comments are
 * paged through initData. The row the user last tapped is kept in commitBean and chooseIndex, and
 * the later like, reply and delete callbacks and updateRefresh all act on it. A local broadcast
 * with action "updateFaps" lets other screens drive updateRefresh.
 */
package com.mimedor.xxzx.activity.answer;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.mimedor.xxzx.adapter.search.QuesImgAdapter;
import com.mimedor.xxzx.bean.answer.AnswerReplyBean;
import com.mimedor.xxzx.bean.answer.CommentBean;
import com.mimedor.xxzx.bean.search.AnswerDetailBean;
import com.mimedor.xxzx.bean.search.ImagesBean;
import com.mimedor.xxzx.bean.search.QuesBean;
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
import com.mimedor.xxzx.utils.ScreenUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.ExpandableTextView;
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

/**
 * setStatusBar and resetLogin are not declared here, so they come from BaseActivity or one of its
 * ancestors. resetLogin is what every request callback calls when the response code equals
 * ErrorCodeRules.logout.
 */
public class AnswerCommentActivity extends BaseActivity {
    private static final String TAG = "AnswerCommentActivity";

    /**
     * Set to this in onCreate. The network callbacks use it for toasts and for starting
     * activities.
     */
    private Context mContext;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.titleView)
    TitlebarView titleView;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.lin_delete)
    LinearLayout linDelete;

    /**
     * The number of comments the server reports. It comes from the "total" field in initData, or
     * from the list size in getDetail. setAdapter compares it with commitBeanList.size() to decide
     * whether more pages exist, and add and delete move it by one before showing it in
     * tvCommitCount.
     */
    private long totalCount = 0;
    /**
     * The next page to request. initData resets it to 1 on a refresh, and setAdapter raises it
     * only after a load that still leaves rows on the server.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Request parameters shared by initData and addComment. initData clears and refills it, and
     * addComment swaps in a fresh map, so neither call depends on entries the other left behind.
     */
    private LinkedHashMap topMap = new LinkedHashMap<>();
    /**
     * The rows the adapter displays. It is handed to AnswerReplyAdapter at construction, and every
     * change made here is followed by a notify call on the adapter.
     */
    private List<CommentBean> commitBeanList = new ArrayList<>();
    private AnswerReplyAdapter adapter;
    private int offsetY;
    private InputTextMsgDialog inputTextMsgDialog;
    /**
     * chooseIndex and commitBean are set together by the item click handlers. -1 means no row has
     * been chosen, and updateRefresh case 4 uses chooseIndex only when it is in range.
     */
    private int chooseIndex = -1;
    private CommentBean commitBean;
    /**
     * The top-level comment returned by the server after a successful add. updateRefresh case 3
     * inserts it at position 0.
     */
    private CommentBean addBean;
    private Dialog dialog;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.lin_center)
    LinearLayout linCenter;
    @BindView(R.id.frame)
    FrameLayout frame;
    @BindView(R.id.tv_commitCount)
    TextView tvCommitCount;
    @BindView(R.id.tv_orderByTime)
    TextView tvOrderByTime;
    @BindView(R.id.tv_hot)
    TextView tvHot;

    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.renzhen)
    ImageView renzhen;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.etvContent)
    ExpandableTextView etvContent;
    @BindView(R.id.rl_group)
    RelativeLayout rlGroup;

    /**
     * The answer passed in through the "bean" extra. Outside type 2, initData, addComment and the
     * click handlers read answer and question ids from it.
     */
    private AnswerDetailBean bean;
    private MoreDialog moreDialogView;//举报
    @BindView(R.id.rl_comment)
    LinearLayout rlComment;

    /**
     * Used to notify the appended range after a load. For example, 10 rows before and 20 after
     * give addListSize 10, starting at index 10.
     */
    private int newListSize;
    private int oldListSize;
    private int addListSize;
    private LocalReceiver localReceiver;
    /**
     * The screen mode from the intent. 2 means the answer is fetched by id, and any other value
     * means the caller already supplied the bean.
     */
    private int type = 0;
    private String answerId;
    /**
     * The answer as fetched by getDetail. In type 2 it stays null until that request succeeds, and
     * paging, replying and the question link all wait for it.
     */
    private AnswerReplyBean answerReplyBean;
    @BindView(R.id.etvContentQues)
    ExpandableTextView etvContentQues;

    @BindView(R.id.linEtv)
    LinearLayout linEtv;
    @BindView(R.id.linImg)
    LinearLayout linImg;
    @BindView(R.id.imgOne)
    ImageView imgOne;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    private QuesImgAdapter quesImgAdapter;
    private QuesBean quesBean;
    @BindView(R.id.toQues)
    TextView toQues;
    /**
     * Created when the activity is constructed, so it posts to the thread that created the
     * activity. It is only used to delay finish().
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_comment);
        // Binding must come before initView and initListener, because both touch the injected
        // views.
        ButterKnife.bind(this);
        mContext = this;
        setStatusBar(false, Color.WHITE);
        // initView must run first because it reads type from the intent, and initListener branches
        // on type.
        initView();
        initListener();
    }


    private void initView() {
        titleView.initTitlebar(true, "评论详情", this);
        Intent intent = getIntent();
        // The extras are read once here. The "id" extra is a string that getDetail later parses as
        // an int.
        type = intent.getIntExtra("type", 0);
        answerId = intent.getStringExtra("id");
        bean = (AnswerDetailBean) intent.getSerializableExtra("bean");
        quesBean = (QuesBean) intent.getSerializableExtra("quesBean");
        // Only the passed-in bean can be shown this early. In type 2 the header is filled later by
        // setDetailMessage.
        if (bean != null) {
            setMessage();
        }
        // Registers a receiver for the "updateFaps" action through BroadCastManager. onDestroy
        // unregisters it with the same instance.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("updateFaps");
            localReceiver = new LocalReceiver();
            BroadCastManager.getInstance().registerReceiver(this, localReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initListener() {
        // Pull to refresh reloads page 1 and replaces the list. Pulling up appends pageNum through
        // initData(1).
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                initData(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                initData(1);
            }
        });

        // In type 2 the first load comes from getDetail, because initData returns early until
        // answerReplyBean exists. Only this mode shows the link to the question.
        if (type == 2) {
            getDetail();
            toQues.setVisibility(View.VISIBLE);
        } else {
            toQues.setVisibility(View.GONE);
            initData(0);
        }

        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        linDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rlComment.setOnClickListener(v -> {
            // In type 2, replying to the answer needs the fetched answer for the author name in
            // the hint. Passing a null view means no scrolling happens, and isParent true makes
            // the reply a top-level comment.
            if (type == 2 && answerReplyBean == null) return;
            initInputTextMsgDialog(null, true, "回复：" + (type == 2 ? (answerReplyBean.getUserName() != null ? answerReplyBean.getUserName() : "") : (bean.getUserName() != null ? bean.getUserName() : "")));
        });
        toQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AnswerDetailActivity with the question id, taken from the fetched answer
                // in type 2 or from the passed bean otherwise.
                if (type == 2 && answerReplyBean == null) return;
                Intent intent = new Intent(mContext, AnswerDetailActivity.class);
                intent.putExtra("questionId", type == 2 ? answerReplyBean.getQuestionId() : bean.getQuestionId());
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the answer detail in type 2. A null answerId leaves id at 0, and a non-null one must
     * be a decimal integer for Integer.parseInt.
     */
    private void getDetail() {
        int id = 0;
        if (type == 2) {
            if (answerId != null) {
                id = Integer.parseInt(answerId);
            }
        } else {
            id = bean.getAnswerId();
        }
        // pageSize is sent along with the answer id. The detail response carries its own
        // commentList, which is used as the first batch of rows.
        CommonRequest.fapsAnswerDetail(id, pageSize, new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("---问答评论详情获取成功---", "========" + json);
                if (json != null) {
                    Response response = new Gson().fromJson(json, Response.class);
                    // The whole response is parsed as Response first to check the code. The "data"
                    // object is parsed again on its own further down.
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!json.equals("")) {
                            try {
                                JSONObject object = new JSONObject(json);
                                JSONObject obj = object.getJSONObject("data");
                                GsonBuilder builder = new GsonBuilder().serializeNulls();
                                builder.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG);
                                Gson gson = builder.create();
                                // The Gson instance here uses DateDeserializer for Date fields,
                                // unlike the plain Gson that reads Response.
                                AnswerReplyBean mDataAsJsonObject = gson.fromJson(obj.toString(), AnswerReplyBean.class);
                                if (mDataAsJsonObject != null) {
                                    answerReplyBean = mDataAsJsonObject;
                                    setDetailMessage();

                                    // The comments are appended, not replaced. totalCount is set
                                    // to the list size, so the setAdapter call below always ends
                                    // paging: for example, 7 comments give totalCount 7, and 7 ≤ 7
                                    // marks no more data.
                                    if (mDataAsJsonObject.getCommentList() != null && mDataAsJsonObject.getCommentList().size() > 0) {
                                        List<CommentBean> newlist = mDataAsJsonObject.getCommentList();
                                        oldListSize = commitBeanList.size();
                                        commitBeanList.addAll(newlist);
                                        newListSize = commitBeanList.size();
                                        addListSize = newListSize - oldListSize;
                                        totalCount = commitBeanList.size();
                                    }
                                    // Called even when no comments came back, so the empty view
                                    // still gets its visibility set.
                                    setAdapter(0);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                                // If the message contains the not-found text, the toast is shown
                                // and the screen closes 300 ms later through handler. Any other
                                // message only shows a toast.
                                if (response.getMsg().contains("未找到该条")) {
                                    ToastUtils.showToast(mContext, response.getMsg());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 300);
                                } else {
                                    ToastUtils.showToast(mContext, response.getMsg());

                                }
                            }
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // Timeouts are recognised by the exception name inside errorMsg. Other failures
                // are only logged.
                if (errorMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---问答评论详情获取失败---", "========" + errorMsg);
            }
        });
    }

    /**
     * Fills the header from the passed bean. quesBean, when present, supplies the question text.
     */
    private void setMessage() {
        if (quesBean != null) {
            etvContentQues.setText(quesBean.getQuestion() != null ? quesBean.getQuestion() : "");
        }
        ivLike.setImageResource(bean.isLiked() ? R.mipmap.zan_check : R.mipmap.zan_defalut);
        // A like count of zero or less shows the placeholder label, so 0 shows the label and 3
        // shows "3".
        tvLikeCount.setText(bean.getLikes() <= 0 ? "赞" : "" + bean.getLikes());

        // TimeUtils turns the creation time into a text relative to now.
        String friendlyTime = TimeUtils.getRecentTimeSpanByNow(bean.getCreateTime());
        tvTime.setText(friendlyTime);
        tvUserName.setText(TextUtils.isEmpty(bean.getUserName()) ? " " : bean.getUserName());
        String content = TextUtils.isEmpty(bean.getAnswer()) ? " " : bean.getAnswer();
        tvContent.setText(content);

        etvContent.setText(content);
        tvCommitCount.setText("全部评论 " + bean.getCommentCounts());
        AppUtil.showImage(mContext, bean.getAvatar(), ivHeader, R.mipmap.video_user, R.mipmap.video_user);
        // The verification badge shows for any non-null authType other than "00". A null authType
        // hides it.
        if (bean.getAuthType() != null && !bean.getAuthType().equals("00")) {
            renzhen.setVisibility(View.VISIBLE);
        } else {
            renzhen.setVisibility(View.GONE);
        }
        // Tapping the avatar opens the author's profile through App.toTikTok with the author's
        // userId.
        ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.toTikTok(mContext, bean.getUserId());
            }
        });
        // The image list is cleared and refilled, never replaced, because QuesImgAdapter was built
        // on this same list.
        quesImgList.clear();
        if (bean.getImages() != null && bean.getImages().size() > 0) {
            quesImgList.addAll(bean.getImages());
        }
        setImgs();
    }

    /**
     * Same header fill as setMessage but from answerReplyBean. It takes the question text from the
     * answer itself, labels the count as replies, and leaves etvContent untouched.
     */
    private void setDetailMessage() {
        if (answerReplyBean == null) return;
        etvContentQues.setText(answerReplyBean.getQuestion() != null ? answerReplyBean.getQuestion() : "");
        ivLike.setImageResource(answerReplyBean.isLiked() ? R.mipmap.zan_check : R.mipmap.zan_defalut);
        tvLikeCount.setText(answerReplyBean.getLikes() <= 0 ? "赞" : "" + answerReplyBean.getLikes());

        String friendlyTime = TimeUtils.getRecentTimeSpanByNow(answerReplyBean.getCreateTime());
        tvTime.setText(friendlyTime);
        tvUserName.setText(TextUtils.isEmpty(answerReplyBean.getUserName()) ? " " : answerReplyBean.getUserName());
        String content = TextUtils.isEmpty(answerReplyBean.getAnswer()) ? " " : answerReplyBean.getAnswer();
        tvContent.setText(content);

        tvCommitCount.setText("全部回复 " + answerReplyBean.getCommentCounts());
        AppUtil.showImage(mContext, answerReplyBean.getAvatar(), ivHeader, R.mipmap.video_user, R.mipmap.video_user);
        if (answerReplyBean.getAuthType() != null && !answerReplyBean.getAuthType().equals("00")) {
            renzhen.setVisibility(View.VISIBLE);
        } else {
            renzhen.setVisibility(View.GONE);
        }
        ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.toTikTok(mContext, answerReplyBean.getUserId());
            }
        });
        quesImgList.clear();
        if (answerReplyBean.getImages() != null && answerReplyBean.getImages().size() > 0) {
            quesImgList.addAll(answerReplyBean.getImages());
        }
        setImgs();
    }

    /**
     * More than one image uses a 3-column grid, built once and notified after that. Exactly one
     * uses imgOne. An empty list changes no visibility, so the views keep whatever state they had
     * before.
     */
    private void setImgs() {
        if (quesImgList != null && quesImgList.size() > 0) {
            if (quesImgList.size() > 1) {
                rvImg.setVisibility(View.VISIBLE);
                imgOne.setVisibility(View.GONE);
                if (quesImgAdapter == null) {
                    quesImgAdapter = new QuesImgAdapter(mContext, quesImgList);
                    GridLayoutManager manager = new GridLayoutManager(this, 3);
                    rvImg.setLayoutManager(manager);
                    rvImg.setNestedScrollingEnabled(false);
                    rvImg.setAdapter(quesImgAdapter);
                } else {
                    quesImgAdapter.notifyDataSetChanged();
                }

            } else {
                rvImg.setVisibility(View.GONE);
                imgOne.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = imgOne.getLayoutParams();
                int screenWidth = ScreenUtil.getScreenWidth(mContext);
                // Half the screen width, for example 540 px on a 1080 px screen.
                int dp = screenWidth / 2;
                ImagesBean imagesBean = quesImgList.get(0);
                double ratio = imagesBean.getRatio();
                // Only an image whose ratio is below 1 gets that fixed height. Otherwise the
                // height from the layout is kept.
                if (ratio < 1) {
                    layoutParams.height = dp;
                }
                imgOne.setLayoutParams(layoutParams);
                AppUtil.showDefaultImage(mContext, imagesBean.getPicThumb(), imgOne, R.mipmap.img_defalut1, R.mipmap.img_defalut1);
                // Tapping the single-image area opens the photo wall at index 0.
                linImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.skipPhotoWall(mContext, quesImgList, 0);
                    }
                });
            }
        }
    }

    /**
     * The images of the displayed answer, shared with quesImgAdapter and the photo wall.
     */
    List<ImagesBean> quesImgList = new ArrayList<>();

    /**
     * type 0 resets pageNum to 1 and totalCount to 0 before fetching and replaces the list on success; 1
     * appends the next page. The mode field picks the answer. No request is sent while the needed
     * bean is still null.
     */
    private void initData(int type) {
        // The type parameter shadows the field, so the screen mode is read through this.type and
        // the paging mode through type.
        if (this.type == 2) {
            if (answerReplyBean == null) {
                return;
            }
        } else {
            if (bean == null) {
                return;
            }
        }
        topMap.clear();
        // parentId 0 asks for top-level comments only.
        topMap.put("answerId", this.type == 2 ? answerReplyBean.getAnswerId() : bean.getAnswerId());
        topMap.put("parentId", 0);
        // Only a refresh resets paging. The old rows stay in commitBeanList until the new page
        // arrives, and they are cleared only on success.
        if (type == 0) {
            pageNum = 1;
            totalCount = 0;
        }
        CommonRequest.fapsCommentList(pageNum, pageSize, topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("---回答评论的列表获取成功---", "========" + json);
                if (json != null) {
                    Response response = new Gson().fromJson(json, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!json.equals("")) {
                            // The rows are read from the "rows" array of the response.
                            List<CommentBean> beanList = AppUtil.toBeanList(json, "rows", CommentBean.class);
                            if (type == 0) {
                                commitBeanList.clear();
                            }
                            // The sizes are recorded around the append so setAdapter can notify
                            // just the inserted range.
                            oldListSize = commitBeanList.size();
                            commitBeanList.addAll(beanList);
                            newListSize = commitBeanList.size();
                            addListSize = newListSize - oldListSize;
                            // If "total" is missing, totalCount keeps its value, which is 0 after
                            // a refresh. setAdapter then sees 0 ≤ size and stops paging.
                            try {
                                JSONObject object = new JSONObject(json);
                                totalCount = object.getLong("total");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setAdapter(type);
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        // The error paths must stop both the refresh and the load-more spinners
                        // themselves, because setAdapter, which normally does it, is not reached.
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
            public void onFail(String errorMsg) {
                if (errorMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---回答评论的列表获取失败---", "========" + errorMsg);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * type 0 means the rows were replaced, 1 means they were appended, and 2 means a single added
     * comment created the adapter. Here type is this method's parameter, not the screen mode.
     */
    private void setAdapter(int type) {
        if (adapter == null) {
            // First call: this builds the adapter and layout manager and hooks up the item
            // listeners through setControl.
            adapter = new AnswerReplyAdapter(mContext, commitBeanList, true);
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(adapter);
            setControl();
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            // For example, total 25 with 10 rows loaded: 25 > 10, so pageNum goes to 2. After two
            // more appends, 25 ≤ 25 marks no more data.
            if (totalCount <= commitBeanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // When the adapter is first created by an added comment, the row count does not
                // reflect loaded pages, so pageNum is left as it is.
                if (type != 2) {
                    pageNum += 1;
                }
            }
        } else {
            // A refresh redraws every row and clears any no-more-data state left by earlier
            // paging.
            if (type == 0) {
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                // An append notifies only the new tail. For example, 20 rows with 10 added notify
                // positions 10 to 19.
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

        // The empty view tracks the list after every load.
        if (commitBeanList != null && commitBeanList.size() > 0) {
            linEmpty.setVisibility(View.GONE);
        } else {
            linEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void setControl() {
        // Each tap records the row as commitBean and chooseIndex before acting, so the reply, like
        // and delete callbacks that follow work on that row.
        adapter.setItemClikListener(new AnswerReplyAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int index) {
                LogUtil.e("---点击---", "========" + index + "========" + view.getId() + "========" + (view.getId() == R.id.rl_group));
                commitBean = commitBeanList.get(index);
                chooseIndex = index;
                // The row's parent view is passed so the list can scroll by its top offset while
                // the input dialog is open. isParent false makes the reply a child of commitBean.
                if (view.getId() == R.id.rl_group) {//回复评论
                    initInputTextMsgDialog((View) view.getParent(), false, "回复：" + (commitBean.getUserName() != null ? commitBean.getUserName() : ""));
                } else if (view.getId() == R.id.ll_like) {
                    // The new state is sent: an unliked row sends true, which likeOption turns
                    // into a "like" request.
                    likeOption(!commitBean.isLiked());//true 已经点赞过了
                } else if (view.getId() == R.id.commit_child) {//点击单独的评论
                    // Opens AnswerReplyActivity for the comment's own replies. That screen can
                    // report count changes back through the "updateFaps" broadcast.
                    Intent intent = new Intent(mContext, AnswerReplyActivity.class);
                    intent.putExtra("commitBean", commitBean);
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onItemLongClik(View view, int index) {
                LogUtil.e("---长按---", "========" + index);
                // Long press also sets commitBean, so a delete from the menu removes this row.
                commitBean = commitBeanList.get(index);
                String json = commitBean.getContent();

                // The menu dialog is created once and reused with the long-pressed comment's
                // content. Its text callback copies the given content; delete is offered on one's
                // own comments.
                boolean isDelete = commitBean.getUserId() == App.USERID;
                if (moreDialogView != null) {
                    moreDialogView.setDelete(isDelete);
                    moreDialogView.setContent(json);
                    moreDialogView.show();
                } else {
                    moreDialogView = new MoreDialog(mContext, false, false, new OnMyListener() {
                        @Override
                        public void onMyOK(String content) {
                            LogUtil.e("---content---", "========" + content);
                            AppUtil.copy(content, mContext);
                        }

                        @Override
                        public void onMyOK() {
                            deleteComment();
                        }

                        @Override
                        public void onMyCancel() {

                        }
                    });
                    moreDialogView.show();
                    moreDialogView.setDelete(isDelete);
                    moreDialogView.setContent(json);
                }
            }
        });
    }


    /**
     * The hint names the person being replied to. isParent decides whether the sent text becomes a
     * top-level comment or a reply to commitBean.
     */
    private void initInputTextMsgDialog(View v, final boolean isParent, String text) {
        // dismissInputDialog always leaves the field null, so a new dialog is built on every call
        // and its listener captures the current isParent.
        dismissInputDialog();
        // Scrolling by the row's top brings it under the dialog, and dismiss scrolls back by the
        // same amount. With a null view, offsetY keeps its last value.
        if (v != null) {
            offsetY = v.getTop();
            scrollLocation(offsetY);
        }


        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(mContext, R.style.dialog);
            inputTextMsgDialog.setHint(text);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    addComment(isParent, msg);
                }

                @Override
                public void dismiss() {
                    //滚动到原来位置
                    scrollLocation(-offsetY);
                }

            });
        }
        showInputTextMsgDialog();
    }


    /**
     * isLiked is the requested new state. Nothing changes locally until the server answers with
     * the result code.
     */
    private void likeOption(boolean isLiked) {
        String content = isLiked ? "like" : "unlike";
        CommonRequest.fapsCommentLike(content, commitBean.getCommentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("---回答的评论赞操作成功---", "========" + json);
                if (json != null) {
                    Response response = new Gson().fromJson(json, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        adapter.notifyDataSetChanged();
                        // updateRefresh(4) flips liked and moves the count on commitBean, then
                        // redraws.
                        updateRefresh(4);
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (errorMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---回答的评论赞操作失败---", "========" + errorMsg);
            }
        });
    }

    /**
     * A top-level comment sends parentId 0 and the answer's id. A reply sends commitBean's comment
     * id and answer id.
     */
    private void addComment(boolean isParent, String msg) {
        topMap = new LinkedHashMap<>();
        topMap.put("content", msg);
        topMap.put("parentId", isParent ? 0 : commitBean.getCommentId());
        topMap.put("answerId", isParent ? (type == 2 ? answerReplyBean.getAnswerId() : bean.getAnswerId()) : commitBean.getAnswerId());

        CommonRequest.fapsCommentAdd(topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("---添加回答评论或子评论成功---", "========" + json);
                if (json != null) {
                    Response response = new Gson().fromJson(json, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        try {
                            JSONObject object = new JSONObject(json);
                            JSONObject obj = object.getJSONObject("data");
                            GsonBuilder builder = new GsonBuilder().serializeNulls();
                            builder.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG);
                            Gson gson = builder.create();
                            CommentBean mDataAsJsonObject = gson.fromJson(obj.toString(), CommentBean.class);
                            // A new top-level comment is shown at once from the returned data. A
                            // reply only bumps commitBean's reply count through updateRefresh(0).
                            if (isParent) {//先加上去
                                addBean = mDataAsJsonObject;
                                updateRefresh(3);
                            } else {//更新评论数
                                updateRefresh(0);
                            }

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
            public void onFail(String errorMsg) {
                if (errorMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---添加回答评论或子评论失败---", "========" + errorMsg);
            }
        });
    }

    private void deleteComment() {
        // Deletes commitBean by its comment id through the shared circleCcommitDelete request. On
        // success, updateRefresh(2) drops the row locally.
        CommonRequest.circleCcommitDelete("comment", "remove", commitBean.getCommentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("---删除圈子评论成功---", "========" + json);
                if (json != null) {
                    Response response = new Gson().fromJson(json, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        updateRefresh(2);
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (errorMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---删除圈子评论失败---", "========" + errorMsg);
            }
        });
    }


    /**
     * A positive offset scrolls the list down and a negative one scrolls it back. Exceptions from
     * the scroll are only printed.
     */
    public void scrollLocation(int offsetY) {
        try {
            recycleView.smoothScrollBy(0, offsetY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dismisses the dialog if it is showing, cancels it, and drops the reference so the next use
     * creates a fresh dialog.
     */
    private void dismissInputDialog() {
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) inputTextMsgDialog.dismiss();
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }

    private void showInputTextMsgDialog() {
        inputTextMsgDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, using the same receiver instance.
        BroadCastManager.getInstance().unregisterReceiver(this, localReceiver);
    }

    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing tag reads as 0 and therefore bumps the reply count. Tag 3 and any unknown
            // value are ignored.
            int tag = intent.getIntExtra("tag", 0);//1 减少  2删除
            switch (tag) {
                case 0:
                    updateRefresh(0);
                    break;
                case 1:
                    updateRefresh(1);
                    break;
                case 2:
                    updateRefresh(2);
                    break;
                case 4:
                    updateRefresh(4);
                    break;
            }
        }
    }

    /**
     * Applies a change to the local rows without reloading. 0 and 1 move commitBean's reply count
     * by one, 2 removes commitBean, 3 inserts addBean, and 4 toggles the like on commitBean.
     */
    public void updateRefresh(int index) {
        switch (index) {
            case 0://更新回复数
                if (commitBean == null) return;
                // The count changes on the object itself, which is also the element inside
                // commitBeanList, so a full redraw picks it up.
                commitBean.setChildrenNum(commitBean.getChildrenNum() + 1);
                adapter.notifyDataSetChanged();
                break;
            case 1://减少回复数
                if (commitBean == null) return;
                commitBean.setChildrenNum(commitBean.getChildrenNum() - 1);
                adapter.notifyDataSetChanged();
                break;
            case 2://删除评论
                if (commitBean == null) return;
                // The row is removed by equality with commitBean. The count label shows
                // totalCount, for example 12 becomes 11.
                commitBeanList.remove(commitBean);
                totalCount -= 1;
                adapter.notifyDataSetChanged();
                tvCommitCount.setText("全部评论 " + totalCount);
                if (commitBeanList != null && commitBeanList.size() > 0) {
                    linEmpty.setVisibility(View.GONE);
                } else {
                    linEmpty.setVisibility(View.VISIBLE);
                }
                break;
            case 3://添加评论
                if (addBean == null) return;
                // The new comment goes to the top, and totalCount grows by one to match.
                commitBeanList.add(0, addBean);
                totalCount += 1;
                // If no page has loaded yet, setAdapter(2) builds the adapter without advancing
                // pageNum.
                if (adapter == null) {
                    setAdapter(2);
                } else {
                    adapter.notifyDataSetChanged();
                }
                tvCommitCount.setText("全部评论 " + totalCount);
                if (commitBeanList != null && commitBeanList.size() > 0) {
                    linEmpty.setVisibility(View.GONE);
                } else {
                    linEmpty.setVisibility(View.VISIBLE);
                }
                break;
            // Applied only after the server accepted the change. It flips liked and moves likes
            // one step in the new direction, so 5 unliked becomes 6 liked. The row is replaced
            // only while chooseIndex still holds commitBean.
            case 4://点赞和取消点赞
                if (commitBean == null) return;
                commitBean.setLiked(!commitBean.isLiked());
                commitBean.setLikes(commitBean.isLiked() ? (commitBean.getLikes() + 1) : (commitBean.getLikes() - 1));
                if (chooseIndex >= 0 && chooseIndex < commitBeanList.size() && commitBeanList.get(chooseIndex) == commitBean) {
                    commitBeanList.set(chooseIndex, commitBean);
                }
                adapter.notifyDataSetChanged();
                break;
        }

    }


}
