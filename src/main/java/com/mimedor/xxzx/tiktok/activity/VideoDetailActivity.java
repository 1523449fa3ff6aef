/*
 * Plays a vertically swiped list of short videos and handles likes, follows, sharing and two
 * levels of comments for the one on screen. The list arrives as an Intent extra. When launched
 * with "isPush", a single video is fetched by id first. goControl builds the pager and three
 * bottom sheets, then startPlay moves the app-wide player into the selected page's container and
 * records which index is current. Comment sheets page data through initCommitData, which fills
 * commitList or commitChildList before commitAdapter or commitChildAdapter render it and advance
 * the page counters. Most callbacks share the mutable current-item fields mCurPos, tiktokBean,
 * commitBean and commitChildBean, so their order matters.
 */
package com.mimedor.xxzx.tiktok.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.video.VideoCommitBean;
import com.mimedor.xxzx.bean.video.VideoMainBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.API;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.net.DateDeserializer;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.listener.OnMyListener;
import com.mimedor.xxzx.service.BroadCastManager;
import com.mimedor.xxzx.tiktok.adapter.TiktokMainAdapter;
import com.mimedor.xxzx.tiktok.commit.CommentDialogAdapter;
import com.mimedor.xxzx.tiktok.commit.utils.InputTextMsgDialog;
import com.mimedor.xxzx.tiktok.commit.utils.RecyclerViewUtil;
import com.mimedor.xxzx.tiktok.commit.utils.SoftKeyBoardListener;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.tiktok.share.adapter.ShareItemAdapter;
import com.mimedor.xxzx.tiktok.share.bean.ShareBean;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.CodeRules;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.MainVerticalViewPager;
import com.mimedor.xxzx.view.dialog.MoreDialog;
import com.mimedor.xxzx.view.inputDialog.CommentDialog;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;
import com.yc.video.player.SimpleStateListener;
import com.yc.video.player.VideoPlayer;
import com.yc.video.tool.PlayerUtils;
import com.yc.video.ui.view.BasisVideoController;
import com.yc.videocache.cache.PreloadManager;
import com.yc.videocache.cache.ProxyVideoCacheManager;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情页
 */
public class VideoDetailActivity extends BaseActivity {

    /**
     * Taken from App.baseVideoPlayer in initVideoView, so this is the application-wide player
     * instance; startPlay detaches it from its old parent and re-adds it to whichever page is
     * selected.
     */
    public VideoPlayer mVideoPlayer;

    @BindView(R.id.vvp)
    MainVerticalViewPager mViewPager;
    private Context mContext;
    /**
     * Scratch reference overwritten by the page-scanning loops in getProgress, resetView and
     * startPlay; after a loop it holds the last holder visited, not necessarily the current
     * page's.
     */
    TiktokMainAdapter.ViewHolder holder;

    /**
     * Index into mVideoList of the page treated as current; seeded from the "position" extra,
     * updated by startPlay, and set to -1 by releaseVideoView, which goControl treats as an error.
     */
    private int mCurPos;

    @BindView(R.id.loading_view_ll)
    FrameLayout loadingViewLl;
    @BindView(R.id.loading_view)
    ImageView loadingView;
    private BasisVideoController mController;

    private TiktokMainAdapter mTiktokMainAdapter;

    public PreloadManager mPreloadManager;

    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.frame)
    FrameLayout frame;
    @BindView(R.id.frame_search)
    FrameLayout frameSearch;
    @BindView(R.id.fl_top)
    LinearLayout flTop;
    /**
     * Request parameter map; initCommitData and addComment replace it with a fresh map before each
     * request, and lookOption adds "otherId" to whichever map is current.
     */
    private LinkedHashMap topMap = new LinkedHashMap<>();

    /**
     * From the "isWork" extra; when true, resetPlay restyles the follow button on every attached
     * page, not only the current one.
     */
    private boolean isWork = false;
    private boolean isSearch = false;

    /**
     * Initialised while fields are being set up, when mCurPos still holds its default 0, so this
     * starts at 0 and does not follow later changes to mCurPos.
     */
    protected int mLastPos = mCurPos;

    private List<VideoMainBean> mVideoList = new ArrayList<>();
    /**
     * The video currently on screen; startPlay and resetPlay reassign it, and sharing, the follow
     * button and the share adapter read from it.
     */
    private VideoMainBean tiktokBean = new VideoMainBean();

    private SoftKeyBoardListener mKeyBoardListener;
    private InputTextMsgDialog inputTextMsgDialog;
    private String hintText = "评论已就绪，开始吧";

    private CommentDialog commentDialog;

    private BottomSheetDialog bottomSheetDialog;
    private CommentDialogAdapter commentDialogAdapter;
    /**
     * pageSize is shared by top-level comment, reply and friend-list requests; pageNum is the next
     * top-level comment page to request and starts at 1.
     */
    private int pageSize = 10, pageNum = 1;
    private TextView tv_commitCount;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_commit;
    /**
     * Copy of commitList taken just before a new page is appended; its size is the adapter
     * position where the new rows begin.
     */
    private List<VideoCommitBean> commitOldList = new ArrayList<>();
    private List<VideoCommitBean> commitList = new ArrayList<>();
    private RecyclerViewUtil mRecyclerViewUtil;
    /**
     * Last offset reported by the comment sheet's onSlide; on STATE_SETTLING a value at or below
     * -0.28 dismisses the sheet, so callers reset it to 0 before showing again.
     */
    private float slideOffset = 0;
    /**
     * Top of the comment row that opened the input box; the list scrolls by +offsetY when input
     * opens and by -offsetY when it closes.
     */
    private int offsetY;
    /**
     * Top-level comment the user last acted on; startPlay also stores the current video id in it,
     * and initCommitData, addComment and shareData read that id from here.
     */
    private VideoCommitBean commitBean = new VideoCommitBean();
    /**
     * Sort switches for the top-level list and the reply list respectively; true sends "likes" as
     * the order field, false sends "createTime".
     */
    private boolean commitOrderByHot = true, commitOrderByHot1 = true;
    /**
     * Server-reported "total" for top-level comments, then adjusted locally by +1 on add and -1 on
     * delete so the header and page-end checks stay in step.
     */
    private long totalCount = 0;

    //底部详情视频评论
    private BottomSheetDialog bottomSheetChildDialog;
    private View emptyView;
    private float slideChildOffset = 0;
    private RecyclerViewUtil mRecyclerViewChildUtil;
    private ImageView iv_header, renzhen, iv_like;
    private TextView tv_like_count, tv_time, tv_user_name, tv_content, tv_commitChildCount;
    private LinearLayout ll_like;
    private CommentDialogAdapter commentChildAdapter;
    private SmartRefreshLayout refreshLayoutChild;
    private RecyclerView rv_commitChild;

    /**
     * Next reply page to request; reset to 1 whenever replies are reloaded with type 0.
     */
    private int pageChildNum = 1;
    /**
     * Reply the user last tapped or long-pressed; likeOption and deleteComment act on it when
     * their flag selects replies.
     */
    private VideoCommitBean commitChildBean = new VideoCommitBean();
    private List<VideoCommitBean> commitChildOldList = new ArrayList<>();
    private List<VideoCommitBean> commitChildList = new ArrayList<>();
    private long totalChildCount = 0;

    //分享
    private BottomSheetDialog bottomShareDialog;
    private float slideShareOffset = 0;
    private RecyclerView rv_share;
    private ShareItemAdapter shareItemAdapter;
    private List<ShareBean> shareBeanList = new ArrayList<>();
    private int pageShareNum = 1;
    private long totalShareCount = 0;
    private View emptyShareView;
    /**
     * Long-press menus for top-level comments and replies, each built on first use and then reused
     * with new content and delete visibility.
     */
    private MoreDialog moreDialogView, moreChildDialogView;

    /**
     * Target platform for shareVideo, set by the WeChat or QQ button just before the share starts.
     */
    private SHARE_MEDIA share_media;

    /**
     * ButterKnife must bind before initViews because the non-push path reaches goControl, which
     * uses the bound pager and loading views; mContext is set before any request callback reads
     * it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        ButterKnife.bind(this);
        mContext = this;
        initViews();
        setListener();
        setStatusBar(true, 0);
    }

    /**
     * The push path waits for a network fetch before building any UI; the normal path builds
     * immediately from the Intent's list.
     */
    public void initViews() {
        Intent intent = getIntent();
        mVideoList = (List<VideoMainBean>) intent.getSerializableExtra("list");
        mCurPos = intent.getIntExtra("position", 0);
        isWork = intent.getBooleanExtra("isWork", false);
        isSearch = intent.getBooleanExtra("isSearch", false);
        isPush = intent.getBooleanExtra("isPush", false);
        pushId = intent.getStringExtra("id");
        // A null or non-numeric "id" makes Integer.parseInt throw NumberFormatException, which the
        // catch turns into closing the screen.
        if (isPush) {
            try {
                getDetail(Integer.parseInt(pushId));
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else {
            goControl();
        }
    }

    /**
     * Set from the Intent in initViews; only decide whether getDetail runs first and which id it
     * requests.
     */
    private boolean isPush = false;
    private String pushId;

    //单个视频
    private void getDetail(int id) {
        // An id of 0 closes the screen without making a request.
        if (id == 0) {
            finish();
            return;
        }
        // On the success code the "data" object becomes the only entry in mVideoList and goControl
        // runs; mCurPos keeps the Intent's "position", which defaults to 0. A logout code goes to
        // resetLogin, and any other code shows the server message.
        CommonRequest.getDetail("detail", id, new CallBackInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtil.e("---视频详情获取成功---", "========" + body);
                if (body != null) {
                    Response response = new Gson().fromJson(body, Response.class);
                    if (response.getCode() != null) {
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                            try {
                                JSONObject result = new JSONObject(body);
                                JSONObject data = result.getJSONObject("data");
                                // Same Gson setup as addComment: nulls serialised and a
                                // DateDeserializer registered for Date fields of the bean.
                                GsonBuilder gb = new GsonBuilder().serializeNulls();
                                Gson gson = gb.registerTypeAdapter(Date.class, new DateDeserializer())
                                        .setDateFormat(DateFormat.LONG)
                                        .create();
                                VideoMainBean videoMainBean = gson.fromJson(data.toString(), VideoMainBean.class);
                                if (videoMainBean != null) {
                                    if (mVideoList != null) {
                                        mVideoList.clear();
                                    } else {
                                        mVideoList = new ArrayList<>();
                                    }
                                    mVideoList.add(videoMainBean);
                                    goControl();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(response.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, response.getMsg());
                        }
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                // Only failures whose message contains "SocketTimeoutException" reach the user as
                // a toast; every other failure is only logged, and the screen stays in its loading
                // state.
                if (errMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---视频详情获取失败---", "========" + errMsg);
            }
        });
    }

    /**
     * An empty list shows the loading overlay but still goes on to build the pager. mCurPos of -1
     * closes the screen with an error toast instead.
     */
    private void goControl() {
        if (mVideoList.size() == 0) {
            loadingViewLl.setVisibility(View.VISIBLE);
        }
        if (mCurPos == -1) {
            ToastUtils.showToast(mContext, "视频详情出错了");
            finish();
        } else {
            initViewPager();
            initVideoView();
            mPreloadManager = PreloadManager.getInstance(mContext);
            ((AnimationDrawable) loadingView.getDrawable()).start();
            mRecyclerViewUtil = new RecyclerViewUtil();
            // Each sheet builder returns early once its dialog exists, except showChildDialog,
            // which reloads and shows replies on later calls; here on first run it only builds and
            // preloads.
            showSheetDialog();
            showChildDialog();
            showShareDialog();
            // Selecting the page first and posting startPlay lets the pager lay out its child
            // pages, because startPlay finds the target page by scanning attached children.
            mViewPager.setCurrentItem(mCurPos);
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    startPlay(mCurPos);
                }
            });
        }
    }

    private void setListener() {
        // Goes through the overridden finish, so in landscape this tap returns to portrait instead
        // of closing.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViewPager() {
        // Keeps up to four pages on each side attached, which lets startPlay and resetPlay find
        // neighbouring holders among the pager's children.
        mViewPager.setOffscreenPageLimit(4);
        mTiktokMainAdapter = new TiktokMainAdapter(mContext, mVideoList, new TiktokMainAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int position, View view, int type) {
                //type: 0、点赞 1、评论 2、分享 3、作者主页 4、关注 5、双击点赞  6、暂停 7、全屏
                if (type == 6) {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
                if (!App.isHeng) {
                    switch (type) {
                        case 0:
                            likeVideo(position);
                            break;
                        case 1:
                            initCommit(position);
                            break;
                        case 2:
                            showShare();
                            break;
                        case 3:
                            Intent in = new Intent(mContext, TiktokMainActivity.class);
                            in.putExtra("bean", (Serializable) mVideoList.get(position));
                            in.putExtra("type", 0);
                            startActivity(in);
                            break;
                        case 4:
                            lookOption(position);
                            break;
                        case 5:
                            // Double-tap can only like, never unlike: it needs the video to be
                            // unliked and AppUtil.isFastClick to return true.
                            if (!mVideoList.get(position).isLiked() && AppUtil.isFastClick()) {
                                likeVideo(position);
                            }
                            break;
                        case 6:
                            break;
                        case 7:
                            // Toggles orientation through getProgress, which also saves the
                            // playback position.
                            if (mViewPager != null)
                                getProgress();
                            break;
                    }
                }
            }
        });
        mViewPager.setAdapter(mTiktokMainAdapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private boolean mIsReverseScroll;
            private int mCurItem;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // mCurItem is captured when dragging starts; a reported position below it means
                // the user is swiping back, e.g. from page 3 to page 2 gives 2 < 3 and sets
                // mIsReverseScroll to true.
                if (position == mCurItem) {
                    return;
                }
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Skips the page that is already current, such as the initial
                // setCurrentItem(mCurPos), whose playback comes from the Runnable posted in
                // goControl.
                if (position != mCurPos)
                    startPlay(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    //ViewPager滚动之前记录当前位置
                    mCurItem = mViewPager.getCurrentItem();
                }
                // Preloading around mCurPos pauses for every non-idle state and resumes once
                // scrolling settles, so downloads don't compete with the swipe.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    //ViewPager滚动结束后恢复预加载
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    //ViewPager滚动过程中不断暂停预加载
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
    }

    /**
     * Acts only on the attached page whose holder position equals mCurPos: it stores the player's
     * position in App.saveProgress, flips App.isHeng and requests the matching orientation. With
     * no matching page attached, nothing changes.
     */
    private void getProgress() {
        int childCount = mViewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            holder = (TiktokMainAdapter.ViewHolder) mViewPager.getChildAt(i).getTag();
            if (holder != null) {
                if (holder.mTikTokView != null && holder.mTikTokView.mControlWrapper != null) {
                    if (holder.mPosition == mCurPos) {
                        App.saveProgress = holder.mTikTokView.mControlWrapper.getCurrentPosition();
                        App.isHeng = !App.isHeng;
                        setScreen();
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is read from the current resources; any value other than landscape or
        // portrait leaves the overlays as they are.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            resetView(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            resetView(false);
        }
    }

    /**
     * Landscape hides the three overlay views, turns off the double-tap heart and locks pager
     * swiping; portrait reverses all of these. Only the page at mCurPos is touched.
     */
    private void resetView(boolean isHeng) {
        int childCount = mViewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            holder = (TiktokMainAdapter.ViewHolder) mViewPager.getChildAt(i).getTag();
            if (holder != null) {
                if (holder.mTikTokView != null && holder.mTikTokView.mControlWrapper != null) {
                    if (holder.mPosition == mCurPos) {
                        if (isHeng) {
                            holder.mTikTokView.getView().findViewById(R.id.lin_full).setVisibility(View.GONE);
                            holder.mTikTokView.getView().findViewById(R.id.userMessage).setVisibility(View.GONE);
                            holder.mTikTokView.getView().findViewById(R.id.lin_center).setVisibility(View.GONE);
                            holder.heart.setDoubleHeart(false);
                            mViewPager.setScanScroll(false);
                        } else {
                            holder.mTikTokView.getView().findViewById(R.id.lin_full).setVisibility(View.VISIBLE);
                            holder.mTikTokView.getView().findViewById(R.id.userMessage).setVisibility(View.VISIBLE);
                            holder.mTikTokView.getView().findViewById(R.id.lin_center).setVisibility(View.VISIBLE);
                            holder.heart.setDoubleHeart(true);
                            mViewPager.setScanScroll(true);
                        }
                    }
                }
            }
        }
    }

    private void setScreen() {
        if (App.isHeng) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
        }
    }

    /**
     * Looping and the state listener are set on the shared player, so they stay in effect wherever
     * that player is used next.
     */
    private void initVideoView() {
        mVideoPlayer = App.baseVideoPlayer;
        mController = App.baseController;
        //全局设置循环播放
        mVideoPlayer.setLooping(true);

        //监听VideoView的播放状态
        mVideoPlayer.setOnStateChangeListener(new SimpleStateListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // For the four listed play states, and only while App.updateVideo is false,
                // App.checkTime(0) runs.
                if ((playState == 3 || playState == 4 || playState == -2 || playState == -1) && !App.updateVideo) {
                    App.checkTime(0);
                }
            }
        });
    }

    /**
     * The action is picked from the current flag: a liked video sends "unlike", an unliked one
     * sends "like". The local flag and count change only after the server confirms.
     */
    public void likeVideo(int position) {
        CommonRequest.likeVideo(this, mVideoList.get(position).isLiked() ? "unlike" : "like", mVideoList.get(position).getVideoId(), mVideoList.get(position).getUserId(), false, new CallBackInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtil.e("---视频点赞获取成功---", "========" + body);
                if (body != null) {
                    Response response = new Gson().fromJson(body, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        // The flag flips first so the count update reads the new state; e.g.
                        // unliked with 10 likes becomes liked with 11, liked with 10 becomes
                        // unliked with 9.
                        mVideoList.get(position).setLiked(!mVideoList.get(position).isLiked());
                        mVideoList.get(position).setLikeCounts(mVideoList.get(position).isLiked() ? (mVideoList.get(position).getLikeCounts() + 1) : (mVideoList.get(position).getLikeCounts() - 1));
                        // The second argument plays the like/unlike animation on the current page
                        // while redrawing its counters.
                        resetPlay(false, true);
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                if (errMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---视频点赞获取失败---", "========" + errMsg);
            }
        });
    }

    /**
     * Created on the main thread, so messages are handled there; msg.what 0 toggles between pause
     * and resume. onDestroy removes pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //播放暂停
                    if (mVideoPlayer != null) {
                        if (mVideoPlayer.isPlaying()) {
                            mVideoPlayer.pause();
                        } else {
                            mVideoPlayer.resume();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Video that was playing before the current switch; agentPlay reports its watch time. It is
     * null before the first playback and right after an unavailable video is shown.
     */
    private VideoMainBean oldVideo;
    private long eventStartTime;

    /**
     * Positions at or past the list size are ignored. If no attached page has the requested
     * position, the loop finds nothing and mCurPos stays unchanged.
     */
    private void startPlay(int position) {
        if (position >= mVideoList.size()) {
            return;
        }
        int childCount = mViewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            holder = (TiktokMainAdapter.ViewHolder) mViewPager.getChildAt(i).getTag();
            // Every pager child is expected to carry a TiktokMainAdapter.ViewHolder as its tag;
            // the loop stops at the first page whose position matches.
            if (holder.mPosition != position) continue;

            boolean like = mVideoList.get(position).isLiked();
            mVideoList.get(position).setDian(like);
            tiktokBean = mVideoList.get(position);

            // The shared player is released before it is given the new URL and container.
            if (mVideoPlayer != null) {
                mVideoPlayer.release();
            }

            if (mVideoPlayer.isPlaying()) {
                mVideoPlayer.pause();
            } else {
                mVideoPlayer.setScreenScaleType(4);
            }

            // Overlay visibility follows App.isHeng so a page brought in while in landscape also
            // hides its controls.
            if (App.isHeng) {
                holder.mTikTokView.getView().findViewById(R.id.lin_full).setVisibility(View.GONE);
                holder.mTikTokView.getView().findViewById(R.id.userMessage).setVisibility(View.GONE);
                holder.mTikTokView.getView().findViewById(R.id.lin_center).setVisibility(View.GONE);
            } else {
                holder.mTikTokView.getView().findViewById(R.id.lin_full).setVisibility(View.VISIBLE);
                holder.mTikTokView.getView().findViewById(R.id.userMessage).setVisibility(View.VISIBLE);
                holder.mTikTokView.getView().findViewById(R.id.lin_center).setVisibility(View.VISIBLE);
            }

            // Status 0 shows the empty placeholder instead of playing: the previous video's time
            // is reported, oldVideo is cleared, mCurPos moves here, and no comments are loaded.
            if (tiktokBean.getStatus() == 0) {
                holder.linVideoEmpty.setVisibility(View.VISIBLE);
                if (oldVideo != null)
                    agentPlay();
                oldVideo = null;
                mCurPos = position;
                break;
            } else {
                holder.linVideoEmpty.setVisibility(View.GONE);
            }

            // Null path and description are replaced by "" on the shared bean itself, so later
            // readers such as agentPlay and shareVideo see empty strings.
            if (tiktokBean.getVideoPath() == null) {
                tiktokBean.setVideoPath("");
            }
            if (tiktokBean.getVideoDesc() == null) {
                tiktokBean.setVideoDesc("");
            }
            // The player receives the URL the preload manager returns for this path rather than
            // the raw path.
            String playUrl = mPreloadManager.getPlayUrl(tiktokBean.getVideoPath() != null ? tiktokBean.getVideoPath() : "");
            LogUtil.e("startPlay", "startPlay: " + "position: " + position + "  描述: " + tiktokBean.getVideoDesc());
            //设置视频的路径
            mVideoPlayer.setUrl(playUrl);
            //把视频的容器添加到布局中
            PlayerUtils.removeViewFormParent(mVideoPlayer);
            // Index 0 makes the player the first child, so it is drawn beneath the page's other
            // views.
            holder.mPlayerContainer.addView(mVideoPlayer, 0);
            //把控制组件添加到控制器中
            mController.addControlComponent(holder.mTikTokView, true);
            //把控制器添加到VideoView中
            mVideoPlayer.setController(mController);

            //播放
            if (oldVideo != null)
                agentPlay();
            mVideoPlayer.start();

            // Videos published by the signed-in user are not marked as played.
            if (tiktokBean.getUserId() != App.USERID) {
                changePlayedState(tiktokBean.getVideoId());
            }
            // In portrait the comment target moves to this video and its first comment page loads;
            // in landscape the previous video's comments stay loaded.
            if (!App.isHeng) {
                if (commitBean != null)
                    commitBean.setVideoId(tiktokBean.getVideoId());
                else
                    commitBean = new VideoCommitBean(tiktokBean.getVideoId());
                initCommitData(0, true);
                mController.startProgress();
            }
            // These three values must be updated after playback starts so the next switch reports
            // this video's watch time from this moment.
            mCurPos = position;
            eventStartTime = System.currentTimeMillis();
            oldVideo = mVideoList.get(position);
            break;

        }
    }

    /**
     * Watch time is the elapsed milliseconds since eventStartTime; e.g. started at 1,000,000 and
     * reported at 1,045,000 gives 45000, which PlayerUtils.formatTime formats. The cast keeps
     * values up to Integer.MAX_VALUE milliseconds.
     */
    private void agentPlay() {
        int playTime = (int) (System.currentTimeMillis() - eventStartTime);
        Map<String, String> map = new HashMap<>();
        map.put("play_decs", oldVideo.getVideoDesc() != null ? oldVideo.getVideoDesc() : "");
        map.put("play_time", PlayerUtils.formatTime(playTime));
        map.put("play_id", oldVideo.getVideoId() + "");
        LogUtil.e("---agentPlay---", "time:" + PlayerUtils.formatTime(playTime) + " videoId:" + oldVideo.getVideoId());
        MobclickAgent.onEvent(mContext, "PLAY_VIDEOS", map);
    }

    //视频已看
    private void changePlayedState(int videoId) {
        // The result is only checked for the logout code; any other response, success included,
        // changes nothing on screen.
        CommonRequest.changePlayedState("changePlayedState", videoId, new CallBackInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtil.e("---视频已看成功---", "========" + body);
                if (body != null) {
                    Response response = new Gson().fromJson(body, Response.class);
                    if (response.getCode() != null) {
                        if (!response.getCode().equals(ErrorCodeRules.resultCode) && response.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(response.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                if (errMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---视频已看失败---", "========" + errMsg);
            }
        });
    }

    /**
     * The follow button's visibility and, when isWork is set, its styling are applied to every
     * attached page using the current tiktokBean. Only the page at mCurPos also gets its cover,
     * avatar, like icon and counters redrawn.
     */
    private void resetPlay(boolean followUpdate, boolean liked) {
        int childCount = mViewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Local holder shadows the field so this loop leaves the shared field untouched.
            TiktokMainAdapter.ViewHolder holder = (TiktokMainAdapter.ViewHolder) mViewPager.getChildAt(i).getTag();

            if (tiktokBean.getUserId() == App.USERID) {
                holder.btnAdd.setVisibility(View.GONE);
            } else {
                holder.btnAdd.setVisibility(View.VISIBLE);
            }
            if (isWork) {
                if (tiktokBean.isFollowed()) {
                    holder.btnAdd.setText("取消关注");
                    holder.btnAdd.setTextColor(mContext.getResources().getColor(R.color.unadd_text));
                    holder.btnAdd.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tiktok_gray));
                    // A followed author's button is styled as unfollow and then set INVISIBLE, so
                    // it keeps its layout space while hidden.
                    holder.btnAdd.setVisibility(View.INVISIBLE);
                } else {
                    holder.btnAdd.setText("+关注");
                    holder.btnAdd.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.btnAdd.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tiktok_add));
                }
            }
            if (holder.mPosition == mCurPos) {
                // Re-reads the bean from the list so changes made by likeVideo, lookOption or
                // shareData are what gets drawn.
                tiktokBean = mVideoList.get(mCurPos);
                String videoPath1 = tiktokBean.getCoverPath();
                AppUtil.showImage1(mContext, videoPath1, holder.mThumb);
                AppUtil.showImage(mContext, tiktokBean.getAvatar(), holder.imgPublisher, R.mipmap.video_user, R.mipmap.video_user);

                if (tiktokBean.isLiked()) {
                    holder.imgLike.setImageResource(R.mipmap.zan_icon);
                } else {
                    holder.imgLike.setImageResource(R.mipmap.unzan_icon);
                }
                // Only callers passing true, i.e. likeVideo, get the 300-unit like or unlike
                // animation.
                if (liked) {
                    if (tiktokBean.isLiked()) {
                        holder.likeImg.Like1(300);
                    } else {
                        holder.likeImg.UnLike1(300);
                    }
                }

                if (tiktokBean.isFollowed()) {
                    holder.btnAdd.setText("取消关注");
                    holder.btnAdd.setTextColor(mContext.getResources().getColor(R.color.unadd_text));
                    holder.btnAdd.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tiktok_gray));
                    holder.btnAdd.setVisibility(View.INVISIBLE);
                } else {
                    holder.btnAdd.setText("+关注");
                    holder.btnAdd.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.btnAdd.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tiktok_add));
                }

                holder.tvLike.setText(AppUtil.formatNum(tiktokBean.getLikeCounts(), true));
                holder.tvCommit.setText(AppUtil.formatNum(tiktokBean.getCommentCounts(), true));
                holder.tvShare.setText(AppUtil.formatNum(tiktokBean.getShareCounts(), true));

            }
        }
    }

    /**
     * Broadcasts an "update" intent with tag 3 and the current video's ids for other screens, then
     * writes totalCount into the current page's comment counter.
     */
    private void updateCommit() {
        Intent in = new Intent();
        in.setAction("update");
        in.putExtra("tag", 3);
        in.putExtra("videoId", mVideoList.get(mCurPos).getVideoId());
        in.putExtra("userId", mVideoList.get(mCurPos).getUserId());
        BroadCastManager.getInstance().sendBroadCast(this, in);

        int childCount = mViewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TiktokMainAdapter.ViewHolder holder = (TiktokMainAdapter.ViewHolder) mViewPager.getChildAt(i).getTag();
            if (holder.mPosition == mCurPos) {
                holder.tvCommit.setText(AppUtil.formatNum(totalCount, true));
            }
        }
    }

    /**
     * video is the same object as mVideoList.get(position), so its followed flag is read before
     * being flipped and the request sends "unfollow" for a followed author.
     */
    private void lookOption(int position) {
        VideoMainBean video = mVideoList.get(position);
        topMap.put("otherId", video.getUserId());
        CommonRequest.lookOption(this, video.isFollowed() ? "unfollow" : "follow", video.getUserId(), new CallBackInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtil.e("---关注内容---", "========" + video.isFollowed());
                LogUtil.e("---关注操作获取成功---", "========" + body);
                if (body != null) {
                    Response response = new Gson().fromJson(body, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!body.equals("")) {
                            // Negating the flag read from the captured reference gives the new
                            // state, then resetPlay redraws the follow button.
                            mVideoList.get(position).setFollowed(!video.isFollowed());
                            resetPlay(true, false);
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
            public void onFail(String errMsg) {
                if (errMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---关注操作获取失败---", "========" + errMsg);
            }
        });
    }

    private void initCommit(int position) {
        // Clears the offset left by the last drag so the next settle doesn't dismiss the sheet
        // right away; comments for this video were already loaded by startPlay.
        slideOffset = 0;

        bottomSheetDialog.show();

    }

    private void showShare() {
        slideShareOffset = 0;
        // The friend list is fetched again each time the share sheet opens.
        getShareData();
        bottomShareDialog.show();
    }

    private void getShareData() {
        // Only the first page is requested; the list is cleared before the request, so the sheet
        // shows no friends until the response arrives.
        pageShareNum = 1;
        totalShareCount = 0;
        shareBeanList.clear();
        CommonRequest.selectFriendsFunction("selectFriends", App.USERID, pageShareNum, pageSize, null, new CallBackInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtil.e("---互粉好友获取成功---", "========" + body);
                if (body != null) {
                    Response response = new Gson().fromJson(body, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!body.equals("")) {
                            // "rows" from the body become ShareBean items and "total" is read
                            // separately; a JSON error leaves totalShareCount at 0.
                            List<ShareBean> list = AppUtil.toBeanList(body, "rows", ShareBean.class);
                            shareBeanList.addAll(list);
                            try {
                                JSONObject data = new JSONObject(body);
                                totalShareCount = data.getLong("total");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            shareAdapter();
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
            public void onFail(String errMsg) {
                if (errMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---互粉好友获取失败---", "========" + errMsg);
            }
        });
    }

    private void shareAdapter() {
        if (shareItemAdapter == null) {
            shareItemAdapter = new ShareItemAdapter(mContext, shareBeanList, tiktokBean.getVideoId());
            // A trailing "更多" entry is added when the server reports any friends; getShareData
            // clears the list first, so each load ends with at most one.
            if (totalShareCount > 0)
                shareBeanList.add(new ShareBean("更多"));
            rv_share.setAdapter(shareItemAdapter);
            shareItemAdapter.setItemClikListener(new ShareItemAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int position) {
                    LogUtil.e("---点击互粉好友---", shareBeanList.get(position).toString());
                    shareData(shareBeanList.get(position));
                }
            });
        } else {
            if (totalShareCount > 0)
                shareBeanList.add(new ShareBean("更多"));
            shareItemAdapter.notifyDataSetChanged();
        }
        // The empty view is only hidden here, never shown again, once any friend has been
        // reported.
        if (totalShareCount > 0) {
            emptyShareView.setVisibility(View.GONE);
        }
    }

    private void showShareDialog() {
        // The share sheet is built once and reused.
        if (bottomShareDialog != null)
            return;

        final View view = View.inflate(mContext, R.layout.dialog_bottomshare, null);

        view.findViewById(R.id.bottom_iv_close).setOnClickListener(v -> {
            bottomShareDialog.dismiss();
        });

        rv_share = view.findViewById(R.id.rv_share);
        // Friends scroll horizontally in a single row.
        rv_share.setLayoutManager(new MyLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        emptyShareView = view.findViewById(R.id.emptyShareView);
        View linWx = view.findViewById(R.id.linWx);
        View linQq = view.findViewById(R.id.linQq);
        // Each platform button sets share_media before calling shareVideo, which reads it.
        linWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_media = SHARE_MEDIA.WEIXIN;
                shareVideo();
            }
        });

        linQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_media = SHARE_MEDIA.QQ;
                shareVideo();
            }
        });

        bottomShareDialog = new BottomSheetDialog(mContext, R.style.dialog);
        bottomShareDialog.setContentView(view);
        bottomShareDialog.setCanceledOnTouchOutside(true);

        // After setContentView the layout sits inside the dialog's bottom-sheet container, which
        // is the view carrying the BottomSheetBehavior. Peek height equals the full screen height,
        // so the sheet opens fully visible.
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        mDialogBehavior.setPeekHeight(getWindowHeight());

        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // onSlide offsets run from 0 when collapsed to -1 when hidden; a drag that reached
                // -0.28 or lower, e.g. -0.3, closes the sheet once it starts settling.
                if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    if (slideShareOffset <= -.28) {
                        bottomShareDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                slideShareOffset = slideOffset;
            }
        });
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // App.experienceData("02") runs only while App.updateShare is false.
            if (!App.updateShare)
                App.experienceData("02");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showToast(mContext, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtil.e("---分享视频到第三方失败---", "========" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    /**
     * The shared link is API.videourl plus the video id. The thumbnail falls back to the app image
     * when there is no cover, and the title to a string resource when there is no description.
     */
    public void shareVideo() {
        if (tiktokBean == null)
            return;
        UMVideo web = new UMVideo(API.videourl + tiktokBean.getVideoId());
        //缩略图
        if (tiktokBean.getCoverPath() != null) {
            web.setThumb(new UMImage(mContext, tiktokBean.getCoverPath()));
        } else {
            web.setThumb(new UMImage(mContext, R.mipmap.appf));
        }
        //视频标题
        web.setTitle(tiktokBean.getVideoDesc() != null ? tiktokBean.getVideoDesc() : getResources().getString(R.string.video_title));
        //视频描述
        web.setDescription(getResources().getString(R.string.video_desc));

        new ShareAction(this)
                .withMedia(web)
                .setPlatform(share_media)
                .setCallback(shareListener)
                .share();
    }

    public void shareData(ShareBean bean) {
        // The video id comes from commitBean, which startPlay points at the current video in
        // portrait.
        CommonRequest.toShare(this, bean.getUserId(), commitBean.getVideoId(), new CallBackInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtil.e("---分享视频获取成功---", "========" + body);
                if (body != null) {
                    Response response = new Gson().fromJson(body, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!body.equals("")) {
                            // On success the sheet closes and the share count rises by one before
                            // the current page is redrawn.
                            bottomShareDialog.dismiss();
                            ToastUtils.showToast(mContext, "分享成功");
                            mVideoList.get(mCurPos).setShareCounts(mVideoList.get(mCurPos).getShareCounts() + 1);
                            resetPlay(false, false);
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
            public void onFail(String errMsg) {
                if (errMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---分享视频获取失败---", "========" + errMsg);
            }
        });
    }

    /**
     * type 0 reloads from page 1, type 1 requests the next page, and parent picks top-level
     * comments (parentId 0) or replies to commitBean (its comment id). The sort field and page
     * number come from the switches and counters of the list being loaded.
     */
    public void initCommitData(int type, boolean parent) {
        // A fresh map per call keeps fields added by earlier requests, such as "content" or
        // "otherId", out of this query.
        topMap = new LinkedHashMap<>();
        topMap.put("videoId", commitBean.getVideoId());
        topMap.put("parentId", parent ? 0 : commitBean.getCommentId());
        // For a reload, counters and the target list are reset before the request is sent, so the
        // list is empty while the request is pending.
        if (type == 0) {
            if (parent) {
                pageNum = 1;
                totalCount = 0;
                commitList.clear();
            } else {
                pageChildNum = 1;
                totalChildCount = 0;
                commitChildList.clear();
            }
        }
        CommonRequest.getCommentFunction("comment", "select", parent ? (commitOrderByHot ? "likes" : "createTime") : (commitOrderByHot1 ? "likes" : "createTime"), parent ? pageNum : pageChildNum, pageSize, topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtil.e("---视频评论获取成功---", "========" + body);
                if (body != null) {
                    Response response = new Gson().fromJson(body, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!body.equals("")) {
                            List<VideoCommitBean> list = AppUtil.toBeanList(body, "rows", VideoCommitBean.class);
                            if (parent) {
                                // The snapshot is taken before appending so commitOldList.size()
                                // marks where the new rows start; e.g. 10 loaded plus a page of 10
                                // means rows 10 to 19 are inserted.
                                commitOldList.clear();
                                commitOldList.addAll(commitList);
                                commitList.addAll(list);
                                try {
                                    JSONObject data = new JSONObject(body);
                                    // The header count uses the server "total"; a JSON error keeps
                                    // the earlier value and skips the header update.
                                    totalCount = data.getLong("total");
                                    tv_commitCount.setText("评论区 " + totalCount);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                commitAdapter(type, list);
                            } else {
                                commitChildOldList.clear();
                                commitChildOldList.addAll(commitChildList);
                                commitChildList.addAll(list);
                                try {
                                    JSONObject data = new JSONObject(body);
                                    totalChildCount = data.getLong("total");
                                    tv_commitChildCount.setText("全部回复 " + totalChildCount);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                commitChildAdapter(type, list);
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
            public void onFail(String errMsg) {
                if (errMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---视频评论获取失败---", "========" + errMsg);
            }
        });
    }

    /**
     * 评论内容
     */
    private void commitAdapter(int type, List<VideoCommitBean> list) {
        // First render, including after a refresh or new comment nulled the adapter: builds the
        // adapter over commitList and attaches its listeners. The page counter advances only while
        // rows remain and the call isn't type 2.
        if (commentDialogAdapter == null) {
            commentDialogAdapter = new CommentDialogAdapter(mContext, commitList, true);
            rv_commit.setNestedScrollingEnabled(false);
            rv_commit.setAdapter(commentDialogAdapter);
            initListener();

            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            // All rows are loaded once the list size reaches the total; e.g. total 25 ends after
            // the third page of 10, when the size is 25.
            if (totalCount <= commitList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                if (type != 2)
                    pageNum++;
            }

            if (totalCount > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (type == 0) {
                // A reload on an existing adapter passes the freshly loaded page to refreshData.
                commentDialogAdapter.refreshData(list);
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                // A loaded-more page is announced as an inserted range starting at the old size.
                commentDialogAdapter.notifyItemRangeInserted(commitOldList.size(), list.size());
                commentDialogAdapter.notifyItemRangeChanged(commitOldList.size(), list.size());
            }
            if (totalCount <= commitList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // Page advances only when rows remain, so a finished list keeps requesting the
                // last page number if asked again.
                pageNum++;
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
            if (totalCount > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 一级评论 item数据更新
     */
    private void commitNewAdapter(int type) {
        if (commentDialogAdapter == null) {
            commentDialogAdapter = new CommentDialogAdapter(mContext, commitList, true);
            rv_commit.setNestedScrollingEnabled(false);
            rv_commit.setAdapter(commentDialogAdapter);
            initListener();

            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            if (totalCount <= commitList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                if (type != 2)
                    pageNum++;
            }

            if (totalCount > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 二级评论
     */
    private void commitChildAdapter(int type, List<VideoCommitBean> list) {
        // Mirrors commitAdapter for replies against commitChildList and refreshLayoutChild,
        // without toggling an empty view.
        if (commentChildAdapter == null) {
            commentChildAdapter = new CommentDialogAdapter(mContext, commitChildList, false);
            rv_commitChild.setNestedScrollingEnabled(false);
            rv_commitChild.setAdapter(commentChildAdapter);
            initChildListener();

            refreshLayoutChild.finishRefresh();
            refreshLayoutChild.resetNoMoreData();
            if (totalChildCount <= commitChildList.size()) {
                refreshLayoutChild.finishLoadMoreWithNoMoreData();
            } else {
                if (type != 2)
                    pageChildNum++;
            }
        } else {
            if (type == 0) {
                commentChildAdapter.refreshData(list);
                refreshLayoutChild.finishRefresh();
                refreshLayoutChild.resetNoMoreData();
            } else {
                commentChildAdapter.notifyItemRangeInserted(commitChildOldList.size(), list.size());
                commentChildAdapter.notifyItemRangeChanged(commitChildOldList.size(), list.size());
            }
            if (totalChildCount <= commitChildList.size()) {
                refreshLayoutChild.finishLoadMoreWithNoMoreData();
            } else {
                pageChildNum++;
                refreshLayoutChild.setEnableLoadMore(true);
                refreshLayoutChild.finishLoadMore();
            }
        }
    }

    /**
     * 二级评论item数据更新
     */
    private void commitChildNewAdapter(int type) {
        // Reply counterpart of commitNewAdapter; addComment nulls commentChildAdapter before
        // calling it with type 2 so a fresh adapter covers the inserted reply.
        if (commentChildAdapter == null) {
            commentChildAdapter = new CommentDialogAdapter(mContext, commitChildList, false);
            rv_commitChild.setNestedScrollingEnabled(false);
            rv_commitChild.setAdapter(commentChildAdapter);
            initChildListener();

            refreshLayoutChild.finishRefresh();
            refreshLayoutChild.resetNoMoreData();
            if (totalChildCount <= commitChildList.size()) {
                refreshLayoutChild.finishLoadMoreWithNoMoreData();
            } else {
                if (type != 2)
                    pageChildNum++;
            }
        }
    }

    /**
     * 一级评论弹窗
     */
    private void showSheetDialog() {
        // The top-level comment sheet is built once; initCommit only resets its offset and shows
        // it.
        if (bottomSheetDialog != null)
            return;

        final View view = View.inflate(mContext, R.layout.dialog_bottom_commit, null);

        view.findViewById(R.id.dialog_bottomsheet_iv_close).setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
        });

        RelativeLayout editTv = view.findViewById(R.id.rl_comment);
        // The comment box here always posts a top-level comment, since isFromParent is true and
        // there is no row view.
        editTv.setOnClickListener((v) -> {
            initInputTextMsgDialog(null, true, hintText);
        });
        TextView tvHot = view.findViewById(R.id.tv_hot);
        TextView tvTime = view.findViewById(R.id.tv_time);
        tvHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each sort button reloads only when it changes the current order; repeated taps
                // on the active one are ignored.
                if (!commitOrderByHot) {
                    commitOrderByHot = true;
                    tvTime.setTextColor(getResources().getColor(R.color.history_text));
                    tvHot.setTextColor(getResources().getColor(R.color.text_default1));
                    initCommitData(0, true);
                }
            }
        });
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commitOrderByHot) {
                    commitOrderByHot = false;
                    tvTime.setTextColor(getResources().getColor(R.color.text_default1));
                    tvHot.setTextColor(getResources().getColor(R.color.history_text));
                    initCommitData(0, true);
                }
            }
        });

        tv_commitCount = view.findViewById(R.id.tv_commitCount);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rv_commit = view.findViewById(R.id.dialog_bottomsheet_rv_lists);
        rv_commit.setLayoutManager(new MyLinearLayoutManager(mContext));
        emptyView = view.findViewById(R.id.emptyView);

        // Pull-to-refresh drops the adapter so commitAdapter rebuilds it, with listeners, once the
        // first page returns.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                commentDialogAdapter = null;
                slideOffset = 0;
                initCommitData(0, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Only a list larger than the total stops here; at equal size the request still
                // runs, and commitAdapter marks the list finished again.
                if (commitList.size() > totalCount) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    initCommitData(1, true);
                }
            }
        });

        bottomSheetDialog = new BottomSheetDialog(mContext, R.style.dialog);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        mDialogBehavior.setPeekHeight(getWindowHeight());

        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A hidden state is forced back to collapsed, so closing goes through the settling
                // check and dismiss rather than leaving an invisible sheet inside an open dialog.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    if (slideOffset <= -.28) {
                        bottomSheetDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                VideoDetailActivity.this.slideOffset = slideOffset;
            }
        });
    }

    /**
     * Runs each time a top-level adapter is created, attaching click handling to it and creating a
     * new keyboard listener.
     */
    private void initListener() {
        //评论点击事件
        commentDialogAdapter.setItemClikListener(new CommentDialogAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int position) {
                LogUtil.e("---点击---", "========" + position + "========" + view.getId() + "========" + (view.getId() == R.id.rl_group));
                // The tapped comment becomes commitBean and the reply sheet's header is filled
                // before any action, so reply, like and reply-list actions all target it.
                commitBean = commitList.get(position);
                setChildTopMessage();
                // Only views whose tag is the Integer 1 trigger an action; the cast requires the
                // tag to be an Integer.
                if (((int) view.getTag()) == 1) {
                    if (view.getId() == R.id.rl_group) {
                        // Replying from a row passes the row's parent view, which scrolls the list
                        // by its top and makes addComment take its position-1 path.
                        initInputTextMsgDialog((View) view.getParent(), false, "回复：" + (commitBean.getUserName() != null ? commitBean.getUserName() : ""));
                    } else if (view.getId() == R.id.ll_like) {
                        likeOption(!commitBean.isLiked(), position, true);
                    } else if (view.getId() == R.id.commit_child) {
                        // Because the reply sheet already exists, this resets and reloads replies
                        // for the comment just selected, then shows the sheet.
                        showChildDialog();
                    } else if (view.getId() == R.id.iv_header) {
                        App.toTikTok(mContext, commitBean.getUserId());
                    }
                }
            }

            @Override
            public void onItemLongClik(View view, int position) {
                LogUtil.e("---长按---", "========" + position);
                commitBean = commitList.get(position);
                String content = commitBean.getContent();
                // The delete option is offered only for the signed-in user's own comments; copy is
                // always available through onMyOK(String).
                boolean isSelf = commitBean.getUserId() == App.USERID;
                if (moreDialogView != null) {
                    moreDialogView.setDelete(isSelf);
                    moreDialogView.setContent(content);
                    moreDialogView.show();
                } else {
                    moreDialogView = new MoreDialog(mContext, false, false, new OnMyListener() {
                        @Override
                        public void onMyOK() {
                            deleteComment(true);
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
                    moreDialogView.setDelete(isSelf);
                    moreDialogView.setContent(content);
                }
            }
        });
        // The scroll helper exists only after goControl has created it.
        if (mRecyclerViewUtil != null) mRecyclerViewUtil.initScrollListener(rv_commit);

        mKeyBoardListener = new SoftKeyBoardListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // Hiding the keyboard closes the InputTextMsgDialog variant of the input box.
                dismissInputDialog();
            }
        });
    }

    /**
     * The first call, from goControl, builds the sheet and loads replies without showing it; later
     * calls reset the adapter and offset, reload replies for commitBean and show the sheet.
     */
    private void showChildDialog() {
        if (bottomSheetChildDialog != null) {
            // With the adapter nulled, commitChildAdapter builds a new one and attaches its
            // listeners when the first page arrives.
            commentChildAdapter = null;
            slideChildOffset = 0;
            initCommitData(0, false);
            bottomSheetChildDialog.show();
            return;
        }

        final View view = View.inflate(mContext, R.layout.item_comment_child, null);

        view.findViewById(R.id.dialog_close).setOnClickListener(v -> {
            bottomSheetChildDialog.dismiss();
        });
        // The reply box here passes no row view, so addComment takes its reply-sheet path,
        // inserting the reply into the visible list.
        view.findViewById(R.id.rl_comment).setOnClickListener((v) -> {
            initInputTextMsgDialog(null, false, "回复：" + (commitBean.getUserName() != null ? commitBean.getUserName() : ""));
        });

        TextView tvHot = view.findViewById(R.id.tv_hot);
        TextView tvTime = view.findViewById(R.id.tv_Childtime);
        // Unlike the top-level sort buttons, these reload on every tap, even when the order
        // doesn't change.
        tvHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitOrderByHot1 = true;
                tvTime.setTextColor(getResources().getColor(R.color.history_text));
                tvHot.setTextColor(getResources().getColor(R.color.text_default1));
                initCommitData(0, false);
            }
        });
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitOrderByHot1 = false;
                tvTime.setTextColor(getResources().getColor(R.color.text_default1));
                tvHot.setTextColor(getResources().getColor(R.color.history_text));
                initCommitData(0, false);
            }
        });

        iv_header = view.findViewById(R.id.iv_header);
        renzhen = view.findViewById(R.id.renzhen);
        iv_like = view.findViewById(R.id.iv_like);
        ll_like = view.findViewById(R.id.ll_like);
        tv_like_count = view.findViewById(R.id.tv_like_count);
        tv_time = view.findViewById(R.id.tv_time);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_content = view.findViewById(R.id.tv_content);

        tv_commitChildCount = view.findViewById(R.id.tv_commitChildCount);
        refreshLayoutChild = view.findViewById(R.id.refreshLayoutChild);
        rv_commitChild = view.findViewById(R.id.recycleViewChild);
        rv_commitChild.setLayoutManager(new MyLinearLayoutManager(mContext));
        // The adapter is attached before any data arrives, over the same commitChildList that
        // later loads fill.
        commentChildAdapter = new CommentDialogAdapter(mContext, commitChildList, false);
        rv_commitChild.setNestedScrollingEnabled(false);
        rv_commitChild.setAdapter(commentChildAdapter);

        refreshLayoutChild.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                commentChildAdapter = null;
                slideChildOffset = 0;
                initCommitData(0, false);
            }
        });
        refreshLayoutChild.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Only a list larger than the total stops with a toast; otherwise the next reply
                // page is requested.
                if (commitChildList.size() > totalChildCount) {
                    ToastUtils.showToast(mContext, "暂无更多的数据啦");
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    initCommitData(1, false);
                }
            }
        });

        // Replies are requested for whatever commitBean holds when the sheet is first built.
        initCommitData(0, false);

        bottomSheetChildDialog = new BottomSheetDialog(mContext, R.style.dialog);
        bottomSheetChildDialog.setContentView(view);
        bottomSheetChildDialog.setCanceledOnTouchOutside(true);

        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // As with the other sheets, full screen height as peek height makes the sheet open fully.
        mDialogBehavior.setPeekHeight(getWindowHeight());

        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    // Same -0.28 downward-drag threshold as the other sheets, tracked separately
                    // in slideChildOffset.
                    if (slideChildOffset <= -.28) {
                        bottomSheetChildDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                slideChildOffset = slideOffset;
            }
        });

    }

    /**
     * Fills the reply sheet's header from commitBean. The like count is hidden when it is 0 or
     * less, and empty name or content becomes a single space. The badge shows for any non-null
     * authType other than "00".
     */
    private void setChildTopMessage() {
        iv_like.setImageResource(commitBean.isLiked() ? R.mipmap.zan_check : R.mipmap.zan_defalut);
        tv_like_count.setText("" + commitBean.getLikes());
        tv_like_count.setVisibility(commitBean.getLikes() <= 0 ? View.GONE : View.VISIBLE);
        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position -1 tells likeOption to update both the top-level row and this header.
                likeOption(!commitBean.isLiked(), -1, true);
            }
        });
        // Creation time is shown relative to now by TimeUtils.
        String createTime = TimeUtils.getRecentTimeSpanByNow(commitBean.getCreateTime());
        tv_time.setText(createTime);
        String userName = TextUtils.isEmpty(commitBean.getUserName()) ? " " : commitBean.getUserName();
        tv_user_name.setText(userName);
        String content = TextUtils.isEmpty(commitBean.getContent()) ? " " : commitBean.getContent();
        tv_content.setText(content);
        tv_commitChildCount.setText("全部回复 " + commitBean.getChildrenNum());
        AppUtil.showImage(mContext, commitBean.getAvatar(), iv_header, R.mipmap.video_user, R.mipmap.video_user);
        if (commitBean.getAuthType() != null && !commitBean.getAuthType().equals("00")) {
            renzhen.setVisibility(View.VISIBLE);
        } else {
            renzhen.setVisibility(View.GONE);
        }
        iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.toTikTok(mContext, commitBean.getUserId());
            }
        });
    }

    /**
     * Reply rows support only like and opening the author's page; tapping a reply does not open a
     * nested reply box.
     */
    private void initChildListener() {
        //评论点击事件
        commentChildAdapter.setItemClikListener(new CommentDialogAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int position) {
                LogUtil.e("---点击---", "========" + position + "========" + view.getId() + "========" + (view.getId() == R.id.rl_group));
                commitChildBean = commitChildList.get(position);
                // As in the top-level list, only views tagged with the Integer 1 trigger an
                // action.
                if (((int) view.getTag()) == 1) {
                    if (view.getId() == R.id.ll_like) {
                        likeOption(!commitChildBean.isLiked(), position, false);
                    } else if (view.getId() == R.id.iv_header) {
                        App.toTikTok(mContext, commitChildBean.getUserId());
                    }
                }
            }

            @Override
            public void onItemLongClik(View view, int position) {
                LogUtil.e("---长按---", "========" + position);
                commitChildBean = commitChildList.get(position);
                String content = commitChildBean.getContent();
                // Delete is offered only when the reply belongs to the signed-in user.
                boolean isSelf = commitChildBean.getUserId() == App.USERID;
                if (moreChildDialogView != null) {
                    moreChildDialogView.setDelete(isSelf);
                    moreChildDialogView.setContent(content);
                    moreChildDialogView.show();
                } else {
                    moreChildDialogView = new MoreDialog(mContext, false, false, new OnMyListener() {
                        @Override
                        public void onMyOK() {
                            deleteComment(false);
                        }

                        @Override
                        public void onMyOK(String content) {
                            LogUtil.e("---content1---", "========" + content);
                            AppUtil.copy(content, mContext);
                        }

                        @Override
                        public void onMyCancel() {
                        }
                    });
                    moreChildDialogView.show();
                    moreChildDialogView.setDelete(isSelf);
                    moreChildDialogView.setContent(content);
                }
            }
        });
        if (mRecyclerViewChildUtil != null) mRecyclerViewChildUtil.initScrollListener(rv_commitChild);
    }

    /**
     * 添加评论输入框
     */
    private void initInputTextMsgDialog1(View view, boolean isFromParent, String text) {
        dismissInputDialog();
        if (view != null) {
            offsetY = view.getTop();
            scrollLocation(offsetY);
        }

        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(mContext, R.style.dialog);
            inputTextMsgDialog.setHint(text);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    if (!isFromParent && view != null) {
                        addComment(isFromParent, msg, 1);
                    } else {
                        addComment(isFromParent, msg, 0);
                    }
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
     * The CommentDialog is reused, but on each call its hint and send listener are replaced, so
     * the listener captures this call's view and isFromParent.
     */
    private void initInputTextMsgDialog(View view, boolean isFromParent, String text) {
        if (view != null) {
            offsetY = view.getTop();
            scrollLocation(offsetY);
        }
        if (commentDialog == null) {
            commentDialog = new CommentDialog(mContext, text, -1);
            commentDialog.setOnTextSendListener(new CommentDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    // A reply sent from a top-level row (not from the parent list, with a row
                    // view) uses mode 1; top-level comments and replies typed in the reply sheet
                    // use mode 0.
                    if (!isFromParent && view != null) {
                        addComment(isFromParent, msg, 1);
                    } else {
                        addComment(isFromParent, msg, 0);
                    }
                }

                @Override
                public void dismiss() {
                    scrollLocation(-offsetY);
                }
            });
            commentDialog.show();
        } else {
            commentDialog.setHint(text);
            commentDialog.setOnTextSendListener(new CommentDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    if (!isFromParent && view != null) {
                        addComment(isFromParent, msg, 1);
                    } else {
                        addComment(isFromParent, msg, 0);
                    }
                }

                @Override
                public void dismiss() {
                    scrollLocation(-offsetY);
                }
            });
            commentDialog.show();
        }
    }

    /**
     * liked is the target state, not the current one. The comment id comes from commitBean when
     * updateParent is true, otherwise from commitChildBean. Local counts change only after the
     * server confirms.
     */
    private void likeOption(boolean liked, int position, boolean updateParent) {
        CommonRequest.likeCommit("comment", liked ? "like" : "unlike", updateParent ? commitBean.getCommentId() : commitChildBean.getCommentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtil.e("---赞操作成功---", "========" + body);
                if (body != null) {
                    Response response = new Gson().fromJson(body, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (updateParent) {
                            // Count moves by one in the requested direction; e.g. 4 likes with
                            // liked=true becomes 5 and the comment is marked liked.
                            commitBean.setLikes(commitBean.getLikes() + (liked ? 1 : -1));
                            commitBean.setLiked(liked);
                        } else {
                            commitChildBean.setLikes(commitChildBean.getLikes() + (liked ? 1 : -1));
                            commitChildBean.setLiked(liked);
                        }

                        // Position -1 comes from the reply sheet header, so the top-level row and
                        // the header icon and count are both refreshed.
                        if (position == -1) {
                            commentDialogAdapter.refreshItem(commitBean);
                            iv_like.setImageResource(liked ? R.mipmap.zan_check : R.mipmap.zan_defalut);
                            tv_like_count.setText("" + commitBean.getLikes());
                            tv_like_count.setVisibility(commitBean.getLikes() <= 0 ? View.GONE : View.VISIBLE);
                        } else {
                            if (updateParent) {
                                commentDialogAdapter.refreshItem(commitBean);
                            } else {
                                commentChildAdapter.refreshItem(commitChildBean);
                            }
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                if (errMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---赞操作失败---", "========" + errMsg);
            }
        });
    }

    /**
     * parentId 0 posts a top-level comment; otherwise the new comment replies to commitBean. The
     * video id is taken from commitBean too.
     */
    private void addComment(boolean fromParent, String msg, int position) {
        topMap = new LinkedHashMap<>();
        topMap.put("content", msg);
        topMap.put("parentId", fromParent ? 0 : commitBean.getCommentId());
        topMap.put("userId", App.USERID);
        topMap.put("videoId", commitBean.getVideoId());
        CommonRequest.commitAdd("comment", "add", topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtil.e("---添加评论成功---", "========" + body);
                if (body != null) {
                    Response response = new Gson().fromJson(body, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        try {
                            JSONObject result = new JSONObject(body);
                            JSONObject data = result.getJSONObject("data");
                            GsonBuilder gb = new GsonBuilder().serializeNulls();
                            Gson gson = gb.registerTypeAdapter(Date.class, new DateDeserializer())
                                    .setDateFormat(DateFormat.LONG)
                                    .create();
                            VideoCommitBean bean = gson.fromJson(data.toString(), VideoCommitBean.class);
                            // Three outcomes: mode 1 (reply from a top-level row) only bumps that
                            // row's reply count. A top-level post is inserted at the top with
                            // totalCount raised, e.g. 12 to 13 showing "评论区 13". A reply from the
                            // reply sheet bumps the parent's count and is inserted first in the
                            // reply list.
                            if (fromParent || position == 1) {
                                if (position == 1) {
                                    commitBean.setChildrenNum(commitBean.getChildrenNum() + 1);
                                    commentDialogAdapter.refreshItem(commitBean);
                                } else {
                                    commitList.add(0, bean);
                                    ++totalCount;
                                    // Nulling the adapter makes commitNewAdapter build a fresh one
                                    // over the list that now starts with the new comment.
                                    commentDialogAdapter = null;
                                    slideOffset = 0;
                                    commitNewAdapter(2);
                                    tv_commitCount.setText("评论区 " + totalCount);
                                    // Notifies other screens and the current page's counter of the
                                    // new total.
                                    updateCommit();
                                }
                            } else {
                                commitBean.setChildrenNum(commitBean.getChildrenNum() + 1);
                                commentDialogAdapter.refreshItem(commitBean);
                                commitChildList.add(0, bean);
                                // A fresh reply adapter is built by commitChildNewAdapter so the
                                // inserted reply shows at the top.
                                commentChildAdapter = null;
                                slideChildOffset = 0;
                                ++totalChildCount;

                                commitChildNewAdapter(2);
                                tv_commitChildCount.setText("全部回复 " + totalChildCount);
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
            public void onFail(String errMsg) {
                if (errMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---添加评论失败---", "========" + errMsg);
            }
        });
    }

    private void deleteComment(boolean updateParent) {
        // updateParent picks which selected comment is removed; on success a top-level delete
        // lowers totalCount and broadcasts, while a reply delete lowers the parent's reply count
        // and the reply total.
        CommonRequest.commitDelete("comment", "remove", updateParent ? commitBean.getCommentId() : commitChildBean.getCommentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtil.e("---删除评论成功---", "========" + body);
                if (body != null) {
                    Response response = new Gson().fromJson(body, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (updateParent) {
                            commentDialogAdapter.delete(commitBean);
                            --totalCount;
                            tv_commitCount.setText("评论区 " + totalCount);
                            slideOffset = 0;
                            updateCommit();
                        } else {
                            // The parent row is redrawn with its reply count one lower before the
                            // reply is removed from the reply list.
                            commitBean.setChildrenNum(commitBean.getChildrenNum() - 1);
                            commentDialogAdapter.refreshItem(commitBean);
                            commentChildAdapter.delete(commitChildBean);
                            --totalChildCount;
                            tv_commitChildCount.setText("全部回复 " + totalChildCount);
                            slideChildOffset = 0;
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                if (errMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---删除评论失败---", "========" + errMsg);
            }
        });
    }

    /**
     * Dismisses if showing, cancels, and drops the reference, so the next use builds a new dialog.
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
     * Requires inputTextMsgDialog to have been created first, as initInputTextMsgDialog1 does.
     */
    private void showInputTextMsgDialog() {
        inputTextMsgDialog.show();
    }

    /**
     * Full display height in pixels, used as every sheet's peek height.
     */
    private int getWindowHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Positive values scroll the top-level comment list's content up, negative values back down.
     * Any exception, including rv_commit still being null, is caught and printed.
     */
    public void scrollLocation(int index) {
        try {
            rv_commit.smoothScrollBy(0, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears preload tasks and the video cache, detaches the keyboard listener and removes
        // queued handler messages so none run against a destroyed screen.
        if (mPreloadManager != null)
            mPreloadManager.removeAllPreloadTask();
        //清除缓存
        ProxyVideoCacheManager.clearAllCache(mContext);
        if (mRecyclerViewUtil != null) {
            mRecyclerViewUtil.destroy();
            mRecyclerViewUtil = null;
        }
        if (mKeyBoardListener != null) {
            mKeyBoardListener.setOnSoftKeyBoardChangeListener(null);
            mKeyBoardListener = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // In landscape, finishing first switches back to portrait through getProgress and keeps
        // the screen open. In portrait, the CodeRules.refresh result is set before closing.
        if (App.isHeng) {
            getProgress();
        } else {
            Intent intent = new Intent();
            setResult(CodeRules.refresh, intent);
            super.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key does nothing in landscape; super is not called, so closing goes only
        // through the overridden finish.
        if (!App.isHeng) {
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player whenever the screen leaves the foreground; onResume does not
        // restart it.
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    /**
     * Leaves fullscreen and forces portrait, then sets mCurPos to -1, which goControl treats as an
     * error and closes the screen.
     */
    private void releaseVideoView() {
        if (mVideoPlayer != null && mVideoPlayer.isFullScreen()) {
            mVideoPlayer.stopFullScreen();
        }
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mCurPos = -1;
    }
}
