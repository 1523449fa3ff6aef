// Stand-in for AndroidAutoSize's LogUtils (not served by any registry here).
package me.jessyan.autosize.utils;

import android.util.Log;

public class LogUtils {
    public static void e(String message) {
        Log.e("AndroidAutoSize", message);
    }
}
