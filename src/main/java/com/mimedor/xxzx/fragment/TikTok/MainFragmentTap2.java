/*
 * Shows a vertical pager of videos in which a single VideoPlayer is moved into whichever page is
 * selected. onCreateView binds the views, then builds the pager and its adapter, then the player
 * and controller, then fills the shared video list. Page-change callbacks call startPlay for a
 * newly selected page and pause or resume preloading while the pager is dragged or at rest.
 * startPlay looks up a cached URL through PreloadManager and moves the player into the page's
 * container. The lifecycle callbacks pause, resume and release the player, and onDestroy also
 * drops preload tasks and clears the video cache.
 */
package com.mimedor.xxzx.fragment.TikTok;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.tiktok.ConstantVideo;
import com.mimedor.xxzx.tiktok.TikTokRenderViewFactory;
import com.mimedor.xxzx.tiktok.adapter.TiktokAdapter;
import com.yc.kernel.utils.VideoLogUtils;
import com.yc.pagerlib.pager.VerticalViewPager;
import com.yc.video.config.VideoInfoBean;
import com.yc.video.player.VideoPlayer;
import com.yc.video.tool.PlayerUtils;
import com.yc.video.ui.view.BasisVideoController;
import com.yc.videocache.cache.PreloadManager;
import com.yc.videocache.cache.ProxyVideoCacheManager;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentTap2 extends Fragment {
    private String TAG = "MainFragmentTap2";
    @BindView(R.id.vvp)
    VerticalViewPager mViewPager;
    /**
     * One player instance serves every page; startPlay detaches it from the previous page and
     * re-adds it to the new one.
     */
    public VideoPlayer mVideoPlayer;
    private BasisVideoController mController;
    private Context mContext;

    /**
     * 视频地址源
     */
    private List<VideoInfoBean> mVideoList = new ArrayList<>();
    private TiktokAdapter mTiktok2Adapter;
    /**
     * Holds the last holder checked in startPlay: the matched page after a successful search,
     * otherwise the tag of the last child visited.
     */
    TiktokAdapter.ViewHolder holder;

    /**
     * Builds the fragment with the no-argument constructor and passes the value in the arguments
     * Bundle under key "param", so a fragment the system re-creates keeps it.
     */
    public static MainFragmentTap2 newInstance(String param) {
        MainFragmentTap2 fragment = new MainFragmentTap2();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    Unbinder unbinder;
    private PreloadManager mPreloadManager;
    /**
     * Position of the page now playing; it starts at 0 and changes only when startPlay finds a
     * matching child.
     */
    private int mCurPos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before initView, because initView uses mViewPager, and mContext must
        // be set first, because the player and PreloadManager are built from it.
        View view = inflater.inflate(R.layout.fragment_main1_tap2, container, false);

        mContext = getContext();

        unbinder = ButterKnife.bind(this, view);
        setData();
        initListener();
        initView();
        return view;

    }

    private void initView() {
        // The pager and adapter are created before addData runs, since addData notifies
        // mTiktok2Adapter.
        initViewPager();
        initVideoView();
        mPreloadManager = PreloadManager.getInstance(mContext);
        addData(null);
        mViewPager.setCurrentItem(0);

        mViewPager.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void initListener() {
        setAdapter();
    }

    public void setAdapter() {
    }

    private void setData() {
    }

    private void initViewPager() {
        // Keeps up to four pages on each side attached, so startPlay can find the selected page
        // among the pager's children.
        mViewPager.setOffscreenPageLimit(4);
        mTiktok2Adapter = new TiktokAdapter(mVideoList);
        mViewPager.setAdapter(mTiktok2Adapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);//去除滑动的阴影
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            /**
             * 开始拖动时的当前item，用于判断滑动方向
             */
            private int mCurItem;

            /**
             * 是否反向滑动
             */
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Equal positions leave the flag as it was. A smaller position means the page
                // before mCurItem is sliding in: dragging back from page 3 reports position 2, and
                // 2 < 3 sets the flag to true.
                if (position == mCurItem) {
                    return;
                }
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Reselecting the playing page does not restart it. Since mCurPos starts at 0,
                // selecting page 0 before anything has played also returns here without calling
                // startPlay.
                if (position == mCurPos) {
                    return;
                }
                startPlay(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Records the page at drag start, which onPageScrolled uses as its reference.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.getCurrentItem();
                }
                //在滑动完成后，根据滑动方向对视频进行预加载
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    // Any state other than idle, such as dragging or settling, pauses preloading
                    // around mCurPos.
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
    }

    private void initVideoView() {
        mVideoPlayer = new VideoPlayer<>(mContext);
        // Looping replays the current video until another page is selected.
        mVideoPlayer.setLooping(true);
        //根据视频同宽来适配TextureView宽高
        mVideoPlayer.setRenderViewFactory(TikTokRenderViewFactory.create());
        //创建视频控制器类
        mController = new BasisVideoController(mContext);
        mVideoPlayer.setController(mController);

    }

    /**
     * True only while no startPlay call has examined a page child, since holder is assigned inside
     * that loop.
     */
    public boolean isStart() {
        return holder == null;
    }

    /**
     * 播放
     *
     * @param position 位置
     */
    public void startPlay(int position) {
        // Only attached children are searched. Each child's tag is expected to be a
        // TiktokAdapter.ViewHolder whose mPosition is the adapter position it shows.
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            holder = (TiktokAdapter.ViewHolder) itemView.getTag();
            if (holder.mPosition != position) {
                continue;
            }
            // Stops the previous video before the player takes a new URL.
            mVideoPlayer.release();
            VideoInfoBean tiktokBean = mVideoList.get(position);

            //从PreloadManager中获取缓存链接
            String playUrl = mPreloadManager.getPlayUrl(tiktokBean.getVideoUrl());
            VideoLogUtils.i("startPlay: " + "position: " + position + "  url: " + playUrl);
            mVideoPlayer.setUrl(playUrl);
            mVideoPlayer.setScreenScaleType(1);
            mController.addControlComponent(holder.mTikTokView, true);
            // A View can have only one parent, so the player is detached from its old page before
            // being added; adding it while it still has a parent would throw.
            PlayerUtils.removeViewFormParent(mVideoPlayer);
            // Index 0 puts the player under the container's other children, so anything added
            // after it draws on top.
            holder.mPlayerContainer.addView(mVideoPlayer, 0);
            mVideoPlayer.start();
            mController.startProgress();
            // Recorded last, so a position with no matching child leaves mCurPos unchanged and
            // nothing new plays.
            mCurPos = position;
            break;
        }
    }

    //增加隐藏显示生命周期的切换
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hidden state can change before onCreateView has created the player.
        if (mVideoPlayer == null)
            return;
        if (hidden) {
            mVideoPlayer.pause();
        } else {
            mVideoPlayer.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player and preload manager are null if the view was never created, so each gets its
        // own check.
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
        //释放已有的缓存任务
        if (mPreloadManager != null) {
            mPreloadManager.removeAllPreloadTask();
        }
        //清除缓存
        ProxyVideoCacheManager.clearAllCache(mContext);//释放缓存
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before the view is created. Otherwise this undoes the
        // pause from onPause, unless the fragment is hidden and onHiddenChanged paused it.
        if (mVideoPlayer != null && !isHidden()) {
            //onPause中命令mVideoPlayer.pause() 这里执行resume达到播放效果
            mVideoPlayer.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused even when hidden; onResume then leaves a hidden fragment paused.
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    public void addData(View view) {
        // view is ignored. The list is refilled each time, so a re-created view does not show the
        // videos twice.
        mVideoList.clear();
        mVideoList.addAll(ConstantVideo.getVideoList());
        mTiktok2Adapter.notifyDataSetChanged();
    }
}
