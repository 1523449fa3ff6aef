// Stand-in for the yc video cache's PreloadManager (not served by any registry here): no preloading or caching, players stream the URL itself.
package com.yc.videocache.cache;

import android.content.Context;

public class PreloadManager {
    private static final PreloadManager sInstance = new PreloadManager();

    public static PreloadManager getInstance(Context context) {
        return sInstance;
    }

    public String getPlayUrl(String rawUrl) {
        return rawUrl;
    }

    // nothing is preloaded, so the task calls have nothing to do
    public void addPreloadTask(String rawUrl, int position) {
    }

    public void removePreloadTask(String rawUrl) {
    }

    public void removeAllPreloadTask() {
    }

    public void pausePreload(int position, boolean isReverseScroll) {
    }

    public void resumePreload(int position, boolean isReverseScroll) {
    }
}
