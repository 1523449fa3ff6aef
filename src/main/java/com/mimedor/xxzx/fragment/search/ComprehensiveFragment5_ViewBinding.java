/*
 * ButterKnife-style binding that assigns the fragment's two RecyclerView fields from the inflated
 * view and clears them again on unbind.
 */
package com.mimedor.xxzx.fragment.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimedor.xxzx.R;

/**
 * Binds ComprehensiveFragment5's view fields from fragment_comprehensive1.
 */
public class ComprehensiveFragment5_ViewBinding implements Unbinder {
  private ComprehensiveFragment5 target;

  @UiThread
  public ComprehensiveFragment5_ViewBinding(ComprehensiveFragment5 target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recycleClassify = Utils.findRequiredViewAsType(source, R.id.recycle_classify, "field 'recycleClassify'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComprehensiveFragment5 target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.recycleClassify = null;
  }
}
