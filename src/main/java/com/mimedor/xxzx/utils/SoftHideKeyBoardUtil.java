/*
 * Watches global layout of the Activity's content. When the visible window's bottom sits more than
 * a quarter of the root height above the root's bottom, it takes this as the keyboard and sets the
 * content child's height to the visible bottom; otherwise it restores MATCH_PARENT. assistActivity
 * is called once the content view is set, and the registered listener keeps the instance alive, so
 * no reference needs keeping.
 */
package com.mimedor.xxzx.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * @desc 全屏/沉浸式下软键盘弹出时，把内容区高度缩到可见区域，避免输入框被挡住
 */
public class SoftHideKeyBoardUtil {
    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Starts at 0, so the first layout pass always runs the check.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // The cast requires the content child's params to be FrameLayout.LayoutParams, which holds
        // for a child of the content FrameLayout.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: a root 1920 high with visible bottom 1100 gives a difference of 820 > 480,
            // so the height becomes 1100; a bottom of 1800 gives 120, which is taken as no
            // keyboard and resets the height.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // 键盘弹出
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            // requestLayout applies the new height, and saving the current value means the layout
            // pass it causes does not resize again.
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
