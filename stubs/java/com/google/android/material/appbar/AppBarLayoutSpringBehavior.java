// Stand-in for AppBarLayoutSpringBehavior (in no library served here): lets a fully expanded AppBarLayout be pulled further down, springs back on release and reports that pull offset.
package com.google.android.material.appbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class AppBarLayoutSpringBehavior extends AppBarLayout.Behavior {

    public interface SpringOffsetCallback {
        void springCallback(int offset);
    }

    private SpringOffsetCallback mSpringOffsetCallback;
    private int mSpringOffset;
    private ValueAnimator mRecoverAnimator;

    public AppBarLayoutSpringBehavior() {
    }

    public AppBarLayoutSpringBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpringOffsetCallback(SpringOffsetCallback callback) {
        mSpringOffsetCallback = callback;
    }

    private void setSpringOffset(int offset) {
        offset = Math.max(0, offset);
        if (offset == mSpringOffset) return;
        mSpringOffset = offset;
        if (mSpringOffsetCallback != null) mSpringOffsetCallback.springCallback(offset);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child,
                                       @NonNull View directTargetChild, View target, int nestedScrollAxes, int type) {
        if (mRecoverAnimator != null) mRecoverAnimator.cancel();
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, @NonNull AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed, int type) {
        if (dy > 0 && mSpringOffset > 0) {
            // pushing up first takes back the pull
            int taken = Math.min(dy, mSpringOffset);
            setSpringOffset(mSpringOffset - taken);
            consumed[1] = taken;
            return;
        }
        super.onNestedPreScroll(parent, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type,
                               @NonNull int[] consumed) {
        super.onNestedScroll(parent, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        // what is left of a touch pull down past full expansion, at half speed
        int left = dyUnconsumed - consumed[1];
        if (left < 0 && type == ViewCompat.TYPE_TOUCH && getTopAndBottomOffset() == 0) {
            setSpringOffset(mSpringOffset - left / 2);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, @NonNull AppBarLayout child, View target, int type) {
        super.onStopNestedScroll(parent, child, target, type);
        if (type != ViewCompat.TYPE_TOUCH || mSpringOffset == 0) return;
        mRecoverAnimator = ValueAnimator.ofInt(mSpringOffset, 0);
        mRecoverAnimator.setDuration(200);
        mRecoverAnimator.addUpdateListener(a -> setSpringOffset((int) a.getAnimatedValue()));
        mRecoverAnimator.start();
    }
}
