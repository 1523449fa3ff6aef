/*
 * Plays a vertically paged feed of short videos kept in the shared App.mVideoList, moving the one
 * app-wide VideoPlayer into the selected page and fetching recommendations 10 at a time. Selecting
 * a page runs startPlay, which reports watch time for the previous video, marks the new one played
 * and reloads its comments; selecting the second-to-last page runs addData(-1), which may drop the
 * oldest 10 entries and shift mCurPos. Three bottom sheets built in initView show comments,
 * replies to one comment, and share targets, sharing paging fields and the selected comment
 * commitBean. A LocalReceiver applies broadcast like, follow, detail and share changes.
 */
package com.mimedor.xxzx.fragment.TikTok;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bumptech.glide.Glide;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the feed; it also implements BaseQuickAdapter.RequestLoadMoreListener, while paging
 * of the comment sheets runs through the SmartRefreshLayout listeners registered in
 * showSheetDialog and showChildDialog.
 */
public class MainFragmentTap13 extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private static final String KEY_INDEX = "index";
    private Context mContext;
    Unbinder unbinder;

    private String TAG = "WorkFragment";
    @BindView(R.id.vvp)
    MainVerticalViewPager mViewPager;
    @BindView(R.id.frame)
    FrameLayout frame;
    @BindView(R.id.back)
    RelativeLayout back;
    private TiktokMainAdapter mTiktokMainAdapter;

    private BasisVideoController mController;
    /**
     * Obtained in initView; supplies play URLs in startPlay and is paused or resumed by the
     * pager's scroll-state callback around mCurPos.
     */
    public PreloadManager mPreloadManager;
    /**
     * The app-wide player taken from App.baseVideoPlayer in initVideoView; startPlay detaches it
     * from its current parent and adds it to the selected page, so at most one page holds the
     * video view at a time.
     */
    public VideoPlayer mVideoPlayer;
    /**
     * Index into App.mVideoList of the page startPlay last started; addData rewrites it when it
     * clears or trims the list, and resetPlay, getProgress, resetView and the preload calls all
     * key off it.
     */
    public int mCurPos;
    @BindView(R.id.fl_top)
    public LinearLayout flTop;
    @BindView(R.id.loading_view)
    ImageView loadingView;
    @BindView(R.id.loading_view_ll)
    FrameLayout loadingViewLl;

    /**
     * Request parameters; addData, initCommitData and addComment each assign a fresh map before
     * building their request, so one request's parameters do not carry into the next.
     */
    private LinkedHashMap topMap = new LinkedHashMap();
    private String hintText = "评论已就绪，开始吧";
    /**
     * Page size sent with both comment queries and the friend query behind the share sheet.
     */
    private int pageSize = 10;
    /**
     * Next page of top-level comments to request; reset to 1 by initCommitData with update 0 and
     * advanced by commitAdapter while the server total exceeds the rows held.
     */
    private int pageNum = 1;
    private List<FirstLevelBean> datas = new ArrayList<>();
    private BottomSheetDialog bottomSheetDialog;
    private CommentDialogAdapter commentDialogAdapter;
    private RecyclerView rv_commit, rv_commitChild;
    private SmartRefreshLayout refreshLayout, refreshLayoutChild;
    /**
     * Latest slide offset reported by the comment sheet; when the sheet starts settling with this
     * at or below -0.28 it is dismissed, so callers reset it to 0 before showing the sheet to keep
     * a stale drag value from closing it.
     */
    private float slideOffset = 0;
    private RecyclerViewUtil mRecyclerViewUtil;
    private CommentDialog commentDialog;
    private int offsetY;
    /**
     * Shared selection: startPlay stores the playing video's id here for comment queries, while a
     * tap or long press in the top-level list replaces it with the tapped comment, whose commentId
     * then becomes the parentId for reply queries, new replies, likes and deletes.
     */
    private VideoCommitBean commitBean = new VideoCommitBean();
    private CommentDialogMutiAdapter bottomSheetAdapter;
    /**
     * True sends "likes" as the top-level comment sort field, false sends "createTime"; toggled by
     * the two sort tabs of the comment sheet.
     */
    private boolean commitOrderByHot = true;
    /**
     * Set when onPageSelected starts an append; while true, onPageSelected skips starting
     * playback, and both addData callbacks clear it again.
     */
    private boolean isMore;//加载更多中
    private TextView tv_commitCount;
    /**
     * Server-side total of top-level comments for the current video; compared with
     * commitList.size() to decide whether more pages exist, and kept in step locally when comments
     * are added or deleted.
     */
    private long totalCount = 0;
    private BottomSheetDialog bottomSheetChildDialog;
    private MoreDialog moreDialogView;
    private MoreDialog moreChildDialogView;
    private float slideChildOffset = 0;
    /**
     * Next page of replies to request, with the same reset and advance rules as pageNum but driven
     * by commitChildAdapter.
     */
    private int pageChildNum = 1;
    private CommentDialogAdapter commentChildAdapter;
    private RecyclerViewUtil mRecyclerViewChildUtil;
    private ImageView iv_header, iv_like;
    private TextView tv_content, tv_commitChildCount, tv_time, tv_user_name, tv_like_count;
    /**
     * Sort choice for the reply list, true for "likes" and false for "createTime".
     */
    private boolean commitOrderByHot1 = true;
    /**
     * The reply last tapped or long-pressed in the reply sheet; likeOption and deleteComment act
     * on it when isParent is false.
     */
    private VideoCommitBean commitChildBean = new VideoCommitBean();
    /**
     * Copy of commitChildList taken just before a page of replies is appended; its size is the
     * first inserted position reported to the reply adapter.
     */
    private List<VideoCommitBean> commitChildOldList = new ArrayList<>();
    private List<VideoCommitBean> commitChildList = new ArrayList<>();
    private long totalChildCount = 0;
    private LinearLayout ll_like;
    private View emptyView;
    private View emptyShareView;
    /**
     * Set by the loops in startPlay and resetPlay to each page holder they visit; after a match it
     * points at the playing page, and addComment and deleteComment write the new comment count
     * into its counter.
     */
    TiktokMainAdapter.ViewHolder holder;//详情更新评论和点赞以及分享
    private float slideShareOffset = 0;
    private List<ShareBean> shareBeanList = new ArrayList<>();
    private BottomSheetDialog bottomShareDialog;
    private int pageShareNum = 1;
    private long totalShareCount = 0;
    private RecyclerView rv_share;
    private ShareItemAdapter shareItemAdapter;
    /**
     * Wall-clock time at which startPlay started the current video; agentPlay subtracts it from
     * the time the next video starts to get the viewing duration.
     */
    private long eventStartTime;//开始时间
    /**
     * Video that was playing before the current switch; null until the first startPlay, which is
     * why startPlay reports analytics only once it is set.
     */
    private VideoMainBean oldVideo;//上一个视频数据
    private LocalReceiver localReceiver;//本地广播
    /**
     * Set by broadcast tag 3 to whether the video id was found in the list, with updateIndex
     * holding that entry's position.
     */
    private boolean isUpdate = false;//是否更新
    private int updateIndex = 0;//更新的数据位置
    /**
     * Copy of commitList taken just before a page is appended; its size is where commitAdapter
     * tells the adapter the new rows start. Example: with 10 rows held and a 10-row page arriving,
     * rows 10 to 19 are reported as inserted.
     */
    private List<VideoCommitBean> commitOldList = new ArrayList<>();
    private List<VideoCommitBean> commitList = new ArrayList<>();
    /**
     * Platform chosen in the share sheet, set by the two platform buttons just before shareVideo
     * reads it.
     */
    private SHARE_MEDIA share_media;

    /**
     * Creates the fragment with str1 stored in its arguments bundle under the key "param".
     */
    public static MainFragmentTap13 newInstance(String str1) {
        MainFragmentTap13 fragment = new MainFragmentTap13();
        Bundle bundle = new Bundle();
        bundle.putString("param", str1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main1_tap1, container, false);
        mContext = getContext();
        // Views are bound here before initView because initView reads the bound pager, loading
        // image and back button.
        unbinder = ButterKnife.bind(this, view);

        initView();
        setData();
        // Listens for the "update" action so like, follow, detail and share changes made elsewhere
        // reach this feed; a registration failure is printed and the view is still returned. The
        // receiver is unregistered in onDestroy.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("update");
            localReceiver = new LocalReceiver();
            BroadCastManager.getInstance().registerReceiver(getActivity(), localReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Order matters: the pager and player are set up before the first batch is requested, the
     * preload manager exists before any page can be selected, and the three sheets are built up
     * front so later taps only show them; building the reply sheet here also creates the header
     * views that setChildTopMessage fills.
     */
    private void initView() {
        initViewPager();
        initVideoView();
        mPreloadManager = PreloadManager.getInstance(mContext);
        ((AnimationDrawable) loadingView.getDrawable()).start();
        // Index 0 requests a fresh batch that replaces the whole list.
        addData(0);
        mRecyclerViewUtil = new RecyclerViewUtil();

        showSheetDialog();
        showChildDialog();
        showShareDialog();
        //点击关闭
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }

    private void initViewPager() {
        // Keeps four pages on each side attached, so pages near the current one are among the
        // pager's children when startPlay, resetPlay and the refresh helpers look up holders by
        // position.
        mViewPager.setOffscreenPageLimit(4);
        // The listener gets the list index, the clicked view and an action code; code 6 toggles
        // pause and resume through the handler, and the remaining codes map to like, comments,
        // share, profile, follow, double-tap like and orientation switching.
        mTiktokMainAdapter = new TiktokMainAdapter(mContext, App.mVideoList, new TiktokMainAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int id, View view, int action) {
                if (action == 6) {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
                // Only action 6 above is handled while App.isHeng is true; every other action
                // returns here in that state.
                if (App.isHeng) return;//全屏
                switch (action) {
                    case 0://点赞
                        likeVideo(id, view);
                        break;
                    case 1://评论
                        initCommit(id);
                        break;
                    case 2://分享
                        showShare();
                        break;
                    case 3://头像
                        Intent tiktok = new Intent(mContext, TiktokMainActivity.class);
                        // The tapped video's bean travels as an intent extra, so VideoMainBean has
                        // to implement Serializable or Parcelable for this call to compile.
                        tiktok.putExtra("bean", App.mVideoList.get(id));
                        tiktok.putExtra("type", 0);
                        startActivity(tiktok);
                        break;
                    case 4://关注操作
                        lookOption(id);
                        break;
                    case 5://双击点赞
                        // A double tap likes but does not unlike: an already liked video is left
                        // alone, and otherwise the request is gated by AppUtil.isFastClick().
                        boolean isLike1 = App.mVideoList.get(id).isLiked();
                        if (!isLike1) {
                            if (AppUtil.isFastClick())
                                likeVideo(id, view);
                        }
                        break;
                    case 7://横竖屏
                        if (mViewPager == null) return;
                        // getProgress saves the play position, flips App.isHeng and requests the
                        // matching orientation.
                        getProgress();
                        break;
                }
            }
        });
        mViewPager.setAdapter(mTiktokMainAdapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Page that was current when the last drag began, captured in
            // onPageScrollStateChanged.
            private int mCurItem;
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == mCurItem) {
                    return;
                }
                // A scroll reported at a lower position than the drag's starting page means the
                // user is moving backwards; this direction is handed to the preload manager.
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Reselecting the page that is already playing does nothing.
                if (position != mCurPos) {
                    // Reaching the second-to-last page fetches the next batch instead of playing;
                    // the addData callback then selects and plays the right page. Example: with 10
                    // entries and mCurPos 7, selecting 8 appends 10 more and the callback plays
                    // index 8.
                    if (position == App.mVideoList.size() - 2) {
                        isMore = true;
                        addData(-1);
                    } else {//加载更多中不切换播放
                        if (!isMore) {
                            // When no append is in progress and the last page of a list longer
                            // than 10 is reached, the pager jumps back to index 9, whose own
                            // selection callback then decides playback.
                            if (App.mVideoList.size() > 10 && position == App.mVideoList.size() - 1) {//到达最后一条时跳回第10条
                                mViewPager.setCurrentItem(9);
                            } else {
                                startPlay(position);
                            }
                        }
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // The start page is recorded only when a drag begins, so programmatic page changes
                // leave mCurItem untouched.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    this.mCurItem = mViewPager.getCurrentItem();
                }
                // Preloading around mCurPos is paused while the pager moves and resumed once it
                // settles, passing the scroll direction both times.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
    }

    /**
     * Binds this feed to the player and controller held by App rather than creating its own, and
     * turns on looping so the current video repeats until the page changes.
     */
    private void initVideoView() {
        mVideoPlayer = App.baseVideoPlayer;
        mVideoPlayer.setLooping(true);
        mController = App.baseController;
        mVideoPlayer.setOnStateChangeListener(new SimpleStateListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // For the four listed play-state codes, App.checkTime(0) runs unless
                // App.updateVideo is set.
                if (playState == 3 || playState == 4 || playState == -2 || playState == -1) {
                    if (!App.updateVideo) {
                        App.checkTime(0);
                    }
                }
            }
        });
    }

    /**
     * 开启视频播放
     */
    public void startPlay(final int position) {
        // Out-of-range positions are ignored, which covers a list shortened by trimming or refresh
        // between selection and this call.
        if (position >= App.mVideoList.size()) return;//防止在视频列表发生变化时出现问题
        // Searches the attached pages for the holder whose mPosition matches; if the target page
        // is not attached, nothing plays.
        int size = mViewPager.getChildCount();
        for (int i = 0; i < size; i++) {
            View itemView = mViewPager.getChildAt(i);
            holder = (TiktokMainAdapter.ViewHolder) itemView.getTag();
            try {
                if (holder.mPosition == position) {
                    // Mirrors isLiked() into setDian and publishes the bean as App.videoMainBean
                    // before anything below reads it.
                    boolean isLike = App.mVideoList.get(position).isLiked();
                    App.mVideoList.get(position).setDian(isLike);
                    App.videoMainBean = App.mVideoList.get(position);
                    if (mVideoPlayer != null) {
                        // Releases the previous playback before a new URL is set on the same
                        // player object.
                        mVideoPlayer.release();
                    }
                    if (App.videoMainBean == null)
                        App.videoMainBean = new VideoMainBean();
                    VideoMainBean videoMainBean = App.videoMainBean;

                    mVideoPlayer.setScreenScaleType(4);
                    // Null path and description are replaced with empty strings so the URL lookup
                    // and the log line below work with non-null values.
                    if (videoMainBean.getVideoPath() == null) {
                        videoMainBean.setVideoPath("");
                    }
                    if (videoMainBean.getVideoDesc() == null) {
                        videoMainBean.setVideoDesc("");
                    }
                    // Asks the preload manager for the URL to play for this path, so a video it
                    // has already preloaded can be reused.
                    String playUrl = mPreloadManager.getPlayUrl(videoMainBean.getVideoPath());
                    LogUtil.e("startPlay", "startPlay: " + "position: " + position + "  描述: " + videoMainBean.getVideoDesc() + "  视频地址: " + videoMainBean.getVideoPath());

                    mVideoPlayer.setUrl(playUrl);
                    mCurPos = position;
                    //把视频播放容器从之前的地方移除
                    PlayerUtils.removeViewFormParent(mVideoPlayer);
                    holder.mPlayerContainer.addView(mVideoPlayer, 0);
                    // Adds this page's overlay view to the shared controller and then attaches the
                    // controller to the player.
                    mController.addControlComponent(holder.mTikTokView, true);
                    mVideoPlayer.setController(mController);
                    // Reports the previous video's viewing time before eventStartTime and oldVideo
                    // are overwritten below; skipped on the very first play.
                    if (oldVideo != null) {
                        agentPlay();
                    }
                    mVideoPlayer.start();
                    // Tells the server this video was played; the response is checked only for
                    // error codes.
                    changePlayedState(videoMainBean.getVideoId());
                    // With App.isHeng set the overlay groups are hidden; otherwise they are shown
                    // and the comment list is reloaded for this video so the comment sheet is
                    // ready when opened.
                    if (App.isHeng) {
                        holder.mTikTokView.getView().findViewById(R.id.lin_full).setVisibility(View.GONE);//全屏禁止点击
                        holder.mTikTokView.getView().findViewById(R.id.userMessage).setVisibility(View.GONE);
                        holder.mTikTokView.getView().findViewById(R.id.lin_center).setVisibility(View.GONE);
                    } else {
                        holder.mTikTokView.getView().findViewById(R.id.lin_full).setVisibility(View.VISIBLE);
                        holder.mTikTokView.getView().findViewById(R.id.userMessage).setVisibility(View.VISIBLE);
                        holder.mTikTokView.getView().findViewById(R.id.lin_center).setVisibility(View.VISIBLE);
                        // Points comment queries at the new video before requesting page 1 of its
                        // top-level comments.
                        if (commitBean != null) {
                            commitBean.setVideoId(videoMainBean.getVideoId());
                        } else {
                            commitBean = new VideoCommitBean(videoMainBean.getVideoId());
                        }
                        initCommitData(0, true);
                    }
                    mController.startProgress();
                    // Starts timing the new video and records it as oldVideo for the next switch's
                    // analytics.
                    eventStartTime = System.currentTimeMillis();
                    oldVideo = App.mVideoList.get(position);
                    // Clears any draft text left in the reused comment input dialog from the
                    // previous video.
                    if (commentDialog != null) {
                        commentDialog.setContent("");
                    }
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新当前条目的关注、点赞、评论和分享显示
     **/
    private void resetPlay(boolean init) {
        // Refreshes only the page at mCurPos: follow button, owner check, cover, avatar, like icon
        // and the three counters, all read from App.mVideoList.
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            holder = (TiktokMainAdapter.ViewHolder) itemView.getTag();
            VideoMainBean tiktokBean = App.mVideoList.get(holder.mPosition);
            if (holder.mPosition == mCurPos) {
                // A followed publisher gets the unfollow styling with the button hidden; an
                // unfollowed one gets the follow styling with a visible button.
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
                // The button is also hidden when the video belongs to the signed-in user,
                // App.USERID.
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
                return;
            }
        }
    }

    /**
     * 统计视频
     */
    private void agentPlay() {
        // Elapsed milliseconds since the previous video started, cast to int before formatting.
        // Example: a start 65000 ms ago passes 65000 to PlayerUtils.formatTime.
        int time = (int) (System.currentTimeMillis() - eventStartTime);
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("play_decs", oldVideo.getVideoDesc() != null ? oldVideo.getVideoDesc() : "");
        valueMap.put("play_time", PlayerUtils.formatTime(time));
        valueMap.put("play_id", oldVideo.getVideoId() + "");//视频Id
        LogUtil.e("---agentPlay---", "time:" + PlayerUtils.formatTime(time) + " videoId:" + oldVideo.getVideoId());
        // Sends a PLAY_VIDEOS analytics event with the previous video's description, formatted
        // viewing time and id.
        MobclickAgent.onEvent(mContext, "PLAY_VIDEOS", valueMap);
    }

    /**
     * 视频已看
     */
    private void changePlayedState(int id) {
        // Only error handling happens here: a logout code asks the hosting BaseActivity to reset
        // the login, other failure codes are dropped silently, and success needs no action.
        CallBackInterface callBackInterface = new CallBackInterface() {
            @Override
            public void onSuccess(String jsonData) {
                LogUtil.e("---视频已看成功---", "========" + jsonData);
                if (jsonData != null) {
                    Response response = new Gson().fromJson(jsonData, Response.class);
                    if (response.getCode() != null &&
                            ((response.getCode() != null && !(response.getCode().equals(ErrorCodeRules.resultCode))))) {
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                        }
                        return;
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // Timeouts are recognised by the failure text containing SocketTimeoutException
                // and shown as a toast; other failures are only logged. The other request
                // callbacks in this class follow the same pattern.
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---视频已看失败---", "========" + error);
            }
        };
        CommonRequest.changePlayedState("changePlayedState", id, callBackInterface);
    }

    /**
     * 获取进度
     */
    public void getProgress() {
        // Acts on the attached page at mCurPos whose overlay has a control wrapper: its current
        // position goes to App.saveProgress before App.isHeng flips and setScreen requests the new
        // orientation.
        int size = mViewPager.getChildCount();
        for (int i = 0; i < size; i++) {
            View itemView = mViewPager.getChildAt(i);
            TiktokMainAdapter.ViewHolder holder1 = (TiktokMainAdapter.ViewHolder) itemView.getTag();
            if (holder1 != null && holder1.mTikTokView != null && holder1.mTikTokView.mControlWrapper != null && holder1.mPosition == mCurPos) {
                App.saveProgress = holder1.mTikTokView.mControlWrapper.getCurrentPosition();
                App.isHeng = !App.isHeng;
                setScreen();
            }
        }

    }

    /**
     * Applies the layout for the given flag to the page at mCurPos: true hides the overlay groups,
     * turns off double-tap hearts and stops pager scrolling; false restores all three.
     */
    public void resetView(boolean isHeng) {
        int size = mViewPager.getChildCount();
        for (int i = 0; i < size; i++) {
            View itemView = mViewPager.getChildAt(i);
            TiktokMainAdapter.ViewHolder holder1 = (TiktokMainAdapter.ViewHolder) itemView.getTag();
            if (holder1 != null && holder1.mTikTokView != null && holder1.mTikTokView.mControlWrapper != null && holder1.mPosition == mCurPos) {
                if (isHeng) {
                    holder1.mTikTokView.getView().findViewById(R.id.lin_full).setVisibility(View.GONE);
                    holder1.mTikTokView.getView().findViewById(R.id.userMessage).setVisibility(View.GONE);
                    holder1.mTikTokView.getView().findViewById(R.id.lin_center).setVisibility(View.GONE);
                    holder1.heart.setDoubleHeart(false);
                    mViewPager.setScanScroll(false);
                } else {
                    holder1.mTikTokView.getView().findViewById(R.id.lin_full).setVisibility(View.VISIBLE);
                    holder1.mTikTokView.getView().findViewById(R.id.userMessage).setVisibility(View.VISIBLE);
                    holder1.mTikTokView.getView().findViewById(R.id.lin_center).setVisibility(View.VISIBLE);
                    holder1.heart.setDoubleHeart(true);
                    mViewPager.setScanScroll(true);
                }
            }
        }
    }

    /**
     * Requests landscape or portrait from the hosting activity to match App.isHeng.
     */
    private void setScreen() {
        if (App.isHeng) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 获取推荐
     */
    public void addData(int index) {
        // Each call sends a fresh map asking for 10 videos; index 0 replaces the list and any
        // other value appends to it.
        topMap = new LinkedHashMap();
        topMap.put("size", 10);

        CallBackInterface callBackInterface = new CallBackInterface() {
            @Override
            public void onSuccess(String jsonData) {
                // Any response clears isMore so onPageSelected resumes starting playback.
                isMore = false;
                LogUtil.e("---视频推荐获取成功---", "========" + jsonData);
                if (jsonData != null) {
                    Response response = new Gson().fromJson(jsonData, Response.class);
                    // Only the success code reaches the list handling; logout and other codes fall
                    // through to the checks below.
                    if (response.getCode() != null &&
                            ((response.getCode() != null && (response.getCode().equals(ErrorCodeRules.resultCode))))) {
                        if (!jsonData.equals("")) {
                            // Reads data.videoList from the response into VideoMainBean objects.
                            List<VideoMainBean> list = AppUtil.toBeanModelList(jsonData, "data", "videoList", VideoMainBean.class);
                            // An empty batch leaves the list and pager unchanged and shows a
                            // toast.
                            if (list.size() > 0) {
                                if (index == 0) {
                                    App.mVideoList.clear();
                                }
                                // An empty list, as right after a fresh load clears it, shows the
                                // loading view and resets mCurPos to 0.
                                if (App.mVideoList.size() == 0) {
                                    loadingViewLl.setVisibility(View.VISIBLE);
                                    mCurPos = 0;
                                }
                                LogUtil.e("---mVideoList---", "list条数：" + list.size());
                                int num = 0;
                                if (index == 0) {//全新数据
                                    // The adapter is detached while the shared list changes and
                                    // then reattached, so the pager rebuilds its pages from the
                                    // new contents rather than keeping stale ones.
                                    mViewPager.setAdapter(null);
                                    App.mVideoList.addAll(list);//获取列表
                                    mViewPager.setAdapter(mTiktokMainAdapter);
                                    mTiktokMainAdapter.notifyDataSetChanged();
                                    // Fills in follow state, likes and counters for the page at
                                    // mCurPos, which is 0 after a fresh load.
                                    resetPlay(false);
                                    // Builds a debug log of every position with its description
                                    // shortened when longer than 10 characters.
                                    String str = "重新排序：";
                                    for (int i = 0; i < App.mVideoList.size(); i++) {
                                        if (App.mVideoList.get(i).getVideoDesc() != null)
                                            str = str + "=position=" + i + "--" + (App.mVideoList.get(i).getVideoDesc().length() > 10 ? App.mVideoList.get(i).getVideoDesc().substring(0, 9) : App.mVideoList.get(i).getVideoDesc());
                                    }
                                    LogUtil.e("---重新排序startPlay---", str);

                                } else {//追加数据
                                    // Keeps the list bounded: with 20 or more entries the oldest
                                    // 10 are dropped and mCurPos moves to the second-to-last
                                    // entry, the page whose selection triggered this append.
                                    // Example: 20 entries with the user on index 18 become 10
                                    // entries with mCurPos 8, then the append brings the list back
                                    // to 20.
                                    if (App.mVideoList.size() >= 20) {
                                        LogUtil.e("---mVideoList---", "总条数:" + App.mVideoList.size());
                                        App.mVideoList.subList(0, 10).clear();
                                        mCurPos = App.mVideoList.size() - 2;
                                        LogUtil.e("---mVideoList---", mCurPos + "--当前:" + App.mVideoList.get(mCurPos).getVideoDesc());
                                        LogUtil.e("---mVideoList---", App.mVideoList.size() + "--下一条:" + App.mVideoList.get(mCurPos + 1).getVideoDesc());
                                        num = 1;
                                    }
                                    String str = "顺序：";
                                    for (int i = 0; i < App.mVideoList.size(); i++) {
                                        if (App.mVideoList.get(i).getVideoDesc() != null)
                                            str = str + "=position=" + i + "--" + (App.mVideoList.get(i).getVideoDesc().length() > 10 ? App.mVideoList.get(i).getVideoDesc().substring(0, 9) : App.mVideoList.get(i).getVideoDesc());
                                    }
                                    LogUtil.e("---startPlay---", str);
                                    mViewPager.setAdapter(null);
                                    App.mVideoList.addAll(list);//获取列表
                                    mViewPager.setAdapter(mTiktokMainAdapter);
                                    mTiktokMainAdapter.notifyDataSetChanged();
                                    // After trimming (num 1) the pager jumps to mCurPos itself and
                                    // plays it; without trimming it moves to mCurPos + 1, the page
                                    // after the one last played, provided that index exists.
                                    if (num != 0 && mCurPos <= App.mVideoList.size() - 1) {
                                        mViewPager.setCurrentItem(mCurPos);
                                        startPlay(mCurPos);
                                    } else {
                                        if (mCurPos <= App.mVideoList.size() - 2) {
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
                        return;
                    }
                    // A logout code hands control to the activity's login reset; any other failure
                    // code is shown as a toast.
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                        return;
                    }
                    ToastUtils.showToast(mContext, response.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                // On failure isMore is cleared and playback restarts at mCurPos, the page
                // startPlay last recorded, since the selection that sent this request did not
                // start playback itself.
                isMore = false;
                startPlay(mCurPos);
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---视频推荐获取失败---", "========" + error);
            }
        };
        CommonRequest.getRecommendVideoFunction("recommendVideos", topMap, callBackInterface);
    }

    /**
     * 点赞
     */
    public void likeVideo(int id, View view) {
        // Toggles the like on the server: "unlike" when the video is currently liked, "like"
        // otherwise. This callback only reports errors; the local liked flag and count change when
        // LocalReceiver handles tag 1.
        CallBackInterface callBackInterface = new CallBackInterface() {
            @Override
            public void onSuccess(String jsonData) {
                LogUtil.e("---视频点赞获取成功---", "========" + jsonData);
                if (jsonData != null) {
                    Response response = new Gson().fromJson(jsonData, Response.class);
                    if (response.getCode() == null || !(response.getCode().equals(ErrorCodeRules.resultCode))) {
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, response.getMsg());
                        }
                        return;
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---视频点赞获取失败---", "========" + error);
            }
        };

        // The id argument is a list index, used to read the video's id, its publisher's id and its
        // current liked state.
        CommonRequest.likeVideo(getActivity(), App.mVideoList.get(id).isLiked() ? "unlike" : "like", App.mVideoList.get(id).getVideoId(), App.mVideoList.get(id).getUserId(), false, callBackInterface);

    }

    /**
     * 详情
     */
    private void getDetail(int id) {
        // Fetches one video's detail, parses the data object with a Gson that uses
        // DateDeserializer for Date fields, replaces the list entries with the same video id, and
        // rewrites the visible counters through detailset. Parse errors are printed and leave the
        // list unchanged.
        CallBackInterface callBackInterface = new CallBackInterface() {
            @Override
            public void onSuccess(String jsonData) {
                LogUtil.e("---视频详情获取成功---", "========" + jsonData);
                if (jsonData != null) {
                    Response response = new Gson().fromJson(jsonData, Response.class);
                    if (response.getCode() != null &&
                            ((response.getCode() != null && (response.getCode().equals(ErrorCodeRules.resultCode))))) {
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonData).getJSONObject("data");
                                GsonBuilder gsonb = new GsonBuilder().serializeNulls();
                                gsonb.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG);
                                Gson gson = gsonb.create();
                                VideoMainBean videoMainBean = gson.fromJson(jsonObject.toString(), VideoMainBean.class);
                                if (videoMainBean != null) {
                                    for (int i = 0; i < App.mVideoList.size(); i++) {
                                        // All matching entries are replaced, so repeated copies of
                                        // one video in the list stay in sync.
                                        if (App.mVideoList.get(i).getVideoId() == videoMainBean.getVideoId())
                                            App.mVideoList.set(i, videoMainBean);
                                    }
                                    detailset(videoMainBean);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            return;
                        }
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                            return;
                        }
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---视频详情获取失败---", "========" + error);
            }
        };
        CommonRequest.getDetail("detail", id, callBackInterface);
    }

    /**
     * 详情更新
     */
    private void detailset(VideoMainBean detailBean) {
        // Rewrites the like, comment and share counters on every attached page whose video id
        // matches, reading the numbers from App.mVideoList at that page's position.
        int size = mViewPager.getChildCount();
        for (int i = 0; i < size; i++) {
            View itemView = mViewPager.getChildAt(i);
            TiktokMainAdapter.ViewHolder holder1 = (TiktokMainAdapter.ViewHolder) itemView.getTag();
            VideoMainBean videoMainBean = App.mVideoList.get(holder1.mPosition);
            if (videoMainBean.getVideoId() == detailBean.getVideoId()) {
                LogUtil.e("---当前详情---", "========" + videoMainBean.toString());
                holder1.tvLike.setText(AppUtil.formatNum(videoMainBean.getLikeCounts(), true));
                holder1.tvCommit.setText(AppUtil.formatNum(videoMainBean.getCommentCounts(), true));
                holder1.tvShare.setText(AppUtil.formatNum(videoMainBean.getShareCounts(), true));
            }
        }
    }

    /**
     * 局部点赞和关注刷新
     */
    private void updateLookLike(int userId, int videoId, boolean isLook) {
        // Refreshes attached pages after a broadcast. With isLook true, every page by userId gets
        // its follow button redrawn; otherwise userId acts as a selector: -1 redraws the like icon
        // and count and plays the like or unlike animation for videoId, and -2 redraws the share
        // count for videoId.
        int size = mViewPager.getChildCount();
        for (int i = 0; i < size; i++) {
            View itemView = mViewPager.getChildAt(i);
            TiktokMainAdapter.ViewHolder holder1 = (TiktokMainAdapter.ViewHolder) itemView.getTag();
            VideoMainBean videoMainBean = App.mVideoList.get(holder1.mPosition);
            if (isLook) {
                if (videoMainBean.getUserId() == userId) {
                    LogUtil.e("---关注刷新---", videoMainBean.toString() + "========" + userId);
                    if (videoMainBean.isFollowed()) {
                        holder1.btnAdd.setText("取消关注");
                        holder1.btnAdd.setTextColor(mContext.getResources().getColor(R.color.unadd_text));
                        holder1.btnAdd.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tiktok_gray));
                        holder1.btnAdd.setVisibility(View.INVISIBLE);
                    } else {
                        holder1.btnAdd.setVisibility(View.VISIBLE);
                        holder1.btnAdd.setText("+关注");
                        holder1.btnAdd.setTextColor(mContext.getResources().getColor(R.color.white));
                        holder1.btnAdd.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tiktok1_add));
                    }
                }
            } else {
                if (userId == -1) {
                    //更新点赞
                    if (videoMainBean.getVideoId() == videoId) {
                        LogUtil.e("---点赞刷新---", videoMainBean.toString() + "========" + videoId);
                        if (videoMainBean.isLiked()) {
                            holder1.imgLike.setImageResource(R.mipmap.zan_icon);
                        } else {
                            holder1.imgLike.setImageResource(R.mipmap.unzan_icon);
                        }
                        holder1.tvLike.setText(AppUtil.formatNum(videoMainBean.getLikeCounts(), true));
                        // The animation direction follows the bean's liked flag, which the
                        // receiver has already updated, passing 300 to either call.
                        if (videoMainBean.isLiked())
                            holder1.likeImg.Like1(300);
                        else
                            holder1.likeImg.UnLike1(300);
                    }
                } else if (userId == -2) {
                    //更新分享
                    if (videoMainBean.getVideoId() == videoId) {
                        LogUtil.e("--- 分享刷新---", videoMainBean.toString() + "========" + videoId);
                        holder1.tvShare.setText(AppUtil.formatNum(videoMainBean.getShareCounts(), true));

                    }
                }
            }

        }
    }

    /**
     * 关注
     */
    private void lookOption(int id) {
        // Reads the bean up front; the request sends "unfollow" when its publisher is followed and
        // "follow" otherwise, and the followed flag itself is flipped when LocalReceiver handles
        // tag 2.
        VideoMainBean videoMainBean = App.mVideoList.get(id);
        CallBackInterface callBackInterface = new CallBackInterface() {
            @Override
            public void onSuccess(String jsonData) {
                LogUtil.e("---关注内容---", "========" + videoMainBean.isFollowed());
                LogUtil.e("---关注操作获取成功---", "========" + jsonData);
                if (jsonData != null) {
                    Response response = new Gson().fromJson(jsonData, Response.class);
                    if (response.getCode() != null &&
                            ((response.getCode() != null && (response.getCode().equals(ErrorCodeRules.resultCode))))) {
                        if (jsonData.equals("")) {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                        return;
                    }
                    ToastUtils.showToast(mContext, response.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---关注操作获取失败---", "========" + error);

            }
        };
        CommonRequest.lookOption(getActivity(), videoMainBean.isFollowed() ? "unfollow" : "follow", videoMainBean.getUserId(), callBackInterface);
    }

    /**
     * 评论
     */
    private void initCommit(int id) {
        // Resets the stored slide offset so a value left from the last drag cannot dismiss the
        // sheet as it opens; the comments themselves were loaded by startPlay.
        slideOffset = 0;
        bottomSheetDialog.show();
    }

    /**
     * 分享
     */
    private void showShare() {
        // Reloads the friend list from page 1 each time the share sheet opens.
        slideShareOffset = 0;
        getShareData();
        bottomShareDialog.show();
    }

    private void getShareData() {
        // Resets paging and clears the shared list before the request, so the list is empty until
        // the response arrives.
        pageShareNum = 1;
        totalShareCount = 0;
        shareBeanList.clear();
        CallBackInterface callBackInterface = new CallBackInterface() {
            @Override
            public void onSuccess(String jsonData) {
                LogUtil.e("---互粉好友获取成功---", "========" + jsonData);
                if (jsonData != null) {
                    Response response = new Gson().fromJson(jsonData, Response.class);
                    if (response.getCode() == null || !(response.getCode().equals(ErrorCodeRules.resultCode))) {
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, response.getMsg());
                        }
                        return;
                    }
                    if (!jsonData.equals("")) {
                        // Friends come from the rows array and the count from the top-level total
                        // field; a missing total is printed and leaves the count at 0.
                        List<ShareBean> list = AppUtil.toBeanList(jsonData, "rows", ShareBean.class);
                        shareBeanList.addAll(list);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            totalShareCount = jsonObject.getLong("total");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        shareAdapter();
                    } else {
                        Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();

                    }

                }
            }

            @Override
            public void onFail(String error) {
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---互粉好友获取失败---", "========" + error);
            }
        };
        CommonRequest.selectFriendsFunction("selectFriends", App.USERID, pageShareNum, pageSize, null, callBackInterface);

    }

    private void shareAdapter() {
        // The adapter is created on first use with the video id held by commitBean at that moment,
        // and later calls only notify it about the same shareBeanList. When the total is positive,
        // the empty view is hidden on creation and a trailing labelled ShareBean entry is appended
        // after the friends.
        if (shareItemAdapter == null) {
            if (totalShareCount > 0)
                emptyShareView.setVisibility(View.GONE);
            if (totalShareCount > 0)
                shareBeanList.add(new ShareBean("更多"));
            shareItemAdapter = new ShareItemAdapter(mContext, shareBeanList, commitBean.getVideoId());
            rv_share.setAdapter(shareItemAdapter);
            shareItemAdapter.setItemClikListener(new ShareItemAdapter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int position) {
                    // Tapping an entry sends the current video to that friend through shareData.
                    LogUtil.e("---点击互粉好友---", shareBeanList.get(position).toString());
                    shareData(shareBeanList.get(position));
                }
            });
        } else {
            if (totalShareCount > 0) {
                shareBeanList.add(new ShareBean("更多"));
            }
            shareItemAdapter.notifyDataSetChanged();
        }

    }

    private void showShareDialog() {
        // Built once; later calls return immediately.
        if (bottomShareDialog != null) {
            return;
        }
        View view = View.inflate(mContext, R.layout.dialog_bottomshare, null);
        ImageView bottom_iv_close = view.findViewById(R.id.bottom_iv_close);
        bottom_iv_close.setOnClickListener(v -> bottomShareDialog.dismiss());
        rv_share = view.findViewById(R.id.rv_share);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rv_share.setLayoutManager(linearLayoutManager);
        emptyShareView = view.findViewById(R.id.emptyShareView);

        View linWx = view.findViewById(R.id.linWx);
        View linQq = view.findViewById(R.id.linQq);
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
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // The peek height is the full window height, so the collapsed state already shows as much
        // of the sheet as fits; dragging down gives negative slide offsets, and settling after a
        // drag past -0.28, roughly 28% of the collapsed height, dismisses it.
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    if (slideShareOffset <= -0.28)
                        bottomShareDialog.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                slideShareOffset = slideOffset;
            }
        });
    }

    public void shareVideo() {
        // Does nothing until startPlay has published App.videoMainBean.
        if(App.videoMainBean==null) return;
        // The shared link is API.videourl followed by the video id, with the cover image or a
        // bundled fallback as thumbnail and the description or a string resource as title.
        UMVideo video = new UMVideo(API.videourl + App.videoMainBean.getVideoId());
        if (App.videoMainBean.getCoverPath() != null)
            video.setThumb(new UMImage(mContext, App.videoMainBean.getCoverPath()));//视频封面图
        else
            video.setThumb(new UMImage(mContext, R.mipmap.appf));//视频封面图
        video.setTitle(App.videoMainBean.getVideoDesc() != null ? App.videoMainBean.getVideoDesc() : getResources().getString(R.string.video_title));//视频标题
        video.setDescription(getResources().getString(R.string.video_desc));//视频描述

        // Shares through the platform stored in share_media, with shareListener receiving the
        // outcome.
        new ShareAction(getActivity()).withMedia(video)
                .setPlatform(share_media)//传入平台
                .setCallback(shareListener)//回调监听器
                .share();
    }

    /**
     * 分享数据接口
     */
    public void shareData(ShareBean shareBean) {
        // On success the share sheet closes and a toast confirms; failure codes are handled as in
        // the other callbacks.
        CallBackInterface callBackInterface = new CallBackInterface() {
            @Override
            public void onSuccess(String jsonData) {
                LogUtil.e("---分享视频获取成功---", "========" + jsonData);
                if (jsonData != null) {
                    Response response = new Gson().fromJson(jsonData, Response.class);
                    if (response.getCode() == null || !(response.getCode().equals(ErrorCodeRules.resultCode))) {
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, response.getMsg());
                        }
                        return;
                    }
                    if (!jsonData.equals("")) {
                        bottomShareDialog.dismiss();
                        ToastUtils.showToast(mContext, "分享成功");
                    } else {
                        Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();

                    }

                }
            }

            @Override
            public void onFail(String error) {
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---分享视频获取失败---", "========" + error);
            }
        };
        // Sends the friend's user id and the video id held by commitBean.
        CommonRequest.toShare(getActivity(), shareBean.getUserId(), commitBean.getVideoId(), callBackInterface);
    }

    /**
     * On start, App.experienceData("02") runs unless App.updateShare is set; a finished share
     * shows a toast and errors are logged.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
            }
            if (!App.updateShare)
                App.experienceData("02");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(mContext, "分享成功");

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtil.e("---分享视频到第三方失败---", "========" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * 获取评论数据接口
     */
    public void initCommitData(int update, boolean isParent) {
        // Builds the query for either top-level comments, with parentId 0, or replies to
        // commitBean's comment, both for commitBean's video.
        topMap = new LinkedHashMap();
        topMap.put("videoId", commitBean.getVideoId());
        topMap.put("parentId", isParent ? 0 : commitBean.getCommentId());
        // Update 0 starts from page 1 with an empty list and zero total for the chosen level;
        // update 1 keeps them and requests the next page.
        if (update == 0) {
            if (isParent) {
                pageNum = 1;
                totalCount = 0;
                commitList.clear();
            } else {
                pageChildNum = 1;
                totalChildCount = 0;
                commitChildList.clear();
            }
        }
        CallBackInterface callBackInterface = new CallBackInterface() {
            @Override
            public void onSuccess(String jsonData) {
                LogUtil.e("---视频评论获取成功---", "========" + jsonData);
                if (jsonData != null) {
                    Response response = new Gson().fromJson(jsonData, Response.class);
                    if (response.getCode() == null || !(response.getCode().equals(ErrorCodeRules.resultCode))) {
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, response.getMsg());
                        }
                        return;
                    }
                    if (!jsonData.equals("")) {
                        List<VideoCommitBean> list = AppUtil.toBeanList(jsonData, "rows", VideoCommitBean.class);
                        // The old list is copied before the new rows are appended, so the adapter
                        // helper can report the inserted range starting at the old size.
                        if (isParent) {
                            commitOldList.clear();
                            commitOldList.addAll(commitList);
                            commitList.addAll(list);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonData);
                                // The total is read from the top-level total field and shown in
                                // the header; if it is missing the error is printed and the
                                // earlier value remains.
                                totalCount = jsonObject.getLong("total");
                                tv_commitCount.setText("评论区 " + totalCount);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            commitAdapter(update, list);
                        } else {
                            commitChildOldList.clear();
                            commitChildOldList.addAll(commitChildList);
                            commitChildList.addAll(list);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonData);
                                totalChildCount = jsonObject.getLong("total");
                                tv_commitChildCount.setText("全部回复 " + totalChildCount);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            commitChildAdapter(update, list);
                        }


                    } else {
                        Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();

                    }

                }
            }

            @Override
            public void onFail(String error) {
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---视频评论获取失败---", "========" + error);
            }
        };
        // The sort field depends on the level: commitOrderByHot for top-level and
        // commitOrderByHot1 for replies, each picking "likes" or "createTime"; the page number
        // likewise comes from pageNum or pageChildNum.
        CommonRequest.getCommentFunction("comment", "select", isParent ? commitOrderByHot ? "likes" : "createTime" : commitOrderByHot1 ? "likes" : "createTime", isParent ? pageNum : pageChildNum, pageSize, topMap, callBackInterface);

    }

    /**
     * Pushes a loaded page into the top-level list. With no adapter it builds one over commitList,
     * registers item listeners and settles paging; otherwise index 0 replaces the adapter's rows
     * with list and any other index reports an append. Example: total 25 and 10-row pages give
     * pageNum 2, then 3, and after the third page 25 <= 25 marks no more data.
     */
    private void commitAdapter(int index, List<VideoCommitBean> list) {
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
                // Index 2 marks a rebuild after a local insert rather than a fetched page, so the
                // page counter is not advanced.
                if (index != 2) pageNum++;
            }
            // The empty placeholder follows the server total rather than the rows held.
            if (totalCount > 0)
                emptyView.setVisibility(View.GONE);
            else
                emptyView.setVisibility(View.VISIBLE);
        } else {

            if (index == 0) {
                commentDialogAdapter.refreshData(list);
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                // Reports the newly appended rows starting at the size the list had before the
                // append.
                commentDialogAdapter.notifyItemRangeInserted(commitOldList.size(), list.size());
                commentDialogAdapter.notifyItemRangeChanged(commitOldList.size(), list.size());
            }
            if (totalCount <= commitList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                pageNum++;
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }

            if (totalCount > 0)
                emptyView.setVisibility(View.GONE);
            else
                emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the top-level adapter after addComment has cleared it, leaving an existing adapter
     * untouched; called with index 2 so pageNum stays on the next unfetched page.
     */
    private void commitNewAdapter(int index) {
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
                if (index != 2) pageNum++;
            }
            if (totalCount > 0)
                emptyView.setVisibility(View.GONE);
            else
                emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same paging rules as commitAdapter for the reply list, using commitChildOldList,
     * totalChildCount and pageChildNum; the reply sheet has no empty placeholder.
     */
    private void commitChildAdapter(int index, List<VideoCommitBean> list) {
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
                if (index != 2) pageChildNum++;
            }


        } else {

            if (index == 0) {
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
     * Reply counterpart of commitNewAdapter, used by addComment after inserting a reply at the
     * top.
     */
    private void commitChildNewAdapter(int index) {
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
                if (index != 2) pageChildNum++;
            }
        }
    }

    /**
     * Built once; later calls return immediately. The sort tabs recolour themselves and reload
     * page 1 only when the order actually changes.
     */
    private void showSheetDialog() {
        if (bottomSheetDialog != null) {
            return;
        }
        View view = View.inflate(mContext, R.layout.dialog_bottom_commit, null);
        ImageView bottom_iv_close = view.findViewById(R.id.dialog_bottomsheet_iv_close);
        bottom_iv_close.setOnClickListener(v -> bottomSheetDialog.dismiss());
        RelativeLayout rl_comment = view.findViewById(R.id.rl_comment);
        // Tapping the input bar opens the input dialog for a new top-level comment with hintText
        // as the hint.
        rl_comment.setOnClickListener(v -> initInputTextMsgDialog(null, true, hintText));
        TextView tv_hot = view.findViewById(R.id.tv_hot);
        TextView tv_time = view.findViewById(R.id.tv_time);
        tv_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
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
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mContext);
        rv_commit.setLayoutManager(linearLayoutManager);
        emptyView = view.findViewById(R.id.emptyView);


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout1) {
                // Pull-to-refresh drops the adapter so the reloaded first page builds a fresh one
                // through commitAdapter.
                commentDialogAdapter = null;
                slideOffset = 0;
                initCommitData(0, true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout1) {
                // Loads the next page with update 1 unless the list already holds more rows than
                // the total.
                if (commitList.size() > totalCount) {
                    refreshLayout1.finishLoadMoreWithNoMoreData();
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
                // Reaching the hidden state snaps the sheet back to collapsed, so closing goes
                // through dismiss: the close button, a touch outside, or settling after a drag
                // past -0.28.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);//禁止隐藏
                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    if (slideOffset <= -0.28) {
                        bottomSheetDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset1) {
                slideOffset = slideOffset1;
            }
        });
    }

    private void initListener() {
        commentDialogAdapter.setItemClikListener(new CommentDialogAdapter.OnItemClikListener() {

            @Override
            public void onItemClik(View view, int position) {
                LogUtil.e("---点击---", "========" + position + "========" + view.getId() + "========" + (view.getId() == R.id.rl_group));

                // Any tap first makes the tapped comment the selection and fills the reply sheet's
                // header from it, before the tapped view decides the action.
                commitBean = commitList.get(position);
                setChildTopMessage();
                // Only views tagged with 1 trigger an action; the cast requires the tag to be an
                // Integer.
                if ((int) view.getTag() == 1) {
                    if (view.getId() == R.id.rl_group) {
                        // Tapping the comment body opens the input dialog as a reply to it,
                        // passing its parent view so the reply is sent with update 1.
                        initInputTextMsgDialog((View) view.getParent(), false, "回复：" + (commitBean.getUserName() != null ? commitBean.getUserName() : ""));
                    } else if (view.getId() == R.id.ll_like) {
                        likeOption(!commitBean.isLiked(), position, true);
                    } else if (view.getId() == R.id.commit_child) {//子评论列表
                        // Because the reply sheet already exists, showChildDialog drops the reply
                        // adapter and reloads replies to the selected comment before the sheet is
                        // shown.
                        showChildDialog();
                        if (bottomSheetChildDialog != null) {
                            slideChildOffset = 0;
                            bottomSheetChildDialog.show();
                        }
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
                boolean isDelete = false;
                // Delete is enabled only when the comment's author is App.USERID.
                if (commitBean.getUserId() == App.USERID) {
                    isDelete = true;
                }
                if (moreDialogView != null) {
                    moreDialogView.setDelete(isDelete);
                    moreDialogView.setContent(content);
                    moreDialogView.show();
                } else {
                    // The dialog is created on the first long press and reused; its confirm
                    // deletes the selected top-level comment and its content callback copies the
                    // text.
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
                    moreDialogView.setDelete(isDelete);
                    moreDialogView.setContent(content);
                }
            }
        });
        // Attaches the RecyclerViewUtil scroll listener to the comment list when the helper
        // exists.
        if (mRecyclerViewUtil != null)
            mRecyclerViewUtil.initScrollListener(rv_commit);

    }

    private void showChildDialog() {
        // After the first call this only resets the reply adapter and slide offset and reloads
        // page 1 of replies for commitBean; the first call builds the sheet, its header views and
        // the reply adapter, then issues that same load.
        if (bottomSheetChildDialog != null) {
            commentChildAdapter = null;
            slideChildOffset = 0;
            initCommitData(0, false);
            return;
        }
        View view = View.inflate(mContext, R.layout.item_comment_child, null);
        ImageView bottom_iv_close = view.findViewById(R.id.dialog_close);
        bottom_iv_close.setOnClickListener(v -> bottomSheetChildDialog.dismiss());
        RelativeLayout rl_comment = view.findViewById(R.id.rl_comment);
        rl_comment.setOnClickListener(v -> initInputTextMsgDialog(null, false, "回复：" + (commitBean.getUserName() != null ? commitBean.getUserName() : "")));
        TextView tv_hot = view.findViewById(R.id.tv_hot);
        TextView tv_time = view.findViewById(R.id.tv_Childtime);
        // Unlike the top-level tabs, these reload on every tap even when the order is unchanged.
        tv_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitOrderByHot1 = true;
                tv_time.setTextColor(getResources().getColor(R.color.history_text));
                tv_hot.setTextColor(getResources().getColor(R.color.text_default1));
                initCommitData(0, false);
            }
        });
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitOrderByHot1 = false;
                tv_time.setTextColor(getResources().getColor(R.color.text_default1));
                tv_hot.setTextColor(getResources().getColor(R.color.history_text));
                initCommitData(0, false);

            }
        });

        iv_header = view.findViewById(R.id.iv_header);
        iv_like = view.findViewById(R.id.iv_like);
        ll_like = view.findViewById(R.id.ll_like);
        tv_like_count = view.findViewById(R.id.tv_like_count);
        // The field tv_time is the header's timestamp view, distinct from the local tv_time above,
        // which is the sort-by-time tab.
        this.tv_time = view.findViewById(R.id.tv_time);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_content = view.findViewById(R.id.tv_content);
        tv_commitChildCount = view.findViewById(R.id.tv_commitChildCount);
        refreshLayoutChild = view.findViewById(R.id.refreshLayoutChild);
        rv_commitChild = view.findViewById(R.id.recycleViewChild);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mContext);
        rv_commitChild.setLayoutManager(linearLayoutManager);
        // The reply adapter is created here, so the first load's result reaches the
        // existing-adapter branch of commitChildAdapter.
        commentChildAdapter = new CommentDialogAdapter(mContext, commitChildList, false);
        rv_commitChild.setNestedScrollingEnabled(false);
        rv_commitChild.setAdapter(commentChildAdapter);

        refreshLayoutChild.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout1) {
                commentChildAdapter = null;
                slideChildOffset = 0;
                initCommitData(0, false);
            }
        });

        refreshLayoutChild.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout1) {
                // Requests the next page with update 1 unless more rows are held than the total,
                // in which case a toast reports that nothing more is available.
                if (commitChildList.size() > totalChildCount) {
                    ToastUtils.showToast(mContext, "暂无更多的数据啦");
                    refreshLayout1.finishLoadMoreWithNoMoreData();
                } else {
                    initCommitData(1, false);
                }
            }
        });

        initCommitData(0, false);

        bottomSheetChildDialog = new BottomSheetDialog(mContext, R.style.dialog);
        bottomSheetChildDialog.setContentView(view);
        bottomSheetChildDialog.setCanceledOnTouchOutside(true);

        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Unlike the top-level sheet, reaching the hidden state is left as is here.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    if (slideChildOffset <= -0.28)
                        bottomSheetChildDialog.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                slideChildOffset = slideOffset;
            }
        });
    }

    private void setChildTopMessage() {
        // Reads everything from commitBean, so it runs after a tap has selected the comment; the
        // views it fills were created when initView built the reply sheet.
        iv_like.setImageResource(commitBean.isLiked() ? R.mipmap.zan_check : R.mipmap.zan_defalut);
        tv_like_count.setText(commitBean.getLikes() + "");
        // The like count is hidden when it is zero.
        tv_like_count.setVisibility(commitBean.getLikes() > 0 ? View.VISIBLE : View.GONE);
        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position -1 tells likeOption to act on commitBean and also redraw this header.
                likeOption(!commitBean.isLiked(), -1, true);
            }
        });
        // Shows the creation time as a span relative to now.
        String time = TimeUtils.getRecentTimeSpanByNow(commitBean.getCreateTime());
        tv_time.setText(time);
        tv_user_name.setText(TextUtils.isEmpty(commitBean.getUserName()) ? " " : commitBean.getUserName());
        String comment = TextUtils.isEmpty(commitBean.getContent()) ? " " : commitBean.getContent();
        tv_content.setText(comment);
        tv_commitChildCount.setText("全部回复 " + commitBean.getChildrenNum());
        AppUtil.showImage(mContext, commitBean.getAvatar(), iv_header, R.mipmap.video_user, R.mipmap.video_user);
        iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.toTikTok(mContext, commitBean.getUserId());

            }
        });
    }

    private void initChildListener() {
        // Reply rows react only to the like control and the avatar; taps on the reply body or the
        // replies link do nothing.
        commentChildAdapter.setItemClikListener(new CommentDialogAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int position) {
                LogUtil.e("---点击---", "========" + position + "========" + view.getId() + "========" + (view.getId() == R.id.rl_group));
                commitChildBean = commitChildList.get(position);
                if ((int) view.getTag() == 1) {
                    if (view.getId() != R.id.rl_group) {
                        if (view.getId() == R.id.ll_like) {
                            likeOption(!commitChildBean.isLiked(), position, false);
                        } else if (view.getId() != R.id.commit_child) {
                            if (view.getId() == R.id.iv_header) {
                                App.toTikTok(mContext, commitChildBean.getUserId());
                            }
                        }
                    }
                }
            }

            @Override
            public void onItemLongClik(View view, int position) {
                LogUtil.e("---长按---", "========" + position);
                commitChildBean = commitChildList.get(position);
                String content = commitChildBean.getContent();
                boolean isDelete = false;
                // Delete is enabled only when the reply's author is App.USERID.
                if (commitChildBean.getUserId() == App.USERID) {
                    isDelete = true;
                }
                if (moreChildDialogView != null) {
                    moreChildDialogView.setDelete(isDelete);
                    moreChildDialogView.setContent(content);
                    moreChildDialogView.show();
                } else {
                    // Separate dialog for replies; its confirm deletes the selected reply through
                    // deleteComment(false).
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
                    moreChildDialogView.setDelete(isDelete);
                    moreChildDialogView.setContent(content);
                }
            }
        });
        if (mRecyclerViewChildUtil != null)
            mRecyclerViewChildUtil.initScrollListener(rv_commitChild);

    }

    private void initInputTextMsgDialog(View view, boolean isParent, String hint) {

        // One input dialog is reused for all comment kinds; each call replaces its send listener
        // so isParent and view reflect the latest opener. Example: tapping a top-level comment
        // body passes its row view with isParent false, so the text is sent with update 1; the
        // reply sheet's input bar passes null and sends update 0.
        if (commentDialog == null) {
            commentDialog = new CommentDialog(mContext, hint, -1);
            commentDialog.setOnTextSendListener(new CommentDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    //点击发送按钮后，回调此方法，msg为输入框内容，自己处理发送逻辑
                    if (!isParent && view != null) {
                        addComment(isParent, msg, 1);
                    } else {
                        addComment(isParent, msg, 0);
                    }
                }

                @Override
                public void dismiss() {
                    // Only the listener installed on first creation scrolls the comment list back
                    // by offsetY on dismiss; later listeners leave dismiss empty.
                    scrollLocation(-offsetY);
                }
            });
            commentDialog.show();
        } else {
            commentDialog.setHint(hint);
            commentDialog.setOnTextSendListener(new CommentDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    //点击发送按钮后，回调此方法，msg为输入框内容，自己处理发送逻辑
                    if (!isParent && view != null) {
                        addComment(isParent, msg, 1);
                    } else {
                        addComment(isParent, msg, 0);
                    }
                }

                @Override
                public void dismiss() {

                }
            });
            commentDialog.show();
        }
    }

    public void scrollLocation(int dy) {
        // Smooth-scrolls the top-level comment list; any exception is printed instead of
        // propagating.
        try {
            rv_commit.smoothScrollBy(0, dy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点赞
     */
    private void likeOption(boolean isLike, int positon, boolean isParent) {
        // Sends a like or unlike for commitBean's comment or commitChildBean's reply and, once the
        // server accepts, adjusts the local count by one and sets the liked flag. Example: 4 likes
        // with isLike true become 5. Position -1 refreshes commitBean's row and the reply sheet
        // header; other positions refresh the row in the matching list.
        CallBackInterface callBackInterface = new CallBackInterface() {
            @Override
            public void onSuccess(String jsonData) {
                LogUtil.e("---赞操作成功---", "========" + jsonData);
                if (jsonData != null) {
                    Response response = new Gson().fromJson(jsonData, Response.class);
                    if (response.getCode() == null || !(response.getCode().equals(ErrorCodeRules.resultCode))) {
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, response.getMsg());
                        }
                        return;
                    }
                    if (isParent) {
                        commitBean.setLikes(commitBean.getLikes() + (isLike ? 1 : -1));
                        commitBean.setLiked(isLike);
                    } else {
                        commitChildBean.setLikes(commitChildBean.getLikes() + (isLike ? 1 : -1));
                        commitChildBean.setLiked(isLike);
                    }
                    if (positon == -1) {
                        commentDialogAdapter.refreshItem(commitBean);
                        iv_like.setImageResource(isLike ? R.mipmap.zan_check : R.mipmap.zan_defalut);
                        tv_like_count.setText(commitBean.getLikes() + "");
                        tv_like_count.setVisibility(commitBean.getLikes() > 0 ? View.VISIBLE : View.GONE);
                    } else {
                        if (isParent) {
                            commentDialogAdapter.refreshItem(commitBean);
                        } else {
                            commentChildAdapter.refreshItem(commitChildBean);
                        }
                    }

                }
            }

            @Override
            public void onFail(String error) {
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---赞操作失败---", "========" + error);
            }
        };

        CommonRequest.likeCommit("comment", isLike ? "like" : "unlike", isParent ? commitBean.getCommentId() : commitChildBean.getCommentId(), callBackInterface);
    }

    private void addComment(boolean isParent, String content, int update) {

        // parentId 0 posts a top-level comment; otherwise the post replies to commitBean, and the
        // video id comes from commitBean either way.
        topMap = new LinkedHashMap();
        topMap.put("content", content);
        topMap.put("parentId", isParent ? 0 : commitBean.getCommentId());
        topMap.put("userId", App.USERID);
        topMap.put("videoId", commitBean.getVideoId());

        CallBackInterface callBackInterface = new CallBackInterface() {
            @Override
            public void onSuccess(String jsonData) {
                LogUtil.e("---添加评论成功---", "========" + jsonData);
                if (jsonData != null) {
                    Response response = new Gson().fromJson(jsonData, Response.class);
                    if (response.getCode() == null || !(response.getCode().equals(ErrorCodeRules.resultCode))) {
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, response.getMsg());
                        }
                        return;
                    }
                    try {
                        // The created comment is read from the data object with the same Gson
                        // setup used for video details.
                        JSONObject jsonObject = new JSONObject(jsonData).getJSONObject("data");
                        GsonBuilder gsonb = new GsonBuilder().serializeNulls();
                        gsonb.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG);
                        Gson gson = gsonb.create();
                        VideoCommitBean commitAddBean = gson.fromJson(jsonObject.toString(), VideoCommitBean.class);
                        // Three outcomes: update 1, a reply typed from the top-level list, only
                        // bumps the parent's reply count; a top-level post is inserted first and
                        // the adapter rebuilt; a reply from the reply sheet bumps the parent count
                        // and is inserted first in the reply list.
                        if (isParent || update == 1) {
                            if (update == 1) {
                                commitBean.setChildrenNum(commitBean.getChildrenNum() + 1);
                                commentDialogAdapter.refreshItem(commitBean);
                            } else {
                                commitList.add(0, commitAddBean);
                                // Dropping the adapter makes commitNewAdapter build a new one over
                                // the updated list; index 2 keeps pageNum unchanged.
                                commentDialogAdapter = null;
                                commitNewAdapter(2);
                                totalCount++;
                                // The playing page's counter shows the new total; without a holder
                                // the total is stored on App.videoMainBean and pushed to matching
                                // pages by detailset.
                                if (holder != null) {
                                    holder.tvCommit.setText(AppUtil.formatNum(totalCount, true));
                                } else {
                                    if (App.videoMainBean != null) {
                                        App.videoMainBean.setCommentCounts(totalCount);
                                        detailset(App.videoMainBean);
                                    }
                                }
                                tv_commitCount.setText("评论区 " + totalCount);
                                slideOffset = 0;
                            }

                        } else {
                            commitBean.setChildrenNum(commitBean.getChildrenNum() + 1);
                            commentDialogAdapter.refreshItem(commitBean);
                            commitChildList.add(0, commitAddBean);
                            commentChildAdapter = null;
                            commitChildNewAdapter(2);
                            totalChildCount++;
                            tv_commitChildCount.setText("全部回复 " + totalChildCount);
                            slideChildOffset = 0;
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---添加评论失败---", "========" + error);
            }
        };
        CommonRequest.commitAdd("comment", "add", topMap, callBackInterface);
    }

    private void deleteComment(boolean isParent) {
        // On success a top-level delete removes commitBean through the list adapter and lowers the
        // total and the page counter; a reply delete lowers the parent's reply count, removes
        // commitChildBean through the reply adapter and lowers the reply total.
        CallBackInterface callBackInterface = new CallBackInterface() {
            @Override
            public void onSuccess(String jsonData) {
                LogUtil.e("---删除评论成功---", "========" + jsonData);
                if (jsonData != null) {
                    Response response = new Gson().fromJson(jsonData, Response.class);
                    if (response.getCode() != null &&
                            ((response.getCode() != null && (response.getCode().equals(ErrorCodeRules.resultCode))))) {
                        if (isParent) {
                            commentDialogAdapter.delete(commitBean);
                            totalCount--;
                            tv_commitCount.setText("评论区 " + totalCount);
                            if (holder != null)
                                holder.tvCommit.setText(AppUtil.formatNum(totalCount, true));
                            slideOffset = 0;
                        } else {
                            commitBean.setChildrenNum(commitBean.getChildrenNum() - 1);
                            commentDialogAdapter.refreshItem(commitBean);
                            commentChildAdapter.delete(commitChildBean);
                            totalChildCount--;
                            tv_commitChildCount.setText("全部回复 " + totalChildCount);
                            slideChildOffset = 0;
                        }
                        return;
                    }
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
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
                LogUtil.e("---删除评论失败---", "========" + error);
            }
        };

        // The comment id comes from whichever comment or reply is selected at the time of the
        // request.
        CommonRequest.commitDelete("comment", "remove", isParent ? commitBean.getCommentId() : commitChildBean.getCommentId(), callBackInterface);
    }

    private int getWindowHeight() {
        // Used as the peek height of all three sheets.
        return getResources().getDisplayMetrics().heightPixels;
    }

    private void setData() {

    }

    @Override
    public void onLoadMoreRequested() {
        if (datas.size() >= totalCount) {
            return;
        }
    }

    /**
     * Pauses the shared player while the fragment is hidden and resumes it when shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (mVideoPlayer != null) {
            if (hidden) {
                mVideoPlayer.pause();
            } else {
                mVideoPlayer.resume();
            }
        }
    }

    /**
     * Clears pending preload tasks and the proxy video cache, destroys the scroll helper,
     * unregisters the broadcast receiver and drops queued handler messages so none runs after
     * destruction.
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
            this.mRecyclerViewUtil = null;
        }
        bottomSheetAdapter = null;
        BroadCastManager.getInstance().unregisterReceiver(getActivity(), localReceiver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    /**
     * Handles message 0 from action 6: toggles pause and resume, or, with no player, rebinds the
     * App player and starts at mCurPos, falling back to 0 when mCurPos lies past the list end.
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
                    initVideoView();
                    // The trailing else-if belongs to this outer condition, so addData(0) runs
                    // when a player exists but App.mVideoList is null.
                    if (mVideoPlayer != null && App.mVideoList != null)
                        if (mCurPos >= App.mVideoList.size()) {
                            startPlay(0);
                        } else {
                            startPlay(mCurPos);
                        }
                    else if (mVideoPlayer != null && App.mVideoList == null) {
                        addData(0);
                    }
                }
            }
        }
    };

    /**
     * Applies changes broadcast with the "update" action, chosen by the int extra tag: 1 like, 2
     * follow, 3 detail reload, 4 share count; other tags do nothing.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getIntExtra("tag", 0)) {
                case 1://点赞
                    int videoId = intent.getIntExtra("videoId", 0);
                    boolean liked = intent.getBooleanExtra("liked", false);
                    for (int i = 0; i < App.mVideoList.size(); i++) {
                        if (App.mVideoList.get(i).getVideoId() == videoId) {
                            // The liked flag is flipped whatever the extra says, while the liked
                            // extra picks the count direction. Example: liked true with 7 likes
                            // gives 8.
                            App.mVideoList.get(i).setLiked(!App.mVideoList.get(i).isLiked());
                            App.mVideoList.get(i).setDian(App.mVideoList.get(i).isLiked());
                            long count = App.mVideoList.get(i).getLikeCounts();
                            if (liked)
                                App.mVideoList.get(i).setLikeCounts(count + 1);
                            else
                                App.mVideoList.get(i).setLikeCounts(count - 1);
                        }
                    }
                    updateLookLike(-1, videoId, false);
                    break;
                case 2://关注
                    int userId = intent.getIntExtra("userId", 0);
                    for (int i = 0; i < App.mVideoList.size(); i++) {
                        if (App.mVideoList.get(i).getUserId() == userId) {
                            // Flips the followed flag on every video by that publisher before the
                            // follow buttons are redrawn.
                            App.mVideoList.get(i).setFollowed(!App.mVideoList.get(i).isFollowed());
                        }
                    }
                    updateLookLike(userId, -1, true);

                    break;
                case 3:
                    int videoId1 = intent.getIntExtra("videoId", 0);
                    isUpdate = false;
                    updateIndex = 0;
                    // Requests detail for the first matching entry and records its index;
                    // getDetail refreshes the list and counters when the response arrives.
                    for (int i = 0; i < App.mVideoList.size(); i++) {
                        if (App.mVideoList.get(i).getVideoId() == videoId1) {
                            isUpdate = true;
                            getDetail(App.mVideoList.get(i).getVideoId());
                            updateIndex = i;
                            break;
                        }
                    }

                    break;
                case 4:
                    int videoId2 = intent.getIntExtra("videoId", 0);
                    for (int i = 0; i < App.mVideoList.size(); i++) {
                        if (App.mVideoList.get(i).getVideoId() == videoId2) {
                            // Each matching entry's share count grows by one before the share
                            // counters are redrawn.
                            App.mVideoList.get(i).setShareCounts(App.mVideoList.get(i).getShareCounts() + 1);
                        }
                    }
                    updateLookLike(-2, videoId2, false);
                    break;
            }

        }
    }

}
