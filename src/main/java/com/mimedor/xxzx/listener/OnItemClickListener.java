/*
 * Callback for a click on the item at the given position.
 */
package com.mimedor.xxzx.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
