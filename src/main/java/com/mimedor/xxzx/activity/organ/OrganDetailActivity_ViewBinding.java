/*
 * Looks up the organ detail screen's back button, title text, toolbar, pull-zoom container and
 * status-bar spacer by id and stores them in the activity's fields, and unbind() sets those fields
 * back to null. The one-argument constructor searches the window's decor view, so the activity
 * must call setContentView before binding. Each lookup fails with an exception if the id is absent
 * or the view has the wrong type. unbind() may run only once per binding.
 */
package com.mimedor.xxzx.activity.organ;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.transScorllview.PullZoomView;

public class OrganDetailActivity_ViewBinding implements Unbinder {
  private OrganDetailActivity target;

  @UiThread
  public OrganDetailActivity_ViewBinding(OrganDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrganDetailActivity_ViewBinding(OrganDetailActivity target, View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
    target.mPullZoomView = Utils.findRequiredViewAsType(source, R.id.mPullZoomView, "field 'mPullZoomView'", PullZoomView.class);
    // The status-bar spacer is bound as a plain View with no type check, so any widget class can
    // stand behind this id.
    target.mStatusBarHolder = Utils.findRequiredView(source, R.id.mStatusBarHolder, "field 'mStatusBarHolder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganDetailActivity target = this.target;
    // The target is read and cleared before the fields are nulled, so a second unbind() throws
    // here instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.mPullZoomView = null;
    target.mStatusBarHolder = null;
  }
}
