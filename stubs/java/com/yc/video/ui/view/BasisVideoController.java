// Stand-in for the yc video player's BasisVideoController (not served by any registry here): holds the control components and tells them the play state and progress.
package com.yc.video.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.yc.video.bridge.ControlWrapper;
import com.yc.video.player.VideoPlayer;
import com.yc.video.tool.PlayerUtils;

import java.util.ArrayList;
import java.util.List;

public class BasisVideoController extends FrameLayout {
    private final List<InterControlView> mComponents = new ArrayList<>();
    private VideoPlayer<?> mPlayer;
    private ControlWrapper mControlWrapper;
    private boolean mShowProgress;

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null || !mShowProgress) return;
            int duration = (int) mPlayer.getDuration();
            int position = (int) mPlayer.getCurrentPosition();
            for (InterControlView component : mComponents) {
                component.setProgress(duration, position);
            }
            if (mPlayer.isPlaying()) postDelayed(this, 1000);
        }
    };

    public BasisVideoController(Context context) {
        super(context);
    }

    // isPrivate: the component's view stays where it is (e.g. in its own page); else it is shown in this controller
    public void addControlComponent(InterControlView component, boolean isPrivate) {
        if (!mComponents.contains(component)) mComponents.add(component);
        if (mControlWrapper != null) component.attach(mControlWrapper);
        if (!isPrivate) {
            PlayerUtils.removeViewFormParent(component.getView());
            addView(component.getView());
        }
    }

    public void startProgress() {
        mShowProgress = true;
        removeCallbacks(mProgress);
        post(mProgress);
    }

    // called by VideoPlayer.setController
    public void setMediaPlayer(VideoPlayer<?> player) {
        mPlayer = player;
        mControlWrapper = new ControlWrapper(player);
        for (InterControlView component : mComponents) {
            component.attach(mControlWrapper);
        }
    }

    // called by VideoPlayer on each play state change
    public void setPlayState(int playState) {
        for (InterControlView component : mComponents) {
            component.onPlayStateChanged(playState);
        }
        if (playState == VideoPlayer.STATE_IDLE) {
            mShowProgress = false;
            removeCallbacks(mProgress);
        } else if (playState == VideoPlayer.STATE_PLAYING && mShowProgress) {
            removeCallbacks(mProgress);
            post(mProgress);
        }
    }
}
