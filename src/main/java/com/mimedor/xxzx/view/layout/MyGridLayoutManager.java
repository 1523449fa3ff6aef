/*
 * A GridLayoutManager whose layout pass logs and drops an IndexOutOfBoundsException instead of
 * crashing, and which turns off predictive item animations.
 */
package com.mimedor.xxzx.view.layout;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 捕获数据刷新时RecyclerView偶发的IndexOutOfBoundsException
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("MyGridLayoutManager", "手动捕获异常：" + e.getMessage());
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false means RecyclerView runs no pre-layout pass to match old and new item
        // positions.
        return false;
    }
}
