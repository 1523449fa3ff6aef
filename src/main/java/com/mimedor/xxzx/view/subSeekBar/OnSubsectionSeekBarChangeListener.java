package com.mimedor.xxzx.view.subSeekBar;

import android.view.View;

/**
 * Every callback has an empty body, so a subclass overrides only the events it needs.
 */
public abstract class OnSubsectionSeekBarChangeListener {
    /**
     * Notification that the progress level has changed. Clients can use the
     * fromUser parameter to distinguish user-initiated changes from those that
     * occurred programmatically.
     */
    public  void onProgressChanged(View subsectionSeekbar, int progress, boolean fromUser){}

    /**
     * Notification that the user has started a touch gesture.
     */
    public void onStartTrackingTouch(View subsectionSeekbar){}

    /**
     * Notification that the user has finished a touch gesture.
     */
    public  void onStopTrackingTouch(View subsectionSeekbar){}

    public  void onKeyTouch(int keyCode,float rawX){}
}
