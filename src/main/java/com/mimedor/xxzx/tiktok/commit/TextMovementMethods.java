/*
 * Handles taps on TextClickSpans inside a TextView: a press records the span under the finger,
 * marks it pressed and selects its text, and a release fires its click and clears the press and
 * selection. isSpanClick tells outside code whether the last press landed on a span, so taps
 * elsewhere can be handled as ordinary view clicks. Every event is finally passed to
 * Touch.onTouchEvent for scrolling, and its result is returned.
 */
package com.mimedor.xxzx.tiktok.commit;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextMovementMethods extends LinkMovementMethod {
    private TextClickSpans mTextClickSpan;
    /*  当前是否点击在了可点击文本上*/
    private boolean isSpanClick;

    public boolean isSpanClick() {
        return isSpanClick;
    }

    public void setSpanClick(boolean spanClick) {
        isSpanClick = spanClick;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        //获取在某个点坐标的内容，并且响应
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//手指按下
            mTextClickSpan = getTextSpan(widget, buffer, event);
            if (mTextClickSpan != null) {
                setSpanClick(true);
                mTextClickSpan.setPressed(true);
                Selection.setSelection(buffer, buffer.getSpanStart(mTextClickSpan), buffer.getSpanEnd(mTextClickSpan));
            } else {
                /*不点击在spannableString中的连接中，将事件交给外部处理*/
                setSpanClick(false);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {//手指滑动 不处理
        } else if (event.getAction() == MotionEvent.ACTION_UP) {//手指抬起
            // The click fires for the span stored at press time; where the finger lifts is not
            // checked again.
            if (mTextClickSpan != null) {
                mTextClickSpan.onClick(widget);//点击事件回调
                mTextClickSpan.setPressed(false);
                mTextClickSpan = null;
            }
            Selection.removeSelection(buffer);
        } else {
            // Any other action except ACTION_CANCEL also fires the stored span's click.
            if (mTextClickSpan != null) {
                if (event.getAction() != MotionEvent.ACTION_CANCEL) {
                    mTextClickSpan.onClick(widget);//点击事件回调
                }
                // On cancel the span is only released, without a click.
                mTextClickSpan.setPressed(false);
                mTextClickSpan = null;
            }
            Selection.removeSelection(buffer);
        }
        return Touch.onTouchEvent(widget, buffer, event);
    }

    /**
     * 获取点击的文本spannableString
     */
    private TextClickSpans getTextSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts the touch point to text-layout coordinates, e.g. x 120 with 20 left padding and
        // 30 scrolled gives 130; the line and character offset at that point are then found.
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // Spans touching that offset are looked up and the first one is used; null means the press
        // missed every clickable span.
        TextClickSpans[] spans = buffer.getSpans(off, off, TextClickSpans.class);
        if (spans.length > 0) {
            return spans[0];
        }
        return null;
    }
}
