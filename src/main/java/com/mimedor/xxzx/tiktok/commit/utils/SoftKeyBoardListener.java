/*
 * Detects the soft keyboard by comparing the decor view's visible window height on every global
 * layout with a stored baseline and reporting larger changes as show or hide.
 */
package com.mimedor.xxzx.tiktok.commit.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 监听软键盘弹出/收起：比较窗口可见高度的变化
 */
public class SoftKeyBoardListener {
    /**
     * Changes of this many px or fewer are not treated as keyboard moves.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;
    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        onSoftKeyBoardChangeListener = listener;
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            // The first layout only records the baseline and reports nothing.
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            int diff = rootViewVisibleHeight - visibleHeight;
            // E.g. 1920 to 1100 gives diff 820, reported as keyBoardShow(820); 1920 to 1850 gives
            // 70 and is dropped without moving the baseline.
            if (Math.abs(diff) <= MIN_KEYBOARD_HEIGHT) return;
            // The baseline moves only on a large change, so the next hide is measured against the
            // keyboard-open height.
            rootViewVisibleHeight = visibleHeight;
            // With no listener the baseline still updates, so a listener set later sees only later
            // changes.
            if (onSoftKeyBoardChangeListener == null) return;
            if (diff > 0) onSoftKeyBoardChangeListener.keyBoardShow(diff);
            else onSoftKeyBoardChangeListener.keyBoardHide(-diff);
        });
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        onSoftKeyBoardChangeListener = listener;
    }
}
