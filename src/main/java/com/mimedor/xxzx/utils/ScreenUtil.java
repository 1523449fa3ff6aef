/*
 * Reads the screen width and the status-bar height, in pixels, from the context's resources.
 */
package com.mimedor.xxzx.utils;

import android.content.Context;

/**
 * @desc 屏幕尺寸
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimen by name; if the platform has none, the id is 0 and the
        // height 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
