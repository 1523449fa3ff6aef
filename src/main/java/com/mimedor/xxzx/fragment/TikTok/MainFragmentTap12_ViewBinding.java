/*
 * Binds the six view fields of MainFragmentTap12 to views found by id under a given root, and
 * unbind sets them back to null. The fragment must be bound before its fields are read, and unbind
 * works only once; a second call throws IllegalStateException.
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

public class MainFragmentTap12_ViewBinding implements Unbinder {
  private MainFragmentTap12 target;

  @UiThread
  public MainFragmentTap12_ViewBinding(MainFragmentTap12 target, View source) {
    this.target = target;

    // The id vvp must refer to a MainVerticalViewPager here, or the lookup throws, naming the
    // field mViewPager in its message.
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
    // The local copy keeps the fragment reachable while this.target is cleared, so the field
    // resets below still have an object to write to.
    MainFragmentTap12 target = this.target;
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
