/*
 * Callback for a click on the item at position pos.
 */
package com.mimedor.xxzx.listener;

public interface MyItemClickListener {
    void onItemClick(int pos);
}
