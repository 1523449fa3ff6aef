package com.mimedor.xxzx.view.fancycoverflow;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Gallery shown as a cover flow: the centred item is full size and opaque, its neighbours shrink
 * and fade with their distance from the centre.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    private static final float UNSELECTED_SCALE = 0.75f;
    private static final float UNSELECTED_ALPHA = 0.5f;
    private static final int SPACING_DP = -15;

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
        setUnselectedAlpha(1f);
    }

    /**
     * Applies the item spacing, defined in dp, in pixels of this screen.
     */
    public void dp2px() {
        setSpacing((int) (SPACING_DP * getResources().getDisplayMetrics().density));
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        float center = getWidth() / 2f;
        float childCenter = child.getLeft() + child.getWidth() / 2f;
        float share = Math.min(1f, Math.abs(center - childCenter) / Math.max(1, child.getWidth()));
        float scale = 1 - (1 - UNSELECTED_SCALE) * share;
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1 - (1 - UNSELECTED_ALPHA) * share);
        Matrix m = t.getMatrix();
        m.setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
        return true;
    }
}
