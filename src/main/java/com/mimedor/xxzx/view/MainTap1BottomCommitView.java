package com.mimedor.xxzx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 视频页底部的评论入口条
 */
public class MainTap1BottomCommitView extends TextView {

    public MainTap1BottomCommitView(Context context) {
        this(context, null);
    }

    public MainTap1BottomCommitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setHintTextColor(0x99FFFFFF);
        if (getHint() == null) setHint("说点什么...");
    }
}
