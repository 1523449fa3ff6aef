// Stand-in for the yc video player's VideoViewManager (not served by any registry here): holds the one player config.
package com.yc.video.player;

import com.yc.video.config.VideoPlayerConfig;

public class VideoViewManager {
    private static final VideoPlayerConfig sConfig = new VideoPlayerConfig();

    public static VideoPlayerConfig getConfig() {
        return sConfig;
    }
}
