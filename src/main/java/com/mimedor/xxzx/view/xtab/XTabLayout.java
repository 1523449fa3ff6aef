/*
 * A horizontally scrolling tab strip bound to a ViewPager. setupWithViewPager builds one TextView
 * tab per adapter page. Every selection goes through selectTab, whether it comes from a tab click,
 * Tab.select or the pager's onPageSelected. selectTab restyles the old and new tabs, notifies
 * listeners, moves the pager, scrolls the chosen tab toward the centre and redraws. dispatchDraw
 * then paints the underline beneath mSelected.
 */
package com.mimedor.xxzx.view.xtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的标签栏：setupWithViewPager按页面标题建标签，点击切页，翻页时跟随选中
 */
public class XTabLayout extends HorizontalScrollView {
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFF999999;

    private final LinearLayout mStrip;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * Null before setup and when the adapter has no pages. In that case no indicator is drawn.
     */
    private Tab mSelected;
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            Tab tab = getTabAt(position);
            // Skipping the already selected tab matters here. selectTab sets mSelected before it
            // calls setCurrentItem, so the page change it causes does not come back as a reselect.
            if (tab != null && tab != mSelected) selectTab(tab);
        }
    };

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public class Tab {
        private final int mPosition;
        private final TextView mView;

        Tab(int position, TextView view) {
            mPosition = position;
            mView = view;
        }

        public int getPosition() {
            return mPosition;
        }

        public void select() {
            selectTab(this);
        }
    }

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to full width when the tabs are narrower than the view, so their
        // weights can spread them out.
        setFillViewport(true);
        mStrip = new LinearLayout(context);
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(COLOR_SELECTED);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // Detaches from the previous pager first so it no longer drives this strip. Tabs and the
        // selection are then reset before rebuilding.
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(mPageListener);
        mViewPager = viewPager;
        mTabs.clear();
        mStrip.removeAllViews();
        mSelected = null;
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) return;
        int pad = dp(12);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(adapter.getPageTitle(i));
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine();
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(COLOR_NORMAL);
            tv.setPadding(pad, 0, pad, 0);
            final Tab tab = new Tab(i, tv);
            tv.setOnClickListener(v -> selectTab(tab));
            mTabs.add(tab);
            // Zero-free weight 1 on wrap_content width shares leftover space equally when the tabs
            // fit. When they don't fit, each tab keeps its text width and the strip scrolls.
            mStrip.addView(tv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        viewPager.addOnPageChangeListener(mPageListener);
        Tab current = getTabAt(viewPager.getCurrentItem());
        // Selecting the pager's current page here also fires onTabSelected on any listeners
        // already registered.
        if (current != null) selectTab(current);
    }

    private void selectTab(Tab tab) {
        Tab old = mSelected;
        if (old == tab) {
            // Iterating over a copy lets a listener add listeners during the callback without a
            // ConcurrentModificationException.
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) l.onTabReselected(tab);
            return;
        }
        mSelected = tab;
        if (old != null) style(old.mView, false);
        style(tab.mView, true);
        if (old != null) {
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) l.onTabUnselected(old);
        }
        for (OnTabSelectedListener l : new ArrayList<>(mListeners)) l.onTabSelected(tab);
        // The pager is moved only when it shows another page, so a selection that came from
        // onPageSelected does not set the same page again.
        if (mViewPager != null && mViewPager.getCurrentItem() != tab.mPosition) {
            mViewPager.setCurrentItem(tab.mPosition);
        }
        // 选中的标签滚到中间
        post(() -> smoothScrollTo(tab.mView.getLeft() - (getWidth() - tab.mView.getWidth()) / 2, 0));
        invalidate();
    }

    private void style(TextView tv, boolean selected) {
        tv.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        tv.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    // 选中标签下方的指示条
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSelected == null) return;
        View v = mSelected.mView;
        // The indicator is 20 dp wide, or as wide as the tab if the tab is narrower, and 3 dp tall
        // along the bottom edge.
        float half = Math.min(dp(10), v.getWidth() / 2f);
        float cx = v.getLeft() + v.getWidth() / 2f;
        canvas.drawRect(cx - half, getHeight() - dp(3), cx + half, getHeight(), mIndicatorPaint);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
