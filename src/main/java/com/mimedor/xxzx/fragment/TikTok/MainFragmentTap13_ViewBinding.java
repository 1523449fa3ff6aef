/*
 * Binds the six view fields of MainFragmentTap13 to views under a root view and clears them again
 * in unbind. It uses the same ids and classes as the Tap12 binding. Construct it before the fields
 * are used; unbind may be called only once.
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

public class MainFragmentTap13_ViewBinding implements Unbinder {
  private MainFragmentTap13 target;

  @UiThread
  public MainFragmentTap13_ViewBinding(MainFragmentTap13 target, View source) {
    this.target = target;

    // Throws if vvp is absent under source or is not a MainVerticalViewPager.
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
    MainFragmentTap13 target = this.target;
    // A cleared target means unbind already ran, so a repeated call fails here before touching any
    // field.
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
