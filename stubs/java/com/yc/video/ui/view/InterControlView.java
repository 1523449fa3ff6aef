// Stand-in for the yc video player's control-component type (not served by any registry here): a view that BasisVideoController keeps informed.
package com.yc.video.ui.view;

import android.view.View;

import com.yc.video.bridge.ControlWrapper;

public interface InterControlView {
    // called when added to a controller that has a player, and again when the controller gets one
    void attach(ControlWrapper controlWrapper);

    View getView();

    // playState is one of VideoPlayer.STATE_*
    void onPlayStateChanged(int playState);

    // in milliseconds, about once a second while playing after startProgress()
    void setProgress(int duration, int position);
}
