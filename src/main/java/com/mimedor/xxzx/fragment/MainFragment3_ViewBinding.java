/*
 * Fills each @BindView field of a MainFragment3 from the inflated view and clears those fields
 * again on unbind. ButterKnife.bind builds this object and returns it as the fragment's unbinder.
 * The constructor must run before the fragment touches its views, and unbind may run only once.
 */
package com.mimedor.xxzx.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.xtab.XTabLayout;

public class MainFragment3_ViewBinding implements Unbinder {
  private MainFragment3 target;

  @UiThread
  public MainFragment3_ViewBinding(MainFragment3 target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, quoting its description string, when the id is
    // missing from source or the view is not of the given class. A layout change therefore fails
    // at bind time rather than later.
    target.frameSearch = Utils.findRequiredViewAsType(source, R.id.frame_search, "field 'frameSearch'", LinearLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", XTabLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.viewpagerTab = Utils.findRequiredViewAsType(source, R.id.viewpager_tab, "field 'viewpagerTab'", ViewPager.class);
    target.framelayoutViewpager = Utils.findRequiredViewAsType(source, R.id.framelayout_viewpager, "field 'framelayoutViewpager'", FrameLayout.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment3 target = this.target;
    // Because target is already null after the first unbind, a second call throws here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view tree, so the fragment no
    // longer keeps those views alive once unbound.
    target.frameSearch = null;
    target.tabs = null;
    target.appBar = null;
    target.viewpagerTab = null;
    target.framelayoutViewpager = null;
    target.mainContent = null;
  }
}
