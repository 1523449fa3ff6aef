/*
 * Holds one child view at a time, filling the whole layout; setSlideView replaces it and
 * returnMylist reads it back, giving null before the first set.
 */
package com.mimedor.xxzx.view.diy.mechine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the scrolling list that the screen hands it.
 */
public class PullToRefreshLayout extends FrameLayout {
    private View slideView;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideView(View view) {
        // Removing the old view first keeps exactly one child, so repeated calls don't stack
        // lists.
        if (slideView != null) {
            removeView(slideView);
        }
        slideView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View returnMylist() {
        return slideView;
    }
}
