/*
 * Gives every RecyclerView item the same margin on all four sides.
 */
package com.mimedor.xxzx.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @desc RecyclerView 条目四周留 space 像素的间距
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Offsets add up between neighbours, so adjacent items are 2 × space apart while the list
        // edges get space.
        outRect.set(space, space, space, space);
    }
}
