/*
 * Plays a vertically paged short-video feed and handles likes, follows, comments and sharing.
 * Pages are backed by the static list mVideoList. One player shared through App is moved by
 * startPlay into whichever page becomes current, while addData fills or extends the list from the
 * recommend request. Comments, replies and friend sharing live in three bottom sheets built once
 * in initView and reloaded through initCommitData and getShareData. Each server reply is parsed
 * into a Response and branches on the result code, the logout code or a message. Changes reach
 * attached pages by matching holder positions or video ids.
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
import android.util.DisplayMetrics;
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

import com.bumptech.glide.Glide;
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
import com.mimedor.xxzx.tiktok.commit.utils.InputTextMsgDialog;
import com.mimedor.xxzx.tiktok.commit.utils.RecyclerViewUtil;
import com.mimedor.xxzx.tiktok.commit.utils.SoftKeyBoardListener;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.tiktok.share.adapter.ShareItemAdapter;
import com.mimedor.xxzx.tiktok.share.bean.ShareBean;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.MainVerticalViewPager;
import com.mimedor.xxzx.view.dialog.MoreDialog;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;
import com.yc.video.player.SimpleStateListener;
import com.yc.video.player.VideoPlayer;
import com.yc.video.tool.PlayerUtils;
import com.yc.video.ui.view.BasisVideoController;
import com.yc.videocache.cache.PreloadManager;
import com.yc.videocache.cache.ProxyVideoCacheManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragmentTap12 extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private String TAG = "WorkFragment";

    private static final String KEY_INDEX = "index";

    Unbinder unbinder;

    private Context mContext;

    /**
     * Taken from App.baseController in initVideoView, so it is shared. On every play, startPlay
     * adds the current page's overlay to it as a control component and hands it to the player.
     */
    private BasisVideoController mController;
    /**
     * Shared player from App.baseVideoPlayer; the whole feed uses this one player. startPlay
     * detaches it from the previous page's container and inserts it into the new one instead of
     * creating a player per page.
     */
    public VideoPlayer mVideoPlayer;

    @BindView(R.id.vvp)
    MainVerticalViewPager mViewPager;

    @BindView(R.id.back)
    RelativeLayout back;

    private TiktokMainAdapter mTiktokMainAdapter;
    /**
     * Created in initView before the first feed request, because the feed reply ends in startPlay,
     * which asks it for the URL to play. The pager's scroll-state listener also pauses and resumes
     * its preloading around mCurPos.
     */
    public PreloadManager mPreloadManager;
    /**
     * Adapter position of the page now playing. startPlay sets it only after the player has
     * started, and addData resets it to 0 when the list is empty and moves it after trimming.
     * getProgress, resetView, resetPlay and setCurrentCommitCount find the current page by
     * comparing holder positions with it.
     */
    public int mCurPos;

    /**
     * Static, so the feed outlives this fragment and is shared by every instance of the class. The
     * adapter is built on this same list object, so each clear, addAll or subList removal here is
     * followed by notifyDataSetChanged.
     */
    private static List<VideoMainBean> mVideoList = new ArrayList<>();
    /**
     * Comment, share and reply sheets; each builder method returns early when its dialog already
     * exists, so every sheet is built once and reused.
     */
    private BottomSheetDialog bottomSheetDialog;
    private BottomSheetDialog bottomShareDialog;
    private BottomSheetDialog bottomSheetChildDialog;

    private InputTextMsgDialog inputTextMsgDialog;
    private MoreDialog moreDialogView;
    private MoreDialog moreChildDialogView;

    private ImageView iv_header, iv_like;
    private LinearLayout ll_like;
    private TextView tv_like_count, tv_time, tv_commitChildCount, tv_user_name, tv_commitCount, tv_content;
    // 底部布全
    private SmartRefreshLayout refreshLayout,refreshLayoutChild;
    private RecyclerView rv_commit,rv_commitChild,rv_share;
    private CommentDialogAdapter commentDialogAdapter;
    private CommentDialogAdapter commentChildAdapter;
    private CommentDialogMutiAdapter bottomSheetAdapter;
    private ShareItemAdapter shareItemAdapter;
    private View emptyView;
    private View emptyShareView;
    /**
     * Created in initView, hooked to the top-level comment list whenever initListener runs, and
     * destroyed and cleared in onDestroy.
     */
    private RecyclerViewUtil mRecyclerViewUtil;
    private RecyclerViewUtil mRecyclerViewChildUtil;
    private SoftKeyBoardListener mKeyBoardListener;
    /**
     * Top of the comment row being replied to; the list scrolls down by it when the input dialog
     * opens and back by the same amount when the dialog is dismissed.
     */
    private int offsetY;
    /**
     * Static switch between feed mode and single-list mode. When true, initView makes no feed
     * request, and onPageSelected plays every newly selected page without the load-more and
     * jump-back logic.
     */
    private static boolean isDetail = false;

    private LocalReceiver localReceiver;
    /**
     * Raw ordered parameter map. Each request that takes one (feed, comment list, comment add)
     * assigns a fresh map first, so keys from an earlier request never carry over.
     */
    private LinkedHashMap topMap = new LinkedHashMap<>();
    /**
     * Video currently playing. startPlay assigns the mVideoList entry itself, so flags set through
     * this field show up in the list. likeVideoRun, likeVideo(VideoMainBean, boolean) and
     * shareVideo read it.
     */
    private VideoMainBean tiktokBean=new VideoMainBean();
    /**
     * Hint shown in the input dialog when a top-level comment is started from the comment sheet's
     * input bar.
     */
    private String hintText = "评论已就绪，开始吧";
    /**
     * Rows per request for comment pages, reply pages and the friend list; initCommitData(int)
     * passes its own count instead.
     */
    private int pageSize = 10;
    /**
     * Next top-level comment page to request. A load-0 request resets it to 1, and commitAdapter
     * advances it while the server total exceeds the rows held. Example: a total of 23 gives pages
     * 1, 2 and 3, after which load-more is closed.
     */
    private int pageNum = 1;

    private List<FirstLevelBean> datas = new ArrayList<>();
    /**
     * Copy of commitList taken just before each new page is appended to it.
     */
    private List<VideoCommitBean> commitOldList = new ArrayList<>();
    /**
     * Backing list of the top-level comment adapter. Click, like and delete handlers index into it
     * with the tag the adapter reports.
     */
    private List<VideoCommitBean> commitList = new ArrayList<>();

    /**
     * Slide position of the comment sheet, reset to 0 whenever the sheet is opened, refreshed or
     * rebuilt. Its drag callback dismisses the sheet when a drag starts with this value at or
     * below -0.28.
     */
    private float slideOffset = 0;
    /**
     * Plays two roles. Its videoId, set by startPlay, selects whose comments are fetched and where
     * new comments go. After a tap in the comment list it becomes that comment, whose commentId is
     * the parent for reply fetching, replying, liking and deleting.
     */
    private VideoCommitBean commitBean = new VideoCommitBean();

    // 评论筛选
    private boolean commitOrderByHot = true;
    /**
     * Sort order for replies, kept apart from commitOrderByHot so each sheet keeps its own choice:
     * true asks the server for "likes", false for "createTime".
     */
    private boolean commitOrderByHot1 = true;
    /**
     * Server "total" for top-level comments of the current video. commitAdapter compares it with
     * commitList.size() to close load-more, and adding or deleting moves it by one. Several
     * handlers pass it as the page size to reload every top-level comment in one request.
     */
    private long totalCount = 0;

    private int positionCount = 0;
    // 底部子级
    private float slideChildOffset = 0;
    /**
     * Next reply page; it follows the same rules as pageNum, but for commitChildList.
     */
    private int pageChildNum = 1;
    /**
     * The reply last tapped or long-pressed in the reply sheet; likeOption and deleteComment act
     * on it when isFirst or isRoot is false.
     */
    private VideoCommitBean commitChildBean = new VideoCommitBean();
    private List<VideoCommitBean> commitChildOldList = new ArrayList<>();
    private List<VideoCommitBean> commitChildList = new ArrayList<>();
    /**
     * Server "total" for replies of commitBean. It is shown in the reply count header and compared
     * with commitChildList.size() to close load-more.
     */
    private long totalChildCount = 0;
    // 分享子级
    private float slideShareOffset = 0;
    /**
     * Friend rows for the share sheet. getShareData clears it before each fetch, and shareAdapter
     * appends a trailing "更多" entry when the total is positive.
     */
    private List<ShareBean> shareBeanList = new ArrayList<>();
    private int pageShareNum = 1;
    private long totalShareCount = 0;
    // 标题布局
    @BindView(R.id.fl_top)
    public LinearLayout flTop;

    @BindView(R.id.loading_view_ll)
    FrameLayout loadingViewLl;
    @BindView(R.id.loading_view)
    ImageView loadingView;
    /**
     * Scratch reference overwritten by every walk over the pager's children, so after a walk it
     * holds the last child visited, not necessarily the current page. Code that needs the current
     * page matches holder.mPosition against mCurPos inside the loop.
     */
    TiktokMainAdapter.ViewHolder holder;
    /**
     * Message 0, sent by item click tag 6, toggles the shared player between pause and resume;
     * other codes are ignored. onDestroy removes pending messages so none reaches the player
     * afterwards.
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
                }
            }
        }
    };
    /**
     * True while an append request from onPageSelected is pending, and during that time
     * onPageSelected starts no playback. Both addData callbacks clear it so page changes play
     * again.
     */
    private boolean isMore;

    @BindView(R.id.frame)
    FrameLayout frame;

    /**
     * Puts param into the arguments bundle under "param", which the framework keeps across
     * fragment recreation.
     */
    public static MainFragmentTap12 newInstance(String param) {
        MainFragmentTap12 fragment = new MainFragmentTap12();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initView because initView touches mViewPager, loadingView and
        // back. The receiver is registered for action "update" through BroadCastManager; a
        // registration failure is printed and the view is still returned. onDestroy unregisters
        // it.
        View view = inflater.inflate(R.layout.fragment_main1_tap1, container, false);
        // Context used by every dialog, toast, layout inflation and resource lookup in this class.
        mContext = MainFragmentTap12.this.getContext();
        unbinder = ButterKnife.bind(this, view);
        initView();
        setData();
        //注册广播
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("update");
            //实例化本地广播
            localReceiver = new LocalReceiver();
            //注册本地广播
            BroadCastManager.getInstance().registerReceiver(getActivity(), localReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    private void initView() {
        // Order matters. initViewPager creates the adapter that addData's reply notifies,
        // initVideoView takes the shared player before any startPlay, and the preload manager
        // exists before addData because the reply path asks it for play URLs.
        initViewPager();
        initVideoView();
        mPreloadManager = PreloadManager.getInstance(mContext);
        ((AnimationDrawable) loadingView.getDrawable()).start();
        // In feed mode the first request is sent with back 0, which replaces the list and plays
        // page 0.
        if (!isDetail) {
            addData(0);
        }
        mRecyclerViewUtil = new RecyclerViewUtil();
        // On this first call showChildDialog builds the reply sheet and also requests replies for
        // whatever commitBean holds at that moment.
        showSheetDialog();
        showChildDialog();
        showShareDialog();
        // The back view closes the host activity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    private void initViewPager() {
        // Keeps up to four pages on each side of the current one attached, so the pager walks in
        // startPlay, resetPlay and updateLookLike can find nearby pages among the children.
        mViewPager.setOffscreenPageLimit(4);
        // Item click tags: 0 like or unlike, 1 open comments, 2 open sharing, 3 open
        // TiktokMainActivity with the bean, 4 follow or unfollow, 5 double-tap like, 6 toggle play
        // through the handler, 7 toggle orientation. Every tag is ignored while App.isHeng is
        // true.
        mTiktokMainAdapter = new TiktokMainAdapter(mContext, mVideoList, new TiktokMainAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int postion, View view, int tag) {
                if (!App.isHeng) {
                    switch (tag) {
                        case 0:
                            likeVideo(postion, view);
                            break;
                        case 1:
                            initCommit(postion);
                            break;
                        case 2:
                            showShare();
                            break;
                        case 3:
                            Intent intent = new Intent(mContext, TiktokMainActivity.class);
                            // The bean goes into the intent as Serializable, together with type 0;
                            // the cast needs VideoMainBean to implement Serializable.
                            intent.putExtra("bean", (Serializable) mVideoList.get(postion));
                            intent.putExtra("type", 0);
                            startActivity(intent);
                            break;
                        case 4:
                            lookOption(postion);
                            break;
                        case 5:
                            //双击点赞
                            if (!mVideoList.get(postion).isLiked()) {
                                // Double-tap likes only an unliked video, and only when
                                // AppUtil.isFastClick returns true, so a double tap never unlikes.
                                if (AppUtil.isFastClick()) {
                                    likeVideo(postion, view);
                                }
                            }
                            break;
                        case 6:
                            // The toggle goes through the handler instead of calling the player
                            // directly; the handler reads the player's playing state when the
                            // message is handled.
                            Message message = new Message();
                            message.what = 0;
                            handler.sendMessage(message);
                            break;
                        case 7:
                            // Tag 7 needs the pager because getProgress walks its children to find
                            // the current page's playback position.
                            if (mViewPager == null) {
                                break;
                            }
                            getProgress();
                            break;
                    }
                }
            }
        });
        mViewPager.setAdapter(mTiktokMainAdapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private int mCurItem;
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // mCurItem is the page captured when a drag starts, and a callback for that same
                // position leaves the direction flag as it was. Example: dragging from page 5 back
                // toward 4 reports position 4, and 4 < 5 marks the scroll as reverse.
                if (position == mCurItem) {
                    return;
                }
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Reselecting the page that is already playing does nothing.
                if (position != mCurPos) {
                    if (!isDetail) {
                        // Reaching the second-to-last page requests ten more videos and starts
                        // nothing yet. addData's reply moves to and plays the right page, or
                        // onFail replays mCurPos. Example: with 10 videos, selecting page 8 sends
                        // addData(-1).
                        if (position == mVideoList.size() - 2) {
                            isMore = true;
                            addData(-1);
                        } else {
                            if (!isMore) {
                                // With more than ten videos, landing on the last page while no
                                // append is pending jumps back to page 9, whose own onPageSelected
                                // then plays it.
                                if (mVideoList.size() > 10 && position == mVideoList.size() - 1) {
                                    mViewPager.setCurrentItem(9);
                                } else {
                                    startPlay(position);
                                }
                            }
                        }
                    } else {
                        startPlay(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // The start of a drag records the starting page for onPageScrolled's direction
                // test.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.getCurrentItem();
                }
                // Preloading around mCurPos, in the direction of the last scroll, runs only while
                // the pager is idle and is paused during dragging and settling.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    //相邻预加载
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    //暂停预加载任务
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });

    }

    private void initVideoView() {
        // Looping is set on the shared player so a single video repeats until the page changes.
        mVideoPlayer = App.baseVideoPlayer;
        mVideoPlayer.setLooping(true);
        mController = App.baseController;

        // 监听播放器的状态
        mVideoPlayer.setOnStateChangeListener(new SimpleStateListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // For these play-state codes, and only while App.updateVideo is false,
                // App.checkTime(0) is called on each such state change.
                if ((playState == 3 || playState == 4 || playState == -2 || playState == -1) && !App.updateVideo) {
                    App.checkTime(0);
                }
            }
        });
    }

    /**
     * Finds the attached page at mCurPos whose overlay has a control wrapper and saves its
     * playback position into App.saveProgress. It then flips App.isHeng and applies the
     * orientation through setScreen. If no such page is attached, nothing changes.
     */
    public void getProgress() {
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            holder = (TiktokMainAdapter.ViewHolder) itemView.getTag();
            if (holder != null) {
                if (holder.mTikTokView != null) {
                    if (holder.mTikTokView.mControlWrapper != null) {
                        int position = holder.mPosition;
                        if (position == mCurPos) {
                            App.saveProgress = holder.mTikTokView.mControlWrapper.getCurrentPosition();
                            App.isHeng = !App.isHeng;
                            setScreen();
                        }
                    }
                }
            }
        }
    }

    /**
     * Affects only the page at mCurPos. hidden true hides the lin_full, userMessage and lin_center
     * groups and stops paging via setScanScroll(false); false shows them and allows paging again.
     */
    public void resetView(boolean hidden) {
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            holder = (TiktokMainAdapter.ViewHolder) itemView.getTag();
            if (holder != null) {
                if (holder.mTikTokView != null) {
                    if (holder.mTikTokView.mControlWrapper != null) {
                        int position = holder.mPosition;
                        if (position == mCurPos) {
                            if (hidden) {
                                holder.mTikTokView.getView().findViewById(R.id.lin_full).setVisibility(View.GONE);
                                holder.mTikTokView.getView().findViewById(R.id.userMessage).setVisibility(View.GONE);
                                holder.mTikTokView.getView().findViewById(R.id.lin_center).setVisibility(View.GONE);
                                mViewPager.setScanScroll(false);
                            } else {
                                holder.mTikTokView.getView().findViewById(R.id.lin_full).setVisibility(View.VISIBLE);
                                holder.mTikTokView.getView().findViewById(R.id.userMessage).setVisibility(View.VISIBLE);
                                holder.mTikTokView.getView().findViewById(R.id.lin_center).setVisibility(View.VISIBLE);
                                mViewPager.setScanScroll(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests landscape while App.isHeng is true and portrait otherwise; it needs the fragment
     * attached, since getActivity() is used directly.
     */
    private void setScreen() {
        if (App.isHeng) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * 首页视频数据
     */
    public void addData(int back) {
        // Requests ten recommended videos. The parameter back shadows the bound back view inside
        // this method: 0 replaces the list and plays page 0, and any other value appends. Both
        // callbacks clear isMore first.
        topMap = new LinkedHashMap<>();
        topMap.put("size", 10);
        CommonRequest.getRecommendVideoFunction("recommendVideos", topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String string) {

                isMore = false;
                LogUtil.e("---视频推荐获取成功---", "========" + string);
                // A null body is dropped without any message to the user.
                if (string != null) {
                    Gson gson = new Gson();
                    Response info = gson.fromJson(string, Response.class);
                    if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.resultCode)) {

                        if (!string.equals("")) {
                            List<VideoMainBean> list = AppUtil.toBeanModelList(string, "data", "videoList", VideoMainBean.class);
                            // An empty batch leaves the list and the position untouched and shows
                            // a "数据加载完毕" toast.
                            if (list.size() > 0) {
                                if (back == 0) {
                                    mVideoList.clear();
                                }
                                // An empty list, on the first load or after the clear in replace
                                // mode, shows the loading overlay and restarts from position 0.
                                if (mVideoList.size() == 0) {
                                    loadingViewLl.setVisibility(View.VISIBLE);
                                    mCurPos = 0;
                                }
                                LogUtil.e("---mVideoList---", "list条数：" + list.size());
                                // Replace path: the adapter is told about the new list, and
                                // resetPlay redraws follow, like and count views for the page at
                                // mCurPos. Page 0 then starts when mCurPos is 0.
                                if (back == 0) {
                                    mVideoList.addAll(list);
                                    mTiktokMainAdapter.notifyDataSetChanged();
                                    resetPlay(false);
                                    if (mCurPos == 0) {
                                        startPlay(mCurPos);
                                    }
                                } else {
                                    boolean isBack = false;
                                    // From twenty videos on, the append path removes the oldest
                                    // ten before adding the batch. Example: 20 videos with page 18
                                    // selected leaves 10, and mCurPos becomes 8 (the video that
                                    // sat at 18). The list is back to 20 after adding, then page 8
                                    // is shown and played.
                                    if (mVideoList.size() >= 20) {
                                        LogUtil.e("---mVideoList---", "总条数:" + mVideoList.size());
                                        mVideoList.subList(0, 10).clear();
                                        isBack = true;
                                        mCurPos = mVideoList.size() - 2;
                                        // Both logs read mCurPos and mCurPos + 1, which lie inside
                                        // the trimmed list because at least ten entries remain.
                                        LogUtil.e("---mVideoList---", mCurPos + "--当前:" + mVideoList.get(mCurPos).getVideoDesc());
                                        LogUtil.e("---mVideoList---", mVideoList.size() + "--下一条:" + mVideoList.get(mCurPos + 1).getVideoDesc());
                                    }
                                    mVideoList.addAll(list);
                                    // Debug listing of the new order; descriptions longer than ten
                                    // characters are cut to their first nine.
                                    String sort = "顺序：";
                                    for (int i = 0; i < mVideoList.size(); i++) {
                                        if (mVideoList.get(i).getVideoDesc() != null) {
                                            String video = mVideoList.get(i).getVideoDesc().length() > 10 ? mVideoList.get(i).getVideoDesc().substring(0, 9) : mVideoList.get(i).getVideoDesc();
                                            sort += "=position=" + i + "--" + video;
                                        }
                                    }
                                    LogUtil.e("---startPlay---", sort);
                                    mTiktokMainAdapter.notifyDataSetChanged();
                                    // Without trimming, the user is moved one past mCurPos, the
                                    // page that was playing before the request. Example: with 10
                                    // videos, mCurPos 7 and page 8 selected, the list holds 20
                                    // after adding; 7 ≤ 18, so page 8 is set and played.
                                    if (isBack && mCurPos <= mVideoList.size() - 1) {
                                        mViewPager.setCurrentItem(mCurPos);
                                        startPlay(mCurPos);
                                    } else {
                                        if (mCurPos <= mVideoList.size() - 2) {
                                            mViewPager.setCurrentItem(mCurPos + 1);
                                            startPlay(mCurPos + 1);
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(mContext, "数据加载完毕", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(info.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, info.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // Clears isMore and re-runs startPlay for mCurPos, which releases the player and
                // attaches it to that page again; onPageSelected started nothing while the request
                // was pending.
                isMore = false;
                startPlay(mCurPos);
                if (msg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---视频推荐获取失败---", "========" + msg);
            }
        });
    }

    /**
     * 点赞
     **/
    public void likeVideoRun() {
        // Submits a like change for the current video only when its liked flag differs from dian.
        // dian is set by startPlay, by a successful submit, or by the receiver. Example: dian
        // false and liked true sends "like"; equal flags send nothing.
        if(tiktokBean!=null){
            LogUtil.e("tiktokBean", "tiktokBean切换走: 点赞: " + tiktokBean.isLiked() + "  isDian: " + tiktokBean.isDian() + "  tiktokBean: " + tiktokBean.getVideoDesc());
            if(tiktokBean.isLiked() != tiktokBean.isDian()) {
                LogUtil.e("tiktokBean", "点赞提交: ");
                likeVideo(tiktokBean,false);
            } else {
                LogUtil.e("tiktokBean", "点赞无须提交: ");
            }
        }
    }

    /**
     * 点赞
     **/
    public void likeVideoChange(int position) {
        // Local-only toggle of the list entry: flips liked, moves the count by one in the new
        // direction, and redraws the matching attached page with the like animation through
        // updateLookLike(-1, id, false). No request is sent.
        mVideoList.get(position).setLiked(!mVideoList.get(position).isLiked());
        boolean isLiked = mVideoList.get(position).isLiked();
        long likecounts = mVideoList.get(position).getLikeCounts();
        if (isLiked) {
            mVideoList.get(position).setLikeCounts(likecounts + 1);
        } else {
            mVideoList.get(position).setLikeCounts(likecounts - 1);
        }
        updateLookLike(-1, mVideoList.get(position).getVideoId(), false);
    }

    /**
     * 点赞
     **/
    public void likeVideo(VideoMainBean videoMainBean, boolean isPause) {
        // Sends the bean's present state: "like" when it is liked, "unlike" otherwise. On success
        // with isPause false, dian is set from liked on the tiktokBean field, not on the argument,
        // so likeVideoRun then sees the two flags equal.
        String likeType = "like";
        if (videoMainBean.isLiked()) {
            likeType = "like";
        } else {
            likeType = "unlike";
        }
        CommonRequest.likeVideo(getActivity(), likeType, videoMainBean.getVideoId(), videoMainBean.getUserId(), true, new CallBackInterface() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("---视频点赞获取成功---", "========" + string);
                if (string != null) {
                    Gson gson = new Gson();
                    Response info = gson.fromJson(string, Response.class);
                    if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.resultCode)) {

                        if (!isPause) {
                            tiktokBean.setDian(tiktokBean.isLiked());
                        }
                    } else if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(info.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, info.getMsg());
                    }
                }

            }

            @Override
            public void onFail(String msg) {
                if (msg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---视频点赞获取失败---", "========" + msg);
            }
        });
    }

    /**
     * 点赞
     **/
    public void likeVideo(int position, View view) {
        // Sends the change from the list entry's present state: "unlike" when it is liked, "like"
        // otherwise. A result-code success does nothing further here. The logout code goes to
        // resetLogin, and any other code shows the server message.
        String likeType = "like";
        if (mVideoList.get(position).isLiked()) {
            likeType = "unlike";
        } else {
            likeType = "like";
        }
        CommonRequest.likeVideo(getActivity(), likeType, mVideoList.get(position).getVideoId(), mVideoList.get(position).getUserId(), false, new CallBackInterface() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("---视频点赞获取成功---", "========" + string);
                if (string != null) {
                    Gson gson = new Gson();
                    Response info = gson.fromJson(string, Response.class);
                    if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.resultCode)) {
                    } else if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(info.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, info.getMsg());
                    }
                }

            }

            @Override
            public void onFail(String msg) {
                if (msg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---视频点赞获取失败---", "========" + msg);
            }
        });
    }

    /**
     * 播放指定位置的视频
     **/
    public void startPlay(int position) {
        // Walks the attached pages for the one whose holder position equals the target. If that
        // page is not attached, nothing happens and mCurPos stays put. Children are matched by
        // holder.mPosition, not by their index in the pager.
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            holder = (TiktokMainAdapter.ViewHolder) itemView.getTag();
            int pos = holder.mPosition;
            if (pos == position) {
                // Copies liked into dian as the baseline that likeVideoRun later compares against.
                boolean like=mVideoList.get(position).isLiked();
                mVideoList.get(position).setDian(like);
                tiktokBean = mVideoList.get(position);
                if (mVideoPlayer != null) {
                    // The player is released before the new URL is set on it.
                    mVideoPlayer.release();
                }
                mVideoPlayer.setScreenScaleType(4);
                // With no video path the method returns here, leaving the player released and
                // mCurPos and oldVideo unchanged, while tiktokBean already points to this video.
                if (tiktokBean == null || tiktokBean.getVideoPath() == null) {
                    return;
                }
                // The preload manager maps the video path to the URL the player should use.
                String playUrl = mPreloadManager.getPlayUrl(tiktokBean.getVideoPath());
                LogUtil.e("startPlay", "startPlay: " + "position: " + position + "  描述: " + tiktokBean.getVideoDesc());
                mVideoPlayer.setUrl(playUrl);
                // A View can have only one parent, so the player is removed from the previous
                // page's container before being added here. At index 0 it is drawn beneath the
                // container's other children.
                PlayerUtils.removeViewFormParent(mVideoPlayer);
                holder.mPlayerContainer.addView(mVideoPlayer, 0);
                mController.addControlComponent(holder.mTikTokView, true);
                mVideoPlayer.setController(mController);
                // oldVideo is null before the first play, so the first video sends no analytics.
                // Afterwards the previous video's watch time is reported here, before
                // eventStartTime and oldVideo are replaced below.
                if (oldVideo != null) {
                    agentPlay();
                }
                mVideoPlayer.start();
                changePlayedState(tiktokBean.getVideoId());
                // Landscape hides the overlay groups. Portrait shows them and reloads page 1 of
                // top-level comments for the new video.
                if (App.isHeng) {
                    holder.mTikTokView.getView().findViewById(R.id.lin_full).setVisibility(View.GONE);
                    holder.mTikTokView.getView().findViewById(R.id.userMessage).setVisibility(View.GONE);
                    holder.mTikTokView.getView().findViewById(R.id.lin_center).setVisibility(View.GONE);
                } else {
                    holder.mTikTokView.getView().findViewById(R.id.lin_full).setVisibility(View.VISIBLE);
                    holder.mTikTokView.getView().findViewById(R.id.userMessage).setVisibility(View.VISIBLE);
                    holder.mTikTokView.getView().findViewById(R.id.lin_center).setVisibility(View.VISIBLE);
                    // commitBean keeps whatever fields the last tapped comment gave it; only its
                    // videoId is replaced here.
                    if (commitBean!=null){
                        commitBean.setVideoId(tiktokBean.getVideoId());
                    }else {
                        commitBean = new VideoCommitBean(tiktokBean.getVideoId());
                    }
                    initCommitData(0, true);
                }
                mController.startProgress();
                mCurPos = position;
                // The timing baseline and oldVideo are set last, so the next startPlay reports
                // this video's watch time from this moment.
                eventStartTime = System.currentTimeMillis();
                oldVideo = mVideoList.get(position);
                break;
            }
        }
    }

    /**
     * Wall-clock milliseconds at which the current video started; agentPlay subtracts it from the
     * time of the next startPlay.
     */
    private long eventStartTime;
    /**
     * The video being timed for analytics; null until the first play.
     */
    private VideoMainBean oldVideo;

    /**
     * Builds the analytics event for the previous video and sends it to MobclickAgent as
     * "PLAY_VIDEOS". The event holds the description (empty when null), the watch time formatted
     * by PlayerUtils.formatTime, and the id. Example: started at 10 000 ms and left at 25 500 ms
     * gives 15 500 ms. The difference is cast to int, which holds about 24 days of milliseconds.
     */
    private void agentPlay() {
        int play_time = (int) (System.currentTimeMillis() - eventStartTime);
        Map<String, String> map = new HashMap<>();
        map.put("play_decs", oldVideo.getVideoDesc() != null ? oldVideo.getVideoDesc() : "");
        map.put("play_time", PlayerUtils.formatTime(play_time));
        map.put("play_id", oldVideo.getVideoId() + "");
        LogUtil.e("---agentPlay---", "time:" + PlayerUtils.formatTime(play_time) + " videoId:" + oldVideo.getVideoId());
        MobclickAgent.onEvent(mContext, "PLAY_VIDEOS", map);
    }

    /**
     * 视频已看
     **/
    private void changePlayedState(int videoId) {
        // Marks a video as watched on the server. The only reply acted on is the logout code,
        // which goes to resetLogin; any other code, errors included, is only logged.
        CommonRequest.changePlayedState("changePlayedState", videoId, new CallBackInterface() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("---视频已看成功---", "========" + string);
                if (string != null) {
                    Gson gson = new Gson();
                    Response info = gson.fromJson(string, Response.class);
                    if (info.getCode() != null && !info.getCode().equals(ErrorCodeRules.resultCode)
                            && info.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(info.getMsg());
                    }
                }

            }

            @Override
            public void onFail(String msg) {
                if (msg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---视频已看失败---", "========" + msg);
            }
        });
    }

    /**
     * 刷新当前条目的关注、点赞、评论和分享显示
     **/
    private void resetPlay(boolean init) {
        // Redraws the page at mCurPos: follow button, cover, avatar, like icon, and the like,
        // comment and share counts via AppUtil.formatNum. The follow button shows only when the
        // publisher is unfollowed and is not App.USERID. Every child's bean is looked up before
        // the position check, so each attached child's position must be a valid index in
        // mVideoList.
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            holder = (TiktokMainAdapter.ViewHolder) itemView.getTag();
            VideoMainBean tiktokBean = mVideoList.get(holder.mPosition);
            if (holder.mPosition == mCurPos) {
                if (tiktokBean.isFollowed()) {
                    holder.btnAdd.setText("取消关注");
                    holder.btnAdd.setTextColor(mContext.getResources().getColor(R.color.unadd_text));
                    holder.btnAdd.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tiktok_gray));
                    holder.btnAdd.setVisibility(View.INVISIBLE);
                } else {
                    holder.btnAdd.setText("+关注");
                    holder.btnAdd.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.btnAdd.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tiktok1_add));
                    holder.btnAdd.setVisibility(View.VISIBLE);
                }
                if (tiktokBean.getUserId() == App.USERID) {
                    holder.btnAdd.setVisibility(View.INVISIBLE);
                }
                Glide.with(mContext).load(tiktokBean.getCoverPath()).into(holder.mThumb);
                AppUtil.showImage(mContext, tiktokBean.getAvatar(), holder.imgPublisher, R.mipmap.video_user, R.mipmap.video_user);
                if (tiktokBean.isLiked()) {
                    holder.imgLike.setImageResource(R.mipmap.zan_icon);
                } else {
                    holder.imgLike.setImageResource(R.mipmap.unzan_icon);
                }
                holder.tvLike.setText(AppUtil.formatNum(tiktokBean.getLikeCounts(), true));
                holder.tvCommit.setText(AppUtil.formatNum(tiktokBean.getCommentCounts(), true));
                holder.tvShare.setText(AppUtil.formatNum(tiktokBean.getShareCounts(), true));
            }
        }
    }

    /**
     * 视频详情
     **/
    private void getDetail(int videoId) {
        // Fetches one video's detail and parses "data" with a Gson that writes nulls and uses
        // DateDeserializer for Date fields. Every list entry with the same id is replaced by the
        // new bean, and detailset redraws its counts. Parse errors are caught and printed.
        CommonRequest.getDetail("detail", videoId, new CallBackInterface() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("---视频详情获取成功---", "========" + string);
                if (string != null) {
                    Gson gson = new Gson();
                    Response info = gson.fromJson(string, Response.class);
                    if (info != null) {
                        if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.resultCode)) {
                            try {
                                JSONObject jsonData = new JSONObject(string).getJSONObject("data");
                                GsonBuilder gsonBuilder = (new GsonBuilder()).serializeNulls();
                                gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(1);
                                Gson gson1 = gsonBuilder.create();
                                VideoMainBean bean = gson1.fromJson(jsonData.toString(), VideoMainBean.class);
                                if (bean != null) {
                                    for (int i = 0; i < mVideoList.size(); i++) {
                                        if (mVideoList.get(i).getVideoId() == bean.getVideoId()) {
                                            mVideoList.set(i, bean);
                                        }
                                    }
                                    detailset(bean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity) getActivity()).resetLogin(info.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, info.getMsg());
                        }
                    }
                }

            }

            @Override
            public void onFail(String msg) {
                if (msg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---视频详情获取失败---", "========" + msg);
            }
        });
    }

    /**
     * 重新设置当前数据
     **/
    private void detailset(VideoMainBean bean) {
        // Redraws the like, comment and share counts on every attached page whose video id
        // matches. The values come from the list entry, which getDetail has just replaced with the
        // bean.
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            holder = (TiktokMainAdapter.ViewHolder) itemView.getTag();
            VideoMainBean tiktokBean = mVideoList.get(holder.mPosition);
            if (tiktokBean.getVideoId() == bean.getVideoId()) {
                LogUtil.e("---当前详情---", "========" + tiktokBean.toString());
                // 设置当前 分享 点赞 评论
                holder.tvLike.setText(AppUtil.formatNum(tiktokBean.getLikeCounts(), true));
                holder.tvCommit.setText(AppUtil.formatNum(tiktokBean.getCommentCounts(), true));
                holder.tvShare.setText(AppUtil.formatNum(tiktokBean.getShareCounts(), true));
            }
        }
    }


    /**
     * 数据转换刷新
     **/
    private void updateLookLike(int videoId, int vId, boolean isLook) {

        // The parameter named videoId holds a user id when isLook is true, and pages whose
        // publisher equals it get their follow button redrawn. With isLook false, videoId -1
        // redraws like icon, count and a 300 ms animation on pages whose video id equals vId. -2
        // redraws only the share count. Any other value changes nothing.
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            holder = (TiktokMainAdapter.ViewHolder) itemView.getTag();
            VideoMainBean tiktokBean = mVideoList.get(holder.mPosition);
            if (isLook) {
                if (tiktokBean.getUserId() == videoId) {
                    LogUtil.e("---关注刷新---", tiktokBean.toString() + "========" + videoId);
                    if (tiktokBean.isFollowed()) {
                        holder.btnAdd.setText("取消关注");
                        holder.btnAdd.setTextColor(mContext.getResources().getColor(R.color.unadd_text));
                        holder.btnAdd.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tiktok_gray));
                        holder.btnAdd.setVisibility(View.INVISIBLE);
                    } else {
                        holder.btnAdd.setVisibility(View.VISIBLE);
                        holder.btnAdd.setText("+关注");
                        holder.btnAdd.setTextColor(mContext.getResources().getColor(R.color.white));
                        holder.btnAdd.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tiktok1_add));
                    }
                }
            } else {
                if (videoId == -1) {
                    if (tiktokBean.getVideoId() == vId) {
                        LogUtil.e("---点赞刷新---", tiktokBean.toString() + "========" + vId);
                        if (tiktokBean.isLiked()) {
                            holder.imgLike.setImageResource(R.mipmap.zan_icon);
                        } else {
                            holder.imgLike.setImageResource(R.mipmap.unzan_icon);
                        }
                        holder.tvLike.setText(AppUtil.formatNum(tiktokBean.getLikeCounts(), true));
                        //点赞效果
                        if (tiktokBean.isLiked()) {
                            holder.likeImg.Like1(300L);
                        } else {
                            holder.likeImg.UnLike1(300L);
                        }
                    }
                } else {
                    if (videoId == -2) {
                        if (tiktokBean.getVideoId() == vId) {
                            LogUtil.e("--- 分享刷新---", tiktokBean.toString() + "========" + vId);
                            holder.tvShare.setText(AppUtil.formatNum(tiktokBean.getShareCounts(), true));
                        }
                    }
                }
            }
        }
    }

    /**
     * 关注
     **/
    private void lookOption(int position) {
        // Sends "unfollow" when the publisher is followed and "follow" otherwise. Success changes
        // no local state; followed flags in the list are flipped by the receiver's tag 2 case.
        VideoMainBean bean = mVideoList.get(position);
        CommonRequest.lookOption(getActivity(), (bean.isFollowed() ? "unfollow" : "follow"), bean.getUserId(), new CallBackInterface() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("---关注内容---", "========" + bean.isFollowed());
                LogUtil.e("---关注操作获取成功---", "========" + string);
                if (string != null) {
                    Gson gson = new Gson();
                    Response info = gson.fromJson(string, Response.class);
                    if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (string.equals("")) {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(info.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, info.getMsg());
                    }
                }

            }

            @Override
            public void onFail(String msg) {
                if (msg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---关注操作获取失败---", "========" + msg);
            }
        });
    }

    /**
     * 打开评论
     **/
    private void initCommit(int pos) {
        // startPlay has already requested comments for the current video, so opening the sheet
        // only resets slideOffset and shows it.
        slideOffset = 0;
        bottomSheetDialog.show();
    }

    /**
     * Platform picked by the WeChat or QQ button just before shareVideo reads it.
     */
    private SHARE_MEDIA share_media;

    /**
     * 打开分享
     **/
    private void showShare() {
        // Friends are reloaded from page 1 on every open, and the sheet is shown while that
        // request runs.
        slideShareOffset = 0;
        getShareData();
        bottomShareDialog.show();
    }

    /**
     * 互粉好友
     **/
    private void getShareData() {
        // Resets paging and empties the friend list before the request, so rows from an earlier
        // open never remain. On success the "rows" array is appended and "total" read; a missing
        // total is printed and leaves 0. shareAdapter then refreshes the list.
        pageShareNum = 1;
        totalShareCount = 0;
        shareBeanList.clear();
        CommonRequest.selectFriendsFunction("selectFriends", App.USERID, pageShareNum, pageSize, null, new CallBackInterface() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("---互粉好友获取成功---", "========" + string);
                if (string != null) {
                    Gson gson = new Gson();
                    Response info = gson.fromJson(string, Response.class);
                    if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!string.equals("")) {
                            List<ShareBean> friendsList = AppUtil.toBeanList(string, "rows", ShareBean.class);
                            shareBeanList.addAll(friendsList);
                            try {
                                JSONObject jsonO = new JSONObject(string);
                                totalShareCount = jsonO.getLong("total");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            shareAdapter();
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(info.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, info.getMsg());
                    }
                }

            }

            @Override
            public void onFail(String msg) {
                if (msg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---互粉好友获取失败---", "========" + msg);
            }
        });
    }


    /**
     * 分享数据填充
     **/
    private void shareAdapter() {
        // First call: hides the empty view and adds a trailing "更多" entry when the total is
        // positive. It then builds the adapter with commitBean's videoId and wires clicks to
        // shareData. Later calls add the "更多" entry again and notify; getShareData clears the list
        // first, so each load holds one such entry. Example: total 25 with 10 rows gives 11
        // entries.
        if (shareItemAdapter == null) {
            if ((totalShareCount) > 0) {
                emptyShareView.setVisibility(View.GONE);
            }
            if ((totalShareCount) > 0) {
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
            if ((totalShareCount) > 0) {
                shareBeanList.add(new ShareBean("更多"));
            }
            shareItemAdapter.notifyDataSetChanged();
        }
    }


    private void showShareDialog() {
        // Built once; later calls return at once.
        if (bottomShareDialog != null) {
            return;
        }
        // bottomShareDialog
        View view1 = View.inflate(mContext, R.layout.dialog_bottomshare, null);
        // bottomShareDialog
        ImageView iv_close = view1.findViewById(R.id.bottom_iv_close);
        iv_close.setOnClickListener(view -> bottomShareDialog.dismiss());
        // bottomShareDialog 互粉好友
        rv_share = view1.findViewById(R.id.rv_share);
        rv_share.setLayoutManager(new MyLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        emptyShareView = view1.findViewById(R.id.emptyShareView);
        View linWx = view1.findViewById(R.id.linWx);
        View linQq = view1.findViewById(R.id.linQq);
        // WeChat and QQ buttons set share_media before calling shareVideo, which reads it.
        linWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // bottomShareDialog 实例化
        bottomShareDialog = new BottomSheetDialog(mContext, R.style.dialog);
        // setContentView comes before BottomSheetBehavior.from, which needs the content's parent
        // inside the dialog. A full-window peek height opens the sheet fully. A drag that starts
        // once the recorded offset is -0.28 or lower (28% of the way toward hidden) dismisses it.
        bottomShareDialog.setContentView(view1);
        bottomShareDialog.setCanceledOnTouchOutside(true);
        // bottomShareDialog 实现滑动消失
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view1.getParent());
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING && slideShareOffset <= -0.28) {
                    bottomShareDialog.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                slideShareOffset = slideOffset;
            }
        });

    }

    /**
     * On share start, App.experienceData("02") is called while App.updateShare is false. Success
     * shows a toast, errors are logged, and cancel does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (!App.updateShare) {
                String isExperience = "02";
                App.experienceData(isExperience);
            }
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
     * 视频分享
     **/
    public void shareVideo() {
        // Shares a link built from API.videourl and the playing video's id to the platform in
        // share_media. The thumbnail is the cover, or the appf image when the cover is null. The
        // title falls back to the video_title string when the description is null.
        if (tiktokBean == null) return;
        UMVideo video = new UMVideo(API.videourl + tiktokBean.getVideoId());
        if (tiktokBean.getCoverPath() != null) {
            video.setThumb(new UMImage(mContext, tiktokBean.getCoverPath()));
        } else {
            video.setThumb(new UMImage(mContext, R.mipmap.appf));
        }
        video.setTitle(tiktokBean.getVideoDesc() != null ? tiktokBean.getVideoDesc() : getResources().getString(R.string.video_title));//视频的标题
        video.setDescription(getResources().getString(R.string.video_desc));//视频的描述
        new ShareAction(getActivity()).withMedia(video)
                .setPlatform(share_media)
                .setCallback(shareListener)
                .share();
    }


    /**
     * 数据分享给指定用户
     **/
    public void shareData(ShareBean fBean) {
        // Shares to one friend using the video id held by commitBean, which startPlay sets for
        // each video it plays in portrait. Success closes the share sheet and shows a toast.
        CommonRequest.toShare(getActivity(), fBean.getUserId(), commitBean.getVideoId(), new CallBackInterface() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("---分享视频获取成功---", "========" + string);
                if (string != null) {
                    Gson gson = new Gson();
                    Response info = gson.fromJson(string, Response.class);
                    if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!string.equals("")) {
                            bottomShareDialog.dismiss();
                            ToastUtils.showToast(mContext, "分享成功");
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(info.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, info.getMsg());
                    }
                }

            }

            @Override
            public void onFail(String msg) {
                if (msg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---分享视频获取失败---", "========" + msg);
            }
        });
    }

    /**
     * 一级或二级评论数据填充
     **/
    public void initCommitData(int load, boolean isTop) {
        // load 0 starts over from page 1 and empties the list before the request; load 1 requests
        // the next page. isTop picks top-level comments (parentId 0, commitOrderByHot) or replies
        // of commitBean (its commentId, commitOrderByHot1). Each reply appends rows, reads
        // "total", updates the header and passes load on. Example: with total 23 and ten per page,
        // pages 1–3 give 10, 20 and 23 rows.
        topMap = new LinkedHashMap<>();
        topMap.put("videoId", commitBean.getVideoId());
        topMap.put("parentId", isTop ? 0 : commitBean.getCommentId());
        if (load == 0) {
            if (isTop) {
                pageNum = 1;
                totalCount = 0;
                commitList.clear();
            } else {
                pageChildNum = 1;
                totalChildCount = 0;
                commitChildList.clear();
            }
        }
        // The sort key is "likes" when the matching flag is true and "createTime" otherwise.
        CommonRequest.getCommentFunction("comment", "select", isTop ? (commitOrderByHot ? "likes" : "createTime") : (commitOrderByHot1 ? "likes" : "createTime"), isTop ? pageNum : pageChildNum, pageSize, topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("---视频评论获取成功---", "========" + string);
                if (string != null) {
                    Gson gson = new Gson();
                    Response info = gson.fromJson(string, Response.class);
                    if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!string.equals("")) {
                            List<VideoCommitBean> commitsList = AppUtil.toBeanList(string, "rows", VideoCommitBean.class);
                            if (isTop) {
                                commitOldList.clear();
                                commitOldList.addAll(commitList);
                                commitList.addAll(commitsList);
                                try {
                                    JSONObject jsonO = new JSONObject(string);
                                    totalCount = jsonO.getLong("total");
                                    tv_commitCount.setText("评论区 " + totalCount);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                commitAdapter(load);
                            } else {
                                commitChildOldList.clear();
                                commitChildOldList.addAll(commitChildList);
                                commitChildList.addAll(commitsList);
                                try {
                                    JSONObject jsonO = new JSONObject(string);
                                    totalChildCount = jsonO.getLong("total");
                                    tv_commitChildCount.setText("全部回复 " + totalChildCount);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                commitChildAdapter(load);
                            }


                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(info.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, info.getMsg());
                    }
                }

            }

            @Override
            public void onFail(String msg) {
                if (msg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---视频评论获取失败---", "========" + msg);
            }
        });
    }

    /**
     * 默认一级评论数据填充
     **/
    public void initCommitData(int pages) {
        // Reloads every top-level comment in one request: page 1 with the page size set to pages,
        // which callers pass as totalCount. The list is cleared first and pageNum is left alone.
        // Example: totalCount 24 asks for 24 rows at once.
        commitList.clear();
        topMap = new LinkedHashMap<>();
        topMap.put("videoId", commitBean.getVideoId());
        topMap.put("parentId", 0);
        CommonRequest.getCommentFunction("comment", "select", (commitOrderByHot ? "likes" : "createTime"), 1, pages, topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("---视频评论获取成功---", "========" + string);
                if (string != null) {
                    Gson gson = new Gson();
                    Response info = gson.fromJson(string, Response.class);
                    if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!string.equals("")) {
                            List<VideoCommitBean> commitsList = AppUtil.toBeanList(string, "rows", VideoCommitBean.class);
                            commitOldList.clear();
                            commitOldList.addAll(commitList);
                            commitList.addAll(commitsList);
                            try {
                                JSONObject jsonO = new JSONObject(string);
                                totalCount = jsonO.getLong("total");
                                tv_commitCount.setText("评论区 " + totalCount);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            commitAdapter(0);
                        } else {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(info.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, info.getMsg());
                    }
                }

            }

            @Override
            public void onFail(String msg) {
                if (msg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---视频评论获取失败---", "========" + msg);
            }
        });
    }

    /**
     * 一级评论数据填充
     **/
    private void commitAdapter(int load) {

        // Two paths. With no adapter (first load, or after a refresh, add or delete) it builds one
        // on commitList and registers listeners again through initListener; otherwise it notifies
        // the existing adapter. Load-more closes once totalCount ≤ rows held; otherwise pageNum
        // advances. The exception is the build path with load 2, where the list was edited locally
        // and no page was fetched.
        if (commentDialogAdapter == null) {
            commentDialogAdapter = new CommentDialogAdapter(mContext, commitList, true);
            rv_commit.setNestedScrollingEnabled(false);
            rv_commit.setAdapter(commentDialogAdapter);
            initListener();
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            // 刷新加载结尾 没数据就不能上拉了
            if (totalCount <= commitList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                if (load != 2) {
                    pageNum++;
                }
            }
            // The empty view follows the server total, not the list size.
            if (totalCount > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // Only a fresh load (load 0) ends the pull-to-refresh state and reopens the footer;
            // page appends and local edits only notify.
            if (load == 0) {
                commentDialogAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                commentDialogAdapter.notifyDataSetChanged();
            }
            if (totalCount <= commitList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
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
     * 二级评论数据填充
     **/
    private void commitChildAdapter(int load) {
        // Same two paths as commitAdapter, but for replies, with pageChildNum, totalChildCount and
        // initChildListener; no empty view is managed here.
        if (commentChildAdapter == null) {
            commentChildAdapter = new CommentDialogAdapter(mContext, commitChildList, false);
            rv_commitChild.setNestedScrollingEnabled(false);
            rv_commitChild.setAdapter(commentChildAdapter);
            initChildListener();
            refreshLayoutChild.finishRefresh();
            refreshLayoutChild.resetNoMoreData();
            // 刷新加载结尾 没数据就不能上拉了
            if (totalChildCount <= commitChildList.size()) {
                refreshLayoutChild.finishLoadMoreWithNoMoreData();
            } else {
                if (load != 2) {
                    pageChildNum++;
                }
            }
        } else {
            if (load == 0) {
                commentChildAdapter.notifyDataSetChanged();
                refreshLayoutChild.finishRefresh();
                refreshLayoutChild.resetNoMoreData();
            } else {
                commentChildAdapter.notifyDataSetChanged();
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

    private void showSheetDialog() {
        // Built once. The input bar starts a top-level comment, and the hot and time tabs set
        // commitOrderByHot, swap the tab colours and reload page 1.
        if (bottomSheetDialog != null) {
            return;
        }
        View view1 = View.inflate(mContext, R.layout.dialog_bottom_commit, null);
        // 顶部
        ImageView iv_close = view1.findViewById(R.id.dialog_bottomsheet_iv_close);
        iv_close.setOnClickListener(view -> bottomSheetDialog.dismiss());
        RelativeLayout rl_comment = view1.findViewById(R.id.rl_comment);
        rl_comment.setOnClickListener(view -> initInputTextMsgDialog(null, true, hintText));

        TextView tvHot = view1.findViewById(R.id.tv_hot);
        TextView tvTime = view1.findViewById(R.id.tv_time);

        tvHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitOrderByHot = true;
                tvTime.setTextColor(getResources().getColor(R.color.history_text));
                tvHot.setTextColor(getResources().getColor(R.color.text_default1));
                initCommitData(0, true);
            }
        });
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitOrderByHot = false;
                tvTime.setTextColor(getResources().getColor(R.color.text_default1));
                tvHot.setTextColor(getResources().getColor(R.color.history_text));
                initCommitData(0, true);
            }
        });
        // 评论数
        tv_commitCount = view1.findViewById(R.id.tv_commitCount);
        // 底部刷新
        refreshLayout = view1.findViewById(R.id.refreshLayout);
        // 底部评论
        rv_commit = view1.findViewById(R.id.dialog_bottomsheet_rv_lists);
        rv_commit.setLayoutManager(new MyLinearLayoutManager(mContext));
        emptyView = view1.findViewById(R.id.emptyView);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Dropping the adapter sends the next reply through commitAdapter's build path,
                // which resets the refresh footer and registers listeners again.
                commentDialogAdapter = null;
                slideOffset = 0;
                initCommitData(0, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more stops here only when rows exceed the total; when rows equal the total,
                // commitAdapter has already closed the footer after the last page.
                if (commitList.size() > totalCount) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                initCommitData(1, true);
            }
        });
        bottomSheetDialog = new BottomSheetDialog(mContext, R.style.dialog);
        bottomSheetDialog.setContentView(view1);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        // 自定义滑动关闭
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view1.getParent());
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A swipe to hidden is turned back into the collapsed state, which with a
                // full-window peek is the fully open sheet. The sheet closes through the close
                // button, an outside tap or the drag rule below.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    if (slideOffset <= -0.28) {
                        bottomSheetDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    private void setData() {
    }

    private void initListener() {
        // Registered again each time commitAdapter rebuilds the adapter. Any tap makes the tapped
        // comment commitBean and fills the reply-sheet header; only views tagged with the Integer
        // 1 act further. rl_group opens a reply input scrolled to that row, ll_like toggles the
        // like, and commit_child reloads and shows the reply sheet. view.getTag() must be an
        // Integer, or the cast fails.
        commentDialogAdapter.setItemClikListener(new CommentDialogAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int tag) {
                LogUtil.e("---点击---", "========" + tag+"========"+view.getId()+"========"+(view.getId()==R.id.rl_group));
                commitBean = commitList.get(tag);
                setChildTopMessage();
                if ((int) view.getTag() == 1) {
                    if (view.getId() == R.id.rl_group) {
                        initInputTextMsgDialog((View) view.getParent(), false, "回复：" + (commitBean.getUserName() != null ? commitBean.getUserName() : ""));
                    } else if (view.getId() == R.id.ll_like) {
                        likeOption(commitBean.isLiked() ? false : true, tag, true);
                    } else if (view.getId() == R.id.commit_child) {
                        // 底部子级弹窗
                        showChildDialog();
                        if (bottomSheetChildDialog != null) {
                            slideChildOffset = 0;
                            bottomSheetChildDialog.show();
                        }
                    }
                }
            }

            @Override
            public void onItemLongClik(View view, int tag) {
                LogUtil.e("---长按---", "========" + tag);
                // Long press offers copy, and delete only for the user's own comment. The
                // MoreDialog is created once and then updated with the new delete flag and
                // content.
                commitBean = commitList.get(tag);
                String content = commitBean.getContent();
                boolean isDelete = false;
                isDelete = commitBean.getUserId() == App.USERID;
                if (moreDialogView != null) {
                    moreDialogView.setDelete(isDelete);
                    moreDialogView.setContent(content);
                    moreDialogView.show();
                } else {
                    // onMyOK() deletes the current top-level comment through deleteComment(true);
                    // onMyOK(content) copies the text.
                    moreDialogView = new MoreDialog(mContext, false, false, new OnMyListener() {
                        @Override
                        public void onMyOK() {
                            //删除
                            deleteComment(true);
                        }

                        @Override
                        public void onMyOK(String content) {
                            //复制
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
        // The scroll helper is hooked to the top-level list each time listeners are registered.
        if (mRecyclerViewUtil != null) {
            mRecyclerViewUtil.initScrollListener(rv_commit);
        }
        //键盘的高度变化
        mKeyBoardListener = new SoftKeyBoardListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            // When the soft keyboard hides, the input dialog is dismissed and discarded, so the
            // next input opens a new one.
            @Override
            public void keyBoardHide(int height) {
                dismissInputDialog();
            }

        });
    }

    //底部子级视图
    private void showChildDialog() {
        // Once the sheet exists, a call only drops the reply adapter, resets the slide offset and
        // requests replies of the current commitBean; showing the sheet is left to the caller. The
        // first call builds the sheet, its tabs and header views, and sends the first reply
        // request.
        if (bottomSheetChildDialog != null) {
            commentChildAdapter = null;
            slideChildOffset = 0;
            initCommitData(0, false);
            return;
        }
        View view1 = View.inflate(mContext, R.layout.item_comment_child, null);
        // 顶部
        ImageView iv_close = view1.findViewById(R.id.dialog_close);
        iv_close.setOnClickListener(view -> bottomSheetChildDialog.dismiss());
        RelativeLayout rl_comment = view1.findViewById(R.id.rl_comment);
        // This input bar always writes a reply to commitBean: with no row view and isRoot false,
        // addComment takes its reply path.
        rl_comment.setOnClickListener(view -> initInputTextMsgDialog(null, false, "回复：" + (commitBean.getUserName() != null ? commitBean.getUserName() : "")));
        TextView tvHot = view1.findViewById(R.id.tv_hot);
        TextView tvTime = view1.findViewById(R.id.tv_Childtime);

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

        // Header views that setChildTopMessage fills from commitBean.
        iv_header = view1.findViewById(R.id.iv_header);
        iv_like = view1.findViewById(R.id.iv_like);
        ll_like = view1.findViewById(R.id.ll_like);
        tv_like_count = view1.findViewById(R.id.tv_like_count);
        tv_time = view1.findViewById(R.id.tv_time);
        tv_user_name = view1.findViewById(R.id.tv_user_name);
        tv_content = view1.findViewById(R.id.tv_content);
        // 评论数
        tv_commitChildCount = view1.findViewById(R.id.tv_commitChildCount);
        // 底部刷新
        refreshLayoutChild = view1.findViewById(R.id.refreshLayoutChild);
        // 底部评论
        rv_commitChild = view1.findViewById(R.id.recycleViewChild);
        rv_commitChild.setLayoutManager(new MyLinearLayoutManager(mContext));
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
                // Same closing rule as the top-level footer, with a toast when rows exceed the
                // total.
                if (commitChildList.size() > totalChildCount) {
                    ToastUtils.showToast(mContext, "暂无更多的数据啦");
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                initCommitData(1, false);
            }
        });
        // 默认数据;
        initCommitData(0, false);
        bottomSheetChildDialog = new BottomSheetDialog(mContext, R.style.dialog);
        bottomSheetChildDialog.setContentView(view1);
        bottomSheetChildDialog.setCanceledOnTouchOutside(true);
        // 自定义实现滑动关闭效果
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view1.getParent());
        // As in showShareDialog, the content is set before the behaviour is read. A drag that
        // starts at a recorded offset of -0.28 or lower dismisses the sheet.
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING && slideChildOffset <= -0.28) {
                    bottomSheetChildDialog.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                slideChildOffset = slideOffset;
            }
        });
    }

    /**
     * 设置评论头部信息
     **/
    private void setChildTopMessage() {
        // Fills the reply-sheet header from commitBean: like icon, like count (hidden at zero),
        // relative time, name and content, reply count from childrenNum, and avatar. Name and
        // content become a single space when empty. The like listener reads commitBean when
        // clicked, so it acts on the comment tapped last, and passes tag -1.
        iv_like.setImageResource((commitBean.isLiked() ? R.mipmap.zan_check : R.mipmap.zan_defalut));
        tv_like_count.setText(commitBean.getLikes() + "");
        tv_like_count.setVisibility((commitBean.getLikes() > 0 ? View.VISIBLE : View.GONE));
        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                likeOption(commitBean.isLiked() ? false : true, -1, true);
            }
        });
        String time = TimeUtils.getRecentTimeSpanByNow(commitBean.getCreateTime());
        tv_time.setText(time);
        // 设置名称
        tv_user_name.setText((TextUtils.isEmpty(commitBean.getUserName()) ? " " : commitBean.getUserName()));
        // 评论内容
        String content = (TextUtils.isEmpty(commitBean.getContent()) ? " " : commitBean.getContent());
        tv_content.setText(content);
        //取所有回复
        tv_commitChildCount.setText("全部回复 " + commitBean.getChildrenNum());
        AppUtil.showImage(mContext, commitBean.getAvatar(), iv_header, R.mipmap.video_user, R.mipmap.video_user);
    }

    /**
     * 子级评论数据处理
     **/
    private void initChildListener() {
        // Reply taps tagged 1 on ll_like toggle that reply's like. Long press offers copy, and
        // delete only for the user's own reply, through a MoreDialog created once and updated
        // afterwards.
        commentChildAdapter.setItemClikListener(new CommentDialogAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int tag) {
                LogUtil.e("---点击---", "========" + tag+"========"+view.getId()+"========"+(view.getId()==R.id.rl_group));
                commitChildBean = commitChildList.get(tag);
                if ((int) view.getTag() == 1) {
                    if (view.getId() == R.id.ll_like) {
                        //点赞二级评论
                        likeOption(commitChildBean.isLiked() ? false : true, tag, false);
                    }
                }
            }

            @Override
            public void onItemLongClik(View view, int tag) {
                LogUtil.e("---长按---", "========" + tag);
                commitChildBean = commitChildList.get(tag);
                String content = commitChildBean.getContent();
                boolean isDelete = false;
                isDelete = commitChildBean.getUserId() == App.USERID;
                if (moreChildDialogView != null) {
                    moreChildDialogView.setDelete(isDelete);
                    moreChildDialogView.setContent(content);
                    moreChildDialogView.show();
                } else {
                    moreChildDialogView = new MoreDialog(mContext, false, false, new OnMyListener() {
                        @Override
                        public void onMyOK() {
                            //删除
                            deleteComment(false);
                        }

                        @Override
                        public void onMyOK(String content) {
                            //复制
                            LogUtil.e("---content1---", "========" + content);
                            AppUtil.copy(content, mContext);
                        }

                        @Override
                        public void onMyCancel() {

                        }
                    });
                    moreChildDialogView.show();
                    moreChildDialogView.setDelete(isDelete);
                    moreChildDialogView.setContent(content);
                }
            }
        });
        if (mRecyclerViewChildUtil != null) {
            mRecyclerViewChildUtil.initScrollListener(rv_commitChild);
        }
    }

    /**
     * 输入框监听
     */
    private void initInputTextMsgDialog(View view, boolean isRoot, String hintText) {
        // dismissInputDialog always leaves inputTextMsgDialog null, so the null branch runs on
        // every call and each dialog's listener captures this call's isRoot and view. When a row
        // view is given, the comment list scrolls by its top and back on dismiss. Example: a row
        // at top 420 px scrolls by 420, then by -420.
        dismissInputDialog();
        if (view != null) {
            offsetY = view.getTop();
            scrollLocation(offsetY);
        }
        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(mContext, R.style.dialog);
            inputTextMsgDialog.setHint(hintText);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    // Routing: a top-level comment, or a reply without a row view, sends type 0; a
                    // reply started from a row in the comment list sends type 1.
                    if (isRoot || view == null) {
                        addComment(isRoot, msg, 0);
                    } else {
                        addComment(isRoot, msg, 1);
                    }
                }

                @Override
                public void dismiss() {
                    //恢复列表
                    scrollLocation(-offsetY);
                }
            });
        }
        showInputTextMsgDialog();
    }

    /**
     * 点赞
     **/
    private void likeOption(boolean isLike, int tag, boolean isFirst) {
        // isLike is the target state, and isFirst picks commitBean or commitChildBean, which are
        // read from the fields again on success. Success moves the like count by one and sets the
        // flag. Tag -1 (reply-sheet header) reloads all top-level comments and redraws the header.
        // Tag ≥ 0 puts the bean back at that index and notifies; for a reply it also reloads the
        // top-level list. Example: 4 likes with isLike true sends "like" and gives 5.
        String likeType = "like";
        likeType = isLike ? "like" : "unlike";
        VideoCommitBean bean = isFirst ? commitBean : commitChildBean;
        CommonRequest.likeCommit("comment", likeType, bean.getCommentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("---赞操作成功---", "========" + string);
                if (string != null) {
                    Gson gson = new Gson();
                    Response info = gson.fromJson(string, Response.class);
                    if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (isFirst) {
                            commitBean.setLikes(commitBean.getLikes() + (isLike ? 1 : -1));
                            commitBean.setLiked(isLike);
                        } else {
                            commitChildBean.setLikes(commitChildBean.getLikes() + (isLike ? 1 : -1));
                            commitChildBean.setLiked(isLike);
                        }
                        if (tag == -1) {
                            initCommitData((int) totalCount);
                            iv_like.setImageResource((isLike ? R.mipmap.zan_check : R.mipmap.zan_defalut));
                            tv_like_count.setText(commitBean.getLikes() + "");
                            tv_like_count.setVisibility((commitBean.getLikes() > 0 ? View.VISIBLE : View.GONE));
                        } else {
                            //局部刷新
                            if (isFirst) {
                                commitList.set(tag, commitBean);
                                commentDialogAdapter.notifyDataSetChanged();
                            } else {
                                initCommitData((int) totalCount);
                                commitChildList.set(tag, commitChildBean);
                                commentChildAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(info.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, info.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                if (msg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---赞操作失败---", "========" + msg);
            }
        });

    }

    /**
     * 添加评论
     **/
    private void addComment(boolean isRoot, String msg, int type) {
        // Sends the content, the parent (0 for a top-level comment, otherwise commitBean's
        // commentId), App.USERID and commitBean's videoId, then parses the saved comment from
        // "data".
        topMap = new LinkedHashMap<>();
        topMap.put("content", msg);
        topMap.put("parentId", (isRoot ? 0 : commitBean.getCommentId()));
        topMap.put("userId", App.USERID);
        topMap.put("videoId", commitBean.getVideoId());
        CommonRequest.commitAdd("comment", "add", topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("---添加评论成功---", "========" + string);
                if (string != null) {
                    Gson gson = new Gson();
                    Response info = gson.fromJson(string, Response.class);
                    if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.resultCode)) {
                        try {
                            JSONObject jsonData = new JSONObject(string).getJSONObject("data");
                            GsonBuilder gsonBuilder = (new GsonBuilder()).serializeNulls();
                            gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(1);
                            Gson gson1 = gsonBuilder.create();
                            VideoCommitBean bean = gson1.fromJson(jsonData.toString(), VideoCommitBean.class);
                            // Type 1 bumps totalCount and reloads all top-level comments. A
                            // top-level comment is inserted first, and the adapter is rebuilt with
                            // load 2, so pageNum stays; the header and current page count are
                            // updated. Example: total 23 becomes 24.
                            if (isRoot || type == 1) {
                                if (type == 1) {
                                    totalCount++;
                                    initCommitData((int) totalCount);
                                } else {
                                    commitList.add(0, bean);
                                    totalCount++;
                                    commentDialogAdapter = null;
                                    slideOffset = 0;
                                    commitAdapter(2);
                                    tv_commitCount.setText("评论区 " + totalCount);
                                    setCurrentCommitCount(totalCount);
                                }
                            } else {
                                // 局部刷新
                                initCommitData((int) totalCount);

                                commitChildList.add(0, bean);
                                commentChildAdapter = null;
                                slideChildOffset = 0;
                                totalChildCount++;
                                commitChildAdapter(2);

                                tv_commitChildCount.setText("全部回复 " + totalChildCount);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(info.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, info.getMsg());
                    }
                }

            }

            @Override
            public void onFail(String msg) {
                if (msg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---添加评论失败---", "========" + msg);
            }
        });

    }

    /**
     * 删除评论
     **/
    private void deleteComment(boolean isRoot) {
        // Deletes commitBean or commitChildBean by commentId; list removal uses that same object,
        // which was read from the list. Top-level: the total drops by one, the adapter is rebuilt
        // with load 2, and the header and current page count are updated. Reply: it is removed,
        // the top-level list reloaded, the reply adapter rebuilt and the reply total decreased.
        VideoCommitBean bean = isRoot ? commitBean : commitChildBean;
        CommonRequest.commitDelete("comment", "remove", bean.getCommentId(), new CallBackInterface() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("---删除评论成功---", "========" + string);
                if (string != null) {
                    Gson gson = new Gson();
                    Response info = gson.fromJson(string, Response.class);
                    if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (isRoot) {
                            commitList.remove(commitBean);
                            totalCount--;
                            commentDialogAdapter = null;
                            slideOffset = 0;
                            commitAdapter(2);

                            tv_commitCount.setText("评论区 " + totalCount);
                            setCurrentCommitCount(totalCount);
                        } else {
                            commitChildList.remove(commitChildBean);
                            initCommitData((int) totalCount);
                            commentChildAdapter = null;
                            slideChildOffset = 0;
                            totalChildCount--;
                            commitChildAdapter(2);

                            tv_commitChildCount.setText("全部回复 " + totalChildCount);
                        }
                    } else if (info.getCode() != null && info.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(info.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, info.getMsg());
                    }
                }

            }

            @Override
            public void onFail(String msg) {
                if (msg.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---删除评论失败---", "========" + msg);
            }
        });
    }


    /**
     * Dismisses the dialog if it is showing, cancels it and drops the reference, so the next input
     * builds a fresh one.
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
     * Writes the count on the attached page at mCurPos, skipping children without a holder tag.
     */
    private void setCurrentCommitCount(long count) {
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            TiktokMainAdapter.ViewHolder h = (TiktokMainAdapter.ViewHolder) mViewPager.getChildAt(i).getTag();
            if (h != null && h.mPosition == mCurPos) {
                h.tvCommit.setText(AppUtil.formatNum(count, true));
            }
        }
    }


    /**
     * 获取窗口高度
     */
    private int getWindowHeight() {
        // Display height in pixels, used as the peek height so each bottom sheet opens at full
        // height.
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }


    @Override
    public void onLoadMoreRequested() {
        if (datas.size() >= totalCount) {
            return;
        }

    }

    /**
     * 滚动位置
     *
     * @param y
     */
    public void scrollLocation(int y) {
        // Relative smooth scroll of the top-level comment list. Exceptions are caught, so a call
        // before the list exists only prints a trace.
        try {
            rv_commit.smoothScrollBy(0, y);//相对滑动距离
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*隐藏时*/
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called when a fragment transaction hides or shows this fragment. It pauses the shared
        // player on hide and resumes it on show, on whichever page it is attached to.
        if (mVideoPlayer != null) {
            if (hidden) {
                mVideoPlayer.pause();
            } else {
                mVideoPlayer.resume();
            }

        }
    }

    /**
     * 本地广播
     */
    class LocalReceiver extends BroadcastReceiver {
        /**
         * Receives "update" broadcasts keyed by the int "tag" extra; 0 or unknown tags do nothing.
         * Tag 1 flips liked on entries with the video id, syncs dian so likeVideoRun does not
         * resend, and moves the count by the "liked" extra. Tag 2 flips followed on every video by
         * that user. Tag 3 fetches detail for the first matching video, and tag 4 adds one share.
         * Tags 1, 2 and 4 then redraw attached pages; tag 3 redraws in getDetail.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getIntExtra("tag", 0)) {
                case 1:
                    int likedVideoId = intent.getIntExtra("videoId", 0);
                    boolean isLike = intent.getBooleanExtra("liked", false);
                    for (int i = 0; i < mVideoList.size(); i++) {
                        if (mVideoList.get(i).getVideoId() == likedVideoId) {
                            // The flag is toggled rather than copied from the extra, so each
                            // change must be broadcast exactly once to stay in step.
                            mVideoList.get(i).setLiked(!mVideoList.get(i).isLiked());
                            mVideoList.get(i).setDian(mVideoList.get(i).isLiked());
                            long likecounts = mVideoList.get(i).getLikeCounts();
                            if (isLike) {
                                mVideoList.get(i).setLikeCounts(likecounts + 1);
                            } else {
                                mVideoList.get(i).setLikeCounts(likecounts - 1);
                            }
                        }
                    }
                    updateLookLike(-1, likedVideoId, false);
                    break;
                case 2:
                    int userId = intent.getIntExtra("userId", 0);
                    for (int i = 0; i < mVideoList.size(); i++) {
                        if (mVideoList.get(i).getUserId() == userId) {
                            //同步状态
                            mVideoList.get(i).setFollowed(!mVideoList.get(i).isFollowed());
                        }
                    }
                    updateLookLike(userId, -1, true);
                    break;
                case 3:
                    //更新发布的数据
                    int updatedVideoId = intent.getIntExtra("videoId", 0);
                    isUpdate = false;
                    updateIndex = 0;
                    for (int i = 0; i < mVideoList.size(); i++) {
                        if (mVideoList.get(i).getVideoId() == updatedVideoId) {
                            isUpdate = true;
                            getDetail(mVideoList.get(i).getVideoId());
                            updateIndex = i;
                            break;
                        }
                    }
                    break;
                case 4:
                    int sharedVideoId = intent.getIntExtra("videoId", 0);
                    for (int i = 0; i < mVideoList.size(); i++) {
                        if (mVideoList.get(i).getVideoId() == sharedVideoId) {
                            mVideoList.get(i).setShareCounts(mVideoList.get(i).getShareCounts() + 1);
                        }
                    }
                    updateLookLike(-2, sharedVideoId, false);
                    break;
            }
        }
    }

    /**
     * Written by the receiver's tag 3 case: whether the updated video was found in the list, and
     * its index.
     */
    private boolean isUpdate = false;
    private int updateIndex = 0;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pauses the shared player whenever the fragment pauses.
        super.onPause();
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Removes preload tasks, clears the proxy video cache, destroys the scroll helper and
        // detaches the keyboard listener. It also unregisters the receiver registered in
        // onCreateView and drops pending handler messages, so none toggles the player after
        // destruction.
        super.onDestroy();
        if (mPreloadManager != null) {
            mPreloadManager.removeAllPreloadTask();
        }
        ProxyVideoCacheManager.clearAllCache(mContext);
        if (mRecyclerViewUtil != null) {
            mRecyclerViewUtil.destroy();
            mRecyclerViewUtil = null;
        }
        if (mKeyBoardListener != null) {
            mKeyBoardListener.setOnSoftKeyBoardChangeListener(null);
            mKeyBoardListener = null;
        }
        bottomSheetAdapter = null;
        BroadCastManager.getInstance().unregisterReceiver(getActivity(), localReceiver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
