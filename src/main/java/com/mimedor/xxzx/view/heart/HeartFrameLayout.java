/*
 * Turns raw touches into single and double taps through one GestureDetector and hands each tap to
 * its listener. A double tap can also pop a ThumbUpView heart at the touch point, which grows,
 * drifts up, fades and is then removed from the layout. Listeners and the heart flag are read when
 * each tap fires, so they can be changed at any time.
 */
package com.mimedor.xxzx.view.heart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mimedor.xxzx.view.ThumbUpView;
import com.mimedor.xxzx.view.heart.minterface.OnDoubleClickListener;
import com.mimedor.xxzx.view.heart.minterface.OnSimpleClickListener;

/**
 * 区分单击和双击；setDoubleHeart(true)时双击处冒出一颗红心
 */
public class HeartFrameLayout extends FrameLayout {
    private final GestureDetector mDetector;
    private boolean mDoubleHeart = true;
    private OnDoubleClickListener mOnDoubleClickListener;
    private OnSimpleClickListener mOnSimpleClickListener;

    public HeartFrameLayout(Context context) {
        this(context, null);
    }

    public HeartFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector receive the rest of the
                // gesture and report any tap at all.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only after the double-tap timeout passes with no second tap, so a
                // double tap never also produces a single click.
                if (mOnSimpleClickListener != null) mOnSimpleClickListener.onSimpleClick(HeartFrameLayout.this);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mDoubleHeart) showHeart(e.getX(), e.getY());
                if (mOnDoubleClickListener != null) mOnDoubleClickListener.onDoubleClick(HeartFrameLayout.this);
                return true;
            }
        });
    }

    public void setDoubleHeart(boolean doubleHeart) {
        mDoubleHeart = doubleHeart;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        mOnDoubleClickListener = listener;
    }

    public void setOnSimpleClickListener(OnSimpleClickListener listener) {
        mOnSimpleClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    private void showHeart(float x, float y) {
        // The heart is 90 dp square, e.g. 270 px at density 3, and is shifted by half its size so
        // it is centred on the tap.
        int size = (int) (90 * getResources().getDisplayMetrics().density);
        final ThumbUpView heart = new ThumbUpView(getContext());
        heart.setLike();
        heart.setX(x - size / 2f);
        heart.setY(y - size / 2f);
        // Random tilt between -20 and +20 degrees.
        heart.setRotation((float) (Math.random() * 40 - 20));
        heart.setScaleX(0.4f);
        heart.setScaleY(0.4f);
        addView(heart, new LayoutParams(size, size));
        // 弹出后上飘淡出
        heart.animate().scaleX(1f).scaleY(1f).setDuration(150).withEndAction(() ->
                heart.animate().translationYBy(-size).alpha(0f).scaleX(1.6f).scaleY(1.6f)
                        .setStartDelay(250).setDuration(450)
                        .withEndAction(() -> removeView(heart)).start()).start();
    }
}
