/*
 * Callback interface whose single onChange method a countdown timer calls.
 */
package com.mimedor.xxzx.utils.videoTime;

/**
 * @功能:倒计时监听接口
 **/
public interface CountDownTimerListener {
    void onChange();
}
