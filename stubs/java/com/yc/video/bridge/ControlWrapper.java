// Stand-in for the yc video player's ControlWrapper (not served by any registry here): what a control component may ask of the player.
package com.yc.video.bridge;

import com.yc.video.player.VideoPlayer;

public class ControlWrapper {
    private final VideoPlayer<?> mPlayer;

    public ControlWrapper(VideoPlayer<?> player) {
        mPlayer = player;
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }
}
