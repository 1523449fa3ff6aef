/*
 * Cycles an ImageView through frame resources. The constructor shows the first frame. Each run()
 * advances to the next frame, wrapping at the end, and reposts itself after mDuration ms.
 * Attaching the view restarts the loop, and detaching removes pending callbacks.
 */
package com.mimedor.xxzx.common.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * @desc 帧动画：按 frameMs 间隔循环显示 frameRes，控件离开窗口时停止
 */
public class SceneAnimation implements Runnable {
    private final ImageView mView;
    private final int[] mFrameRes;
    private final int mDuration;
    private int mIndex;

    public SceneAnimation(Context context, ImageView view, int[] frameRes, int frameMs) {
        mView = view;
        mFrameRes = frameRes;
        mDuration = frameMs;
        // With no frames nothing is scheduled, so run() never takes a modulo by zero.
        if (frameRes == null || frameRes.length == 0) {
            return;
        }
        mView.setImageResource(frameRes[0]);
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing first keeps a re-attach from queuing a second loop beside the first.
                v.removeCallbacks(SceneAnimation.this);
                v.postDelayed(SceneAnimation.this, mDuration);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeCallbacks(SceneAnimation.this);
            }
        });
        // A view that is already attached gets no attach callback, so the loop is started here.
        if (mView.isAttachedToWindow()) {
            mView.postDelayed(this, mDuration);
        }
    }

    @Override
    public void run() {
        // With 3 frames, mIndex goes 1, 2, 0, 1, and so on; frame 0 was already shown by the
        // constructor.
        mIndex = (mIndex + 1) % mFrameRes.length;
        mView.setImageResource(mFrameRes[mIndex]);
        mView.postDelayed(this, mDuration);
    }
}
