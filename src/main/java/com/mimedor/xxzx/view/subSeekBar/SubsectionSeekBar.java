/*
 * A horizontal seek bar with mMax + 1 evenly spaced nodes. The track up to the current node and
 * every node up to it are drawn highlighted, and the current node is drawn larger. Each touch
 * event is rounded to the nearest node, which updates mProgress and sends start, change and stop
 * callbacks to the listener.
 */
package com.mimedor.xxzx.view.subSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Progress bar split into max sections, with a node at each section end. Dragging snaps the
 * progress to the nearest node and reports it to the listener.
 */
public class SubsectionSeekBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private int mMax = 9;
    private int mProgress;
    private OnSubsectionSeekBarChangeListener mListener;

    public SubsectionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setMax(int max) {
        // A max below 1 becomes 1, which keeps the spans in nodeX and onTouchEvent from being
        // zero. Progress is then clamped again to the new range.
        mMax = Math.max(1, max);
        setProgress(mProgress);
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (16 * mDensity), heightMeasureSpec));
    }

    private float nodeX(int i) {
        float r = 6 * mDensity;
        // Nodes are inset by the 6 dp radius of the selected node so the end circles are not cut
        // off. For example, at width 300 px, density 1 and max 9, node 3 sits at 6 + 288*3/9 = 102
        // px.
        return r + (getWidth() - 2 * r) * i / mMax;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        mPaint.setStrokeWidth(3 * mDensity);
        mPaint.setColor(0xFFE5E5E5);
        canvas.drawLine(nodeX(0), cy, nodeX(mMax), cy, mPaint);
        mPaint.setColor(0xFFFFB400);
        canvas.drawLine(nodeX(0), cy, nodeX(mProgress), cy, mPaint);
        for (int i = 0; i <= mMax; i++) {
            mPaint.setColor(i <= mProgress ? 0xFFFFB400 : 0xFFE5E5E5);
            canvas.drawCircle(nodeX(i), cy, (i == mProgress ? 6 : 4) * mDensity, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Keeps parent containers from taking over the drag once it has started here.
            getParent().requestDisallowInterceptTouchEvent(true);
            if (mListener != null) mListener.onStartTrackingTouch(this);
        }
        float span = nodeX(mMax) - nodeX(0);
        // With the layout above, x = 120 gives (114/288)*9 ≈ 3.56, which rounds to node 4. Touches
        // past either end are clamped on the next line.
        int progress = Math.round((event.getX() - nodeX(0)) / span * mMax);
        progress = Math.max(0, Math.min(mMax, progress));
        if (progress != mProgress) {
            setProgress(progress);
            if (mListener != null) mListener.onProgressChanged(this, progress, true);
        }
        // On release or cancel, onKeyTouch receives the final node and the raw screen x, even when
        // the progress did not change.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mListener != null) {
                mListener.onKeyTouch(progress, event.getRawX());
                mListener.onStopTrackingTouch(this);
            }
        }
        return true;
    }
}
