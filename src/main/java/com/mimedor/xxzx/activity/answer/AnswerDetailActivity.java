/*
 * Shows one question thread: the asker's avatar, name, text, images and read count at the top, and
 * a paged list of answers below with the best answer pinned first. initView reads the question id
 * from the intent and calls getDetail(true); pull-to-refresh repeats that, and load-more calls
 * getDetail(false). getDetail parses each response into quesBean and the shared
 * answerDetailBeanList, then hands off to detailAdapter, which builds or updates the adapter and
 * uses pageNum and totalCount to decide whether more pages remain. Tapping an answer opens its
 * comment screen or toggles its like through likeOption and updateRefresh, and returning from the
 * answer-posting screen with the matching result code triggers a full refresh.
 */
package com.mimedor.xxzx.activity.answer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.mimedor.xxzx.adapter.search.AnswerDetailAdapter;
import com.mimedor.xxzx.adapter.search.QuesImgAdapter;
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
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.CodeRules;
import com.mimedor.xxzx.utils.ScreenUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.ExpandableTextView;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//问答详情  有解答评论
public class AnswerDetailActivity extends BaseActivity {

    private static final String TAG = "AnswerDetailActivity";
    private Context mContext;
    @BindView(R.id.titleView)
    TitlebarView titleView;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.renzhen)
    ImageView renzhen;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.etvContent)
    ExpandableTextView etvContent;
    @BindView(R.id.imgOne)
    ImageView imgOne;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    @BindView(R.id.linImg)
    LinearLayout linImg;
    @BindView(R.id.tvRead)
    TextView tvRead;
    @BindView(R.id.rl_comment)
    LinearLayout rlComment;
    @BindView(R.id.tvCommitNum)
    TextView tvCommitNum;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.linAnswer)
    LinearLayout linAnswer;
    @BindView(R.id.lin_delete)
    LinearLayout linDelete;

    @BindView(R.id.lin_center)
    LinearLayout linCenter;

    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;
    @BindView(R.id.empty_text)
    TextView emptyText;

    private long totalCount = 0;  //答案总数
    /**
     * Next page to request, starting at 1; getDetail(true) resets it, and only detailAdapter
     * advances it, and only when more answers remain on the server.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Passed to AnswerDetailAdapter at construction and afterwards changed in place followed by
     * notify calls, so it is cleared and appended to rather than reassigned.
     */
    private List<AnswerDetailBean> answerDetailBeanList = new ArrayList<>();
    private AnswerDetailAdapter answerDetailAdapter;
    private int answerIndex = -1; //被评论的答案位置
    /**
     * These three sizes locate the rows a load-more appended: with 11 items before and 10 new
     * rows, old is 11, new is 21, added is 10, and the inserted range starts at 21 - 10 = 11.
     */
    private int oldListSize;
    private int newListSize;
    private int addListSize; //添加的条目数量
    /**
     * The answer last tapped; likeOption reads its liked state and updateRefresh flips that state
     * and its like count.
     */
    private AnswerDetailBean answerChoose; //被点击的项
    /**
     * Reset to null at the start of every new load and set only from a new load's "answer" object;
     * while non-null it is also the item at index 0 of answerDetailBeanList.
     */
    private AnswerDetailBean answerBestBean; //最佳答案
    /**
     * Read from the "questionId" intent extra; it stays 0 when the extra is missing, and every
     * request still sends it.
     */
    private int questionId = 0;
    private QuesBean quesBean;
    private QuesImgAdapter quesImgAdapter;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.frame)
    FrameLayout frame;
    @BindView(R.id.rl_group)
    RelativeLayout rlGroup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_detail);
        // Views must be bound before initView, because initView sets the title bar and getDetail's
        // callbacks write into bound views.
        ButterKnife.bind(this);
        mContext = this;
        setStatusBar(false, -1);
        initView();
        initListener();
    }

    private void initView() {
        questionId = getIntent().getIntExtra("questionId", 0);
        titleView.initTitlebar(true, "问答详情", this);
        // The first load always runs as a new load, so the question header and best answer are
        // parsed here.
        getDetail(true);
    }

    private void initListener() {
        // A refresh throws away every loaded page and starts again from page 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //重新加载数据
                getDetail(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests pageNum, which detailAdapter has already advanced past the last page
                // received.
                getDetail(false);
            }
        });
        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // This button is shown only to the asker; setQesMessage sets its visibility.
        linDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCircle();
            }
        });
        linAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //回答问题
                // quesBean stays null until the first successful detail response, so the button
                // does nothing before then.
                if (quesBean == null) return;
                Intent intent = new Intent(mContext, PushQuesActivity.class);
                intent.putExtra("isQues", false);
                intent.putExtra("quesBean", quesBean);
                // onActivityResult compares the result code, not the request code, with
                // CodeRules.pushAnswer before refreshing.
                startActivityForResult(intent, CodeRules.pushAnswer);
            }
        });
    }

    //问询 删除操作
    private void removeCircle() {
        // Sends a removal request for the loaded question's id and closes this screen when the
        // server returns the success code; the logout code goes to resetLogin, and any other code
        // shows the server's message.
        CommonRequest.removeCircle("remove", quesBean.getQuestionId(), new CallBackInterface() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("--圈子删除操作成功---", "========" + response);
                if (response != null) {
                    Response bean = new Gson().fromJson(response, Response.class);
                    if (bean.getCode() != null && bean.getCode().equals(ErrorCodeRules.resultCode)) {
                        finish();
                    } else if (bean.getCode() != null && bean.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(bean.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, bean.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // Only timeouts show a toast; every other failure is just logged.
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---圈子删除操作失败---", "========" + error);
            }
        });
    }

    //问询 喜欢操作
    private void likeCircle(boolean isLiked) {
        // Maps the flag to the action string: true sends "like", false sends "unlike", along with
        // the question id and the asker's id.
        String actionType = "";
        if (isLiked) {  //设置为喜欢
            actionType = "like";
        } else {//取消喜欢
            actionType = "unlike";
        }

        CommonRequest.likeCircle(actionType, quesBean.getQuestionId(), quesBean.getUserId(), new CallBackInterface() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("---圈子赞操作成功---", "========" + response);
                if (response != null) {
                    Response bean = new Gson().fromJson(response, Response.class);
                    if (bean.getCode() != null && bean.getCode().equals(ErrorCodeRules.resultCode)) {

                    } else if (bean.getCode() != null && bean.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(bean.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, bean.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---圈子赞操作失败---", "========" + error);
            }
        });

    }

    //获取问答详情
    public void getDetail(boolean isNewData) {
        // A new load empties the list, drops the best answer and resets paging and the total
        // before the request, and tells the adapter right away so it does not keep drawing rows
        // that are gone.
        if (isNewData) {
            answerDetailBeanList.clear();
            answerBestBean = null;
            pageNum = 1;
            totalCount = 0;
            if (answerDetailAdapter != null) {
                answerDetailAdapter.notifyDataSetChanged();
            }
        }
        // The page number is read at call time; a new load always asks for page 1.
        CommonRequest.fapsDetail("faqsDetail", questionId, pageNum, pageSize, new CallBackInterface() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("---问答详情获取成功---", "========" + response);
                if (response != null) {
                    Response bean = new Gson().fromJson(response, Response.class);
                    // Gson returns null for an empty body, which is reported with a generic toast
                    // and no further handling.
                    if (bean == null) {
                        Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (bean.getCode() != null && bean.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!response.equals("")) {
                            // The "rows" array is appended after what is already loaded; on a new
                            // load the list was just cleared, so these become the first rows.
                            List<AnswerDetailBean> detailBeans = AppUtil.toBeanList(response, "rows", AnswerDetailBean.class);
                            oldListSize = answerDetailBeanList.size();
                            answerDetailBeanList.addAll(detailBeans);
                            newListSize = answerDetailBeanList.size();
                            // On a first page of 10 rows into an empty list, old is 0, new is 10
                            // and added is 10.
                            addListSize = newListSize - oldListSize;  //添加的大小
                            try {
                                // totalCount holds the server's "total" field.
                                // answerDetailBeanList may also hold the best answer at index 0
                                // (see setAnsMessage); paging leaves it out of the count.
                                totalCount = new JSONObject(response).getLong("total");  ///////记录的是答案总数  我们的列表是还有一个最佳答案的，要总数+1


                                if (isNewData) {
                                    // The question header is parsed only on a new load; a missing
                                    // "question" object throws JSONException, which the outer
                                    // catch takes, so detailAdapter is not reached for that
                                    // response.
                                    JSONObject jsonObject = new JSONObject(response).getJSONObject("question");
                                    GsonBuilder gsonBuilder = new GsonBuilder()
                                            .serializeNulls();
                                    gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(1);
                                    Gson gson = gsonBuilder.create();
                                    quesBean = gson.fromJson(jsonObject.toString(), QuesBean.class);
                                    setQesMessage();
                                    // The best answer has its own try, so a response with no
                                    // "answer" object leaves answerBestBean null and the thread
                                    // still renders without one.
                                    try {
                                        JSONObject ansObject = new JSONObject(response).getJSONObject("answer");
                                        GsonBuilder gsonBuilder2 = new GsonBuilder()
                                                .serializeNulls();
                                        gsonBuilder2.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(1);
                                        Gson gson2 = gsonBuilder2.create();
                                        answerBestBean = gson2.fromJson(ansObject.toString(), AnswerDetailBean.class);
                                        // Runs after the rows were appended, so the best answer is
                                        // inserted ahead of the first page's rows at index 0.
                                        setAnsMessage();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (answerBestBean != null) { //有最佳答案
                                    // The shown count adds the best answer to the server total: a
                                    // total of 7 with a best answer reads "8评论".
                                    tvCommitNum.setText((totalCount + 1) + "评论");
                                    detailAdapter(isNewData, true);
                                } else { //没最佳答案
                                    tvCommitNum.setText((totalCount) + "评论");
                                    detailAdapter(isNewData, false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else if (bean.getCode() != null && bean.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(bean.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, bean.getMsg());
                        // On an error code both spinners are stopped here; on success
                        // detailAdapter stops them.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---问答详情获取失败---", "========" + error);
                // Any network failure stops both the refresh and the load-more spinners so the
                // user can retry.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Creates the adapter on the first data and updates it on later responses; both paths end by
     * stopping the refresh spinner or the load-more spinner and deciding whether another page
     * exists.
     */
    private void detailAdapter(boolean isNewData, boolean hasBest) {
        if (isNewData) {
            // The empty view is chosen only on a new load, from the server total and the best
            // answer. Appended pages never change it.
            if (totalCount > 0 || hasBest) {
                linEmpty.setVisibility(View.GONE);
                recycleView.setVisibility(View.VISIBLE);
            } else {
                linEmpty.setVisibility(View.VISIBLE);
                recycleView.setVisibility(View.GONE);
            }
        }
        if (answerDetailAdapter == null) { //第一次进来
            // The adapter is given the shared list, the best-answer flag and the total once here;
            // later responses pass the flag and total through setFirstBest and setTotal.
            answerDetailAdapter = new AnswerDetailAdapter(mContext, answerDetailBeanList, true, hasBest, totalCount);
            recycleView.setLayoutManager(new MyLinearLayoutManager(mContext));
            recycleView.setAdapter(answerDetailAdapter);
            // The click listener is attached only here, because this branch runs once per activity
            // instance.
            setControl();
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            // The best answer is subtracted so only paged rows count toward the total: with a
            // total of 25, a best answer and 11 items, 25 <= 10 fails and pageNum becomes 2; after
            // page 3 there are 26 items, 25 <= 25 holds and load-more is switched off.
            if (totalCount <= answerDetailBeanList.size() - (answerBestBean != null ? 1 : 0)) {  //本次全部拿完
                refreshLayout.finishLoadMoreWithNoMoreData(); //将不会再次触发加载更多事件
            } else {
                pageNum = pageNum + 1;
            }
        } else {
            // The adapter's total and best-answer flag are updated on every response, before the
            // notify calls.
            answerDetailAdapter.setTotal(totalCount);
            answerDetailAdapter.setFirstBest(hasBest);
            if (isNewData) {
                answerDetailAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                // The inserted range begins at the old size, so rows already on screen are not
                // rebound; with 21 items after adding 10, rows 11 to 20 are inserted and then
                // marked changed.
                answerDetailAdapter.notifyItemRangeInserted(newListSize - addListSize, addListSize);
                answerDetailAdapter.notifyItemRangeChanged(newListSize - addListSize, addListSize);
            }

            if (totalCount <= answerDetailBeanList.size() - (answerBestBean != null ? 1 : 0)) {  //本次全部拿完
                refreshLayout.finishLoadMoreWithNoMoreData(); //将不会再次触发加载更多事件
            } else {
                pageNum = pageNum + 1;
                // Load-more is switched back on here, after a previous
                // finishLoadMoreWithNoMoreData or a refresh has reset it.
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }

        }
    }


    //评论开启的监听
    private void setControl() {
        // The click position is used directly as an index into answerDetailBeanList, so position 0
        // is the best answer whenever one is loaded.
        answerDetailAdapter.setItemClikListener(new AnswerDetailAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View v, int position) {
                LogUtil.e("---点击---", "========" + position + "========" + v.getId() + "========" + (v.getId() == R.id.rl_group));
                answerChoose = answerDetailBeanList.get(position);
                answerIndex = position;
                // Only the like view sends a like request; a tap on any other view opens the
                // comment screen for that answer.
                if (v.getId() == R.id.ll_like) {
                    likeOption();
                } else {

                    Intent intent = new Intent(mContext, AnswerCommentActivity.class);
                    intent.putExtra("bean", answerChoose);
                    intent.putExtra("quesBean", quesBean);
                    intent.putExtra("type", 0);  //0是详情
                    // Started with startActivity rather than for a result, so coming back from the
                    // comment screen does not reload this thread.
                    mContext.startActivity(intent);

                }

            }

            @Override
            public void onItemLongClik(View v, int position) {
                LogUtil.e("---长按---", "========" + position);

            }
        });
    }


    /**
     * Fills the question header from quesBean; it runs on every new load, so each field is
     * overwritten rather than added to.
     */
    private void setQesMessage() {
        if (quesBean == null) return;
        String time = TimeUtils.getRecentTimeSpanByNow(quesBean.getCreateTime());
        tvTime.setText(time);
        // Empty names and question text fall back to a single space instead of leaving the
        // previous text visible.
        tvUserName.setText(TextUtils.isEmpty(quesBean.getUserName()) ? " " : quesBean.getUserName());
        String content = TextUtils.isEmpty(quesBean.getQuestion()) ? " " : quesBean.getQuestion();
        tvContent.setText(content);
        etvContent.setText(content);
        AppUtil.showImage(mContext, quesBean.getAvatar(), ivHeader, R.mipmap.video_user, R.mipmap.video_user);
        // A null authType or "00" hides the verification badge; any other value shows it.
        if (quesBean.getAuthType() != null && !quesBean.getAuthType().equals("00")) { //认证用户显示认证标识
            renzhen.setVisibility(View.VISIBLE);
        } else {
            renzhen.setVisibility(View.GONE);
        }
        // Only the asker can delete the question.
        linDelete.setVisibility(quesBean.getUserId() == App.USERID ? View.VISIBLE : View.GONE);
        ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the asker's id to App.toTikTok when the avatar is tapped.
                App.toTikTok(mContext, quesBean.getUserId());
            }
        });

        //处理圈子图片
        quesImgList.clear();
        // The image list is cleared and refilled on every new load, so a refresh replaces the old
        // images instead of adding to them.
        if (quesBean.getImages() != null && quesBean.getImages().size() > 0) {
            quesImgList.addAll(quesBean.getImages());
        }
        if (quesImgList != null && quesImgList.size() > 0) {
            // Two or more images go into a three-column grid whose adapter is created once and
            // notified on later loads; exactly one image uses the single ImageView instead.
            if (quesImgList.size() > 1) {
                rvImg.setVisibility(View.VISIBLE);
                imgOne.setVisibility(View.GONE);
                if (quesImgAdapter == null) {
                    quesImgAdapter = new QuesImgAdapter(mContext, quesImgList);
                    rvImg.setLayoutManager(new GridLayoutManager(this, 3));
                    rvImg.setNestedScrollingEnabled(false);
                    rvImg.setAdapter(quesImgAdapter);
                } else {
                    quesImgAdapter.notifyDataSetChanged();
                }

            } else {
                rvImg.setVisibility(View.GONE);
                imgOne.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = imgOne.getLayoutParams();
                // The single image's height is set to half the screen width only when its ratio is
                // below 1; otherwise the layout's own height is kept.
                int itemW = ScreenUtil.getScreenWidth(mContext) / 2;
                ImagesBean imagesBean = quesImgList.get(0);
                if (imagesBean.getRatio() < 1) { //高图
                    layoutParams.height = itemW;
                }
                imgOne.setLayoutParams(layoutParams);
                AppUtil.showDefaultImage(mContext, imagesBean.getPicThumb(), imgOne, R.mipmap.img_defalut1, R.mipmap.img_defalut1);
                linImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the photo wall over the full image list, starting at the first
                        // image.
                        AppUtil.skipPhotoWall(mContext, quesImgList, 0);
                    }
                });
            }
        }

        // The read count is formatted by AppUtil.formatNum with its flag set to true, then given
        // the "阅读" suffix.
        tvRead.setText(AppUtil.formatNum(quesBean.getRead(), true) + "阅读");

    }


    /**
     * Called only during a new load, right after the first page was appended, so inserting at
     * index 0 puts the best answer ahead of all paged rows.
     */
    private void setAnsMessage() {
        if (answerBestBean == null) return;
        answerDetailBeanList.add(0, answerBestBean); //最佳答案放到第一位
    }


    //最佳答案与回答的喜欢操作
    private void likeOption() {
        // The request asks for the opposite of the current state; the local flag and count change
        // only after the server confirms, through updateRefresh(4).
        String actionType = answerChoose.isLiked() ? "unlike" : "like";

        CommonRequest.fapsLike(actionType, answerChoose.getAnswerId(), new CallBackInterface() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("---回答的评论赞操作成功---", "========" + response);
                if (response != null) {
                    Response bean = new Gson().fromJson(response, Response.class);
                    if (bean.getCode() != null && bean.getCode().equals(ErrorCodeRules.resultCode)) {
                        updateRefresh(4);
                    } else if (bean.getCode() != null && bean.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(bean.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, bean.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---回答的评论赞操作失败---", "========" + error);
            }
        });
    }


    public void updateRefresh(int type) {
        switch (type) {
            case 4: //刷新答案的喜欢
                if (answerChoose == null) return;
                // The flag is flipped first, so the count follows the new state: an unliked answer
                // with 5 likes becomes liked with 6, and a liked one with 6 goes back to 5.
                answerChoose.setLiked(!answerChoose.isLiked()); //取反
                answerChoose.setLikes(answerChoose.isLiked() ? (answerChoose.getLikes() + 1) : (answerChoose.getLikes() - 1));

                // This writes back at the chosen answer's current position, and stops if a reload
                // has replaced it.
                int currentIndex = answerDetailBeanList.indexOf(answerChoose);
                if (currentIndex < 0) return;
                answerDetailBeanList.set(currentIndex, answerChoose);
                // The whole list is rebound rather than one row, so the best answer and the paged
                // rows are both redrawn.
                answerDetailAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    /**
     * Filled in setQesMessage and shared with QuesImgAdapter and the photo wall, so it is cleared
     * and refilled in place rather than replaced.
     */
    List<ImagesBean> quesImgList = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == CodeRules.pushAnswer) {  //问答有增减需要刷新
            if (refreshLayout != null) {
                // autoRefresh fires the refresh listener, which runs getDetail(true), so a posted
                // answer shows up through a full reload from page 1.
                refreshLayout.autoRefresh();
            }
        }
    }


}
