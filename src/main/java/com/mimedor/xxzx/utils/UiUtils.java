/*
 * UI helpers. The screen's pixel width and height are read from the default display's metrics.
 * Fade-out and fade-in use ViewCompat animations, with durations taken from integer resources and
 * a FastOutSlowIn curve. Over-scroll is switched off for a ListView.
 */
package com.mimedor.xxzx.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.mimedor.xxzx.R;

public class UiUtils {
    /***
     * 获取屏幕宽度
     */
    @SuppressWarnings({"deprecation"})
    public static int getMaxWidth(Context context) {
        // The metrics reflect the current orientation, so width and height swap when the device
        // rotates.
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    /***
     * 获取屏幕高度
     */
    @SuppressWarnings({"deprecation"})
    public static int getMaxHeight(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 淡出动画
     */
    public static void fadeOutAnim(final View view) {
        // Cancelling any running animation first lets this fade start cleanly from the reset
        // alpha, even in the middle of a fade-in.
        ViewCompat.animate(view).cancel();

        view.setAlpha(1.f);
        // The view must be visible for the fade to show; it becomes GONE only when the fade ends.
        view.setVisibility(View.VISIBLE);
        ViewCompat
                .animate(view)
                .alpha(0.f)
                .withLayer()
                .setDuration(
                        view.getContext().getResources()
                                .getInteger(R.integer.sd_close_animation_duration))
                .setInterpolator(new FastOutSlowInInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // GONE, unlike an alpha of 0, also removes the view from layout.
                        view.setVisibility(View.GONE);
                    }
                }).start();
    }

    /**
     * 淡入动画
     */
    public static void fadeInAnim(View view) {
        ViewCompat.animate(view).cancel();

        // Starting from fully transparent makes the fade consistent, even if the view was already
        // partly visible.
        view.setAlpha(0.f);
        view.setVisibility(View.VISIBLE);
        ViewCompat
                .animate(view)
                .alpha(1.f)
                .withLayer()
                .setDuration(
                        view.getContext().getResources()
                                .getInteger(R.integer.sd_open_animation_duration))
                .setInterpolator(new FastOutSlowInInterpolator()).start();
    }

    @SuppressWarnings("deprecation")
    public static void setOverScrollMode(ListView view) {
        if (Build.VERSION.SDK_INT >= 8) {
            // OVER_SCROLL_NEVER stops the list from drawing an over-scroll effect at its edges.
            view.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        }
    }
}
