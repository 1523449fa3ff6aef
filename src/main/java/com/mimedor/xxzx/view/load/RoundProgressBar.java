/*
 * Draws a circular progress ring: a light-grey full circle, a blue arc starting at the top whose
 * sweep is value/max of a turn, and the value with a percent sign in the centre. setValue stores
 * the value and calls postInvalidate, which may be called from a background thread.
 */
package com.mimedor.xxzx.view.load;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * des:下载进度圆环，可在子线程里setValue
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int value;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(36);
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setValue(int value) {
        this.value = value;
        postInvalidate();
    }

    public int getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Subtracting 8 px keeps the 8 px-wide stroke inside the view's smaller side.
        float r = Math.min(getWidth(), getHeight()) / 2f - 8;
        oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#3D7EFF"));
        // With value 25 and max 100 the sweep is 90 degrees clockwise from -90, the top. Negative
        // values are clamped to 0 and draw no arc.
        canvas.drawArc(oval, -90, 360f * Math.max(0, value) / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        // The extra 12 px lowers the baseline so the 36 px text sits near the vertical centre.
        canvas.drawText(Math.max(0, value) + "%", getWidth() / 2f, getHeight() / 2f + 12, paint);
    }
}
