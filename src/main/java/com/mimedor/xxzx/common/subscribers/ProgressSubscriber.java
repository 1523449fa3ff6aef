/*
 * Wraps an Rx subscription with a progress dialog: onStart posts message 1 to a
 * ProgressDialogHandler, and onCompleted or onError posts message 2 and then drops the handler.
 * Each emitted item is passed on to the SubscriberOnNextListener. The handler is given this object
 * as its ProgressCancelListener, so it can call onCancelProgress to unsubscribe.
 */
package com.mimedor.xxzx.common.subscribers;

import android.content.Context;

import com.mimedor.xxzx.common.progress.ProgressCancelListener;
import com.mimedor.xxzx.common.progress.ProgressDialogHandler;
import com.mimedor.xxzx.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

/**
 * @desc 加上进度弹框的订阅者
 */
public class ProgressSubscriber<T> extends Subscriber<T> implements ProgressCancelListener {

    private WeakReference<Context> context; //防止内存泄露
    private ProgressDialogHandler mProgressDialogHandler;
    private SubscriberOnNextListener mSubscriberOnNextListener;

    public ProgressSubscriber(SubscriberOnNextListener mSubscriberOnNextListener, Context context) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.context = new WeakReference<>(context);
        // Passing this lets the handler call back into onCancelProgress; the handler gets the raw
        // context, not the weak reference.
        mProgressDialogHandler = new ProgressDialogHandler(context, this, true);
    }

    /**
     * 显示加载进度条
     */
    private void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(1).sendToTarget();
        }
    }

    /**
     * 隐藏进度条
     */
    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(2).sendToTarget();
            // Nulling the handler makes later show or dismiss calls do nothing, so message 2 is
            // posted at most once per subscriber.
            mProgressDialogHandler = null;
        }
    }

    @Override
    public void onStart() {
        showProgressDialog();
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof SocketTimeoutException) {
            ToastUtils.showToast(context.get(), "网络中断，请检查您的网络状态");

        } else if (e instanceof ConnectException) {
            ToastUtils.showToast(context.get(), "网络中断，请检查您的网络状态");
        } else {
            // A throwable with no message produces the text "error:null".
            ToastUtils.showToast(context.get(), "error:" + e.getMessage());
        }
        // The dialog is dismissed for every error, and every error shows a toast.
        dismissProgressDialog();
    }

    @Override
    public void onNext(T t) {
        // With no listener set, each item is consumed and discarded.
        if (mSubscriberOnNextListener != null) {
            mSubscriberOnNextListener.onNext(t);
        }
    }

    @Override
    public void onCancelProgress() {
        // The guard means a repeated cancel does not unsubscribe a second time.
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }
}
