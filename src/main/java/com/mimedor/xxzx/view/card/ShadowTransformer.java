package com.mimedor.xxzx.view.card;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Raises and (with scaling on) enlarges the level card nearest the centre while the pager
 * scrolls, lowering its neighbour by the same share.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private static final float SCALE = 0.1f;
    private final ViewPager mViewPager;
    private final LinAdapter mAdapter;
    private float mLastOffset;
    private boolean mScalingEnabled;

    public ShadowTransformer(ViewPager viewPager, LinAdapter adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    public void enableScaling(boolean enable) {
        // The current card grows or shrinks at once; the others follow on the next scroll.
        LinearLayout current = at(mViewPager.getCurrentItem());
        if (current != null) {
            float scale = enable ? 1 + SCALE : 1;
            current.animate().scaleX(scale).scaleY(scale);
        }
        mScalingEnabled = enable;
    }

    @Override
    public void transformPage(View page, float position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mAdapter.getCount();
        // Scrolling left or right, the card that is moving away is at "real" and the one coming
        // in at "next"; "offset" is how far the move has gone.
        int real, next;
        float offset;
        if (mLastOffset > positionOffset) {
            real = position + 1;
            next = position;
            offset = 1 - positionOffset;
        } else {
            real = position;
            next = position + 1;
            offset = positionOffset;
        }
        mLastOffset = positionOffset;
        if (real >= count || next >= count) return;
        float base = mAdapter.getBaseElevation();
        float extra = base * (LinAdapter.MAX_ELEVATION_FACTOR - 1);
        apply(at(real), 1 - offset, base, extra);
        apply(at(next), offset, base, extra);
    }

    private void apply(LinearLayout card, float share, float base, float extra) {
        if (card == null) return;
        if (mScalingEnabled) {
            card.setScaleX(1 + SCALE * share);
            card.setScaleY(1 + SCALE * share);
        }
        card.setElevation(base + extra * share);
    }

    private LinearLayout at(int position) {
        return position >= 0 && position < mAdapter.getCount() ? mAdapter.getLinViewAt(position) : null;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
