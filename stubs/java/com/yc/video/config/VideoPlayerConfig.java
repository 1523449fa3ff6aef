// Stand-in for the yc video player's VideoPlayerConfig (not served by any registry here): keeps the factory that makes each player's kernel.
package com.yc.video.config;

import com.yc.kernel.impl.exo.ExoPlayerFactory;

public class VideoPlayerConfig {
    // MainActivity sets this field by reflection
    private ExoPlayerFactory mPlayerFactory = ExoPlayerFactory.create();

    public ExoPlayerFactory getPlayerFactory() {
        return mPlayerFactory;
    }
}
