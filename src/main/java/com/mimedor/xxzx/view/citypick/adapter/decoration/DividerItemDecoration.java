/*
 * Reserves one pixel below each RecyclerView row and paints a line in that gap. The line starts
 * after the parent's left padding plus a 16 dp inset and ends at the right padding.
 */
package com.mimedor.xxzx.view.citypick.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One-pixel line under every row, indented like the row text.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mIndent;

    public DividerItemDecoration(Context context) {
        mPaint.setColor(0xFFEEEEEE);
        // 16 dp, the same inset the city rows give their text.
        mIndent = (int) (16 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // Spans from the child's bottom to one pixel below, which is exactly the gap
            // getItemOffsets reserves.
            c.drawRect(parent.getPaddingLeft() + mIndent, top, right, top + 1, mPaint);
        }
    }
}
