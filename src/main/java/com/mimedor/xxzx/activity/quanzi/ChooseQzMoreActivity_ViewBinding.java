/*
 * Looks up ChooseQzMoreActivity's title bar, the circle list, the empty-state image, text and
 * container, the refresh layout and the selected-circle strip by id, assigns them to the
 * activity's fields, and nulls them all again in unbind(). The one-argument constructor searches
 * the window's decor view, so it needs the content view to be set first. Each lookup throws if its
 * id is missing or the view has the wrong type.
 */
package com.mimedor.xxzx.activity.quanzi;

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
import com.mimedor.xxzx.view.TitlebarView1;

public class ChooseQzMoreActivity_ViewBinding implements Unbinder {
  private ChooseQzMoreActivity target;

  @UiThread
  public ChooseQzMoreActivity_ViewBinding(ChooseQzMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseQzMoreActivity_ViewBinding(ChooseQzMoreActivity target, View source) {
    this.target = target;

    // The title bar must be a TitlebarView1, because the activity calls initTitlebar on it.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitlebarView1.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.linEmpty = Utils.findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // fxqz is the RecyclerView that the activity fills with the horizontal strip of chosen
    // circles.
    target.fxqz = Utils.findRequiredViewAsType(source, R.id.fxqz, "field 'fxqz'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseQzMoreActivity target = this.target;
    // The target is cleared before the fields, so a repeated unbind() fails here instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.recycleView = null;
    target.emptyImage = null;
    target.emptyText = null;
    target.linEmpty = null;
    target.refreshLayout = null;
    target.fxqz = null;
  }
}
