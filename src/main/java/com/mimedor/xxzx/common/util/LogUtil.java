/*
 * Forwards to android.util.Log at error, info and debug levels, passing msg through String.valueOf
 * so that a null message logs as "null".
 */
package com.mimedor.xxzx.common.util;

import android.util.Log;

/**
 * @desc 日志工具，msg 可以为 null
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
