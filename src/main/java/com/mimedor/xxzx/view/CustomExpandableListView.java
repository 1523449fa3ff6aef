/*
 * Keeps a pinned header over the list for the group whose rows are at the top. After each layout
 * and scroll, updateHeader finds the group of the first visible row; if it is expanded,
 * HeaderDataListener fills the header, which is laid out at the top and pushed up as the next
 * group's row arrives. dispatchDraw paints the header over the rows, and a touch starting on it is
 * taken by the list and collapses that group on release.
 */
package com.mimedor.xxzx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * ExpandableListView with a pinned group header: while an expanded group scrolls under the top,
 * the header view shows that group (filled through HeaderDataListener) and a tap on it collapses
 * the group.
 */
public class CustomExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Never added as a child: measured, laid out and drawn by hand, so it gets no touch events of
     * its own.
     */
    private View mHeaderView;
    private HeaderDataListener mListener;
    private boolean mHeaderVisible;
    /**
     * Group shown in the header, -1 before any; setData runs only when it changes.
     */
    private int mHeaderGroup = -1;
    /**
     * Header's vertical offset: 0, or negative while being pushed off.
     */
    private int mHeaderTop;
    private boolean mTouchHeader;

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is its own scroll listener so the header follows every scroll; a later
        // setOnScrollListener call would replace it.
        super.setOnScrollListener(this);
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
        // measureChild reads the layout params, so a view without them gets match-parent width and
        // wrap-content height.
        if (view != null && view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    public void setGroupDataListener(HeaderDataListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateHeader();
    }

    private void updateHeader() {
        if (mHeaderView == null || getExpandableListAdapter() == null || getChildCount() == 0) return;
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        mHeaderVisible = group >= 0 && isGroupExpanded(group);
        if (!mHeaderVisible) {
            invalidate();
            return;
        }
        if (group != mHeaderGroup && mListener != null) {
            mListener.setData(group);
        }
        mHeaderGroup = group;
        int h = mHeaderView.getMeasuredHeight();
        mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), h);
        // The next group's row pushes the pinned header up.
        int nextFlat = getFlatListPosition(getPackedPositionForGroup(group + 1));
        View next = getChildAt(nextFlat - getFirstVisiblePosition());
        // E.g. a 60 px header with the next group's row top at 40 gives an offset of -20; at 60 or
        // below, the header stays at 0.
        mHeaderTop = next != null && next.getTop() < h ? next.getTop() - h : 0;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible && mHeaderView != null) {
            canvas.save();
            canvas.translate(0, mHeaderTop);
            drawChild(canvas, mHeaderView, getDrawingTime());
            canvas.restore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A down inside the header's drawn band decides for the whole gesture that the list,
            // not its rows, handles it.
            mTouchHeader = mHeaderVisible && ev.getY() >= mHeaderTop
                    && ev.getY() <= mHeaderTop + mHeaderView.getMeasuredHeight();
        }
        return mTouchHeader || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouchHeader) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                collapseGroup(mHeaderGroup);
                // After collapsing, that group's row is selected so it comes into view.
                setSelectedGroup(mHeaderGroup);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeader();
    }

    public interface HeaderDataListener {
        void setData(int groupPosition);
    }
}
