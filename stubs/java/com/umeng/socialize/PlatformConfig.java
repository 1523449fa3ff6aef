// Stand-in for the Umeng share SDK (social platforms that are not contacted here): keeps the platform keys.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    /** Keys by name, e.g. "weixin.id", "qq.fileProvider". */
    public static final Map<String, String> keys = new HashMap<>();

    public static void setWeixin(String id, String secret) {
        keys.put("weixin.id", id);
        keys.put("weixin.secret", secret);
    }

    public static void setWXFileProvider(String authority) {
        keys.put("weixin.fileProvider", authority);
    }

    public static void setQQZone(String id, String key) {
        keys.put("qq.id", id);
        keys.put("qq.key", key);
    }

    public static void setQQFileProvider(String authority) {
        keys.put("qq.fileProvider", authority);
    }
}
