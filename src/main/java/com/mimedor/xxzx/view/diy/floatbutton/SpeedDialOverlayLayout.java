package com.mimedor.xxzx.view.diy.floatbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Dimming layer behind the open FloatWindow menu. It starts hidden; FloatWindow shows it while
 * the menu is open, and the host closes the menu when it is clicked.
 */
public class SpeedDialOverlayLayout extends FrameLayout {

    public SpeedDialOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) setBackgroundColor(0x80000000);
        setClickable(true);
        setVisibility(GONE);
    }

    public void show() {
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(200).setListener(null);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
