// Stand-in for the yc video player's SimpleStateListener (not served by any registry here): hears VideoPlayer's play states (VideoPlayer.STATE_*).
package com.yc.video.player;

public class SimpleStateListener {
    public void onPlayStateChanged(int playState) {
    }
}
