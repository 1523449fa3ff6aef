/*
 * Builds and shows a modal busy indicator entirely in code: a rounded, translucent dark panel
 * holding a spinner and an optional white message, placed in a borderless Dialog. showWaitDialog
 * returns the dialog already shown, and the caller keeps it and later passes it to closeDialog.
 */
package com.mimedor.xxzx.view.load;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的等待框
 */
public class LoadingWaitDialog {

    /**
     * @param isTransBg   true时背景不变暗
     * @param cancelable  能否用返回键关闭
     */
    public static Dialog showWaitDialog(Context context, String msg, boolean isTransBg, boolean cancelable) {
        float density = context.getResources().getDisplayMetrics().density;
        // This is 20 dp in pixels. At density 2.0 it gives 40 px of padding, and half of it (20
        // px) sits between the spinner and the message.
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        // A null or empty message adds no TextView, so only the spinner shows.
        if (msg != null && !msg.isEmpty()) {
            TextView tv = new TextView(context);
            tv.setText(msg);
            tv.setTextColor(Color.WHITE);
            tv.setPadding(0, pad / 2, 0, 0);
            root.addView(tv);
        }
        Dialog dialog = new Dialog(context);
        // This must come before setContentView, because Android rejects window features requested
        // after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // Making the window background transparent lets the panel's rounded corners show
            // instead of a square frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (isTransBg) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        // A null or already hidden dialog is skipped, so calling this twice does nothing the
        // second time.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 所在页面已销毁
                e.printStackTrace();
            }
        }
    }
}
