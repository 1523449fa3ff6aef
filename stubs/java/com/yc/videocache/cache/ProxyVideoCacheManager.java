// Stand-in for the yc video cache's ProxyVideoCacheManager (not served by any registry here): nothing is cached, so there is nothing to clear.
package com.yc.videocache.cache;

import android.content.Context;

public class ProxyVideoCacheManager {
    public static void clearAllCache(Context context) {
    }
}
