/*
 * Callback for a confirm, a confirm carrying text, or a cancel.
 */
package com.mimedor.xxzx.listener;

public interface OnMyListener {

    void onMyOK();

    void onMyOK(String str);

    void onMyCancel();

}
