/*
 * Binds MainFragmentTap2's single @BindView field, mViewPager, to the view with id vvp under the
 * given root, checked as a VerticalViewPager. unbind clears the field and the fragment reference,
 * and it throws if called a second time.
 */
package com.mimedor.xxzx.fragment.TikTok;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimedor.xxzx.R;
import com.yc.pagerlib.pager.VerticalViewPager;

public class MainFragmentTap2_ViewBinding implements Unbinder {
  private MainFragmentTap2 target;

  @UiThread
  public MainFragmentTap2_ViewBinding(MainFragmentTap2 target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vvp, "field 'mViewPager'", VerticalViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragmentTap2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
