/*
 * Draws a heart whose look depends on one fill level from 0 to 1. Below 1 the outline is stroked
 * in the edge colour, and above 0 the shape is filled with LIKE_COLOR at that level as alpha, so
 * values in between show both. setLike and setUnlike jump to an end and stop any running
 * animation. Like1 and UnLike1 animate the level from wherever it currently is and pulse the scale
 * on the way.
 */
package com.mimedor.xxzx.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 点赞的心：未赞画描边，已赞红色填充；Like1/UnLike1带缩放动画
 */
public class ThumbUpView extends View {
    private static final int LIKE_COLOR = 0xFFFF2C55;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mEdgeColor = Color.WHITE;
    private float mFill;  // 0 未赞，1 已赞
    private float mScale = 1f;
    private ValueAnimator mAnimator;

    public ThumbUpView(Context context) {
        this(context, null);
    }

    public ThumbUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEdgeColor(int color) {
        mEdgeColor = color;
        invalidate();
    }

    public void setLike() {
        show(1f);
    }

    public void setUnlike() {
        show(0f);
    }

    public void Like1(long duration) {
        animateTo(1f, duration);
    }

    public void UnLike1(long duration) {
        animateTo(0f, duration);
    }

    private void show(float fill) {
        if (mAnimator != null) mAnimator.cancel();
        mFill = fill;
        mScale = 1f;
        invalidate();
    }

    private void animateTo(final float fill, long duration) {
        if (mAnimator != null) mAnimator.cancel();
        // Starting from the current level lets a new animation take over smoothly from one
        // cancelled halfway.
        final float from = mFill;
        mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        mAnimator.addUpdateListener(a -> {
            float t = (float) a.getAnimatedValue();
            mFill = from + (fill - from) * t;
            // 赞时先放大再回弹，取消赞时先缩小
            float bounce = (float) Math.sin(Math.PI * t) * 0.3f;
            // sin(pi·t) is 0 at both ends and peaks at t = 0.5, so the heart reaches 1.3 or 0.7
            // size midway and ends back at 1.
            mScale = fill > from ? 1f + bounce : 1f - bounce;
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        mPath.reset();
        mPath.moveTo(w * .5f, h * .25f);
        mPath.cubicTo(w * .2f, -h * .05f, -w * .15f, h * .45f, w * .5f, h * .95f);
        mPath.cubicTo(w * 1.15f, h * .45f, w * .8f, -h * .05f, w * .5f, h * .25f);
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        // The scale comes after the padding translation, so its pivot is the centre of the content
        // box.
        canvas.scale(mScale, mScale, w / 2, h / 2);
        if (mFill < 1f) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(Math.max(2f, w / 16));
            mPaint.setColor(mEdgeColor);
            canvas.drawPath(mPath, mPaint);
        }
        if (mFill > 0f) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(LIKE_COLOR);
            // Alpha follows the level, e.g. 0.5 gives 127.
            mPaint.setAlpha((int) (255 * mFill));
            canvas.drawPath(mPath, mPaint);
        }
        canvas.restore();
    }
}
