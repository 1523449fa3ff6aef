// Stand-in for the yc ExoPlayer kernel factory (not served by any registry here, nor is ExoPlayer): the players it makes are Android's own MediaPlayer.
package com.yc.kernel.impl.exo;

import android.content.Context;
import android.media.MediaPlayer;

public class ExoPlayerFactory {

    public static ExoPlayerFactory create() {
        return new ExoPlayerFactory();
    }

    public MediaPlayer createPlayer(Context context) {
        return new MediaPlayer();
    }
}
