/*
 * Pair of callbacks that deliver either a response string or an error string.
 */
package com.mimedor.xxzx.common.net;

/**
 *  成功，失败回调接口
 */
public interface CallBackInterface {
    public void onSuccess(String response);
    public void onFail(String error);
}
