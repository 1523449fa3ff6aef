/*
 * Extends ListView with a header holding a hidden spinner and with its own scroll listener: when
 * the scroll state leaves idle while the header is visible, it shows the spinner and posts
 * onTopRefresh. The refreshing flag blocks further requests until the owner calls
 * onTopRefreshFinished, which hides the spinner again. The caller's scroll listener is kept
 * separately, and every event is forwarded to it.
 */
package com.mimedor.xxzx.view.diy.dm.db.topchat.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A chat list that asks for older rows when the user scrolls up to its top: a spinner header
 * shows until onTopRefreshFinished().
 */
public class TopAutoRefreshListView extends ListView {

    public interface OnTopRefreshListener {
        void onTopRefresh();
    }

    private OnTopRefreshListener onTopRefreshListener;
    private OnScrollListener onScrollListener;
    private boolean topRefreshEnable = true;
    private boolean refreshing;
    private final ProgressBar progress;

    public TopAutoRefreshListView(Context context) {
        this(context, null);
    }

    public TopAutoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout header = new FrameLayout(context);
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        header.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The non-selectable header is adapter position 0, so getFirstVisiblePosition() == 0 means
        // the header is on screen.
        addHeaderView(header, null, false);
        // Calling setOnScrollListener later would replace this listener;
        // setOnTopAutoRefreshScrollListener keeps it in place and has its events forwarded.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any non-idle state, touch scroll or fling, triggers while the header shows;
                // going back to idle does not.
                if (scrollState != SCROLL_STATE_IDLE && getFirstVisiblePosition() == 0) {
                    startTopRefresh();
                }
                if (onScrollListener != null) onScrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    private void startTopRefresh() {
        // With no listener nothing happens and refreshing stays false, so a listener set later
        // still gets the next trigger.
        if (!topRefreshEnable || refreshing || onTopRefreshListener == null) {
            return;
        }
        refreshing = true;
        progress.setVisibility(View.VISIBLE);
        // The callback runs on a later pass of the UI thread, not inside the scroll callback.
        post(new Runnable() {
            @Override
            public void run() {
                onTopRefreshListener.onTopRefresh();
            }
        });
    }

    public void setTopRefreshEnable(boolean enable) {
        topRefreshEnable = enable;
    }

    public void setOnTopRefreshListener(OnTopRefreshListener listener) {
        onTopRefreshListener = listener;
    }

    public void setOnTopAutoRefreshScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void onTopRefreshFinished() {
        refreshing = false;
        progress.setVisibility(View.GONE);
    }
}
