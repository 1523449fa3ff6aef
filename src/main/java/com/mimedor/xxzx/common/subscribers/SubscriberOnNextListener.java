package com.mimedor.xxzx.common.subscribers;

/**
 * @desc 订阅者下一个执行的回调监听接口
 */
public interface SubscriberOnNextListener<T> {
    /**
     * @desc 下一个执行的回调
     */
    void onNext(T t);
}
