/*
 * Pull-to-refresh ring drawn as a white stroked arc clockwise from the top; setProgress sets the
 * arc in degrees and, on reaching 360, spins the view one turn, then empties the arc.
 */
package com.mimedor.xxzx.utils.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新圆环：progress为弧度数(0~360)，拉满后转一圈，转动期间isSpinning为true
 */
public class RoundProgressBar extends View {
    /**
     * While true, setProgress calls are ignored.
     */
    public boolean isSpinning;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // 3 dp stroke in pixels, e.g. 9 px at density 3.0.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        if (isSpinning) return;
        // Clamped to 0..360, so setProgress(400) also counts as full and starts the spin.
        mProgress = Math.max(0, Math.min(360, progress));
        if (mProgress == 360) spin();
        invalidate();
    }

    private void spin() {
        isSpinning = true;
        animate().rotationBy(360).setDuration(800).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view's animate() hands back the same animator each time, so the listener is
                // cleared to keep it from firing after later animations.
                animate().setListener(null);
                isSpinning = false;
                mProgress = 0;
                invalidate();
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mPaint.getStrokeWidth();
        // Inset by the stroke width so the stroke stays inside the view's bounds.
        mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(mOval, -90, mProgress, false, mPaint);
    }
}
