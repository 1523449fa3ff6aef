/*
 * Draws section titles for a city RecyclerView from each City's getSection. getItemOffsets opens a
 * gap above every row that starts a section, and onDraw paints the title into that gap beneath the
 * rows. onDrawOver paints the first visible row's section at the top, over the rows.
 */
package com.mimedor.xxzx.view.citypick.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.view.citypick.model.City;

import java.util.List;

/**
 * Section title above the first row of each section, with the current section pinned at the
 * top and pushed up by the next one.
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {

    private List<City> mData;
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mHeight;
    private final int mTextPadding;

    public SectionItemDecoration(Context context, List<City> data) {
        // Positions are looked up in this list, so it must be the list the adapter shows; setData
        // keeps them matched.
        mData = data;
        float density = context.getResources().getDisplayMetrics().density;
        mHeight = (int) (28 * density);
        mTextPadding = (int) (16 * density);
        mBgPaint.setColor(0xFFF4F4F4);
        mTextPaint.setColor(0xFF999999);
        mTextPaint.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<City> data) {
        mData = data;
    }

    private String section(int position) {
        // Returns null outside the list, which also covers RecyclerView.NO_POSITION (-1) for views
        // being removed.
        return mData != null && position >= 0 && position < mData.size() ? mData.get(position).getSection() : null;
    }

    private boolean startsSection(int position) {
        String s = section(position);
        return s != null && (position == 0 || !s.equals(section(position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, startsSection(parent.getChildAdapterPosition(view)) ? mHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsSection(position)) {
                // The title fills the mHeight gap reserved above the row, ending at the row's top
                // minus its top margin.
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                drawTitle(c, parent, bottom - mHeight, section(position));
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) return;
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        String title = section(position);
        if (title == null) return;
        int top = parent.getPaddingTop();
        // The next section's title pushes the pinned one out.
        if (startsSection(position + 1) && first.getBottom() < top + mHeight) {
            // e.g. with mHeight 56, top padding 0 and the first row ending at 40, the pinned title
            // is drawn from -16 to 40 and slides out as the next title reaches it.
            top = first.getBottom() - mHeight;
        }
        drawTitle(c, parent, top, title);
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String title) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mHeight, mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so subtracting the mean of ascent and descent puts the text's
        // vertical centre on the middle of the strip.
        float baseline = top + mHeight / 2f - (fm.ascent + fm.descent) / 2;
        c.drawText(title, parent.getPaddingLeft() + mTextPadding, baseline, mTextPaint);
    }
}
