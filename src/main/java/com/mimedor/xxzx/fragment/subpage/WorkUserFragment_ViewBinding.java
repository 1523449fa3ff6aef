/*
 * Connects the fragment's five annotated view fields to its layout. The constructor looks up each
 * view by id under the root view and assigns it, and findRequiredViewAsType fails if a view is
 * missing or has the wrong type. unbind sets all five fields back to null and drops the fragment
 * reference.
 */
package com.mimedor.xxzx.fragment.subpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mimedor.xxzx.R;

public class WorkUserFragment_ViewBinding implements Unbinder {
  private WorkUserFragment target;

  @UiThread
  public WorkUserFragment_ViewBinding(WorkUserFragment target, View source) {
    this.target = target;

    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.linEmpty = Utils.findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", LinearLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkUserFragment target = this.target;
    // A second call to unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyImage = null;
    target.emptyText = null;
    target.linEmpty = null;
    target.recycleView = null;
    target.refreshLayout = null;
  }
}
