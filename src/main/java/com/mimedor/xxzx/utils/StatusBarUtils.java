/*
 * Sets up the status bar of an Activity's window: either the layout is drawn beneath a transparent
 * bar, or the bar is painted with a color resource. Both paths clear the translucent flag and
 * enable system bar backgrounds, since setStatusBarColor has no effect otherwise.
 */
package com.mimedor.xxzx.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * @desc 状态栏：透明（内容延伸到状态栏下）或指定颜色
 */
public class StatusBarUtils {

    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_FULLSCREEN lets content start under the status bar and LAYOUT_STABLE keeps the
        // insets steady; OR-ing keeps the visibility flags already set.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBarColor(Activity activity, int colorId) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // colorId is a color resource id, resolved here, not a color value.
        window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
    }
}
