/*
 * Extends the AppBarLayout behavior so that, once the bar is fully expanded, a further downward
 * touch drag becomes overscroll. The view uc_zoomiv scales up to 1.5x and a listener gets progress
 * from 0 to 1. Upward drags first shrink the overscroll before the bar collapses, and lifting the
 * finger animates it back to 0 in 200 ms. Every change to the pull goes through setOverScroll,
 * which clamps, scales and notifies.
 */
package com.mimedor.xxzx.utils.behavior;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.mimedor.xxzx.R;

/**
 * AppBarLayout展开到顶后继续下拉：放大头部图片(uc_zoomiv)并回调下拉进度，松手后回弹
 */
public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {
    /**
     * Extra scale at full pull: progress 1 gives a scale of 1 + 0.5 = 1.5.
     */
    private static final float MAX_ZOOM = 0.5f;
    private View mTargetView;
    /**
     * Half the bar height, recomputed on every layout; 0 turns the effect off.
     */
    private int mMaxOverScroll;
    /**
     * Current pull in pixels, kept between 0 and mMaxOverScroll.
     */
    private float mOverScroll;
    private ValueAnimator mRecover;
    private onProgressChangeListener mListener;

    public interface onProgressChangeListener {
        /**
         * @param progress 0~1 下拉进度
         * @param isOpen   是否已拉到底
         */
        void onProgressChange(float progress, boolean isOpen);
    }

    public AppBarLayoutOverScrollViewBehavior() {
    }

    public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangeListener(onProgressChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout abl, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, abl, layoutDirection);
        // Found once and cached; if the id is absent it stays null and onNestedScroll never starts
        // an overscroll.
        if (mTargetView == null) mTargetView = abl.findViewById(R.id.uc_zoomiv);
        mMaxOverScroll = abl.getHeight() / 2;
        return handled;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View directTargetChild,
                                       View target, int nestedScrollAxes, int type) {
        // A new touch stops the return animation, so the pull continues from its current value
        // instead of fighting the animator.
        if (mRecover != null) mRecover.cancel();
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // 上推时先收回放大
        if (mOverScroll > 0 && dy > 0 && type == ViewCompat.TYPE_TOUCH) {
            // dy > 0 is an upward drag. Example: 30 px of pull and a dy of 50 use 30, report them
            // in consumed[1], and skip super so the bar does not collapse in the same step.
            int used = (int) Math.min(dy, mOverScroll);
            setOverScroll(mOverScroll - used);
            consumed[1] = used;
            return;
        }
        super.onNestedPreScroll(parent, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout parent, @NonNull AppBarLayout child, View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // dyUnconsumed < 0 is downward scroll the content could not use; it counts only for touch,
        // not fling, and only while the bar is fully expanded at offset 0.
        if (dyUnconsumed < 0 && type == ViewCompat.TYPE_TOUCH && mTargetView != null && mMaxOverScroll > 0
                && getTopAndBottomOffset() == 0) {
            // Half resistance: a dyUnconsumed of -40 adds 20 px of pull.
            setOverScroll(mOverScroll - dyUnconsumed * 0.5f);
            consumed[1] += dyUnconsumed;
            return;
        }
        super.onNestedScroll(parent, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, @NonNull AppBarLayout abl, View target, int type) {
        if (type == ViewCompat.TYPE_TOUCH && mOverScroll > 0) {
            // Animates from the current pull back to 0 over 200 ms, calling setOverScroll on each
            // frame so the zoom and the listener follow.
            mRecover = ValueAnimator.ofFloat(mOverScroll, 0).setDuration(200);
            mRecover.addUpdateListener(a -> setOverScroll((float) a.getAnimatedValue()));
            mRecover.start();
        }
        super.onStopNestedScroll(parent, abl, target, type);
    }

    private void setOverScroll(float value) {
        mOverScroll = Math.max(0, Math.min(mMaxOverScroll, value));
        // Example: a max of 300 and a value of 150 give progress 0.5, scale 1.25 and isOpen false;
        // a value of 400 is clamped to 300, giving progress 1 and isOpen true.
        float progress = mMaxOverScroll > 0 ? mOverScroll / mMaxOverScroll : 0;
        if (mTargetView != null) {
            mTargetView.setScaleX(1 + MAX_ZOOM * progress);
            mTargetView.setScaleY(1 + MAX_ZOOM * progress);
        }
        // Called on every change, each recovery frame included.
        if (mListener != null) mListener.onProgressChange(progress, progress >= 1);
    }
}
