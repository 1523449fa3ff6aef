/*
 * Callback that HeartFrameLayout calls with itself after a confirmed single tap.
 */
package com.mimedor.xxzx.view.heart.minterface;

import android.view.View;

public interface OnSimpleClickListener {
    void onSimpleClick(View view);
}
