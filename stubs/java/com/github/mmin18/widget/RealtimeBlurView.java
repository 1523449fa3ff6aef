// Stand-in for RealtimeBlurView (not served by any registry here; no RenderScript): a frosted overlay whose strength follows the blur radius instead of a real blur.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {
    private static final int OVERLAY_COLOR = 0xAAFFFFFF;
    private static final float MAX_RADIUS = 25;
    private float mBlurRadius = MAX_RADIUS;

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurRadius(float radius) {
        if (mBlurRadius != radius) {
            mBlurRadius = radius;
            invalidate();
        }
    }

    // radius 0 draws nothing, MAX_RADIUS and up the full overlay colour
    @Override
    protected void onDraw(Canvas canvas) {
        float strength = Math.max(0, Math.min(1, mBlurRadius / MAX_RADIUS));
        int alpha = (int) (Color.alpha(OVERLAY_COLOR) * strength);
        if (alpha > 0) canvas.drawColor((OVERLAY_COLOR & 0x00FFFFFF) | (alpha << 24));
    }
}
