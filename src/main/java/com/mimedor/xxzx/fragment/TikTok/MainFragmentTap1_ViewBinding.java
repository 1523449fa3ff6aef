/*
 * Assigns MainFragmentTap1's six view fields from views found by id under a root view, and unbind
 * nulls them and drops the fragment reference. A lookup that finds no view, or a view of the wrong
 * class, throws during construction. Calling unbind twice throws.
 */
package com.mimedor.xxzx.fragment.TikTok;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.MainVerticalViewPager;

public class MainFragmentTap1_ViewBinding implements Unbinder {
  private MainFragmentTap1 target;

  @UiThread
  public MainFragmentTap1_ViewBinding(MainFragmentTap1 target, View source) {
    this.target = target;

    // The id vvp is bound to the field mViewPager, so the field name does not follow the id.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vvp, "field 'mViewPager'", MainVerticalViewPager.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ImageView.class);
    target.loadingViewLl = Utils.findRequiredViewAsType(source, R.id.loading_view_ll, "field 'loadingViewLl'", FrameLayout.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RelativeLayout.class);
    target.flTop = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'flTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragmentTap1 target = this.target;
    // Null target signals an earlier unbind; the exception stops the field resets from running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.loadingView = null;
    target.loadingViewLl = null;
    target.frame = null;
    target.back = null;
    target.flTop = null;
  }
}
