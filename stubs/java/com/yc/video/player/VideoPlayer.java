// Stand-in for the yc VideoPlayer (not served by any registry here): a FrameLayout that plays its URL with Android's MediaPlayer on a TextureView and reports its play states.
package com.yc.video.player;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.yc.video.surface.RenderViewFactory;
import com.yc.video.surface.TextureRenderView;
import com.yc.video.tool.PlayerUtils;
import com.yc.video.ui.view.BasisVideoController;

// P: the kernel type in the real API; this one always plays through MediaPlayer
public class VideoPlayer<P> extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {
    public static final int STATE_START_ABORT = -2; // start() without a URL
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    private String mUrl;
    private boolean mLooping;
    private int mScaleType;
    private int mState = STATE_IDLE;
    private boolean mPlayOnPrepared;
    // MainFragment1 reads it: null while nothing is loaded
    public MediaPlayer mMediaPlayer;
    private TextureRenderView mRenderView;
    private RenderViewFactory mRenderViewFactory;
    private BasisVideoController mController;
    private SimpleStateListener mStateListener;

    public VideoPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mMediaPlayer != null) mMediaPlayer.setLooping(looping);
    }

    public void setScreenScaleType(int scaleType) {
        mScaleType = scaleType;
        if (mRenderView != null) mRenderView.setScaleType(scaleType);
    }

    public void setRenderViewFactory(RenderViewFactory factory) {
        mRenderViewFactory = factory;
    }

    public void setOnStateChangeListener(SimpleStateListener listener) {
        mStateListener = listener;
    }

    public void setController(BasisVideoController controller) {
        if (mController != null && mController != controller) removeView(mController);
        mController = controller;
        if (controller != null) {
            PlayerUtils.removeViewFormParent(controller);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setMediaPlayer(this);
        }
    }

    // opens the URL and plays it once prepared; a started player just resumes
    public void start() {
        if (mMediaPlayer != null) {
            resume();
            return;
        }
        if (TextUtils.isEmpty(mUrl)) {
            setPlayState(STATE_START_ABORT);
            return;
        }
        mMediaPlayer = VideoViewManager.getConfig().getPlayerFactory().createPlayer(getContext());
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setLooping(mLooping);
        mRenderView = mRenderViewFactory != null
                ? mRenderViewFactory.createRenderView(getContext()) : new TextureRenderView(getContext());
        mRenderView.setScaleType(mScaleType);
        addView(mRenderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mRenderView.attachToPlayer(mMediaPlayer);
        mPlayOnPrepared = true;
        try {
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.prepareAsync();
            setPlayState(STATE_PREPARING);
        } catch (Exception e) {
            setPlayState(STATE_ERROR);
        }
    }

    public void pause() {
        if (mState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        } else if (mState == STATE_PREPARING) {
            mPlayOnPrepared = false;
        }
    }

    public void resume() {
        if (mState == STATE_PREPARING) {
            mPlayOnPrepared = true;
        } else if (mState == STATE_PREPARED || mState == STATE_PAUSED || mState == STATE_COMPLETED) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mRenderView != null) {
            removeView(mRenderView);
            mRenderView = null;
        }
        if (mState != STATE_IDLE) setPlayState(STATE_IDLE);
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    // there is no full-screen mode here
    public boolean isFullScreen() {
        return false;
    }

    public void stopFullScreen() {
    }

    public long getCurrentPosition() {
        return hasMedia() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return hasMedia() ? mMediaPlayer.getDuration() : 0;
    }

    private boolean hasMedia() {
        return mMediaPlayer != null && mState >= STATE_PREPARED;
    }

    private void setPlayState(int state) {
        mState = state;
        if (mController != null) mController.setPlayState(state);
        if (mStateListener != null) mStateListener.onPlayStateChanged(state);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setPlayState(STATE_PREPARED);
        if (mPlayOnPrepared) {
            mp.start();
            setPlayState(STATE_PLAYING);
        } else {
            setPlayState(STATE_PAUSED);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setPlayState(STATE_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setPlayState(STATE_ERROR);
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mRenderView != null) mRenderView.setVideoSize(width, height);
    }
}
