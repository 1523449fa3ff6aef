/*
 * Looks up the back button, tab strip and pager by resource id, stores them into the FxqzActivity
 * fields, and clears those same fields on unbind. The one-argument constructor searches the
 * window's decor view, so setContentView must have run first.
 */
package com.mimedor.xxzx.activity.quanzi;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.xtab.XTabLayout;

public class FxqzActivity_ViewBinding implements Unbinder {
  private FxqzActivity target;

  @UiThread
  public FxqzActivity_ViewBinding(FxqzActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FxqzActivity_ViewBinding(FxqzActivity target, View source) {
    this.target = target;

    target.linBack = Utils.findRequiredViewAsType(source, R.id.lin_back, "field 'linBack'", LinearLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", XTabLayout.class);
    target.viewpagerTab = Utils.findRequiredViewAsType(source, R.id.viewpager_tab, "field 'viewpagerTab'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FxqzActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linBack = null;
    target.tabs = null;
    target.viewpagerTab = null;
  }
}
