package com.mimedor.xxzx.transScorllview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Scroll view with a header that zooms while pulled down at the top, and an attached bar (the
 * trans view) whose background turns opaque as the header scrolls away.
 */
public class PullZoomView extends FrameLayout {

    /** The scroll view; holds the header and mLayoutContent. */
    public ScrollView mLayoutTransSV;
    /** Container of the views added with addNormalView. */
    public LinearLayout mLayoutContent;
    private final FrameLayout mHeaderContainer;
    private View mHeaderView;
    private int mHeaderHeight;
    private int mHeaderLpHeight;
    private float mDamping = 0.5f;
    private int mMaxZoom;
    private float mStartY = -1;
    private ValueAnimator mBackAnim;
    private View mTransView;
    private int mTransColor;
    private int mTransStartY;
    private int mTransEndY;
    private int mLastAlpha = -1;
    private TranslucentChangedListener mTranslucentListener;

    public PullZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutTransSV = new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                updateTrans(t);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return onZoomTouch(ev) || super.onTouchEvent(ev);
            }
        };
        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mLayoutContent = new LinearLayout(context);
        mLayoutContent.setOrientation(LinearLayout.VERTICAL);
        inner.addView(mHeaderContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inner.addView(mLayoutContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mLayoutTransSV.addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mLayoutTransSV, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setHeaderView(int layoutId) {
        mHeaderContainer.removeAllViews();
        mHeaderView = LayoutInflater.from(getContext()).inflate(layoutId, mHeaderContainer, false);
        mHeaderContainer.addView(mHeaderView);
    }

    public void addNormalView(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, mLayoutContent, true);
    }

    /**
     * @param damping share of the finger travel that is lost when zooming (0 to 1)
     * @param maxZoom the most the header may grow in px; 0 means up to its own height
     */
    public void setDamping(float damping, int maxZoom) {
        mDamping = Math.max(0f, Math.min(1f, damping));
        mMaxZoom = maxZoom;
    }

    /**
     * The trans view's background goes from transparent to transColor while the scroll moves
     * from startY to endY; a negative start means 0 and an end not above the start means the
     * header's height less the trans view's.
     */
    public void attachTransView(View transView, int transColor, int startY, int endY) {
        mTransView = transView;
        mTransColor = transColor;
        mTransStartY = Math.max(0, startY);
        mTransEndY = endY;
        transView.setBackgroundColor(Color.TRANSPARENT);
        updateTrans(mLayoutTransSV.getScrollY());
    }

    public void setTranslucentChangedListener(TranslucentChangedListener listener) {
        mTranslucentListener = listener;
    }

    private void updateTrans(int scrollY) {
        if (mTransView == null) return;
        int end = mTransEndY;
        if (end <= mTransStartY) {
            end = mHeaderContainer.getHeight() - mTransView.getHeight();
            if (end <= mTransStartY) end = mTransStartY + 1;
        }
        float ratio = Math.max(0f, Math.min(1f, (scrollY - mTransStartY) / (float) (end - mTransStartY)));
        int alpha = (int) (255 * ratio);
        if (alpha == mLastAlpha) return;
        mLastAlpha = alpha;
        mTransView.setBackgroundColor((alpha << 24) | (mTransColor & 0xFFFFFF));
        if (mTranslucentListener != null) mTranslucentListener.onTranslucentChanged(alpha);
    }

    private boolean onZoomTouch(MotionEvent ev) {
        if (mHeaderView == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mLayoutTransSV.getScrollY() > 0) {
                    mStartY = -1;
                    return false;
                }
                if (mBackAnim != null) mBackAnim.cancel();
                if (mStartY < 0) mStartY = ev.getY();
                float dy = (ev.getY() - mStartY) * (1 - mDamping);
                zoom(dy);
                return dy > 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mStartY = -1;
                int height = mHeaderContainer.getLayoutParams().height;
                if (height >= 0) {
                    ValueAnimator back = ValueAnimator.ofFloat(height - mHeaderHeight, 0).setDuration(250);
                    back.addUpdateListener(a -> zoom((float) a.getAnimatedValue()));
                    mBackAnim = back;
                    back.start();
                }
                break;
        }
        return false;
    }

    private void zoom(float extra) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        if (lp.height < 0) {
            if (extra <= 0) return;
            // Pin the sizes while zooming; zoom(0) gives them back.
            mHeaderHeight = mHeaderContainer.getHeight();
            mHeaderLpHeight = mHeaderView.getLayoutParams().height;
            mHeaderView.getLayoutParams().height = mHeaderView.getHeight();
        }
        if (mHeaderHeight <= 0) return;
        extra = Math.max(0, Math.min(extra, mMaxZoom > 0 ? mMaxZoom : mHeaderHeight));
        lp.height = extra == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (mHeaderHeight + extra);
        if (extra == 0) mHeaderView.getLayoutParams().height = mHeaderLpHeight;
        mHeaderContainer.requestLayout();
        // The header keeps its own height and is scaled from its top edge.
        float scale = (mHeaderHeight + extra) / mHeaderHeight;
        mHeaderView.setPivotX(mHeaderView.getWidth() / 2f);
        mHeaderView.setPivotY(0);
        mHeaderView.setScaleX(scale);
        mHeaderView.setScaleY(scale);
    }

    public interface TranslucentChangedListener {
        /** @param alpha trans view alpha, 0 to 255 */
        void onTranslucentChanged(int alpha);
    }
}
