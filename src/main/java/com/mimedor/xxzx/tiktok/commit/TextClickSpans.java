/*
 * Subclasses supply onClick; this base only styles the span.
 */
package com.mimedor.xxzx.tiktok.commit;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 可点击文本：无下划线，按下时有背景色，由TextMovementMethods触发
 */
public abstract class TextClickSpans extends ClickableSpan {
    private boolean mPressed;

    public void setPressed(boolean pressed) {
        mPressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Keeps the theme's link color while dropping the underline a ClickableSpan draws by
        // default.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
        // 0x22000000 is black at alpha 0x22; setPressed alone does not redraw, so the text must be
        // invalidated for the tint to change.
        ds.bgColor = mPressed ? 0x22000000 : Color.TRANSPARENT;
    }
}
