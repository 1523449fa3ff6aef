/*
 * Looks up a QuanZiFragment's views by resource id and stores them in its fields: two separate
 * RecyclerViews (fxqz and recycleView), an AppBarLayout, the empty-state views, the refresh layout
 * and linPush. unbind nulls each of these fields again and can succeed only once.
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

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mimedor.xxzx.R;

public class QuanZiFragment_ViewBinding implements Unbinder {
  private QuanZiFragment target;

  @UiThread
  public QuanZiFragment_ViewBinding(QuanZiFragment target, View source) {
    this.target = target;

    // fxqz and recycleView are distinct ids, so each field gets its own list view.
    target.fxqz = Utils.findRequiredViewAsType(source, R.id.fxqz, "field 'fxqz'", RecyclerView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.linEmpty = Utils.findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", LinearLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    // Each lookup throws if the layout has no view of that id and type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.linPush = Utils.findRequiredViewAsType(source, R.id.linPush, "field 'linPush'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuanZiFragment target = this.target;
    // Only the first unbind succeeds; any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eight fields set in the constructor are cleared, so a view added there must also be
    // cleared here.
    target.fxqz = null;
    target.appBar = null;
    target.emptyImage = null;
    target.emptyText = null;
    target.linEmpty = null;
    target.recycleView = null;
    target.refreshLayout = null;
    target.linPush = null;
  }
}
