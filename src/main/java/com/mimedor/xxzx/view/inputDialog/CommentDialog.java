/*
 * Builds a full-width input bar in code, anchored to the bottom, with a multi-line EditText beside
 * a send label, and shows the keyboard with it. Sending trims the text and ignores it if blank;
 * otherwise it passes the text to the listener, clears the field and dismisses. Every dismissal,
 * whether by send, an outside touch or back, then calls the listener's dismiss.
 */
package com.mimedor.xxzx.view.inputDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部评论输入框：输入后点"发送"把文字交给OnTextSendListener；关闭时不清空，可用setContent清空
 */
public class CommentDialog extends Dialog {
    private final EditText mEditText;
    private OnTextSendListener mOnTextSendListener;

    public interface OnTextSendListener {
        void onTextSend(String msg);

        void dismiss();
    }

    /**
     * @param maxLength 最多字数，小于等于0不限
     */
    public CommentDialog(Context context, String hint, int maxLength) {
        // Theme 0 leaves the dialog on the context's default dialog theme.
        this(context, 0, hint, maxLength);
    }

    protected CommentDialog(Context context, int theme, String hint, int maxLength) {
        super(context, theme);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        mEditText = new EditText(context);
        mEditText.setHint(hint);
        mEditText.setMaxLines(4);
        mEditText.setTextSize(15);
        if (maxLength > 0) mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Zero width with weight 1 lets the field take all the space the send label leaves.
        root.addView(mEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView send = new TextView(context);
        send.setText("发送");
        send.setTextSize(15);
        send.setTextColor(0xFFFF2C55);
        send.setPadding(pad, pad, 0, pad);
        send.setOnClickListener(v -> send());
        root.addView(send);
        // This has to come before setContentView, since window features can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Keeps the keyboard up when the dialog opens and shrinks the window above it, so the
            // bar stays visible.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        setOnDismissListener(d -> {
            if (mOnTextSendListener != null) mOnTextSendListener.dismiss();
        });
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    public void setContent(String content) {
        mEditText.setText(content);
        mEditText.setSelection(mEditText.length());
    }

    public void setOnTextSendListener(OnTextSendListener listener) {
        mOnTextSendListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested once the window is showing, so typing goes straight into the field.
        mEditText.requestFocus();
    }

    private void send() {
        String msg = mEditText.getText().toString().trim();
        if (msg.isEmpty()) return;
        if (mOnTextSendListener != null) mOnTextSendListener.onTextSend(msg);
        // Clearing before dismiss means sent text won't reappear on the next show, while text that
        // was never sent stays.
        mEditText.setText("");
        dismiss();
    }
}
