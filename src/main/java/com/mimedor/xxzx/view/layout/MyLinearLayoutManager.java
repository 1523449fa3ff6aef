/*
 * A LinearLayoutManager, vertical by default or built with a given orientation and reverse flag,
 * whose layout pass logs and swallows IndexOutOfBoundsException, and which turns off predictive
 * item animations.
 */
package com.mimedor.xxzx.view.layout;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 捕获数据刷新时RecyclerView偶发的IndexOutOfBoundsException
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("MyLinearLayoutManager", "手动捕获异常：" + e.getMessage());
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false keeps RecyclerView from running the pre-layout pass that predictive add
        // and remove animations rely on.
        return false;
    }
}
