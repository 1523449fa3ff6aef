/*
 * Shows and hides one ProgressDialog in response to messages: what 1 creates the dialog if needed
 * and shows it, and what 2 dismisses it and drops it. The handler is bound to the main looper, so
 * callers may send these messages from any thread while the dialog is only touched on the UI
 * thread. When cancelable, a user cancel is passed on to the listener.
 */
package com.mimedor.xxzx.common.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * @desc 进度框：what 1 显示，what 2 关闭；取消时通知 ProgressCancelListener
 */
public class ProgressDialogHandler extends Handler {
    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private ProgressDialog pd;
    private final Context context;
    private final boolean cancelable;
    private final ProgressCancelListener mProgressCancelListener;

    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener, boolean cancelable) {
        // The main looper is used whatever thread builds the handler, which keeps dialog calls on
        // the UI thread.
        super(Looper.getMainLooper());
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
    }

    private void initProgressDialog() {
        if (pd == null) {
            pd = new ProgressDialog(context);
            pd.setCancelable(cancelable);
            if (cancelable) {
                // The listener is only called when cancelable is true, so it must be non-null in
                // that case.
                pd.setOnCancelListener(dialog -> mProgressCancelListener.onCancelProgress());
            }
        }
        // Repeated show messages reuse the visible dialog instead of stacking new ones.
        if (!pd.isShowing()) {
            pd.show();
        }
    }

    private void dismissProgressDialog() {
        if (pd != null) {
            pd.dismiss();
            // Nulling it makes the next show message build a new dialog rather than reuse the
            // dismissed one.
            pd = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                initProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
        }
    }
}
