/*
 * Paints 29 fixed labels in equal slots and turns the touch position into a slot index. A change
 * of index highlights that label, shows it in the overlay and reports the label with its index to
 * the listener. Lifting or cancelling the touch clears the highlight and hides the overlay.
 */
package com.mimedor.xxzx.view.citypick.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical index of the city list sections (located, hot, A-Z, #). Touching an entry shows it in
 * the overlay text view and reports it to the listener.
 */
public class SideIndexBar extends View {

    private static final String[] INDEX_ITEMS = {"定", "热", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMaxTextSize;
    private int mCurrentIndex = -1;
    private TextView mOverlayTextView;
    private OnIndexTouchedChangedListener mListener;

    public SideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = 12 * getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public SideIndexBar setOverlayTextView(TextView overlay) {
        mOverlayTextView = overlay;
        return this;
    }

    public void setOnIndexChangedListener(OnIndexTouchedChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each of the 29 labels gets an equal slice of the height.
        float itemHeight = (float) getHeight() / INDEX_ITEMS.length;
        // The text is 12 sp unless that exceeds 80% of a slice, e.g. a 290 px bar gives 10 px
        // slices and 8 px text.
        mPaint.setTextSize(Math.min(mMaxTextSize, itemHeight * 0.8f));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < INDEX_ITEMS.length; i++) {
            mPaint.setColor(i == mCurrentIndex ? 0xFF333333 : 0xFF999999);
            float baseline = itemHeight * (i + 0.5f) - (fm.ascent + fm.descent) / 2;
            canvas.drawText(INDEX_ITEMS[i], getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mCurrentIndex = -1;
            if (mOverlayTextView != null) mOverlayTextView.setVisibility(GONE);
            invalidate();
            return true;
        }
        // e.g. a 580 px bar has 20 px slots, so y = 50 gives 2.5, truncated to index 2, label A.
        int index = (int) (event.getY() / getHeight() * INDEX_ITEMS.length);
        // Clamping pins a drag that leaves the view above or below to the first or last label.
        index = Math.max(0, Math.min(INDEX_ITEMS.length - 1, index));
        if (index != mCurrentIndex) {
            mCurrentIndex = index;
            if (mOverlayTextView != null) {
                mOverlayTextView.setVisibility(VISIBLE);
                mOverlayTextView.setText(INDEX_ITEMS[index]);
            }
            if (mListener != null) mListener.onIndexChanged(INDEX_ITEMS[index], index);
            invalidate();
        }
        // Returning true, including for the down event, keeps the move events coming.
        return true;
    }

    public interface OnIndexTouchedChangedListener {
        void onIndexChanged(String index, int position);
    }
}
