// Stand-in for Umeng common's UMConfigure (the served jar has no stack map frames and can't load under Robolectric): an analytics service that is not rebuilt.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
        log("preInit " + channel);
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        log("init " + deviceType);
    }

    public static void setProcessEvent(boolean enabled) {
        log("setProcessEvent " + enabled);
    }

    static void log(String msg) {
        if (logEnabled) {
            Log.i("UMConfigure", msg);
        }
    }
}
