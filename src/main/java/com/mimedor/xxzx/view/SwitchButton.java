/*
 * Draws a two-state switch whose state is a single flag. The click handler registered in the
 * constructor flips the flag, redraws and then tells the listener. onDraw reads the same flag to
 * choose the track colour and the thumb side.
 */
package com.mimedor.xxzx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Toggle drawn as a rounded track with a round thumb. A tap flips it and calls the listener;
 * setFirst sets the state without calling it.
 */
public class SwitchButton extends View implements View.OnClickListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mOpen;
    private OnSwitchListener mListener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is its own click listener, so an outside setOnClickListener call would replace
        // the toggling.
        setOnClickListener(this);
    }

    public void setFirst(boolean open) {
        mOpen = open;
        invalidate();
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        mOpen = !mOpen;
        invalidate();
        if (mListener != null) {
            if (mOpen) mListener.openbutton();
            else mListener.closebutton();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 by 30 dp, e.g. 100 by 60 px at density 2, but resolveSize lets an exact or
        // smaller parent spec win.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        mPaint.setColor(mOpen ? 0xFF4CD964 : 0xFFDDDDDD);
        canvas.drawRoundRect(0, 0, w, h, r, r, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        // The thumb centre sits one radius in from either end, and its radius is 2 dp less than
        // half the height, e.g. 60 px high at density 2 gives radius 26.
        canvas.drawCircle(mOpen ? w - r : r, r, r - 2 * getResources().getDisplayMetrics().density, mPaint);
    }

    public interface OnSwitchListener {
        void openbutton();

        void closebutton();
    }
}
