/*
 * Draws a drawable inside text; for an AnimatedGifDrawable it fetches the current frame on every
 * draw, so a redraw after the frame has advanced shows the next frame.
 */
package com.mimedor.xxzx.view.diy.dm.db.topchat.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * Shows the current frame of an AnimatedGifDrawable inside text.
 */
public class AnimatedImageSpan extends DynamicDrawableSpan {
    private final Drawable drawable;

    public AnimatedImageSpan(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return drawable instanceof AnimatedGifDrawable ? ((AnimatedGifDrawable) drawable).getCurrentFrame() : drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Places the drawable's bottom on the line's bottom; with baseline alignment it is lifted
        // by the font descent: bottom 60, bounds bottom 40 and descent 8 give transY 12.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
