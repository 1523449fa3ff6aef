// Stand-in for Umeng's MobclickAgent (the served jar has no stack map frames and can't load under Robolectric): an analytics service that is not rebuilt; events are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO, MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.d(TAG, "pageMode " + mode);
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        Log.d(TAG, "catchUncaughtExceptions " + enabled);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "pageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "pageEnd " + page);
    }

    public static void onEvent(Context context, String event, Map<String, String> values) {
        Log.d(TAG, event + " " + values);
    }

    public static void onEventObject(Context context, String event, Map<String, Object> values) {
        Log.d(TAG, event + " " + values);
    }

    public static void onKillProcess(Context context) {
        Log.d(TAG, "killProcess");
    }
}
