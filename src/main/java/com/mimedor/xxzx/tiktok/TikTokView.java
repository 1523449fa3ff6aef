/*
 * Overlay for one page of a vertical video feed: inflates the page layout, adds a centered play
 * icon, and, once attached to the player's controller, switches the cover and icon by play state.
 * Whether the player sits on this page is found by walking up to the nearest ancestor that holds a
 * view with id container.
 */
package com.mimedor.xxzx.tiktok;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mimedor.xxzx.R;
import com.yc.video.bridge.ControlWrapper;
import com.yc.video.player.VideoPlayer;
import com.yc.video.ui.view.InterControlView;

/**
 * 视频页的控制层（layout_tiktok_view）：封面 iv_thumb、暂停时的播放图标，以及作者、点赞、评论、分享等控件
 */
public class TikTokView extends FrameLayout implements InterControlView {

    public ControlWrapper mControlWrapper;
    private ImageView thumb;
    private ImageView mPlayBtn;

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_tiktok_view, this);
        thumb = findViewById(R.id.iv_thumb);
        // The play icon is made in code and starts hidden; only the paused state shows it.
        mPlayBtn = new ImageView(context);
        mPlayBtn.setImageResource(android.R.drawable.ic_media_play);
        mPlayBtn.setVisibility(GONE);
        addView(mPlayBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // 各页共用一个控制器，播放器不在本页时只显示封面
        if (!hasPlayer() || playState == VideoPlayer.STATE_IDLE || playState == VideoPlayer.STATE_ERROR) {
            thumb.setVisibility(VISIBLE);
            mPlayBtn.setVisibility(GONE);
        } else if (playState == VideoPlayer.STATE_PLAYING) {
            thumb.setVisibility(GONE);
            mPlayBtn.setVisibility(GONE);
        } else if (playState == VideoPlayer.STATE_PAUSED) {
            // Paused leaves the cover as it was; other states, such as preparing or buffering,
            // change nothing.
            mPlayBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * 本页的 container 里是否放着播放器
     */
    private boolean hasPlayer() {
        // Stops at the nearest ancestor containing a container view and judges only that one: it
        // must be a ViewGroup whose first child is a VideoPlayer.
        for (ViewParent p = getParent(); p instanceof View; p = p.getParent()) {
            View container = ((View) p).findViewById(R.id.container);
            if (container != null) {
                return container instanceof ViewGroup && ((ViewGroup) container).getChildCount() > 0
                        && ((ViewGroup) container).getChildAt(0) instanceof VideoPlayer;
            }
        }
        // With no such ancestor, e.g. before the view is attached, the page is treated as holding
        // the player.
        return true;
    }

    @Override
    public void setProgress(int duration, int position) {
    }
}
