/*
 * Exposes the card count, the base elevation and the root layout at each position.
 */
package com.mimedor.xxzx.view.card;

import android.widget.LinearLayout;

public interface LinAdapter {
    int MAX_ELEVATION_FACTOR = 8;

    int getCount();

    float getBaseElevation();

    LinearLayout getLinViewAt(int position);
}
