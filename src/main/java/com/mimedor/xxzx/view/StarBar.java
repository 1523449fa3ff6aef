package com.mimedor.xxzx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars filled up to the mark (fractions fill part of a star). When clickable,
 * touching the bar sets the mark.
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private final float mDefaultSize;
    private final float mSpace;
    private float mStarSize;
    private float mStarMark;
    private boolean mClickAble = true;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mDefaultSize = 14 * density;
        mSpace = 4 * density;
    }

    public void setClickAble(boolean clickAble) {
        this.mClickAble = clickAble;
    }

    public void setStarMark(float mark) {
        mStarMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    public float getStarMark() {
        return mStarMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = resolveSize((int) (STAR_COUNT * mDefaultSize + (STAR_COUNT - 1) * mSpace), widthMeasureSpec);
        int h = resolveSize((int) mDefaultSize, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mStarSize = Math.min(h, (w - (STAR_COUNT - 1) * mSpace) / STAR_COUNT);
        // Five-pointed star inside a square of mStarSize.
        float r = mStarSize / 2, ri = r * 0.4f;
        mStar.reset();
        for (int i = 0; i < 10; i++) {
            double a = Math.PI / 5 * i - Math.PI / 2;
            float len = i % 2 == 0 ? r : ri;
            float x = r + (float) (len * Math.cos(a)), y = r + (float) (len * Math.sin(a));
            if (i == 0) mStar.moveTo(x, y);
            else mStar.lineTo(x, y);
        }
        mStar.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            canvas.translate(i * (mStarSize + mSpace), (getHeight() - mStarSize) / 2);
            mPaint.setColor(0xFFDDDDDD);
            canvas.drawPath(mStar, mPaint);
            float fill = Math.min(1, mStarMark - i);
            if (fill > 0) {
                canvas.clipRect(0, 0, mStarSize * fill, mStarSize);
                mPaint.setColor(0xFFFFB400);
                canvas.drawPath(mStar, mPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mClickAble) return super.onTouchEvent(event);
        // Whole stars only: touching inside a star selects it.
        int mark = (int) (event.getX() / (mStarSize + mSpace)) + 1;
        setStarMark(mark);
        return true;
    }
}
