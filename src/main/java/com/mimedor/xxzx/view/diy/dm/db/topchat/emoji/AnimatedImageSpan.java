package com.mimedor.xxzx.view.diy.dm.db.topchat.emoji;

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
}
