/*
 * A staggered grid layout manager that keeps an IndexOutOfBoundsException thrown while laying out
 * children from crashing the app, and turns off predictive item animations.
 */
package com.mimedor.xxzx.view.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class MySridLayoutManager extends StaggeredGridLayoutManager {

    public MySridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MySridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // If the exception occurs, its stack trace is printed, it is logged, and the layout pass
        // ends without rethrowing.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            DebugLog.d("MyGridLayoutManager","手动捕获异常："+e.getMessage());
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip the predictive pre-layout pass for item
        // animations.
        return false;
    }


}
