/*
 * Text over four lines is cut to four lines ending in a tappable "...展开"; expanded, it shows in
 * full with "  收起". setText stores the caller's text in mOrigText and shows what build() makes
 * from it for the current width and mState. A tap on the tip flips mState and rebuilds through
 * refresh. A width change posts a rebuild, and updateForRecyclerView supplies a width before the
 * view is measured.
 */
package com.mimedor.xxzx.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 超过MAX_LINES行的文字收起并在末尾显示"展开"，展开后显示"收起"
 */
public class ExpandableTextView extends TextView {
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;
    private static final int MAX_LINES = 4;
    private static final String TIP_EXPAND = "...展开";
    private static final String TIP_SHRINK = "  收起";

    // 不用字段初始化：父类构造里就会调用setText
    private CharSequence mOrigText;
    /**
     * Defaults to STATE_SHRINK (0).
     */
    private int mState;
    private int mFutureWidth;
    /**
     * True only inside refresh, so setText shows the built text as is and leaves mOrigText alone.
     */
    private boolean mInternal;
    private OnExpandListener mExpandListener;

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpandListener(OnExpandListener listener) {
        mExpandListener = listener;
    }

    public int getExpandState() {
        return mState;
    }

    /**
     * 列表复用时用：view还没测量时按futureWidth排版，state为之前保存的展开状态
     */
    public void updateForRecyclerView(CharSequence text, int futureWidth, int state) {
        mFutureWidth = futureWidth;
        mState = state;
        setText(text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!mInternal) mOrigText = text;
        super.setText(mInternal ? text : build(), type);
    }

    private void refresh() {
        mInternal = true;
        setText(build());
        mInternal = false;
    }

    private CharSequence build() {
        // Padding excluded; with no measured width and no futureWidth this is 0 or less, and the
        // text is shown whole.
        int width = (getWidth() > 0 ? getWidth() : mFutureWidth) - getPaddingLeft() - getPaddingRight();
        if (mOrigText == null || width <= 0) return mOrigText;
        TextPaint paint = getPaint();
        StaticLayout layout = new StaticLayout(mOrigText, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        // Four lines or fewer get no tip, in either state.
        if (layout.getLineCount() <= MAX_LINES) return mOrigText;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String tip;
        if (mState == STATE_EXPAND) {
            tip = TIP_SHRINK;
            sb.append(mOrigText);
        } else {
            tip = TIP_EXPAND;
            // Index MAX_LINES - 1 is the fourth line, the last one kept when shrunk.
            int start = layout.getLineStart(MAX_LINES - 1);
            int end = layout.getLineEnd(MAX_LINES - 1);
            float tipWidth = paint.measureText(tip);
            // 末行去掉换行并留出提示的位置
            while (end > start && (mOrigText.charAt(end - 1) == '\n'
                    || paint.measureText(mOrigText, start, end) + tipWidth > width)) {
                // Drops one char at a time until the fourth line has no trailing newline and fits
                // beside the tip; e.g. width 300 px and tip 60 px cut it to at most 240 px.
                end--;
            }
            sb.append(mOrigText.subSequence(0, end));
        }
        // The span covers only the tip, so only taps on it toggle.
        int tipStart = sb.length();
        sb.append(tip);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toggle();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, tipStart, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    private void toggle() {
        mState = mState == STATE_EXPAND ? STATE_SHRINK : STATE_EXPAND;
        refresh();
        if (mExpandListener != null) {
            if (mState == STATE_EXPAND) mExpandListener.onExpand(this);
            else mExpandListener.onShrink(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change alters the line breaks, so height changes cause no rebuild.
        if (w != oldw) post(this::refresh);
    }

    // 只在点到"展开/收起"时切换，其余点击照常交给外部的点击事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Layout layout = getLayout();
        if (getText() instanceof Spanned && layout != null) {
            // Touch point moved into layout coordinates by taking off padding and adding scroll.
            int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
            int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
            int line = layout.getLineForVertical(y);
            // A tap right of the line's end would still map to an offset on that line, which can
            // be the tip, so it is excluded.
            if (x <= layout.getLineRight(line)) {
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] spans = ((Spanned) getText()).getSpans(off, off, ClickableSpan.class);
                if (spans.length > 0) {
                    // Every event on the tip is consumed so outer click listeners don't fire; the
                    // toggle runs on release.
                    if (event.getAction() == MotionEvent.ACTION_UP) spans[0].onClick(this);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
