/*
 * Runs a full-screen, vertically paged feed of recommended videos held in the app-wide
 * App.mVideoList, playing the selected page with the shared App.baseVideoPlayer and
 * App.baseController. addData fetches a batch, changeData merges it into the list and keeps at
 * most the newest 20 entries, and the handler's what == 1 branch rebinds the pager and calls
 * startPlay. Each startPlay also points commitBean at the playing video and reloads its first page
 * of comments. Three bottom sheets are built once in initView and reused: top-level comments,
 * replies to the comment in commitBean, and sharing to friends or third-party apps. A
 * LocalReceiver listening for the "update" action patches like, follow, share and detail state in
 * App.mVideoList and redraws the attached pages.
 */
package com.mimedor.xxzx.fragment.TikTok;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.mimedor.xxzx.tiktok.activity.TiktokMainActivity;
import com.mimedor.xxzx.tiktok.adapter.TiktokMainAdapter;
import com.mimedor.xxzx.tiktok.commit.CommentDialogAdapter;
import com.mimedor.xxzx.tiktok.commit.CommentDialogMutiAdapter;
import com.mimedor.xxzx.tiktok.commit.bean.FirstLevelBean;
import com.mimedor.xxzx.tiktok.commit.utils.RecyclerViewUtil;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.tiktok.share.adapter.ShareItemAdapter;
import com.mimedor.xxzx.tiktok.share.bean.ShareBean;
import com.mimedor.xxzx.utils.AppUtil;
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

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the video feed tab; its views are bound by ButterKnife in onCreateView, so initView
 * and everything after it need the layout inflated first.
 */
public class MainFragmentTap1 extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private static final String KEY_INDEX = "index";

    @BindView(R.id.frame)
    FrameLayout frame;
    @BindView(R.id.loading_view)
    ImageView loadingView;
    @BindView(R.id.loading_view_ll)
    FrameLayout loadingViewLl;
    /**
     * Vertical pager whose child views carry a TiktokMainAdapter.ViewHolder as their tag; every
     * loop below that searches getChildCount() finds a page by comparing the holder's mPosition
     * with an index into App.mVideoList.
     */
    @BindView(R.id.vvp)
    MainVerticalViewPager mViewPager;

    @BindView(R.id.back)
    RelativeLayout back;
    /**
     * Public so code holding this fragment can reach the top bar container directly.
     */
    @BindView(R.id.fl_top)
    public LinearLayout flTop;

    private String TAG = "WorkFragment";
    private Context mContext;

    /**
     * Refers to the single player owned by App; startPlay moves it from one page container to
     * another instead of creating a player per page.
     */
    public VideoPlayer mVideoPlayer;
    private BasisVideoController mController;
    private TiktokMainAdapter mTiktokMainAdapter;

    /**
     * Index into App.mVideoList of the page that is playing; changeData shifts it down when older
     * entries are trimmed, and onPageSelected uses it to skip re-selecting the playing page.
     */
    public int mCurPos;

    /**
     * Supplies proxy URLs for playback and pauses or resumes background preloading while the pager
     * is dragged; assigned in initView after initViewPager has run.
     */
    public PreloadManager mPreloadManager;
    Unbinder unbinder;
    /**
     * Written on every pass of startPlay's search loop, so after a match it holds the playing
     * page's holder; addComment and deleteComment use it to rewrite that page's comment count.
     */
    TiktokMainAdapter.ViewHolder holder;

    /**
     * Request parameter map, replaced with a fresh LinkedHashMap before each comment query or
     * comment post so no keys from an earlier request remain.
     */
    private LinkedHashMap topMap = new LinkedHashMap();
    private String hintText = "评论已就绪，开始吧";
    /**
     * Page size shared by the comment, reply and friend queries.
     */
    private int pageSize = 10;
    /**
     * Next page of top-level comments to request; reset to 1 on a type 0 load and advanced by
     * commitAdapter after each page that leaves more to fetch.
     */
    private int pageNum = 1;
    private List<FirstLevelBean> datas = new ArrayList<>();
    private TextView tv_commitCount;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_commit;
    private View emptyView;
    private CommentDialogAdapter commentDialogAdapter;
    //存放老的数据
    private List<VideoCommitBean> commitOldList = new ArrayList<>();
    //存放当前的数据
    private List<VideoCommitBean> commitList = new ArrayList<>();
    //表示向下滑动
    private float slideOffset = 0;
    //当前评论实体
    private VideoCommitBean commitBean = new VideoCommitBean();
    /**
     * Top-level comment sheet, created once by showSheetDialog and shown again by initCommit.
     */
    private BottomSheetDialog bottomSheetDialog;
    private CommentDialogMutiAdapter bottomSheetAdapter;
    private RecyclerViewUtil mRecyclerViewUtil;
    /**
     * True sorts top-level comments by "likes", false by "createTime"; the value is sent with each
     * request in initCommitData.
     */
    private boolean commitOrderByHot = true;//点击排序
    /**
     * Same sort switch as commitOrderByHot but for the reply sheet, read only when initCommitData
     * is called with isFather false.
     */
    private boolean commitOrderByHot1 = true;//点击排序
    //评论总条数
    private long totalCount = 0L;

    /**
     * Header views of the reply sheet, filled by setChildTopMessage from whichever top-level
     * comment was last clicked.
     */
    private ImageView iv_header, renzhen;
    private ImageView iv_like;
    private LinearLayout ll_like;
    private TextView tv_like_count, tv_time, tv_user_name, tv_content, tv_commitChildCount;
    private BottomSheetDialog bottomSheetChildDialog;
    private RecyclerViewUtil mRecyclerViewChildUtil;
    private CommentDialogAdapter commentChildAdapter;
    private SmartRefreshLayout refreshLayoutChild;
    private RecyclerView rv_commitChild;
    /**
     * Last slide offset of the reply sheet, checked when it starts settling to decide whether to
     * dismiss it.
     */
    private float slideChildOffset = 0;
    private int pageChildNum = 1;
    /**
     * Reply the user last clicked or long-pressed in the reply sheet; likeOption and deleteComment
     * act on it when called with isFather or isFlag false.
     */
    private VideoCommitBean commitChildBean = new VideoCommitBean();//当前评论实体
    //存放老的数据
    private List<VideoCommitBean> commitChildOldList = new ArrayList<>();
    //存放当前的数据
    private List<VideoCommitBean> commitChildList = new ArrayList<>();
    //评论总条数
    private long totalChildCount = 0L;

    private MoreDialog moreDialogView;
    private CommentDialog commentDialog;
    private int offsetY;

    /**
     * Last slide offset of the share sheet, read in its settling callback.
     */
    private float slideShareOffset = 0;
    private BottomSheetDialog bottomShareDialog;
    private RecyclerView rv_share;
    private ShareItemAdapter shareItemAdapter;
    private List<ShareBean> shareBeanList = new ArrayList<>();
    /**
     * Page of mutual friends to request; getShareData resets it to 1 before each fetch.
     */
    private int pageShareNum = 1;
    //互粉好友总条数
    private long totalShareCount = 0L;
    private View emptyShareView;
    /**
     * Target platform chosen by the WeChat or QQ button just before shareVideo runs; shareVideo
     * passes it to ShareAction.
     */
    private SHARE_MEDIA share_media;
    private MoreDialog moreChildDialogView;
    /**
     * Public flag checked when the player reports play state 3; when false the player is paused at
     * once.
     */
    public boolean mUserVisibleHint = true;
    /**
     * Start time in milliseconds of the video now playing, set in startPlay and read by agentPlay
     * when the next video starts.
     */
    private long eventStartTime;//上一个播放视频的开始时间
    /**
     * Video whose viewing time will be reported on the next startPlay; null until the first video
     * plays, which skips the first report.
     */
    private VideoMainBean oldVideo;

    /**
     * Factory that stores the given string under the "param" argument key before the system
     * attaches the fragment.
     */
    public static MainFragmentTap1 newInstance(String param) {
        MainFragmentTap1 fragment = new MainFragmentTap1();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main1_tap1, container, false);
        // The context is captured before initView because dialogs, the preload manager and all
        // toasts built there use mContext.
        mContext = getContext();
        // Binding must precede initView, which reads the bound loading view, pager and back
        // button.
        unbinder = ButterKnife.bind(this, view);
        initView();
        setData();

        // Registration with BroadCastManager for the "update" action is wrapped so a failure is
        // printed and the view is still returned; the receiver is unregistered in onDestroy.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("update");
            localReceiver = new LocalReceiver();
            //注册
            BroadCastManager.getInstance().registerReceiver(getActivity(), localReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onLoadMoreRequested() {
        if (datas.size() >= totalCount) {
            return;
        }
    }

    private void setData() {

    }

    /**
     * Order matters: initViewPager installs the page listener and starts the first recommendation
     * load, initVideoView hooks the shared player, and the three sheets are built eagerly so later
     * clicks only show them.
     */
    private void initView() {
        initViewPager();
        initVideoView();
        mPreloadManager = PreloadManager.getInstance(mContext);

        // The loading view's drawable must be an AnimationDrawable or this cast throws; starting
        // it runs the loading animation.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getDrawable();
        animationDrawable.start();
        // Created before the sheets so initListener can attach it to the top-level comment list
        // once that list gets its adapter.
        mRecyclerViewUtil = new RecyclerViewUtil();
        showSheetDialog();//评论弹窗
        // The first call builds the reply sheet and also issues a reply query for the current
        // commitBean.
        showChildDialog();//评论二级弹窗
        showShareDialog();//分享弹窗
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button closes the whole host activity rather than popping this
                // fragment.
                getActivity().finish();
            }
        });
    }

    private void initViewPager() {
        // With a limit of 20 pages on each side and a list trimmed to at most 20 entries, every
        // page stays attached, so the child loops here can find any index; for example, from page
        // 0 the page at index 19 is 19 pages away and still inside the limit.
        mViewPager.setOffscreenPageLimit(20);
        // Turns off the overscroll glow at the first and last video.
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Listener-local state: the item shown when the last drag began and whether the
            // current drag moves back toward lower indexes.
            private int mCurItem;
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // onPageScrolled reports the upper page of the pair being shown; if it equals the
                // item at drag start the user is moving forward, so the flag keeps its earlier
                // value. Example: starting at 5 and pulling back toward 4 reports position 4,
                // which is less than 5, so mIsReverseScroll becomes true.
                if (position == mCurItem) {
                    return;
                }
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Skips the page that is already playing and does nothing before the list exists.
                if (position != mCurPos && App.mVideoList != null) {
                    startPlay(position);
                    // Near the end of the list a load is armed at the third-from-last page and
                    // fired at either of the last two. Example: with 20 videos, reaching index 17
                    // sets isMore, and selecting 18 or 19 calls addData for 10 more while isMore
                    // is still true.
                    if (position == App.mVideoList.size() - 3) {
                        isMore = true;
                    }
                    if (position >= App.mVideoList.size() - 2 && isMore) {
                        addData();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // The item in view when a drag begins becomes the reference for the direction test
                // in onPageScrolled.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.getCurrentItem();
                }
                // Preloading is paused while the pager is dragging or settling and resumed only
                // when it comes to rest, both times around mCurPos in the detected direction.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }

        });

        //获取首页视频列表
        isRefresh = true;
        // isRefresh is set true first so this initial load requests 20 videos and replaces any
        // existing list.
        addData();
    }

    /**
     * Takes the player and controller from App, so every fragment that does this shares the same
     * playback state; looping makes a video restart at its end.
     */
    private void initVideoView() {
        mVideoPlayer = App.baseVideoPlayer;
        mVideoPlayer.setLooping(true);
        mController = App.baseController;
        mVideoPlayer.setOnStateChangeListener(new SimpleStateListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // When play state 3 arrives while mUserVisibleHint is false, the player is paused
                // immediately so a tab that is not in view does not keep playing.
                if (playState == 3) {
                    LogUtils.e("---getUserVisibleHint---" + mUserVisibleHint);
                    if (!mUserVisibleHint) {
                        mVideoPlayer.pause();
                    }
                }
                // For states 3, 4, -2 and -1 App.checkTime(0) is called, unless App.updateVideo is
                // set.
                if (playState == 3
                        || playState == 4
                        || playState == -2
                        || playState == -1
                ) {
                    if (!App.updateVideo) {
                        App.checkTime(0);
                    }
                }
            }
        });
    }

    /**
     * 获取当前播放进度
     */
    public void getProgress() {
        // Finds the attached page showing mCurPos, saves its controller's current position into
        // App.saveProgress, flips App.isHeng and applies the matching orientation through
        // setScreen; the loop does nothing if that page is not attached.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            TiktokMainAdapter.ViewHolder holder = (TiktokMainAdapter.ViewHolder) mViewPager.getChildAt(i).getTag();
            if (holder != null && holder.mTikTokView != null && holder.mTikTokView.mControlWrapper != null && holder.mPosition == mCurPos) {
                App.saveProgress = holder.mTikTokView.mControlWrapper.getCurrentPosition();
                App.isHeng = !App.isHeng;
                setScreen();
            }
        }
    }

    //隐藏显示头
    public void resetView(boolean b) {
        // Shows or hides the full, user-info and center overlays of the playing page together.
        // True also disables the double-tap heart and stops the pager from scrolling, false
        // restores both, so the two calls should come in pairs.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            TiktokMainAdapter.ViewHolder holder = (TiktokMainAdapter.ViewHolder) mViewPager.getChildAt(i).getTag();
            if (holder != null && holder.mTikTokView != null && holder.mTikTokView.mControlWrapper != null && holder.mPosition == mCurPos) {
                if (b) {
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

    /**
     * 设置是否横屏
     */
    private void setScreen() {
        // Requests landscape when App.isHeng is true and portrait otherwise; the activity may be
        // recreated by the orientation change.
        if (App.isHeng) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * isRefresh true means the next load replaces the list and asks for 20 videos; the handler
     * clears it after rebinding, so later loads append. isMore is armed by onPageSelected near the
     * list end and consumed by one successful append.
     */
    public boolean isRefresh = true;
    public boolean isMore = false;

    /**
     * 获取推荐数据
     */
    public void addData() {
        // Size of the batch to request: 20 for a fresh list, 10 for an append.
        int size;
        if (isRefresh) {
            size = 20;
        } else {
            size = 10;
        }
        CommonRequest.getRecommendVideoFunction("recommendVideos", size, new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("---视频推荐获取成功---", "========" + json);
                if (json != null) {
                    Response response = new Gson().fromJson(json, Response.class);
                    // Only a response whose code equals ErrorCodeRules.resultCode is used; its
                    // videos are read from data.videoList.
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!json.equals("")) {
                            ArrayList<VideoMainBean> list = AppUtil.toBeanModelList(json, "data", "videoList", VideoMainBean.class);
                            if (list.size() > 0) {
                                // A refresh is always applied, while an append is applied only if
                                // isMore is still set, which is then cleared so one armed trigger
                                // adds at most one batch.
                                if (isRefresh) {
                                    changeData(list);
                                } else {
                                    if (isMore) {
                                        isMore = false;
                                        changeData(list);
                                    }
                                }
                            } else {
                                // An empty batch changes nothing and leaves isMore as it was.
                                LogUtil.e("---startPlay---", "list为空数据加载完毕");
                            }
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                    } else {
                        // Any code other than success or logout is shown to the user as the server
                        // message; the logout branch above requires the host activity to be a
                        // BaseActivity.
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                // Only failures whose text contains "SocketTimeoutException" produce a toast;
                // every failure is logged.
                if (errMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---视频推荐获取失败---", "========" + errMsg);
            }
        });
    }

    /**
     * Merges a batch into App.mVideoList and rebinds the pager; the list is cleared first only on
     * refresh, so appends extend it.
     */
    private void changeData(ArrayList<VideoMainBean> list) {
        if (isRefresh) {
            App.mVideoList.clear();
        }
        App.mVideoList.addAll(list);
        LogUtil.e("---startPlay---", "总条数:" + App.mVideoList.size());
        // Keeps only the newest 20 videos and re-indexes mCurPos to match. Example: 20 + 10 gives
        // 30, so removeCount is 10; a current index of 18 becomes 8, while any index up to 9,
        // whose entry was removed, falls back to 0.
        if (App.mVideoList.size() > 20) {
            int removeCount = App.mVideoList.size() - 20;
            App.mVideoList.subList(0, removeCount).clear();
            LogUtil.e("---startPlay---", "截取后:" + App.mVideoList.size());
            LogUtil.e("---startPlay---", "mCurPos:" + mCurPos);
            if (mCurPos <= removeCount - 1) {
                mCurPos = 0;
            } else {
                mCurPos = mCurPos - removeCount;
            }
            LogUtil.e("---startPlay---", "mCurPos操作后:" + mCurPos);

        }
        // Builds a debug line with each video's index and description, cut to the first 9
        // characters when the description is longer than 10.
        String sd = "新顺序：";
        for (int i = 0; i < App.mVideoList.size(); i++) {
            if (App.mVideoList.get(i).getVideoDesc() != null) {
                sd = sd + "  i:" + i + "::" + (App.mVideoList.get(i).getVideoDesc().length() > 10 ? App.mVideoList.get(i).getVideoDesc().substring(0, 9) : App.mVideoList.get(i).getVideoDesc());
            }
        }
        LogUtil.e("---startPlay---", sd);
        // The rebind runs at once: a layout pass between the list change and the pager's
        // notifyDataSetChanged would throw.
        Message message = new Message();
        // The message only selects the what == 1 branch; handleMessage is invoked directly rather
        // than queued.
        message.what = 1;
        handler.handleMessage(message);
    }

    /**
     * Two commands: what 0 toggles play and pause on the shared player (or rebuilds playback if
     * there is no player), what 1 binds or refreshes the pager adapter and starts the current
     * video.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (mVideoPlayer != null) {
                    if (mVideoPlayer.isPlaying()) {
                        mVideoPlayer.pause();
                    } else {
                        mVideoPlayer.resume();
                    }
                } else {
                    // With no player, the App player is fetched again; playback resumes at
                    // mCurPos, or at 0 if the list has since shrunk below it, and a missing list
                    // triggers a fresh load instead.
                    initVideoView();
                    if (mVideoPlayer != null && App.mVideoList != null) {
                        if (mCurPos >= App.mVideoList.size()) {
                            startPlay(0);
                        } else {
                            startPlay(mCurPos);
                        }
                    } else if (mVideoPlayer != null && App.mVideoList == null) {
                        isRefresh = true;
                        addData();
                    }
                }
            } else if (msg.what == 1) {
                // After the first bind the adapter is only notified; it is still set on the pager
                // again below, together with the current item.
                if (mTiktokMainAdapter != null) {
                    mTiktokMainAdapter.notifyDataSetChanged();
                } else {
                    // The adapter reports taps as a pos code plus the video index; codes 0 to 5
                    // and 7 are ignored while App.isHeng is true, and code 6 is handled in every
                    // orientation.
                    mTiktokMainAdapter = new TiktokMainAdapter(mContext, App.mVideoList, new TiktokMainAdapter.MyItemClickListener() {

                        @Override
                        public void onItemClick(int position, View view, int pos) {
                            //点击视频区域切换播放/暂停
                            if (pos == 6) {
                                Message message = new Message();
                                message.what = 0;
                                handler.sendMessage(message);
                            }
                            if (!App.isHeng) {
                                switch (pos) {
                                    case 0://点赞
                                        likeVideo(position, view);
                                        break;
                                    case 1://评论
                                        initCommit(position);
                                        break;
                                    case 2://分享
                                        showShare();
                                        break;
                                    case 3:
                                        // Code 3 opens TiktokMainActivity with the tapped video's
                                        // bean and a "type" extra of 0.
                                        Intent intent2 = new Intent(mContext, TiktokMainActivity.class);
                                        intent2.putExtra("bean", App.mVideoList.get(position));
                                        intent2.putExtra("type", 0);
                                        startActivity(intent2);
                                        break;
                                    case 4://关注
                                        lookOption(position);
                                        break;
                                    case 5:
                                        // Code 5 can only add a like, never remove one, and is
                                        // dropped when the video is already liked or
                                        // AppUtil.isFastClick rejects the tap.
                                        if (!App.mVideoList.get(position).isLiked() && AppUtil.isFastClick()) {
                                            likeVideo(position, view);
                                        }
                                        break;
                                    case 7://横屏全屏
                                        if (mViewPager != null) {
                                            // Code 7 saves the progress and toggles orientation
                                            // through getProgress.
                                            getProgress();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
                }
                // Setting the adapter again and moving to mCurPos does not start playback by
                // itself, because onPageSelected skips the page equal to mCurPos; the explicit
                // startPlay below does it.
                mViewPager.setAdapter(mTiktokMainAdapter);
                mViewPager.setCurrentItem(mCurPos);
                // After the first successful bind, later loads are appends of 10.
                if (isRefresh) {
                    isRefresh = false;
                }
                startPlay(mCurPos);
            }
        }
    };

    /*
     * 内部广播接收器
     */
    private LocalReceiver localReceiver;

    /**
     * Handles "update" broadcasts; the int extra "tag" picks the change (1 like, 2 follow, 3
     * detail reload, 4 share), and a missing or other tag does nothing.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到广播，获取Intent
            int jump = intent.getIntExtra("tag", 0);
            switch (jump) {
                case 1://点赞
                    // Every list entry with this video id has its liked flag flipped and copied
                    // into setDian; the like count moves by +1 when the "liked" extra is true and
                    // by -1 otherwise, then attached pages are redrawn through the like path of
                    // updateLookLike.
                    int videoid = intent.getIntExtra("videoId", 0);
                    boolean isLike = intent.getBooleanExtra("liked", false);
                    for (int i = 0; i < App.mVideoList.size(); i++) {
                        if (App.mVideoList.get(i).getVideoId() == videoid) {
                            App.mVideoList.get(i).setLiked(!App.mVideoList.get(i).isLiked());
                            App.mVideoList.get(i).setDian(App.mVideoList.get(i).isLiked());
                            long likeCount = App.mVideoList.get(i).getLikeCounts();
                            if (isLike) {
                                App.mVideoList.get(i).setLikeCounts(likeCount + 1);
                            } else {
                                App.mVideoList.get(i).setLikeCounts(likeCount - 1);
                            }
                        }
                    }
                    updateLookLike(-1, videoid, false);
                    break;
                case 2:
                    // Every video by this user has its followed flag flipped, so one broadcast
                    // updates all of that author's pages before the follow path of updateLookLike
                    // redraws them.
                    int userId = intent.getIntExtra("userId", 0);
                    for (int i = 0; i < App.mVideoList.size(); i++) {
                        if (App.mVideoList.get(i).getUserId() == userId) {
                            App.mVideoList.get(i).setFollowed(!App.mVideoList.get(i).isFollowed());
                        }
                    }
                    updateLookLike(userId, -1, true);
                    break;
                case 3://刷新视频详情
                    // Only the first entry with this video id is reloaded from the server;
                    // getDetail then replaces all matching entries and refreshes their counters.
                    int videoId = intent.getIntExtra("videoId", 0);
                    isUpdate = false;
                    updateIndex = 0;
                    for (int i = 0; i < App.mVideoList.size(); i++) {
                        if (App.mVideoList.get(i).getVideoId() == videoId) {
                            isUpdate = true;
                            getDetail(App.mVideoList.get(i).getVideoId());
                            updateIndex = i;
                            break;
                        }
                    }
                    break;
                case 4:
                    // Each matching entry's share count grows by one, and the -2 mode of
                    // updateLookLike rewrites the share text of attached pages.
                    int videoIds = intent.getIntExtra("videoId", 0);
                    for (int i = 0; i < App.mVideoList.size(); i++) {
                        if (App.mVideoList.get(i).getVideoId() == videoIds) {
                            App.mVideoList.get(i).setShareCounts(App.mVideoList.get(i).getShareCounts() + 1);
                        }
                    }
                    updateLookLike(-2, videoIds, false);
                    break;
            }
        }
    }

    /**
     * 点赞操作
     *
     * @param potion
     * @param view
     */
    public void likeVideo(int potion, View view) {
        // Sends "unlike" when the video is already liked and "like" otherwise. A successful reply
        // changes no local state; in this class the liked flag and count are updated only by the
        // tag 1 broadcast.
        CommonRequest.likeVideo(getActivity(), App.mVideoList.get(potion).isLiked() ? "unlike" : "like", App.mVideoList.get(potion).getVideoId(), App.mVideoList.get(potion).getUserId(), false, new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("---视频点赞获取成功---", "========" + json);
                if (json != null) {
                    Response response = new Gson().fromJson(json, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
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
     * 播放指定位置的视频
     */
    public void startPlay(int position) {
        // Indexes at or past the list end are ignored; the page must also be attached to the
        // pager, otherwise the loop finds no holder and nothing plays.
        if (position >= App.mVideoList.size()) {
            return;
        }
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            holder = (TiktokMainAdapter.ViewHolder) mViewPager.getChildAt(i).getTag();
            // An exception from one page is printed and the search continues with the next child,
            // so one broken holder does not stop playback on another.
            try {
                if (holder.mPosition == position) {
                    // The chosen video becomes App.videoMainBean, which shareVideo and the comment
                    // count fallback in addComment read later.
                    boolean isLike = App.mVideoList.get(position).isLiked();
                    App.mVideoList.get(position).setDian(isLike);
                    App.videoMainBean = App.mVideoList.get(position);

                    if (mVideoPlayer != null) {
                        // The previous source is released before the new URL is set.
                        mVideoPlayer.release();
                    }
                    if (App.videoMainBean == null) {
                        App.videoMainBean = new VideoMainBean();
                    }

                    // Scale type 4 is applied to the shared player before each new source.
                    mVideoPlayer.setScreenScaleType(4);
                    // A null path or description is replaced by "" so the proxy lookup and the log
                    // line never receive null.
                    if (App.videoMainBean.getVideoPath() == null) {
                        App.videoMainBean.setVideoPath("");
                    }
                    if (App.videoMainBean.getVideoDesc() == null) {
                        App.videoMainBean.setVideoDesc("");
                    }
                    // The URL is passed through the preload manager so playback can use data it
                    // has already cached.
                    String proxyUrl = mPreloadManager.getPlayUrl(App.videoMainBean.getVideoPath());
                    LogUtil.e("startPlay", "startPlay: " + "position: " + position + "  描述: " + App.videoMainBean.getVideoDesc() + "  视频地址: " + App.videoMainBean.getVideoPath());
                    mVideoPlayer.setUrl(proxyUrl);
                    mCurPos = position;

                    // The single player is detached from the previous page and inserted at index 0
                    // of this page's container, which keeps that page's overlay views above the
                    // video.
                    PlayerUtils.removeViewFormParent(mVideoPlayer);
                    holder.mPlayerContainer.addView(mVideoPlayer, 0);
                    mController.addControlComponent(holder.mTikTokView, true);

                    mVideoPlayer.setController(mController);
                    // The previous video's watch time must be reported here, before eventStartTime
                    // and oldVideo are overwritten a few steps later.
                    if (oldVideo != null) {//上报上一个视频的播放时长
                        agentPlay();
                    }
                    mVideoPlayer.start();
                    // Tells the server this video was played; only a logout reply is acted on.
                    changePlayedState(App.videoMainBean.getVideoId());
                    // In the landscape state the overlays stay hidden and comments are not
                    // fetched; in portrait they are shown, and commitBean is pointed at this video
                    // before its first page of top-level comments is requested.
                    if (App.isHeng) {
                        holder.mTikTokView.getView().findViewById(R.id.lin_full).setVisibility(View.GONE);
                        holder.mTikTokView.getView().findViewById(R.id.userMessage).setVisibility(View.GONE);
                        holder.mTikTokView.getView().findViewById(R.id.lin_center).setVisibility(View.GONE);
                    } else {
                        holder.mTikTokView.getView().findViewById(R.id.lin_full).setVisibility(View.VISIBLE);
                        holder.mTikTokView.getView().findViewById(R.id.userMessage).setVisibility(View.VISIBLE);
                        holder.mTikTokView.getView().findViewById(R.id.lin_center).setVisibility(View.VISIBLE);
                        if (commitBean != null) {
                            commitBean.setVideoId(App.videoMainBean.getVideoId());
                        } else {
                            commitBean = new VideoCommitBean(App.videoMainBean.getVideoId());
                        }
                        initCommitData(0, true);
                    }

                    // The timer starts when progress tracking begins, so the next report measures
                    // from here.
                    mController.startProgress();
                    eventStartTime = System.currentTimeMillis();//记录当前播放视频的开始时间
                    oldVideo = App.mVideoList.get(position);//设置当前播放为准备上报的变量
                    if (commentDialog != null) {
                        // Clears any draft left in the comment input from the previous video.
                        commentDialog.setContent("");
                    }
                    // Only the first matching page is used.
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the previous video to Umeng as a "PLAY_VIDEOS" event with its description, id and
     * elapsed time. The elapsed time is the milliseconds since eventStartTime cast to int, so a
     * video watched for 12500 ms is sent as PlayerUtils.formatTime(12500).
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

    /**
     * 改变视频播放记录
     *
     * @param videoId
     */
    private void changePlayedState(int videoId) {
        // Marks the video as played on the server; a logout code sends the user to log in again,
        // and any other reply is ignored.
        CommonRequest.changePlayedState("changePlayedState", videoId, new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("---视频已看成功---", "========" + json);
                if (json != null) {
                    Response response = new Gson().fromJson(json, Response.class);
                    if (response.getCode() != null && !response.getCode().equals(ErrorCodeRules.resultCode)
                            && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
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

    private void resetPlay(boolean isLike) {
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            TiktokMainAdapter.ViewHolder viewHolder = (TiktokMainAdapter.ViewHolder) mViewPager.getChildAt(i).getTag();
            VideoMainBean videoMainBean = App.mVideoList.get(viewHolder.mPosition);
            if (viewHolder.mPosition == mCurPos) {
                boolean isFollowed = videoMainBean.isFollowed();
                if (isFollowed) {
                    viewHolder.btnAdd.setText("取消关注");
                    viewHolder.btnAdd.setTextColor(mContext.getResources().getColor(R.color.unadd_text));
                    viewHolder.btnAdd.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tiktok_gray));
                    viewHolder.btnAdd.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.btnAdd.setText("+关注");
                    viewHolder.btnAdd.setTextColor(mContext.getResources().getColor(R.color.white));
                    viewHolder.btnAdd.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tiktok1_add));
                    viewHolder.btnAdd.setVisibility(View.VISIBLE);
                }
                if (videoMainBean.getUserId() == App.USERID) {
                    viewHolder.btnAdd.setVisibility(View.INVISIBLE);
                }
                String coverPath = videoMainBean.getCoverPath();
                AppUtil.showImage1(mContext, coverPath, viewHolder.mThumb);
                AppUtil.showImage(mContext, videoMainBean.getAvatar(), viewHolder.imgPublisher, R.mipmap.video_user, R.mipmap.video_user);
                //点赞
                if (videoMainBean.isLiked()) {
                    viewHolder.imgLike.setImageResource(R.mipmap.zan_icon);
                } else {
                    viewHolder.imgLike.setImageResource(R.mipmap.unzan_icon);
                }
                viewHolder.tvLike.setText(AppUtil.formatNum(videoMainBean.getLikeCounts(), true));
                viewHolder.tvCommit.setText(AppUtil.formatNum(videoMainBean.getCommentCounts(), true));
                viewHolder.tvShare.setText(AppUtil.formatNum(videoMainBean.getShareCounts(), true));
            }
        }
    }

    /**
     * Loads one video's details and parses the "data" object with a Gson that keeps nulls and uses
     * DateDeserializer for Date fields. Every list entry with the same id is replaced by the new
     * bean before the attached pages are redrawn; parse errors are only printed.
     */
    private void getDetail(int videoId) {
        CommonRequest.getDetail("detail", videoId, new CallBackInterface() {
            @Override
            public void onSuccess(String json2) {
                LogUtil.e("---视频详情获取成功---", "========" + json2);
                if (json2 != null) {
                    Response response2 = new Gson().fromJson(json2, Response.class);
                    if (response2.getCode() != null) {
                        if (response2.getCode() != null && response2.getCode().equals(ErrorCodeRules.resultCode)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(json2).getJSONObject("data");
                                GsonBuilder builder = new GsonBuilder().serializeNulls();
                                builder.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG);
                                Gson gson = builder.create();
                                VideoMainBean bean = gson.fromJson(jsonObject.toString(), VideoMainBean.class);
                                if (bean != null) {
                                    for (int i = 0; i < App.mVideoList.size(); i++) {
                                        if (App.mVideoList.get(i).getVideoId() == bean.getVideoId()) {
                                            App.mVideoList.set(i, bean);
                                        }
                                    }
                                    detailset(bean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (response2.getCode() != null && response2.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity) getActivity()).resetLogin(response2.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, response2.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                if (errMsg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---视频详情获取失败---", "========" + errMsg);
            }
        });
    }

    /**
     * Rewrites the like, comment and share counters of every attached page whose video id matches,
     * reading the numbers from App.mVideoList at that page's position rather than from the
     * argument.
     */
    private void detailset(VideoMainBean bean) {
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            TiktokMainAdapter.ViewHolder viewHolder = (TiktokMainAdapter.ViewHolder) mViewPager.getChildAt(i).getTag();
            VideoMainBean videoMainBean = App.mVideoList.get(viewHolder.mPosition);
            if (videoMainBean.getVideoId() == bean.getVideoId()) {
                LogUtil.e("---当前详情---", "========" + videoMainBean.toString());
                viewHolder.tvLike.setText(AppUtil.formatNum(videoMainBean.getLikeCounts(), true));
                viewHolder.tvCommit.setText(AppUtil.formatNum(videoMainBean.getCommentCounts(), true));
                viewHolder.tvShare.setText(AppUtil.formatNum(videoMainBean.getShareCounts(), true));
            }
        }
    }

    /**
     * userId doubles as a mode switch: tag true redraws the follow button for that user's pages,
     * while with tag false a userId of -1 redraws like state for videoId and -2 redraws its share
     * count.
     */
    private void updateLookLike(int userId, int videoId, boolean tag) {
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            TiktokMainAdapter.ViewHolder viewHolder = (TiktokMainAdapter.ViewHolder) mViewPager.getChildAt(i).getTag();
            VideoMainBean videoMainBean = App.mVideoList.get(viewHolder.mPosition);
            if (tag) {//刷新关注
                if (videoMainBean.getUserId() == userId) {
                    LogUtil.e("---关注刷新---", videoMainBean.toString() + "========" + userId);
                    boolean isFollowed = videoMainBean.isFollowed();
                    // A followed author's button gets the unfollow text and gray style but is then
                    // made invisible, so only the follow button is ever visible.
                    if (isFollowed) {
                        viewHolder.btnAdd.setText("取消关注");
                        viewHolder.btnAdd.setTextColor(mContext.getResources().getColor(R.color.unadd_text));
                        viewHolder.btnAdd.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tiktok_gray));
                        viewHolder.btnAdd.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.btnAdd.setVisibility(View.VISIBLE);
                        viewHolder.btnAdd.setText("+关注");
                        viewHolder.btnAdd.setTextColor(mContext.getResources().getColor(R.color.white));
                        viewHolder.btnAdd.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tiktok1_add));
                    }
                }
            } else {
                if (userId == -1) {
                    if (videoMainBean.getVideoId() == videoId) {
                        LogUtil.e("---点赞刷新---", videoMainBean.toString() + "========" + videoId);
                        //点赞
                        if (videoMainBean.isLiked()) {
                            viewHolder.imgLike.setImageResource(R.mipmap.zan_icon);
                        } else {
                            viewHolder.imgLike.setImageResource(R.mipmap.unzan_icon);
                        }
                        viewHolder.tvLike.setText(AppUtil.formatNum(videoMainBean.getLikeCounts(), true));
                        // The like icon animates toward the new state with an argument of 300.
                        if (videoMainBean.isLiked()) {
                            viewHolder.likeImg.Like1(300);
                        } else {
                            viewHolder.likeImg.UnLike1(300);
                        }
                    }
                } else if (userId == -2) {
                    if (videoMainBean.getVideoId() == videoId) {
                        LogUtil.e("--- 分享刷新---", videoMainBean.toString() + "========" + videoId);
                        viewHolder.tvShare.setText(AppUtil.formatNum(videoMainBean.getShareCounts(), true));
                    }
                }
            }
        }
    }

    /**
     * Callbacks for third-party sharing: a start counts toward App.experienceData("02") unless
     * App.updateShare is set, success shows a toast, and errors are only logged.
     */
    private UMShareListener shareListener = new UMShareListener() {
        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {
            if (share_media == SHARE_MEDIA.WEIXIN) {

            }
            if (!App.updateShare) {
                App.experienceData("02");
            }
        }

        //分享成功的回调
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(mContext, "分享成功");
        }

        //分享失败的回调
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtil.e("---分享视频到第三方失败---", "========" + t.getMessage());
        }

        //分享取消的回调
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * 关注操作
     *
     * @param position
     */
    private void lookOption(int position) {
        // Sends "unfollow" when the author is already followed and "follow" otherwise; success
        // changes no local state here, since the follow flag is flipped by the tag 2 broadcast.
        VideoMainBean videoMainBean = App.mVideoList.get(position);
        CommonRequest.lookOption(getActivity(), videoMainBean.isFollowed() ? "unfollow" : "follow", videoMainBean.getUserId(), new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("---关注内容---", "========" + videoMainBean.isFollowed());
                LogUtil.e("---关注操作获取成功---", "========" + json);
                if (json != null) {
                    Response response = new Gson().fromJson(json, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (json.equals("")) {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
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

    private boolean isUpdate = false;
    private int updateIndex = 0;

    /**
     * 评论
     *
     * @param position
     */
    private void initCommit(int position) {
        // Shows the comment sheet with the list startPlay last loaded for the playing video; the
        // offset is reset so a stale downward slide does not dismiss it while settling.
        slideOffset = 0;
        bottomSheetDialog.show();
    }

    /**
     * 分享
     */
    private void showShare() {
        // Friends are reloaded each time the share sheet opens.
        slideShareOffset = 0;
        getShareData();//互粉好友
        bottomShareDialog.show();
    }

    /**
     * 获取互粉好友数据
     */
    private void getShareData() {
        // Paging and the list are reset before the request, so only the first page of mutual
        // friends is shown.
        pageShareNum = 1;
        totalShareCount = 0;
        shareBeanList.clear();
        CommonRequest.selectFriendsFunction("selectFriends", App.USERID, pageShareNum, pageSize, null, new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("---互粉好友获取成功---", "========" + json);
                if (json != null) {
                    Response response = new Gson().fromJson(json, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!json.equals("")) {
                            // Friends come from "rows" and the total from "total"; a failure to
                            // read the total is printed and leaves it at 0.
                            ArrayList<ShareBean> list = AppUtil.toBeanList(json, "rows", ShareBean.class);
                            shareBeanList.addAll(list);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                totalShareCount = jsonObject.getLong("total");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            shareAdapter();
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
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

    /**
     * On the first call, a "更多" entry is appended when the server reports any friends, and the
     * adapter is created with the current commitBean video id; later calls only notify the
     * existing adapter.
     */
    private void shareAdapter() {
        if (shareItemAdapter == null) {
            if (totalShareCount > 0) {
                shareBeanList.add(new ShareBean("更多"));
            }
            shareItemAdapter = new ShareItemAdapter(mContext, shareBeanList, commitBean.getVideoId());
            rv_share.setAdapter(shareItemAdapter);
            shareItemAdapter.setItemClikListener(new ShareItemAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int position) {
                    LogUtil.e("---点击互粉好友---", shareBeanList.get(position).toString());
                    shareData(shareBeanList.get(position));
                }
            });
        } else {
            shareItemAdapter.notifyDataSetChanged();
        }
        // The empty placeholder is hidden once the server reports at least one friend.
        if (totalShareCount > 0) {
            emptyShareView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the share sheet once; later calls return immediately.
     */
    private void showShareDialog() {
        if (bottomShareDialog != null) {
            return;
        }
        View view = View.inflate(mContext, R.layout.dialog_bottomshare, null);
        (view.findViewById(R.id.bottom_iv_close)).setOnClickListener(v -> bottomShareDialog.dismiss());
        rv_share = view.findViewById(R.id.rv_share);
        // Friends scroll horizontally in a single row.
        rv_share.setLayoutManager(new MyLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        emptyShareView = view.findViewById(R.id.emptyShareView);

        View linWx = view.findViewById(R.id.linWx);
        View linQq = view.findViewById(R.id.linQq);
        linWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each platform button stores its target before sharing, because shareVideo reads
                // share_media rather than taking a parameter.
                share_media = SHARE_MEDIA.WEIXIN;
                shareVideo();
            }
        });
        linQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_media = SHARE_MEDIA.QQ;
                shareVideo();
            }
        });

        bottomShareDialog = new BottomSheetDialog(mContext, R.style.dialog);
        bottomShareDialog.setContentView(view);
        bottomShareDialog.setCanceledOnTouchOutside(true);//点击外围可关闭
        // The behavior is taken from the sheet container created by setContentView, so this must
        // run after that call.
        final BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // A peek height equal to the screen height makes the sheet open fully.
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    // A bottom sheet's slide offset runs from 0 when collapsed to -1 when hidden,
                    // so settling after a drag at least 28 percent of the way down dismisses the
                    // dialog.
                    if (slideShareOffset <= -0.28) {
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

    /**
     * 微信分享链接
     */
    public void shareVideo() {
        // Shares a video link made from API.videourl and the playing video's id; nothing happens
        // before any video has played.
        if (App.videoMainBean == null) {
            return;
        }
        UMVideo video = new UMVideo(API.videourl + App.videoMainBean.getVideoId());
        // The thumbnail is the video's cover URL if present, otherwise the app's mipmap image.
        if (App.videoMainBean.getCoverPath() != null) {
            UMImage thumb = new UMImage(mContext, App.videoMainBean.getCoverPath());
            video.setThumb(thumb);
        } else {
            UMImage thumb = new UMImage(mContext, R.mipmap.appf);
            video.setThumb(thumb);
        }
        // The description is used as the title, with a string resource as the fallback.
        video.setTitle(App.videoMainBean.getVideoDesc() != null ? App.videoMainBean.getVideoDesc() : getResources().getString(R.string.video_title));
        video.setDescription(getResources().getString(R.string.video_desc));
        new ShareAction(getActivity()).withMedia(video)
                .setPlatform(share_media)
                .setCallback(shareListener)
                .share();
    }

    /**
     * 分享给私信好友
     */
    public void shareData(ShareBean shareBean) {
        // Sends the playing video, taken from commitBean, to the chosen friend and closes the
        // share sheet on success.
        CommonRequest.toShare(getActivity(), shareBean.getUserId(), commitBean.getVideoId(), new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("---分享视频获取成功---", "========" + json);
                if (json != null) {
                    Response response = new Gson().fromJson(json, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!json.equals("")) {
                            bottomShareDialog.dismiss();
                            ToastUtils.showToast(mContext, "分享成功");
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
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
     * type 0 restarts from page 1 and clears the list, type 1 loads the next page; isFather picks
     * top-level comments (parentId 0) or replies to commitBean's comment. Example: with total 25
     * and 10 per page, loads give 10, 20 and 25 items, and the third marks the list as complete.
     */
    public void initCommitData(int type, boolean isFather) {
        topMap = new LinkedHashMap();
        topMap.put("videoId", commitBean.getVideoId());
        topMap.put("parentId", isFather ? 0 : commitBean.getCommentId());
        if (type == 0) {
            if (isFather) {
                pageNum = 1;
                totalCount = 0;
                commitList.clear();
            } else {
                pageChildNum = 1;
                totalChildCount = 0;
                commitChildList.clear();
            }
        }
        // Sort order, page number and target list all come from the same isFather switch.
        CommonRequest.getCommentFunction("comment", "select", isFather ? (commitOrderByHot ? "likes" : "createTime") : (commitOrderByHot1 ? "likes" : "createTime"), isFather ? pageNum : pageChildNum, pageSize, topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("---视频评论获取成功---", "========" + json);
                if (json != null) {
                    Response response = new Gson().fromJson(json, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!json.equals("")) {
                            ArrayList<VideoCommitBean> list = AppUtil.toBeanList(json, "rows", VideoCommitBean.class);
                            if (isFather) {
                                // The list is snapshotted before appending so commitAdapter can
                                // notify only the inserted range, from old size to new size.
                                commitOldList.clear();
                                commitOldList.addAll(commitList);
                                commitList.addAll(list);
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // The server total drives the header text and the no-more-data
                                    // test; a JSON error leaves the previous total.
                                    totalCount = jsonObject.getLong("total");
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
                                    JSONObject jsonObject = new JSONObject(json);
                                    totalChildCount = jsonObject.getLong("total");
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
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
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
     * First use creates the adapter on commitList and wires its listeners; later calls either hand
     * a type 0 page to refreshData or notify the inserted range. Each call then marks the list
     * complete when totalCount is not above its size, otherwise advances pageNum, and toggles the
     * empty view.
     */
    private void commitAdapter(int type, List<VideoCommitBean> list) {
        if (commentDialogAdapter == null) {
            commentDialogAdapter = new CommentDialogAdapter(mContext, commitList, true);
            rv_commit.setNestedScrollingEnabled(false);
            rv_commit.setAdapter(commentDialogAdapter);
            initListener();

            refreshLayout.finishRefresh();//传入false表示刷新失败
            refreshLayout.resetNoMoreData();//恢复上拉状态
            if (totalCount <= commitList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {//判断是否是最后一页的代码
                // type 2 marks a locally added comment, which consumes no server page, so the page
                // number is not advanced.
                if (type != 2) {
                    pageNum++;
                }
            }
            if (totalCount > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (type == 0) {
                commentDialogAdapter.refreshData(list);
                refreshLayout.finishRefresh();//传入false表示刷新失败
                refreshLayout.resetNoMoreData();//恢复上拉状态
            } else {
                commentDialogAdapter.notifyItemRangeInserted(commitOldList.size(), commitList.size() - commitOldList.size());
                commentDialogAdapter.notifyItemRangeChanged(commitOldList.size(), commitList.size() - commitOldList.size());
            }
            if (totalCount <= commitList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                //判断是否是最后一页的代码
                pageNum++;
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();//传入false表示加载失败
            }
            if (totalCount > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Used after a new top-level comment is prepended: the caller nulls the adapter so this
     * rebuilds it on commitList; with a non-null adapter nothing happens.
     */
    private void commitNewAdapter(int type) {
        if (commentDialogAdapter == null) {
            commentDialogAdapter = new CommentDialogAdapter(mContext, commitList, true);
            rv_commit.setNestedScrollingEnabled(false);
            rv_commit.setAdapter(commentDialogAdapter);
            initListener();

            refreshLayout.finishRefresh();//传入false表示刷新失败
            refreshLayout.resetNoMoreData();//恢复上拉状态
            if (totalCount <= commitList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {//判断是否是最后一页的代码
                if (type != 2) {
                    pageNum++;
                }
            }
            if (totalCount > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reply counterpart of commitAdapter working on commitChildList and pageChildNum; it has no
     * empty view to toggle.
     */
    private void commitChildAdapter(int type, List<VideoCommitBean> list) {
        if (commentChildAdapter == null) {
            commentChildAdapter = new CommentDialogAdapter(mContext, commitChildList, false);
            rv_commitChild.setNestedScrollingEnabled(false);
            rv_commitChild.setAdapter(commentChildAdapter);
            initChildListener();
            refreshLayoutChild.finishRefresh();//传入false表示刷新失败
            refreshLayoutChild.resetNoMoreData();//恢复上拉状态
            if (totalChildCount <= commitChildList.size()) {
                refreshLayoutChild.finishLoadMoreWithNoMoreData();
            } else {//判断是否是最后一页的代码
                if (type != 2) {
                    pageChildNum++;
                }
            }
        } else {
            if (type == 0) {
                commentChildAdapter.refreshData(list);
                refreshLayoutChild.finishRefresh();//传入false表示刷新失败
                refreshLayoutChild.resetNoMoreData();//恢复上拉状态
            } else {
                commentChildAdapter.notifyItemRangeInserted(commitChildOldList.size(), commitChildList.size() - commitChildOldList.size());
                commentChildAdapter.notifyItemRangeChanged(commitChildOldList.size(), commitChildList.size() - commitChildOldList.size());
            }
            if (totalChildCount <= commitChildList.size()) {
                refreshLayoutChild.finishLoadMoreWithNoMoreData();
            } else {
                //判断是否是最后一页的代码
                pageChildNum++;
                refreshLayoutChild.setEnableLoadMore(true);
                refreshLayoutChild.finishLoadMore();//传入false表示加载失败
            }

        }
    }

    /**
     * Rebuilds the reply adapter after a new reply is prepended; the caller nulls it first, and
     * type 2 keeps pageChildNum unchanged.
     */
    private void commitChildNewAdapter(int type) {
        if (commentChildAdapter == null) {
            commentChildAdapter = new CommentDialogAdapter(mContext, commitChildList, false);
            rv_commitChild.setNestedScrollingEnabled(false);
            rv_commitChild.setAdapter(commentChildAdapter);
            initChildListener();
            refreshLayoutChild.finishRefresh();//传入false表示刷新失败
            refreshLayoutChild.resetNoMoreData();//恢复上拉状态
            if (totalChildCount <= commitChildList.size()) {
                refreshLayoutChild.finishLoadMoreWithNoMoreData();
            } else {//判断是否是最后一页的代码
                if (type != 2) {
                    pageChildNum++;
                }
            }
        }
    }

    /**
     * 显示评论内容的弹窗
     */
    private void showSheetDialog() {
        // Builds the top-level comment sheet once; later calls return immediately.
        if (bottomSheetDialog != null) {
            return;
        }
        View view = View.inflate(mContext, R.layout.dialog_bottom_commit, null);
        //关闭弹窗
        view.findViewById(R.id.dialog_bottomsheet_iv_close).setOnClickListener(v -> bottomSheetDialog.dismiss());
        //评论框
        view.findViewById(R.id.rl_comment).setOnClickListener(v -> initInputTextMsgDialog(null, true, hintText));
        //筛选
        TextView tv_hot = view.findViewById(R.id.tv_hot);
        // The sort toggles reload only when the order actually changes, recoloring the chosen
        // label and restarting from page 1.
        TextView tv_time = view.findViewById(R.id.tv_time);
        tv_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!commitOrderByHot) {
                    commitOrderByHot = true;
                    tv_time.setTextColor(getResources().getColor(R.color.history_text));
                    tv_hot.setTextColor(getResources().getColor(R.color.text_default1));
                    initCommitData(0, true);
                }
            }
        });
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commitOrderByHot) {
                    commitOrderByHot = false;
                    tv_time.setTextColor(getResources().getColor(R.color.text_default1));
                    tv_hot.setTextColor(getResources().getColor(R.color.history_text));
                    initCommitData(0, true);
                }
            }
        });
        tv_commitCount = view.findViewById(R.id.tv_commitCount);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rv_commit = view.findViewById(R.id.dialog_bottomsheet_rv_lists);
        // Comment rows use the app's own MyLinearLayoutManager.
        rv_commit.setLayoutManager(new MyLinearLayoutManager(mContext));
        emptyView = view.findViewById(R.id.emptyView);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Dropping the adapter makes the next load take commitAdapter's creation path,
                // which rebinds the list and resets the load-more state.
                commentDialogAdapter = null;
                slideOffset = 0;
                initCommitData(0, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // More comments are requested unless the list already holds more rows than the
                // server total.
                if (commitList.size() > totalCount) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    initCommitData(1, true);
                }
            }
        });

        bottomSheetDialog = new BottomSheetDialog(mContext, R.style.dialog);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(true);//点击外围可关闭
        final BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        mDialogBehavior.setPeekHeight(getWindowHeight());//弹窗展示高度
        // A hidden state is turned back into collapsed, so only the dismiss below closes the
        // sheet.
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    if (slideOffset <= -0.28) {
                        bottomSheetDialog.dismiss();//向下滑动隐藏弹窗
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The field is qualified because the callback parameter has the same name.
                MainFragmentTap1.this.slideOffset = slideOffset;
            }
        });
    }

    /**
     * Click handlers for top-level comments: each first makes the clicked row commitBean and
     * refills the reply sheet header, so reply, like, the reply list and profile actions target
     * that comment.
     */
    private void initListener() {
        commentDialogAdapter.setItemClikListener(new CommentDialogAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int position) {
                LogUtil.e("---点击---", "========" + position + "========" + view.getId() + "========" + (view.getId() == R.id.rl_group));
                commitBean = commitList.get(position);
                setChildTopMessage();
                // The view tag holds the click level; only level 1 is handled.
                int i = (int) view.getTag();//点击层级
                if (i == 1) {//点击子item
                    if (view.getId() == R.id.rl_group) {//回复评论
                        // The row's parent view is passed, which makes the send handler treat the
                        // text as a reply and only bump the parent's reply count.
                        initInputTextMsgDialog((View) view.getParent(), false, "回复：" + (commitBean.getUserName() != null ? commitBean.getUserName() : ""));
                    } else if (view.getId() == R.id.ll_like) {//评论点赞
                        likeOption(!commitBean.isLiked(), position, true);
                    } else if (view.getId() == R.id.commit_child) {//全部回复
                        // On an existing reply sheet this resets its adapter and loads replies for
                        // the new commitBean before showing it.
                        showChildDialog();
                        if (bottomSheetChildDialog != null) {
                            slideChildOffset = 0;
                            bottomSheetChildDialog.show();
                        }
                    } else if (view.getId() == R.id.iv_header) {//跳转主页
                        App.toTikTok(mContext, commitBean.getUserId());
                    }
                }
            }

            @Override
            public void onItemLongClik(View view, int position) {
                LogUtil.e("---长按---", "========" + position);
                commitBean = commitList.get(position);
                String content = commitBean.getContent();
                boolean isShow = false;
                // Deleting is offered only for the user's own comments.
                if (commitBean.getUserId() == App.USERID) {
                    isShow = true;
                }
                // The menu is created once; its delete action always removes the current
                // commitBean, and its text action copies the given content.
                if (moreDialogView != null) {
                    moreDialogView.setDelete(isShow);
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
                    moreDialogView.setDelete(isShow);
                    moreDialogView.setContent(content);
                }
            }
        });
        // Attaches the shared scroll helper to the top-level list.
        if (mRecyclerViewUtil != null) {
            mRecyclerViewUtil.initScrollListener(rv_commit);
        }
    }

    /**
     * Later calls only reset the reply adapter and offset and reload page 1 for the current
     * commitBean; the first call builds the sheet.
     */
    private void showChildDialog() {
        if (bottomSheetChildDialog != null) {
            commentChildAdapter = null;
            slideChildOffset = 0;
            initCommitData(0, false);
            return;
        }
        View view = View.inflate(mContext, R.layout.item_comment_child, null);
        //关闭弹窗
        view.findViewById(R.id.dialog_close).setOnClickListener(v -> bottomSheetChildDialog.dismiss());
        //评论框
        view.findViewById(R.id.rl_comment).setOnClickListener(v -> initInputTextMsgDialog(null, false, "回复：" + (commitBean.getUserName() != null ? commitBean.getUserName() : "")));
        //筛选
        TextView tvHot = view.findViewById(R.id.tv_hot);
        // Unlike the top-level toggles, these reload even when the order is already selected.
        TextView tvTime = view.findViewById(R.id.tv_Childtime);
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
        // The reply adapter is created here, so the first reply load updates it instead of
        // creating one.
        commentChildAdapter = new CommentDialogAdapter(mContext, commitChildList, false);
        rv_commitChild.setNestedScrollingEnabled(false);
        rv_commitChild.setAdapter(commentChildAdapter);
        refreshLayoutChild.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Dropping the adapter makes the next load rebuild it and rewire its listeners.
                commentChildAdapter = null;
                slideChildOffset = 0;
                initCommitData(0, false);
            }
        });

        refreshLayoutChild.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next reply page unless the list already exceeds the server total,
                // in which case a toast says there is no more data.
                if (commitChildList.size() > totalChildCount) {
                    ToastUtils.showToast(mContext, "暂无更多的数据啦");
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    initCommitData(1, false);
                }
            }
        });
        // This first reply query runs before the dialog exists and uses whatever commitBean holds
        // at that time.
        initCommitData(0, false);
        bottomSheetChildDialog = new BottomSheetDialog(mContext, R.style.dialog);
        bottomSheetChildDialog.setContentView(view);
        bottomSheetChildDialog.setCanceledOnTouchOutside(true);//点击外围可关闭
        final BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        mDialogBehavior.setPeekHeight(getWindowHeight());//弹窗展示高度
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A hidden state is ignored here; only the settling check below dismisses the
                // sheet.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    if (slideChildOffset <= -0.28) {
                        bottomSheetChildDialog.dismiss();//向下滑动隐藏弹窗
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
     * Fills the reply sheet header from commitBean: like icon and count (hidden at 0 or below),
     * relative time, name and content with " " for empty values, reply count, avatar, and the auth
     * badge when authType is set and not "00".
     */
    private void setChildTopMessage() {
        iv_like.setImageResource(commitBean.isLiked() ? R.mipmap.zan_check : R.mipmap.zan_defalut);
        tv_like_count.setText(commitBean.getLikes() + "");
        tv_like_count.setVisibility(commitBean.getLikes() <= 0 ? View.GONE : View.VISIBLE);
        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position -1 tells likeOption to update this header as well as the top-level row.
                likeOption(!commitBean.isLiked(), -1, true);
            }
        });
        String timespan = TimeUtils.getRecentTimeSpanByNow(commitBean.getCreateTime());
        tv_time.setText(timespan);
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
     * Click handlers for replies: only like and profile taps act, using commitChildBean;
     * reply-to-reply and nested list taps do nothing.
     */
    private void initChildListener() {
        commentChildAdapter.setItemClikListener(new CommentDialogAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int position) {
                LogUtil.e("---点击---", "========" + position + "========" + view.getId() + "========" + (view.getId() == R.id.rl_group));
                commitChildBean = commitChildList.get(position);
                int i = (int) view.getTag();//点击层级
                if (i == 1) {//点击子item
                    if (view.getId() == R.id.rl_group) {//回复评论

                    } else if (view.getId() == R.id.ll_like) {//评论点赞
                        likeOption(!commitChildBean.isLiked(), position, false);
                    } else if (view.getId() == R.id.commit_child) {//全部回复

                    } else if (view.getId() == R.id.iv_header) {//跳转主页
                        App.toTikTok(mContext, commitChildBean.getUserId());
                    }
                }
            }

            @Override
            public void onItemLongClik(View view, int position) {
                LogUtil.e("---长按---", "========" + position);
                commitChildBean = commitChildList.get(position);
                String content = commitChildBean.getContent();
                boolean isShow = false;
                // Deleting is offered only for the user's own replies, and the menu's delete
                // action removes commitChildBean.
                if (commitChildBean.getUserId() == App.USERID) {
                    isShow = true;
                }
                if (moreChildDialogView != null) {
                    moreChildDialogView.setDelete(isShow);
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
                    moreChildDialogView.setDelete(isShow);
                    moreChildDialogView.setContent(content);
                }
            }
        });

        if (mRecyclerViewChildUtil != null) {
            mRecyclerViewChildUtil.initScrollListener(rv_commitChild);
        }
    }

    /**
     * The input dialog is created once; each call installs a new send listener so isFlag and view
     * come from the latest opener. A reply from a comment row (isFlag false with a view) is sent
     * with updateParent 1, any other text with 0.
     */
    private void initInputTextMsgDialog(View view, boolean isFlag, String hintText) {
        if (commentDialog == null) {
            commentDialog = new CommentDialog(mContext, hintText, -1);
            commentDialog.setOnTextSendListener(new CommentDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    if (!isFlag && view != null) {
                        addComment(isFlag, msg, 1);
                    } else {
                        addComment(isFlag, msg, 0);
                    }
                }

                @Override
                public void dismiss() {
                    // The first listener scrolls the comment list back by offsetY on dismiss;
                    // listeners installed by later calls do nothing on dismiss.
                    scrollLocation(-offsetY);
                }
            });
            commentDialog.show();
        } else {
            commentDialog.setHint(hintText);
            commentDialog.setOnTextSendListener(new CommentDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    if (!isFlag && view != null) {
                        addComment(isFlag, msg, 1);
                    } else {
                        addComment(isFlag, msg, 0);
                    }
                }

                @Override
                public void dismiss() {

                }
            });
            commentDialog.show();
        }
    }

    /**
     * 滑动
     *
     * @param y
     */
    public void scrollLocation(int y) {
        // Errors while scrolling the comment list are printed and ignored.
        try {
            rv_commit.smoothScrollBy(0, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点赞操作
     *
     * @param isLike
     * @param position
     * @param isFather
     */
    private void likeOption(boolean isLike, int position, boolean isFather) {
        // Likes or unlikes commitBean's comment when isFather is true, otherwise
        // commitChildBean's, and changes local state only after a success reply. Example: a
        // comment with 4 likes goes to 5 on like; unliking one with 1 goes to 0, which hides the
        // header count.
        CommonRequest.likeCommit("comment", isLike ? "like" : "unlike", isFather ? commitBean.getCommentId() : commitChildBean.getCommentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("---赞操作成功---", "========" + json);
                if (json != null) {
                    Response response = new Gson().fromJson(json, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (isFather) {
                            commitBean.setLikes(commitBean.getLikes() + (isLike ? 1 : -1));
                            commitBean.setLiked(isLike);
                        } else {
                            commitChildBean.setLikes(commitChildBean.getLikes() + (isLike ? 1 : -1));
                            commitChildBean.setLiked(isLike);
                        }
                        // Position -1 comes from the reply sheet header: the top-level row and the
                        // header views are both refreshed; otherwise only the row in the matching
                        // list is.
                        if (position == -1) {
                            commentDialogAdapter.refreshItem(commitBean);
                            iv_like.setImageResource(isLike ? R.mipmap.zan_check : R.mipmap.zan_defalut);
                            tv_like_count.setText(commitBean.getLikes() + "");
                            tv_like_count.setVisibility(commitBean.getLikes() <= 0 ? View.GONE : View.VISIBLE);
                        } else if (isFather) {
                            commentDialogAdapter.refreshItem(commitBean);
                        } else {
                            commentChildAdapter.refreshItem(commitChildBean);
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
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
     * 添加评论
     *
     * @param isFlag
     * @param msg
     */
    private void addComment(boolean isFlag, String msg, int updateParent) {
        // Posts a comment on commitBean's video; parentId is 0 for a top-level comment and
        // commitBean's id for a reply, and the result is parsed from "data" with the same Gson
        // setup as getDetail.
        topMap = new LinkedHashMap();
        topMap.put("content", msg);
        topMap.put("parentId", isFlag ? 0 : commitBean.getCommentId());
        topMap.put("userId", App.USERID);
        topMap.put("videoId", commitBean.getVideoId());
        CommonRequest.commitAdd("comment", "add", topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("---添加评论成功---", "========" + json);
                if (json != null) {
                    Response response = new Gson().fromJson(json, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(json).getJSONObject("data");
                            GsonBuilder builder = new GsonBuilder().serializeNulls();
                            builder.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG);
                            Gson gson = builder.create();
                            VideoCommitBean bean = gson.fromJson(jsonObject.toString(), VideoCommitBean.class);
                            // Reply from the reply sheet: the parent's reply count grows, the
                            // reply is prepended and the reply adapter rebuilt with type 2, and
                            // the reply total rises by one.
                            if (!isFlag && updateParent != 1) {
                                commitBean.setChildrenNum(commitBean.getChildrenNum() + 1);
                                commentDialogAdapter.refreshItem(commitBean);
                                commitChildList.add(0, bean);
                                commentChildAdapter = null;
                                commitChildNewAdapter(2);
                                totalChildCount += 1;
                                tv_commitChildCount.setText("全部回复 " + totalChildCount);
                                slideChildOffset = 0;
                            } else if (updateParent == 1) {
                                commitBean.setChildrenNum(commitBean.getChildrenNum() + 1);
                                commentDialogAdapter.refreshItem(commitBean);
                            } else {
                                // Top-level comment: it is prepended, the adapter rebuilt with
                                // type 2, and the total copied to the playing page through holder,
                                // or through App.videoMainBean and detailset when no holder is
                                // known.
                                commitList.add(0, bean);
                                commentDialogAdapter = null;
                                commitNewAdapter(2);
                                totalCount += 1;
                                if (holder != null) {
                                    holder.tvCommit.setText(AppUtil.formatNum(totalCount, true));
                                } else if (App.videoMainBean != null) {
                                    App.videoMainBean.setCommentCounts(totalCount);
                                    detailset(App.videoMainBean);
                                }
                                tv_commitCount.setText("评论区 " + totalCount);
                                slideOffset = 0;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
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

    /**
     * 删除评论
     *
     * @param isFlag
     */
    private void deleteComment(boolean isFlag) {
        // Deletes commitBean when isFlag is true, otherwise commitChildBean; lists and counters
        // change only after a success reply.
        CommonRequest.commitDelete("comment", "remove", isFlag ? commitBean.getCommentId() : commitChildBean.getCommentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("---删除评论成功---", "========" + json);
                if (json != null) {
                    Response response = new Gson().fromJson(json, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        // A top-level delete lowers the comment total shown in the sheet and on
                        // the playing page; a reply delete lowers both the parent's reply count
                        // and the reply total.
                        if (isFlag) {
                            commentDialogAdapter.delete(commitBean);
                            totalCount = totalCount - 1;
                            tv_commitCount.setText("评论区 " + totalCount);
                            if (holder != null) {
                                holder.tvCommit.setText(AppUtil.formatNum(totalCount, true));
                            }
                            slideOffset = 0;
                        } else {
                            commitBean.setChildrenNum(commitBean.getChildrenNum() - 1);
                            commentDialogAdapter.refreshItem(commitBean);
                            commentChildAdapter.delete(commitChildBean);
                            totalChildCount = totalChildCount - 1;
                            tv_commitChildCount.setText("全部回复 " + totalChildCount);
                            slideChildOffset = 0;
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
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
     * Screen height in pixels, used as the peek height so each sheet opens at full height.
     */
    private int getWindowHeight() {
        Resources res = getResources();
        return res.getDisplayMetrics().heightPixels;
    }

    /**
     * Teardown stops preload tasks, clears the proxy video cache for the whole app context,
     * destroys the scroll helper, unregisters the receiver and drops any queued handler messages
     * such as a pending play/pause toggle.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPreloadManager != null) {
            mPreloadManager.removeAllPreloadTask();
        }
        ProxyVideoCacheManager.clearAllCache(mContext);
        if (mRecyclerViewUtil != null) {
            mRecyclerViewUtil.destroy();
            mRecyclerViewUtil = null;
        }
        bottomSheetAdapter = null;
        //取消注册
        BroadCastManager.getInstance().unregisterReceiver(getActivity(), localReceiver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The shared player is paused whenever the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }
}
