/*
 * Connects AstronautFragment's annotated fields to views in the inflated layout and clears them
 * again on unbind.
 */
package com.mimedor.xxzx.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimedor.xxzx.R;

public class AstronautFragment_ViewBinding implements Unbinder {
  private AstronautFragment target;

  @UiThread
  public AstronautFragment_ViewBinding(AstronautFragment target, View source) {
    this.target = target;

    // Fails with an exception naming the field when the id is missing from the layout or the view
    // has the wrong type.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.linLoading = Utils.findRequiredViewAsType(source, R.id.lin_loading, "field 'linLoading'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AstronautFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.linLoading = null;
  }
}
