/*
 * Connects each view field of MyQuanziActivity to the view with the matching id under a root view,
 * and clears those fields again on unbind. The one-argument constructor uses the activity window's
 * decor view as that root, so it needs the content view to be set already. unbind may be called
 * only once.
 */
package com.mimedor.xxzx.activity.quanzi;

import android.view.View;
import android.widget.EditText;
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
import com.mimedor.xxzx.view.TitlebarView;

public class MyQuanziActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind so that a second unbind call can be detected.
   */
  private MyQuanziActivity target;

  @UiThread
  public MyQuanziActivity_ViewBinding(MyQuanziActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQuanziActivity_ViewBinding(MyQuanziActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if an id is absent from the layout or its view
    // has another type, so a layout that drops one of these ids fails here, at bind time.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitlebarView.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.frameSearch = Utils.findRequiredViewAsType(source, R.id.frame_search, "field 'frameSearch'", LinearLayout.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.linEmpty = Utils.findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQuanziActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that a repeated call hits the exception above.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.titleView = null;
    target.edSearch = null;
    target.imgClose = null;
    target.frameSearch = null;
    target.tvSearch = null;
    target.recycleView = null;
    target.emptyImage = null;
    target.emptyText = null;
    target.linEmpty = null;
    target.refreshLayout = null;
  }
}
