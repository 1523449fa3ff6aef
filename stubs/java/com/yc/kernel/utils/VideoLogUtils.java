// Stand-in for the yc video kernel's VideoLogUtils (not served by any registry here).
package com.yc.kernel.utils;

import android.util.Log;

public class VideoLogUtils {
    public static void i(String message) {
        Log.i("VideoLog", message);
    }
}
