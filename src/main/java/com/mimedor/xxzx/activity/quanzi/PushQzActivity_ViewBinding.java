/*
 * Looks up each of the eight views of PushQzActivity by id under a root view and stores them in
 * its fields; unbind sets them back to null. The one-argument constructor uses the activity
 * window's decor view as the root. Each lookup requires the view to exist with the given type, and
 * the field description names it when the lookup fails.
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

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.TitlebarView;

public class PushQzActivity_ViewBinding implements Unbinder {
  private PushQzActivity target;

  @UiThread
  public PushQzActivity_ViewBinding(PushQzActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushQzActivity_ViewBinding(PushQzActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitlebarView.class);
    target.edDesc = Utils.findRequiredViewAsType(source, R.id.ed_desc, "field 'edDesc'", EditText.class);
    target.tvDescNum = Utils.findRequiredViewAsType(source, R.id.tv_descNum, "field 'tvDescNum'", TextView.class);
    target.inputdlgView = Utils.findRequiredViewAsType(source, R.id.inputdlg_view, "field 'inputdlgView'", LinearLayout.class);
    target.linToAdd = Utils.findRequiredViewAsType(source, R.id.lin_toAdd, "field 'linToAdd'", LinearLayout.class);
    target.recyclePic = Utils.findRequiredViewAsType(source, R.id.recycle_pic, "field 'recyclePic'", RecyclerView.class);
    target.recycleQzed = Utils.findRequiredViewAsType(source, R.id.recycle_qzed, "field 'recycleQzed'", RecyclerView.class);
    target.linChoose = Utils.findRequiredViewAsType(source, R.id.linChoose, "field 'linChoose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushQzActivity target = this.target;
    // A second unbind call fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.edDesc = null;
    target.tvDescNum = null;
    target.inputdlgView = null;
    target.linToAdd = null;
    target.recyclePic = null;
    target.recycleQzed = null;
    target.linChoose = null;
  }
}
