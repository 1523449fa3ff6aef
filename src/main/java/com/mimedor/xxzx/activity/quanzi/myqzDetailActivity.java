/*
 * Shows one circle post with its author, text, images and like state, plus a paged list of
 * top-level comments. The user can like the post, delete their own post, and add, like, reply to,
 * copy or delete comments. onCreate binds the views, and initView reads the intent extras, fills
 * the header from any passed bean, calls getDetail and registers a receiver for "updateCicle"
 * broadcasts. Pull-to-refresh and load-more go through initData, which appends rows to
 * commitBeanList and hands off to setAdapter, which keeps pageNum and the no-more-data state in
 * step with totalCount. commitBean, set on each item tap, is the shared target of later replies,
 * deletes and broadcast updates.
 */
package com.mimedor.xxzx.activity.quanzi;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.mimedor.xxzx.adapter.quanzi.MyQuanziDetailAdapter;
import com.mimedor.xxzx.adapter.quanzi.MyQzImgAdapter;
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
import com.mimedor.xxzx.utils.ScreenUtil;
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

public class myqzDetailActivity extends BaseActivity {
    private static final String TAG = "myqzDetailActivity";
    @BindView(R.id.frame)
    FrameLayout frame;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.rl_comment)
    LinearLayout rlComment;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.renzhen)
    ImageView renzhen;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_Time)
    TextView tv_Time;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.lin_delete)
    LinearLayout linDelete;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.linImg)
    LinearLayout linImg;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    @BindView(R.id.imgOne)
    ImageView imgOne;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.tv_commitCount)
    TextView tvCommitCount;
    @BindView(R.id.lin_center)
    LinearLayout linCenter;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.circle_group_name)
    TextView circleGroupName;
    @BindView(R.id.img_role)
    ImageView imgRole;
    @BindView(R.id.lin_from)
    LinearLayout linFrom;
    @BindView(R.id.rl_group)
    RelativeLayout rlGroup;
    @BindView(R.id.titleView)
    TitlebarView titleView;


    /**
     * The activity itself, set in onCreate before initView runs; network callbacks use it for
     * toasts, resources and starting other screens.
     */
    private Context mContext;
    /**
     * The post being shown. It may arrive in the "bean" intent extra and is replaced by the parsed
     * post in every successful detail response. Most actions read it without a null check; only
     * the like click and initData guard against null.
     */
    private QuanBean bean;
    private MoreDialog moreDialogView;

    private LocalReceiver localReceiver;
    /**
     * commitBean is the comment row last clicked or long-pressed. addBean holds the comment parsed
     * from a successful top-level add, which updateRefresh(3) inserts at index 0.
     */
    private QuanBean.CommentListBean commitBean, addBean;


    /**
     * Number of comments the server reports, read from "total" in initData or set to the list size
     * after getDetail. setAdapter compares it with commitBeanList.size() to decide whether another
     * page exists, and updateRefresh moves it by one on each add or delete.
     */
    private long totalCount = 0;
    /**
     * Next page to request. A refresh resets it to 1, and setAdapter increments it after each page
     * that still leaves rows to load.
     */
    private int pageNum = 1;
    /**
     * Rows per page for the comment query; also sent with the detail request so the first page of
     * comments comes back with the post.
     */
    private int pageSize = 10;
    /**
     * Request parameter map shared by initData and addComment. Each of them clears it first so
     * keys from one request never go out with the other.
     */
    private LinkedHashMap topMap = new LinkedHashMap();
    private MyQuanziDetailAdapter adapter;

    /**
     * Backing list of the comment adapter; the same instance is handed to MyQuanziDetailAdapter,
     * so rows are changed in place and the adapter is then notified.
     */
    private List<QuanBean.CommentListBean> commitBeanList = new ArrayList<>();
    private String hintText = "评论已就绪，开始吧";
    /**
     * Sizes taken before and after appending a page, used by setAdapter for range inserts.
     * Example: 10 rows plus a page of 10 gives old 10, new 20, added 10, so rows 10 to 19 are
     * inserted.
     */
    private int oldListSize;
    private int newListSize;
    private int addListSize;
    private InputTextMsgDialog inputTextMsgDialog;
    private Dialog dialog;
    /**
     * Distance the comment list was scrolled when a reply dialog opened, undone by the dialog's
     * dismiss callback.
     */
    private int offsetY;
    /**
     * Position of the last item click. Long presses do not change it. updateRefresh(4) writes the
     * liked row back at this index.
     */
    private int chooseIndex = -1;
    /**
     * Images of the post, cleared and refilled by setMessage. MyQzImgAdapter holds this same list,
     * so notifying it after a refill shows the new images.
     */
    List<QuanBean.ImagesBean> imgList = new ArrayList<>();
    private MyQzImgAdapter myQzImgAdapter;
    /**
     * Intent "type" extra. 0 gives one title and any other value gives the second title; 2 also
     * makes getDetail take the post id from the "id" extra instead of from bean.
     */
    private int type = 0;
    /**
     * String form of the post id from the "id" extra, parsed only when type is 2.
     */
    private String contentId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set and ButterKnife bound before any bound view is touched, and
        // mContext must be set before initView because setMessage reads resources through it.
        setContentView(R.layout.activity_myqz_detail);
        ButterKnife.bind(this);
        mContext = this;
        setStatusBar(false, -1);
        initView();
        initListener();
    }

    private void initView() {
        // Reads the extras, picks the title, shows a passed bean right away so the header is
        // filled while the detail request runs, then starts that request and registers the update
        // receiver.
        Intent intent = this.getIntent();
        type = intent.getIntExtra("type", 0);
        if (type == 0) {
            titleView.initTitlebar(true, "动态详情", this);
        } else {
            titleView.initTitlebar(true, "圈子详情", this);
        }
        // With type 2 the bean extra may be absent, in which case the header stays empty until
        // getDetail returns.
        bean = (QuanBean) intent.getSerializableExtra("bean");
        if (bean != null) {
            setMessage();
        }
        contentId = intent.getStringExtra("id");
        // getDetail reads type, contentId and bean, so it has to run after all three are set.
        getDetail();
        // A failed registration is only logged; the screen still works, but broadcast updates will
        // not arrive.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("updateCicle");
            localReceiver = new LocalReceiver();
            BroadCastManager.getInstance().registerReceiver(this, localReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        // A refresh calls initData(0), which clears the list and restarts at page 1; load-more
        // calls initData(1), which appends the next page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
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
                // The post may still be unknown when opened by id alone and the detail request has
                // not returned yet.
                if (bean == null) {
                    return;
                }
                // Passes the wanted new state, so an unliked post sends "like" and a liked one
                // sends "unlike".
                likeCircle(!bean.isLiked());
            }
        });
        linDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCircle();
            }
        });
        // A null view means no scrolling, and true marks the text as a top-level comment on the
        // post.
        rlComment.setOnClickListener(v -> initInputTextMsgDialog(null, true, hintText));
    }

    //删除圈子
    private void removeCircle() {
        // Asks the server to remove the current post. A success code closes the screen, the logout
        // code hands its message to resetLogin, and any other code shows the server message.
        // onFail toasts only for timeouts and otherwise just logs. Every request callback in this
        // class follows this same pattern.
        CommonRequest.removeCircle("remove", bean.getContentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("--圈子删除操作成功---", "========" + response);
                if (response != null) {
                    // Each response is first read into the generic Response only to get its code
                    // and message; the payload is parsed separately where needed.
                    Response res = new Gson().fromJson(response, Response.class);
                    if (res.getCode() != null && res.getCode().equals(ErrorCodeRules.resultCode)) {
                        finish();
                    } else {
                        if (res.getCode() != null && res.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(res.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, res.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                if (errMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---圈子删除操作失败---", "========" + errMsg);
            }
        });
    }

    //圈子点赞
    private void likeCircle(boolean isSelect) {
        String option = isSelect ? "like" : "unlike";
        CommonRequest.likeCircle(option, bean.getContentId(), bean.getUserId(), new CallBackInterface() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("---圈子赞操作成功---", "========" + response);
                if (response != null) {
                    Response res = new Gson().fromJson(response, Response.class);
                    if (res.getCode() != null && res.getCode().equals(ErrorCodeRules.resultCode)) {
                        // Local state changes only after the server accepts. The count moves
                        // according to the new state. Example: not liked with 3 likes becomes
                        // liked with 4.
                        bean.setLiked(!bean.isLiked());
                        bean.setLikeCounts(bean.isLiked() ? bean.getLikeCounts() + 1 : bean.getLikeCounts() - 1);
                        ivLike.setImageResource(bean.isLiked() ? R.mipmap.zan_check : R.mipmap.zan_defalut);
                        // A count of zero shows the plain label instead of the number.
                        tvLikeCount.setText(bean.getLikeCounts() == 0 ? "赞" : bean.getLikeCounts() + "");
                        if (bean.isLiked()) {
                            tvLikeCount.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
                        } else {
                            tvLikeCount.setTextColor(mContext.getResources().getColor(R.color.commit_text));
                        }
                    } else {
                        if (res.getCode() != null && res.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(res.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, res.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                if (errMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---圈子赞操作失败---", "========" + errMsg);
            }
        });
    }

    //获取圈子详情
    private void getDetail() {
        // Picks the post id. With type 2 the "id" string is parsed, and a null id leaves 0;
        // Integer.parseInt throws on non-numeric text. Any other type reads the id from bean, so
        // bean must have been passed.
        int conId = 0;
        if (type == 2) {
            if (contentId != null) {
                conId = Integer.parseInt(contentId);
            }
        } else {
            conId = bean.getContentId();
        }
        CommonRequest.myCircleDetail(conId, pageSize, new CallBackInterface() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("---我的圈子详情获取成功---", "========" + response);
                if (response != null) {
                    Response res = new Gson().fromJson(response, Response.class);
                    if (res.getCode() != null && res.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!response.equals("")) {
                            try {
                                // The "data" object is parsed with a Gson that keeps nulls and
                                // reads Date fields through DateDeserializer.
                                JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                                GsonBuilder builder = new GsonBuilder()
                                        .serializeNulls();
                                builder
                                        .registerTypeAdapter(Date.class, new DateDeserializer())
                                        .setDateFormat(DateFormat.LONG);
                                Gson gson2 = builder.create();
                                // This local bean shadows the field; the next line replaces the
                                // field only when parsing produced a post.
                                QuanBean bean = gson2.fromJson(jsonObject.toString(), QuanBean.class);
                                if (bean != null) {
                                    myqzDetailActivity.this.bean = bean;
                                    setMessage();
                                    // Returned comments are appended without clearing the list
                                    // first. totalCount becomes the list size, so the following
                                    // setAdapter call always ends load-more in the no-more-data
                                    // state; the server total is only read in initData.
                                    if (bean.getCommentList() != null && bean.getCommentList().size() > 0) {
                                        List<QuanBean.CommentListBean> listBeans = bean.getCommentList();
                                        oldListSize = commitBeanList.size();
                                        commitBeanList.addAll(listBeans);
                                        newListSize = commitBeanList.size();
                                        addListSize = newListSize - oldListSize;
                                        totalCount = commitBeanList.size();
                                    }
                                    // Runs even with no comments, so the adapter is built and the
                                    // empty view is shown.
                                    setAdapter(0);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                // If parsing fails and the server message is the not-found text,
                                // the message is shown and the screen closes 300 ms later through
                                // handler. Any other message is only shown.
                                if (res.getMsg().equals("未找到该条圈子内容")){
                                    ToastUtils.showToast(mContext, res.getMsg());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    },300);
                                }else {
                                    ToastUtils.showToast(mContext, res.getMsg());
                                }
                            }
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (res.getCode() != null && res.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(res.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, res.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                if (errMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---我的圈子详情获取失败---", "========" + errMsg);
            }
        });
    }

    /**
     * Binds the whole header from bean. It runs from initView and again after each detail
     * response, so it is written to be repeatable: click listeners are replaced and imgList is
     * rebuilt.
     */
    private void setMessage() {
        ivLike.setImageResource(bean.isLiked() ? R.mipmap.zan_check : R.mipmap.zan_defalut);
        // Zero or negative counts show the plain label.
        tvLikeCount.setText(bean.getLikeCounts() <= 0 ? "赞" : bean.getLikeCounts() + "");
        if (bean.isLiked()) {
            tvLikeCount.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            tvLikeCount.setTextColor(mContext.getResources().getColor(R.color.commit_text));
        }
        // createTime is turned by TimeUtils into a span relative to now.
        String time = TimeUtils.getRecentTimeSpanByNow(bean.getCreateTime());
        tvTime.setText(time);
        // An empty name or text is shown as a single space.
        tvUserName.setText(TextUtils.isEmpty(bean.getUserName()) ? " " : bean.getUserName());
        String content = TextUtils.isEmpty(bean.getContent()) ? " " : bean.getContent();
        tvContent.setText(content);
        tvCommitCount.setText("全部回复 " + bean.getCommentCounts());
        AppUtil.showImage(mContext, bean.getAvatar(), ivHeader, R.mipmap.video_user,R.mipmap.video_user);
        String cm = bean.getAuthType();
        // The verified badge shows for any non-null authType other than "00".
        if (cm != null && !bean.getAuthType().equals("00")) {
            renzhen.setVisibility(View.VISIBLE);
        } else {
            renzhen.setVisibility(View.GONE);
        }
        ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens the author's page through App.toTikTok with the post's
                // user id.
                App.toTikTok(mContext, bean.getUserId());
            }
        });
        // The delete option is shown only when the post's author is the logged-in user.
        if (bean.getUserId() == App.USERID) {
            linDelete.setVisibility(View.VISIBLE);
        } else {
            linDelete.setVisibility(View.GONE);
        }
        //获取图片
        imgList.clear();
        if (bean.getImages() != null && bean.getImages().size() > 0) {
            imgList.addAll(bean.getImages());
        }

        // With no images, neither image view's visibility is changed here, so whatever the layout
        // or an earlier call set stays.
        if (imgList != null && imgList.size() > 0) {
            //图片长度大于1的时候显示图片墙
            if (imgList.size() > 1) {
                rvImg.setVisibility(View.VISIBLE);
                imgOne.setVisibility(View.GONE);
                // The grid adapter is created once over imgList; later calls only notify it, which
                // works because the list is refilled in place.
                if (myQzImgAdapter == null) {
                    myQzImgAdapter = new MyQzImgAdapter(mContext, imgList);
                    // Three columns; nested scrolling is turned off so the grid scrolls with the
                    // page.
                    rvImg.setLayoutManager(new GridLayoutManager(this, 3));
                    rvImg.setNestedScrollingEnabled(false);
                    rvImg.setAdapter(myQzImgAdapter);
                } else {
                    myQzImgAdapter.notifyDataSetChanged();
                }
            }
            //长度为1的时候展示单张大图预览
            else {
                rvImg.setVisibility(View.GONE);
                imgOne.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = imgOne.getLayoutParams();
                // A single image gets a height of half the screen width only when its ratio is
                // below 1. Example: on a 1080 px screen that height is 540 px; for other ratios
                // the layout height is kept.
                int nWidth = ScreenUtil.getScreenWidth(mContext) / 2;
                QuanBean.ImagesBean img = imgList.get(0);
                if (img.getRatio() < 1) {
                    lp.height = nWidth;
                }
                imgOne.setLayoutParams(lp);
                AppUtil.showDefaultImage(mContext, img.getPicThumb(), imgOne, R.mipmap.img_defalut1,R.mipmap.img_defalut1);
                // The click is set on the image container, and it opens the photo wall at index 0.
                linImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.skipQzPhotoWall(mContext, imgList, 0);
                    }
                });
            }
        }

        if (bean.getRoleName() != null) {
            String role = bean.getRoleName();
            // Each known role name picks its badge icon; any other name leaves imgRole as it was.
            switch (role) {
                case "家有星宝":
                    imgRole.setImageResource(R.mipmap.organ_qzjyxb);
                    break;
                case "超级管理员":
                    imgRole.setImageResource(R.mipmap.organ_qzcjgly);
                    break;
                case "康复机构":
                    imgRole.setImageResource(R.mipmap.organ_qzkfjg);
                    break;
                case "公益人士":
                    imgRole.setImageResource(R.mipmap.organ_qzgyrs);
                    break;
                case "老师":
                    imgRole.setImageResource(R.mipmap.organ_qzls);
                    break;
                case "其他":
                    imgRole.setImageResource(R.mipmap.organ_qzqt);
                    break;
                default:
                    break;
            }
        }

        circleGroupName.setText(bean.getGroupName() != null ? bean.getGroupName() : "");
        // Tapping the source row opens FxqzDetailActivity with the post's groupId.
        linFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FxqzDetailActivity.class);
                intent.putExtra("groupId", bean.getGroupId());
                startActivity(intent);
            }
        });
    }

    //获取圈子评论列表
    private void initData(int type) {
        //查询顶级评论列表
        if (bean == null) {
            return;
        }
        // The query asks only for top-level comments of this post, which have parentId 0.
        topMap.clear();
        topMap.put("contentId", bean.getContentId());
        topMap.put("parentId", 0);
        // A refresh resets the list, page and total before the request; the list is already empty
        // while the response is pending. Load-more keeps them so the new page is appended.
        if (type == 0) {
            commitBeanList.clear();
            pageNum = 1;
            totalCount = 0;
        }
        CommonRequest.myCircleCommit("comment", "select", null, pageNum, pageSize, topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("---圈子评论列表获取成功---", "========" + response);
                if (response != null) {
                    Response res = new Gson().fromJson(response, Response.class);
                    if (res.getCode() != null && res.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!response.equals("")) {
                            // Rows are read from "rows" by AppUtil.toBeanList and appended, and
                            // the before and after sizes are recorded for setAdapter's range
                            // notify.
                            ArrayList<QuanBean.CommentListBean> listVideoBeans = AppUtil.toBeanList(response, "rows", QuanBean.CommentListBean.class);
                            oldListSize = commitBeanList.size();
                            commitBeanList.addAll(listVideoBeans);
                            newListSize = commitBeanList.size();
                            addListSize = newListSize - oldListSize;
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // If "total" is missing, the error is only logged and totalCount
                                // keeps its previous value.
                                totalCount = jsonObject.getLong("total");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The caller's mode is passed on so setAdapter can tell a refresh from
                            // a load-more.
                            setAdapter(type);
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (res.getCode() != null && res.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(res.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, res.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                if (errMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---圈子评论列表获取失败---", "========" + errMsg);
            }
        });
    }

    /**
     * The first call builds the adapter over commitBeanList, sets the layout manager and wires the
     * item listeners. Later calls only notify. Both paths compare totalCount with the list size to
     * either end load-more or advance pageNum. Example: total 25 with pageSize 10 moves pageNum to
     * 2, then 3, and after the third page 25 is not below 25, so load-more stops.
     */
    private void setAdapter(int type) {
        if (adapter == null) {
            adapter = new MyQuanziDetailAdapter(mContext, commitBeanList, true);
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            rvImg.setNestedScrollingEnabled(false);
            recycleView.setAdapter(adapter);
            setControl();
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            if (totalCount <= commitBeanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // Type 2 leaves pageNum unchanged on this first-build path.
                if (type != 2) {
                    pageNum++;
                }
            }
        } else {
            // After a refresh the whole list changed, so every row is redrawn and the no-more-data
            // state is cleared so paging can start again.
            if (type == 0) {
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                // A load-more inserts only the new range, starting where the old list ended.
                adapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                adapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
            }
            if (totalCount <= commitBeanList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {//设置底部上拉的样式
                pageNum++;
                // Load-more is enabled again and its animation is stopped so the next pull can
                // fetch pageNum.
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
        }
        // The empty view is hidden first and shown again only when no comments remain.
        linEmpty.setVisibility(View.GONE);
        //没有数据时才显示
        if (commitBeanList == null || commitBeanList.size() == 0) {
            linEmpty.setVisibility(View.VISIBLE);
        }
    }

    //点击回调，实现控件点击，控件长按，item点击，item长按
    private void setControl() {
        // Every item click or long press first stores the row in commitBean and chooseIndex.
        // addComment, deleteComment and updateRefresh act on whatever commitBean holds when their
        // response or broadcast arrives, not on the row that was tapped at request time.
        // likeOption keeps the row it was called for.
        adapter.setItemClikListener(new MyQuanziDetailAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int position) {
                LogUtil.e("---点击---", "========" + position + "========" + view.getId() + "========" + (view.getId() == R.id.rl_group));
                commitBean = commitBeanList.get(position);
                chooseIndex = position;
                // The id of the tapped child view picks the action. The group area opens a reply
                // dialog aimed at the row, the like area toggles the comment's like, and the child
                // area opens QzReplyActivity with the comment.
                if (view.getId() == R.id.rl_group) {
                    // The row view is the clicked view's parent; its top is what the dialog
                    // scrolls by.
                    initInputTextMsgDialog((View) view.getParent(), false, "回复：" + (commitBean.getUserNameX() != null ? commitBean.getUserNameX() : ""));
                } else if (view.getId() == R.id.ll_like) {
                    likeOption(!commitBean.isLikedX());
                } else if (view.getId() == R.id.commit_child) {
                    Intent intent = new Intent(mContext, QzReplyActivity.class);
                    intent.putExtra("commitBean", commitBean);
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onItemLongClik(View view, int position) {
                LogUtil.e("---长按---", "========" + position);
                // A long press sets commitBean but not chooseIndex.
                commitBean = commitBeanList.get(position);
                String content = commitBean.getContentX();
                boolean isDelete = false;
                // Delete is offered only when the comment's author is the logged-in user.
                if (commitBean.getUserIdX() == App.USERID) {
                    isDelete = true;
                }
                // The menu dialog is built once; later long presses reuse it and only update its
                // delete flag and text.
                if (moreDialogView != null) {
                    moreDialogView.setDelete(isDelete);
                    moreDialogView.setContent(content);
                    moreDialogView.show();
                } else {
                    moreDialogView = new MoreDialog(mContext, false, false, new OnMyListener() {
                        @Override
                        public void onMyOK() {
                            // Confirming delete removes whatever comment commitBean holds at that
                            // moment.
                            deleteComment();
                        }

                        @Override
                        public void onMyCancel() {

                        }

                        @Override
                        public void onMyOK(String content) {
                            LogUtil.e("---content---", "========" + content);
                            // The copy action puts the comment text on the clipboard through
                            // AppUtil.copy.
                            AppUtil.copy(content, mContext);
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
     * dismissInputDialog always leaves the field null, so a new dialog is built on every call. Its
     * listener therefore always carries the current hint and isParent.
     */
    private void initInputTextMsgDialog(View view, boolean isParent, String hint) {
        dismissInputDialog();
        if (view != null) {
            // The row is scrolled up by its own top offset so it sits above the input box, and
            // dismiss scrolls back by the same amount. Example: a top of 600 px scrolls 600 and
            // then -600. Without a view offsetY is reset to 0, so a top-level comment dialog
            // scrolls nothing back.
            offsetY = view.getTop();
            scrollLocation(offsetY);
        } else {
            offsetY = 0;
        }
        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(mContext, R.style.dialog);
            inputTextMsgDialog.setHint(hint);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    // Sending posts the text through addComment, either as a top-level comment or
                    // as a reply to commitBean.
                    addComment(isParent, msg);
                }

                @Override
                public void dismiss() {
                    // Scrolls back by the saved offset when the dialog closes.
                    scrollLocation(-offsetY);
                }
            });
        }
        showInputTextMsgDialog();
    }

    /**
     * The row is captured in likedBean so the response updates the comment that was tapped. After
     * success its like state flips and the count moves by one, then every row is redrawn. Example:
     * unliked with 5 likes becomes liked with 6.
     */
    private void likeOption(boolean isSelect) {
        String option = isSelect ? "like" : "unlike";
        final QuanBean.CommentListBean likedBean = commitBean;
        CommonRequest.circleLikeCommit("comment", option, commitBean.getCommentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("---圈子评论赞操作成功---", "========" + response);
                if (response != null) {
                    Response res = new Gson().fromJson(response, Response.class);
                    if (res.getCode() != null && res.getCode().equals(ErrorCodeRules.resultCode)) {
                        likedBean.setLikedX(!likedBean.isLikedX());
                        likedBean.setLikes(likedBean.isLikedX() ? likedBean.getLikes() + 1 : likedBean.getLikes() - 1);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (res.getCode() != null && res.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(res.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, res.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                if (errMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---圈子评论赞操作失败---", "========" + errMsg);
            }
        });
    }

    /**
     * Builds the add request in topMap, cleared first so the paging keys from initData are
     * dropped. On success a top-level comment is parsed into addBean and put at the top through
     * updateRefresh(3). A reply only raises the parent's child count through updateRefresh(0).
     */
    private void addComment(boolean isParent, String content) {
        topMap.clear();
        topMap.put("content", content);
        topMap.put("parentId", isParent ? 0 : commitBean.getCommentId());//评论顶级时为0 子回复时为父评论id
        topMap.put("userId", App.USERID);
        topMap.put("contentId", isParent ? bean.getContentId() : commitBean.getContentIdX());//评论顶级时为圈子内容id 子回复时为父评论所属的内容id
        CommonRequest.circleCommitAdd("comment", "add", topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("---添加圈子评论成功---", "========" + response);
                if (response != null) {
                    Response res = new Gson().fromJson(response, Response.class);
                    if (res.getCode() != null && res.getCode().equals(ErrorCodeRules.resultCode)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                            GsonBuilder builder = new GsonBuilder()
                                    .serializeNulls();
                            builder
                                    .registerTypeAdapter(Date.class, new DateDeserializer())
                                    .setDateFormat(DateFormat.LONG);
                            Gson gson2 = builder.create();
                            // The new comment is parsed with the same date-aware Gson used for the
                            // post detail.
                            QuanBean.CommentListBean listVideoBeans = gson2.fromJson(jsonObject.toString(), QuanBean.CommentListBean.class);
                            if (isParent) {
                                addBean = listVideoBeans;
                                updateRefresh(3);
                            } else {
                                updateRefresh(0);
                            }
                        } catch (Exception e) {
                            // A parse failure is only logged, and the list stays as it was.
                            e.printStackTrace();
                        }
                    } else {
                        if (res.getCode() != null && res.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(res.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, res.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                if (errMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---添加圈子评论失败---", "========" + errMsg);
            }
        });
    }

    private void deleteComment() {
        // Removes commitBean on the server; on success updateRefresh(2) drops the same row
        // locally.
        CommonRequest.circleCcommitDelete("comment", "remove", commitBean.getCommentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("---删除圈子评论成功---", "========" + response);
                if (response != null) {
                    Response res = new Gson().fromJson(response, Response.class);
                    if (res.getCode() != null && res.getCode().equals(ErrorCodeRules.resultCode)) {
                        updateRefresh(2);
                    } else {
                        if (res.getCode() != null && res.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(res.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, res.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                if (errMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---删除圈子评论失败---", "========" + errMsg);
            }
        });
    }

    /**
     * Scrolls the comment list vertically by offset pixels; a negative value scrolls back. Any
     * exception is only logged.
     */
    public void scrollLocation(int offset) {
        try {
            recycleView.smoothScrollBy(0, offset);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the dialog if it is showing, cancels it and drops the reference, so the next open
     * starts fresh.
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

    private void showInputTextMsgDialog() {
        inputTextMsgDialog.show();
    }

    /**
     * Applies local changes without reloading. 0 and 1 raise or lower commitBean's child count. 2
     * removes commitBean and lowers the total. 3 inserts addBean at the top and raises the total.
     * 4 flips commitBean's like. Any other value does nothing.
     */
    public void updateRefresh(int type) {
        switch (type) {
            case 1:
                commitBean.setChildrenNum(commitBean.getChildrenNum() - 1);
                adapter.notifyDataSetChanged();
                break;
            case 0:
                commitBean.setChildrenNum(commitBean.getChildrenNum() + 1);
                adapter.notifyDataSetChanged();
                break;
            case 2://删除
                // Removes the first row equal to commitBean, then the header count is rewritten.
                // Example: 12 becomes 11.
                commitBeanList.remove(commitBean);
                totalCount -= 1;
                if (commitBeanList.isEmpty()) {
                    linEmpty.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                tvCommitCount.setText("全部评论 " + totalCount);
                break;
            case 3:
                commitBeanList.add(0, addBean);
                // Adds one to the total.
                totalCount += +1;
                linEmpty.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                tvCommitCount.setText("全部评论 " + totalCount);
                break;
            case 4:
                commitBean.setLikedX(!commitBean.isLikedX());
                commitBean.setLikes(commitBean.isLikedX() ? commitBean.getLikes() + 1 : commitBean.getLikes() - 1);
                // Writes commitBean back at chooseIndex, the position of the last item click.
                commitBeanList.set(chooseIndex, commitBean);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Receives "updateCicle" broadcasts sent through BroadCastManager. The "tag" extra picks the
     * updateRefresh code, and a missing tag reads as 0, the add case. Tags 0, 1, 2 and 4 are
     * forwarded; any other tag is ignored.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("tag", 0);
            switch (type) {
                case 0://添加
                    updateRefresh(0);
                    break;
                case 1:
                    updateRefresh(1);
                    break;
                case 2://删除评论
                    updateRefresh(2);
                    break;
                case 4://点赞
                    updateRefresh(4);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initView registered, so no broadcast reaches this screen
        // after it is destroyed.
        BroadCastManager.getInstance().unregisterReceiver(this, localReceiver);
    }

    /**
     * Created with the activity, so it posts to the thread that built it; getDetail uses it for
     * the delayed finish.
     */
    Handler handler = new Handler();
}
