/*
 * Callback for a click on a child view of item pos.
 */
package com.mimedor.xxzx.listener;

public interface OnItemChildClickListener {
    void onItemChildClick(int pos);
}
