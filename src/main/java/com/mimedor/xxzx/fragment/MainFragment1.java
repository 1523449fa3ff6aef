/*
 * Builds a top bar with two tabs over a view pager and runs a looping attention animation on the
 * check-in icon. It also wires buttons for search, video upload, check-in and a floating menu.
 * Setup runs in a fixed order: views are bound first, then listeners and the floating window are
 * created, then the pager, tabs and animation are built. When a tab is selected, the player of one
 * tab fragment is paused and the other's is resumed or started. The host activity calls play,
 * stopPlay, restartPlay and refreshCurrent to control the first tab's player. The handler,
 * animation handle and ropeType are cleared in onDestroy.
 */
package com.mimedor.xxzx.fragment;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.MainActivity;
import com.mimedor.xxzx.activity.SearchActivity;
import com.mimedor.xxzx.activity.MsgActivity;
import com.mimedor.xxzx.activity.my.SignDetailActivity;
import com.mimedor.xxzx.adapter.MyFragmentPagerAdapter;
import com.mimedor.xxzx.common.net.API;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.component.BaseFragment;
import com.mimedor.xxzx.fragment.TikTok.MainFragmentTap1;
import com.mimedor.xxzx.fragment.TikTok.MainFragmentTap2;
import com.mimedor.xxzx.utils.ShareDataHelper;
import com.mimedor.xxzx.view.diy.floatbutton.FloatWindow;
import com.mimedor.xxzx.view.diy.floatbutton.SpeedDialOverlayLayout;
import com.mimedor.xxzx.view.viewPager.MyViewPager1;

import java.util.ArrayList;
import java.util.List;

public class MainFragment1 extends BaseFragment implements ViewPager.OnPageChangeListener {


    @BindView(R.id.top_bar1)
    LinearLayout topBar1;
    @BindView(R.id.top_bar2)
    LinearLayout topBar2;
    @BindView(R.id.fl_top)
    public LinearLayout flTop;
    @BindView(R.id.fl_contain)
    FrameLayout flContain;
    @BindView(R.id.vp_top)
    MyViewPager1 vpTop;
    @BindView(R.id.frame_search)
    FrameLayout frameSearch;
    @BindView(R.id.upload_video)
    RelativeLayout uploadVideo;
    @BindView(R.id.image_qd)
    ImageView imageQd;
    private Context mContext;
    private MyFragmentPagerAdapter mAdapter;
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;

    Unbinder unbinder;
    private String TAG = "MainFragment1";
    @BindView(R.id.mask)
    SpeedDialOverlayLayout mask;
    /**
     * Index into the Techniques enum for the current animation stage. It is set to 0 on destroy so
     * that no further stage is chained.
     */
    private int ropeType = 0;
    /**
     * Handle of the running animation, kept so it can be stopped before a new one starts or when
     * the fragment is destroyed.
     */
    private YoYo.YoYoString rope;

    public static MainFragment1 newInstance(String param) {
        MainFragment1 fragment = new MainFragment1();
        Bundle bundle = new Bundle();
        bundle.putString("param", param);//可通过此处传递参数
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main1_tap;
    }

    @Override
    protected void initView(View view) {
        mContext = getContext();
        // Binding comes first because setData, initListener and initView all use the bound fields.
        unbinder = ButterKnife.bind(this, view);
        setData();

        initListener();
        initView();
    }

    private void initView() {
        mainFragment1 = MainFragmentTap1.newInstance("1");
        mainFragment2 = MainFragmentTap2.newInstance("2");
        fragmentList.add(mainFragment1);
        mAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        topBar1.setOnClickListener(new TabOnClickListener(0));
        topBar2.setOnClickListener(new TabOnClickListener(1));
        vpTop.setAdapter(mAdapter);
        vpTop.setCurrentItem(0);
        topBar1.setSelected(true);
        // With a limit of 2, up to two pages on each side of the current one stay alive, so their
        // fragments and players are not recreated on swipe.
        vpTop.setOffscreenPageLimit(2);
        vpTop.addOnPageChangeListener(this);

        ropeType = 7;
        // Starts the first stage: technique 7 after 500 ms for 1000 ms with one repeat. Its end
        // callback chains the second stage.
        strartAnimation(500, 1000, 1, ropeType);

    }

    public void setAdapter() {

    }

    public MainFragmentTap1 mainFragment1 = null;
    private MainFragmentTap2 mainFragment2 = null;
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void initListener() {
        setAdapter();
        frameSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                startActivity(intent);
            }
        });
        // The casts require the host activity to be a MainActivity that also extends BaseActivity,
        // otherwise the click throws ClassCastException. The flags are set before the permission
        // request so that its result handling sees them.
        uploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).isUpdate = false;
                ((MainActivity) getActivity()).isCamera = true;
                ((BaseActivity) getActivity()).onPermissionChecker(PERMISSIONS);
            }
        });
        imageQd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SignDetailActivity.class);
                intent.putExtra("URL", API.signUrl);
                startActivity(intent);
            }
        });
        // The mask is given this listener before dialog is assigned below. That works because the
        // listener only reads the field when clicked.
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.openOrCloseMenu();
            }
        });
        // The last argument handles menu items: one opens MsgActivity, then it and the close item
        // both toggle the menu shut.
        dialog = new FloatWindow(mContext, 0, 500, new FloatWindow.IOnItemClicked() {
            @Override
            public void onBackItemClick() {
                Intent intent = new Intent(mContext, MsgActivity.class);
                startActivity(intent);
                dialog.openOrCloseMenu();
            }

            @Override
            public void onCloseItemClick() {
                dialog.openOrCloseMenu();
            }

            @Override
            public void onExpand() {

            }

            @Override
            public void onClose() {

            }
        });
        showDialog();
    }

    public FloatWindow dialog;

    public void showDialog() {
        // Shown 200 ms later on this fragment's handler. Dismissing first means repeated calls
        // leave one window rather than stacking them.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                dialog.show("莎莉哇莎莉哇~~~");
            }
        }, 200);


    }

    private void setData() {
    }

    @Override
    public void fetchData() {

    }


    @Override
    public void onDestroy() {
        if (handler != null) {
            // A null token removes every pending callback and message, including a showDialog post
            // that has not yet run.
            handler.removeCallbacksAndMessages(null);
        }
        // Cleared before stopping, because stopping the animator can fire its end callback, and
        // with ropeType still 7 that callback would start a new stage.
        ropeType = 0;
        if (rope != null) {
            rope.stop(true);
            rope = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Both tab highlights are cleared first, so exactly one is selected after the switch
        // below.
        resetTextView();
        // Switches on the pager's current item rather than the parameter.
        switch (vpTop.getCurrentItem()) {
            case PAGE_ONE:
                topBar1.setSelected(true);
                if (mainFragment1.mVideoPlayer != null && !mainFragment1.mVideoPlayer.isPlaying()) {
                    mainFragment1.mVideoPlayer.resume();

                }
                if (mainFragment2.mVideoPlayer != null && mainFragment2.mVideoPlayer.isPlaying()) {
                    mainFragment2.mVideoPlayer.pause();
                }
                break;
            case PAGE_TWO:
                topBar2.setSelected(true);
                if (mainFragment1.mVideoPlayer != null && mainFragment1.mVideoPlayer.isPlaying()) {
                    mainFragment1.mVideoPlayer.pause();
                }
                // When mainFragment2 reports isStart, playback starts from position 0. Otherwise a
                // paused player is resumed.
                if (mainFragment2.mVideoPlayer != null && mainFragment2.isStart()) {

                    mainFragment2.startPlay(0);
                } else {
                    if (mainFragment2.mVideoPlayer != null && !mainFragment2.mVideoPlayer.isPlaying()) {
                        mainFragment2.mVideoPlayer.resume();
                    }
                }

                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public class TabOnClickListener implements View.OnClickListener {
        private int index = 0;

        public TabOnClickListener(int i) {
            index = i;

        }

        @Override
        public void onClick(View v) {
            // Passes false so the pager jumps without a smooth scroll. The highlight then changes
            // in onPageSelected.
            vpTop.setCurrentItem(index, false);
        }
    }

    private void resetTextView() {
        topBar1.setSelected(false);
        topBar2.setSelected(false);
    }

    /**
     * Does nothing unless the first tab has a player that is not playing. It marks the tab visible
     * before resuming, so the tab treats itself as on screen.
     */
    public void play() {
        if (mainFragment1 != null && mainFragment1.mVideoPlayer != null && !mainFragment1.mVideoPlayer.isPlaying()) {
            if (!mainFragment1.mUserVisibleHint) {
                mainFragment1.mUserVisibleHint = true;
            }
            //当没有播放器的时候需要重新播放，有的时候只需要重新开启就行了
            if (mainFragment1.mVideoPlayer.mMediaPlayer == null) {
                // A player with no media player left has to start again from mCurPos, while one
                // that still has it can simply resume.
                restartPlay();
            } else {
                mainFragment1.mVideoPlayer.resume();
            }
        }
    }

    public void restartPlay() {
        // Restarts at the position the first tab saved, not at the beginning. It assumes
        // mainFragment1 has been created.
        mainFragment1.startPlay(mainFragment1.mCurPos);
    }


    /**
     * 刷新当前页数据
     */
    public void refreshCurrent() {
        if (mainFragment1 != null) {
            // The flag is set before addData so the reload treats the fetch as a refresh.
            mainFragment1.isRefresh = true;
            mainFragment1.addData();
        }

        App.resetHistory = true;
        // The reset flag is saved to shared storage as well as to the static field, so it can be
        // read back outside this process's memory.
        ShareDataHelper.setObject("resetHistory", App.resetHistory);
    }

    public void stopPlay() {
        // Pauses the app-wide player kept in App, which may belong to either tab. It then marks
        // the first tab hidden.
        if (App.baseVideoPlayer != null) {
            App.baseVideoPlayer.pause();
        }
        if (mainFragment1 != null && mainFragment1.mUserVisibleHint) {
            mainFragment1.mUserVisibleHint = false;
        }
    }

    private void strartAnimation(long delay, int duration, int repeat, int type) {
        // Returns when the view is unbound, so a chained call fired after onDestroyView starts
        // nothing.
        if (imageQd == null) return;
        if (rope != null) {
            rope.stop(true);
        }
        // type picks a Techniques value by its ordinal, so it must lie between 0 and the number of
        // values minus one.
        rope = YoYo.with(Techniques.values()[type])
                .duration(duration)
                .delay(delay)
                .repeat(repeat)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Only the first stage chains. It switches to technique 4 after 1000 ms
                        // for 1200 ms with repeat -1, which the animator treats as endless. When
                        // that stage ends, ropeType is 4 and nothing is chained.
                        if (ropeType == 7) {
                            ropeType = 4;
                            strartAnimation(1000, 1200, -1, ropeType);
                        }

                        Log.v("onAnimationEnd", "onAnimationEnd");

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .playOn(imageQd);
    }

    /**
     * Passed to the host activity's permission check before the camera is opened for an upload.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };
    Handler handler = new Handler();
}
