/*
 * Shows toasts so that a new toast replaces the previous one of its kind instead of queuing behind
 * it. Text toasts from showToast are cancelled and rebuilt on every call. The layout toast from
 * showViewToast keeps one Toast; a delayed Handler task cancels it after the caller's duration, in
 * milliseconds. showLong keeps one Toast built on App.instances and only swaps its text.
 */
package com.mimedor.xxzx.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.mimedor.xxzx.component.App;

/**
 * 吐司工具类
 */
public class ToastUtils {
    public static final int LENGTH_SHORT = 1 * 1000;
    public static final int LENGTH_LONG = 3 * 1000;
    /**
     * The no-argument Handler binds to the Looper of whichever thread first loads this class; both
     * the delayed cancel and toastCel run on that thread.
     */
    private static Handler mHandler = new Handler();

    private static Runnable toastCel = new Runnable() {
        @Override
        public void run() {
            if (mViewToast != null) {
                mViewToast.cancel();
            }
        }
    };

    private static Toast mToast;

    public static void showToast(Context ctx, String msg, int duration) {
        // Durations of 0 or 1 become LENGTH_SHORT. Only exactly LENGTH_LONG (3000) gives a long
        // toast; any other value, such as 2000, gives a short one.
        if (duration <= 1) {
            duration = LENGTH_SHORT;
        }
        if (mToast != null) {
            // Cancelling the previous toast first stops rapid calls from stacking toasts in a
            // queue.
            mToast.cancel();
            mToast = null;
        }
        if (duration == LENGTH_LONG) {
            mToast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
        } else {
            mToast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showToast(Context ctx, int resId, int duration) {
        showToast(ctx, ctx.getResources().getString(resId), duration);
    }

    public static void showToast(Context ctx, int resId) {
        showToast(ctx, ctx.getResources().getString(resId), LENGTH_LONG);
    }

    public static void showToast(Context ctx, String msg) {
        showToast(ctx, msg, LENGTH_LONG);
    }

    private static Toast mViewToast;

    /**
     * 显示自定义多久的布局
     *
     * @param ctx      上下文环境
     * @param layoutId 布局id
     * @param duration 在屏幕上显示多久
     */
    public static void showViewToast(Context ctx, int layoutId, int duration) {
        // 取消之前的任务
        mHandler.removeCallbacks(toastCel);
        // The Toast object is kept between calls, but a fresh view is inflated and set on it each
        // time.
        if (mViewToast == null) {
            mViewToast = new Toast(ctx);
        }
        @SuppressLint("InflateParams") View view = View.inflate(ctx, layoutId, null);
        mViewToast.setView(view);
        mViewToast.setGravity(Gravity.CENTER, 0, 0);
        // The removeCallbacks call above, followed by a fresh postDelayed, restarts the hide timer
        // on every call; e.g. a call at 0 ms and another at 500 ms with 1000 each hides the toast
        // at 1500 ms.
        mViewToast.show();
        // 到一定时间取消显示
        mHandler.postDelayed(toastCel, duration);
    }

    private static Toast toast = null;


    /**
     * 显示长toast
     */
    public static void showLong(String msg) {
        if (toast == null) {
            // Built on the application instance rather than a caller's context; later calls only
            // replace the text, so repeated messages never stack.
            toast = Toast.makeText(App.instances, msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

}
