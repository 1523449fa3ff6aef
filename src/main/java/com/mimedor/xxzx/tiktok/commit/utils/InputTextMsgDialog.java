/*
 * CommentDialog built with the given theme, an empty string and 0; the listener setter takes its
 * own sub-interface and passes it to setOnTextSendListener.
 */
package com.mimedor.xxzx.tiktok.commit.utils;

import android.content.Context;

import com.mimedor.xxzx.view.inputDialog.CommentDialog;

/**
 * 评论回复输入框，带主题，用法同CommentDialog
 */
public class InputTextMsgDialog extends CommentDialog {

    public interface OnTextSendListener extends CommentDialog.OnTextSendListener {
    }

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme, "", 0);
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        setOnTextSendListener(listener);
    }
}
