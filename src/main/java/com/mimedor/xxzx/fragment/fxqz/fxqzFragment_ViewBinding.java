/*
 * Connects fxqzFragment's five view fields to the views with matching ids in its layout, and
 * disconnects them again. The constructor looks up each id under source and assigns the typed view
 * to the field; unbind nulls the same fields and drops the target. fxqzFragment.initView stores
 * the result of ButterKnife.bind as its unbinder, and that binder is an instance of this class.
 */
package com.mimedor.xxzx.fragment.fxqz;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mimedor.xxzx.R;

public class fxqzFragment_ViewBinding implements Unbinder {
  private fxqzFragment target;

  @UiThread
  public fxqzFragment_ViewBinding(fxqzFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, so the layout must
    // contain all five ids, including lv_menu and lv_home.
    target.lvMenu = Utils.findRequiredViewAsType(source, R.id.lv_menu, "field 'lvMenu'", ListView.class);
    target.lvHome = Utils.findRequiredViewAsType(source, R.id.lv_home, "field 'lvHome'", ListView.class);
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'tvTitile'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    fxqzFragment target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMenu = null;
    target.lvHome = null;
    target.tvTitile = null;
    target.recycleView = null;
    target.refreshLayout = null;
  }
}
