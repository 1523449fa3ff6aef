/*
 * Assigns hdFragment's six view fields from the views with matching ids under source, and clears
 * them again on unbind. Each lookup throws when the id is missing or the view is not of the
 * requested type, so a layout lacking, for example, lin_empty stops binding inside the
 * constructor.
 */
package com.mimedor.xxzx.fragment.fxqz;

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

public class hdFragment_ViewBinding implements Unbinder {
  private hdFragment target;

  @UiThread
  public hdFragment_ViewBinding(hdFragment target, View source) {
    // The target is kept so that unbind reaches the same fragment it bound.
    this.target = target;

    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.linEmpty = Utils.findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", LinearLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.linPush = Utils.findRequiredViewAsType(source, R.id.linPush, "field 'linPush'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    hdFragment target = this.target;
    // unbind can run only once; a second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to these views; code that reads them
    // after unbind sees null.
    target.emptyImage = null;
    target.emptyText = null;
    target.linEmpty = null;
    target.recycleView = null;
    target.refreshLayout = null;
    target.linPush = null;
  }
}
