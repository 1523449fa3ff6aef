/*
 * A RecyclerView that adds no behaviour of its own; its two constructors let it be built in code
 * or inflated from layout XML.
 */
package com.mimedor.xxzx.view.diy.mechine;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list inside a PullToRefreshLayout.
 */
public class PullToRefreshRecyclerView extends RecyclerView {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
