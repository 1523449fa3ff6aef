/*
 * Looks up the views of a NewsFragment's inflated layout by resource id, stores them in its
 * fields, and clears those fields again on unbind. The constructor runs on the UI thread with the
 * layout's root view. Each lookup throws if no view of that id and type exists in the layout.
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

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    // Seven fields are filled here, and the same seven are nulled in unbind, so adding a view
    // means editing both places.
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.linEmpty = Utils.findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", LinearLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.linTui = Utils.findRequiredViewAsType(source, R.id.linTui, "field 'linTui'", LinearLayout.class);
    target.tvKey = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'tvKey'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    // Only the first unbind succeeds; any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a repeated call fails fast
    // instead of clearing fields twice.
    this.target = null;

    target.emptyImage = null;
    target.emptyText = null;
    target.linEmpty = null;
    target.recycleView = null;
    target.refreshLayout = null;
    target.linTui = null;
    target.tvKey = null;
  }
}
