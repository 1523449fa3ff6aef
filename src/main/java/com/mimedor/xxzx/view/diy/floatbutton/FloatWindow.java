/*
 * Builds a floating view tree: a ball, a hidden two-item menu and a hidden speech text, attached
 * to the activity's content view on the first show. DragListener tracks touches on the ball; a
 * small movement is a tap that toggles the menu, while a drag moves the bubble by translation and,
 * on release, turns the position into margins on the nearer side. mExpanded decides whether the
 * speech text may show. Opening and closing the menu also shows or hides any
 * SpeedDialOverlayLayout in the activity.
 */
package com.mimedor.xxzx.view.diy.floatbutton;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.CircleImageView;

/**
 * Draggable chat bubble floating over the activity. A tap opens or closes its menu ("聊天",
 * "关闭"); show(text) also pops a short speech text beside it. After a drag it sticks to the
 * nearer side of the screen.
 */
public class FloatWindow {

    /**
     * Milliseconds the speech text stays visible after each show call.
     */
    private static final long TEXT_DURATION = 3000;
    private final Context mContext;
    private final IOnItemClicked mListener;
    private final float mDensity;
    private final LinearLayout mRoot;
    private final LinearLayout mMenu;
    private final TextView mText;
    /**
     * True while the menu is open; openOrCloseMenu toggles it and dismiss clears it.
     */
    private boolean mExpanded;

    public FloatWindow(Context context, int x, int y, IOnItemClicked listener) {
        mContext = context;
        mListener = listener;
        mDensity = context.getResources().getDisplayMetrics().density;
        mRoot = new LinearLayout(context);
        mRoot.setGravity(Gravity.CENTER_VERTICAL);
        // x and y start as margins from the top-left of the content view; stickToSide replaces
        // them after the first drag.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        lp.leftMargin = x;
        lp.topMargin = y;
        mRoot.setLayoutParams(lp);

        CircleImageView ball = new CircleImageView(context);
        ball.setImageResource(R.mipmap.ic_launcher);
        // 48 dp in pixels, for example 144 px at density 3.0.
        int size = dp(48);
        mRoot.addView(ball, new LinearLayout.LayoutParams(size, size));
        ball.setOnTouchListener(new DragListener());

        mMenu = new LinearLayout(context);
        mMenu.setVisibility(View.GONE);
        mMenu.addView(label("聊天", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onBackItemClick();
            }
        }));
        mMenu.addView(label("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onCloseItemClick();
            }
        }));
        mRoot.addView(mMenu);
        // The speech text reuses the label style but has no click handler.
        mText = label("", null);
        mText.setVisibility(View.GONE);
        mRoot.addView(mText);
    }

    private TextView label(String text, View.OnClickListener onClick) {
        TextView label = new TextView(mContext);
        label.setText(text);
        label.setTextColor(0xFF333333);
        label.setTextSize(13);
        label.setPadding(dp(10), dp(6), dp(10), dp(6));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        bg.setCornerRadius(dp(14));
        label.setBackground(bg);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMarginStart(dp(6));
        label.setLayoutParams(lp);
        label.setOnClickListener(onClick);
        return label;
    }

    private int dp(int value) {
        // Truncates toward zero: 10 dp at density 1.5 gives 15 px, and 3 dp at density 1.75 gives
        // 5.
        return (int) (value * mDensity);
    }

    /** Adds the bubble to the activity if needed and shows the text beside it for a while. */
    public void show(String text) {
        if (mRoot.getParent() == null) {
            // Only when not yet attached: without an Activity there is no content view, so nothing
            // is shown and the text stays unchanged.
            if (!(mContext instanceof Activity)) return;
            ViewGroup content = ((Activity) mContext).findViewById(android.R.id.content);
            content.addView(mRoot);
        }
        mText.setText(text);
        // While the menu is open the text is set but kept hidden, so the menu and the text never
        // show together.
        mText.setVisibility(mExpanded ? View.GONE : View.VISIBLE);
        // Removing the pending hide first restarts the timer, so a second show within 3 s keeps
        // the text visible for 3 s from that call.
        mText.removeCallbacks(mHideText);
        mText.postDelayed(mHideText, TEXT_DURATION);
    }

    private final Runnable mHideText = new Runnable() {
        @Override
        public void run() {
            mText.setVisibility(View.GONE);
        }
    };

    /** Removes the bubble; an open menu is closed without callbacks. */
    public void dismiss() {
        // The overlay is still hidden here, as when a tap closes the menu.
        if (mExpanded) {
            mExpanded = false;
            mMenu.setVisibility(View.GONE);
            showOverlay(false);
        }
        mText.removeCallbacks(mHideText);
        if (mRoot.getParent() != null) ((ViewGroup) mRoot.getParent()).removeView(mRoot);
    }

    public void openOrCloseMenu() {
        mExpanded = !mExpanded;
        mMenu.setVisibility(mExpanded ? View.VISIBLE : View.GONE);
        // Opening the menu hides any speech text; closing it does not bring the text back.
        if (mExpanded) mText.setVisibility(View.GONE);
        showOverlay(mExpanded);
        if (mListener != null) {
            if (mExpanded) mListener.onExpand();
            else mListener.onClose();
        }
    }

    private void showOverlay(boolean show) {
        if (!(mContext instanceof Activity)) return;
        // Searches the content tree depth first and uses the first overlay found; if none is
        // found, nothing is shown or hidden.
        SpeedDialOverlayLayout overlay = findOverlay(((Activity) mContext).findViewById(android.R.id.content));
        if (overlay == null) return;
        if (show) overlay.show();
        else overlay.hide();
    }

    private static SpeedDialOverlayLayout findOverlay(View view) {
        if (view instanceof SpeedDialOverlayLayout) return (SpeedDialOverlayLayout) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SpeedDialOverlayLayout found = findOverlay(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Moves the bubble with the finger; a touch that hardly moves counts as a tap. */
    private class DragListener implements View.OnTouchListener {
        private float mDownX, mDownY;
        private boolean mDragged;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Stores the finger position minus the current translation, so rawX - mDownX
                    // is the new translation: raw 300 with translation 50 gives 250, and moving to
                    // 320 then gives translation 70.
                    mDownX = event.getRawX() - mRoot.getTranslationX();
                    mDownY = event.getRawY() - mRoot.getTranslationY();
                    mDragged = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float tx = event.getRawX() - mDownX, ty = event.getRawY() - mDownY;
                    // A move counts as a drag once the target translation differs from the current
                    // one by more than 3 dp on either axis; after that mDragged stays true until
                    // the next down event.
                    if (Math.abs(tx - mRoot.getTranslationX()) > dp(3) || Math.abs(ty - mRoot.getTranslationY()) > dp(3)) {
                        mDragged = true;
                    }
                    if (mDragged) {
                        mRoot.setTranslationX(tx);
                        mRoot.setTranslationY(ty);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mDragged) stickToSide();
                    else openOrCloseMenu();
                    break;
            }
            // Consuming every event keeps the move and up events coming to this listener.
            return true;
        }
    }

    /**
     * Turns the drag offset into margins on the nearer side; on the right the views are laid out
     * mirrored so the menu and text open towards the screen.
     */
    private void stickToSide() {
        View parent = (View) mRoot.getParent();
        if (parent == null) return;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
        // The visual left edge is the layout position plus the drag translation.
        float left = mRoot.getLeft() + mRoot.getTranslationX();
        int top = (int) (mRoot.getTop() + mRoot.getTranslationY());
        // The side is chosen at the ball's center, 24 dp right of the left edge: left 500 at
        // density 2.0 in a 1080 px parent gives 548 > 540, so the bubble goes right.
        boolean right = left + dp(24) > parent.getWidth() / 2f;
        lp.gravity = Gravity.TOP | (right ? Gravity.END : Gravity.START);
        // Clamps the top inside the parent: with parent height 2000 and bubble height 150, top -30
        // becomes 0 and 1900 becomes 1850.
        lp.topMargin = Math.max(0, Math.min(top, parent.getHeight() - mRoot.getHeight()));
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        // RTL puts the ball at the end and lays the menu and text out to its left; the labels'
        // start margins then keep their gap on the ball's side.
        mRoot.setLayoutDirection(right ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        // Translation is cleared together with the new margins, so the position is not offset
        // twice.
        mRoot.setTranslationX(0);
        mRoot.setTranslationY(0);
        mRoot.setLayoutParams(lp);
    }

    /**
     * "聊天" calls onBackItemClick and "关闭" calls onCloseItemClick; onExpand and onClose report menu
     * toggles made by openOrCloseMenu.
     */
    public interface IOnItemClicked {
        void onBackItemClick();

        void onCloseItemClick();

        void onExpand();

        void onClose();
    }
}
