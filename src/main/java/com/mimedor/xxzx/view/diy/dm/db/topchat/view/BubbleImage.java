/*
 * Draws the image and then, on top of it, an optional dark translucent layer and an optional
 * centered percent text; each setter calls invalidate, so a change shows on the next frame.
 */
package com.mimedor.xxzx.view.diy.dm.db.topchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image bubble; while sending it is dimmed and shows the upload percent.
 */
public class BubbleImage extends AppCompatImageView {
    private boolean progressVisible;
    private boolean shadow;
    private int percent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleImage(Context context) {
        this(context, null);
    }

    public BubbleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // Scaled density follows the user's font scale: 14 sp at scaledDensity 3.0 gives 42 px.
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgressVisible(boolean visible) {
        progressVisible = visible;
        invalidate();
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    public void showShadow(boolean show) {
        shadow = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shadow) {
            // Black at alpha 0x66, about 40 percent opacity, is painted over the whole canvas
            // after the image.
            canvas.drawColor(0x66000000);
        }
        if (progressVisible) {
            // The y coordinate is the text baseline, so the text sits slightly above the true
            // center.
            canvas.drawText(percent + "%", getWidth() / 2f, getHeight() / 2f, paint);
        }
    }
}
