/*
 * Vertical scrolling is switched off by returning false from canScrollVertically; span count,
 * orientation and the reverse flag pass straight to GridLayoutManager.
 */
package com.mimedor.xxzx.view.images;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 放在滚动页面里的网格：自身不滚动，按内容全部展开
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
