/*
 * Butter Knife view binding for PushQuesActivity: it looks up each annotated view by id, either in
 * the activity's window decor or in a given root view, and assigns it to the matching activity
 * field. unbind sets all those fields to null and can run only once.
 */
package com.mimedor.xxzx.activity.answer;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.ExpandableTextView;
import com.mimedor.xxzx.view.TitlebarView;

public class PushQuesActivity_ViewBinding implements Unbinder {
  private PushQuesActivity target;

  @UiThread
  public PushQuesActivity_ViewBinding(PushQuesActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushQuesActivity_ViewBinding(PushQuesActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the view is missing or of the wrong
    // type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitlebarView.class);
    target.edDesc = Utils.findRequiredViewAsType(source, R.id.ed_desc, "field 'edDesc'", EditText.class);
    target.tvDescNum = Utils.findRequiredViewAsType(source, R.id.tv_descNum, "field 'tvDescNum'", TextView.class);
    target.inputdlgView = Utils.findRequiredViewAsType(source, R.id.inputdlg_view, "field 'inputdlgView'", LinearLayout.class);
    target.linToAdd = Utils.findRequiredViewAsType(source, R.id.lin_toAdd, "field 'linToAdd'", LinearLayout.class);
    target.recyclePic = Utils.findRequiredViewAsType(source, R.id.recycle_pic, "field 'recyclePic'", RecyclerView.class);
    target.etvContent = Utils.findRequiredViewAsType(source, R.id.etvContent, "field 'etvContent'", ExpandableTextView.class);
    target.linEtv = Utils.findRequiredViewAsType(source, R.id.linEtv, "field 'linEtv'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushQuesActivity target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.edDesc = null;
    target.tvDescNum = null;
    target.inputdlgView = null;
    target.linToAdd = null;
    target.recyclePic = null;
    target.etvContent = null;
    target.linEtv = null;
  }
}
