/*
 * Callback that HeartFrameLayout calls with itself when it detects a double tap.
 */
package com.mimedor.xxzx.view.heart.minterface;

import android.view.View;

public interface OnDoubleClickListener {
    void onDoubleClick(View view);
}
