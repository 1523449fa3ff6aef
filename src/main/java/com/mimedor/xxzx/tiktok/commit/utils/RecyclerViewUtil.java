/*
 * Pauses image requests while a list flings and resumes them on any other scroll state, keeping
 * one scroll listener on at most one RecyclerView at a time.
 */
package com.mimedor.xxzx.tiktok.commit.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * 列表快速滑动时暂停图片加载，停下后恢复
 */
public class RecyclerViewUtil {
    private RecyclerView mRecyclerView;
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Only SETTLING pauses; IDLE and DRAGGING both resume, so a finger-held scroll keeps
            // loading images.
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                Glide.with(recyclerView).pauseRequests();
            } else {
                Glide.with(recyclerView).resumeRequests();
            }
        }
    };

    public void initScrollListener(RecyclerView recyclerView) {
        // Detaches from the previous list first, so rebinding never leaves the listener on two
        // lists; passing null only detaches.
        if (mRecyclerView != null) mRecyclerView.removeOnScrollListener(mScrollListener);
        mRecyclerView = recyclerView;
        if (recyclerView != null) recyclerView.addOnScrollListener(mScrollListener);
    }

    public void destroy() {
        // Safe to call twice: the second call finds no list and does nothing.
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
            mRecyclerView = null;
        }
    }
}
