/*
 * Connects each of the nine view fields of an UpdateDialog to its view in the layout, and nulls
 * them again on unbind. Binding must happen after the layout is set, which is why
 * UpdateDialog.onCreate calls setContentView before ButterKnife.bind.
 */
package com.mimedor.xxzx.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.load.RoundProgressBar;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target) {
    // Searches the dialog window's decor view, which holds the content view once setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has the wrong view type, and the quoted
    // field name appears in that error.
    target.dialogName = Utils.findRequiredViewAsType(source, R.id.dialog_name, "field 'dialogName'", TextView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.barStrokeText = Utils.findRequiredViewAsType(source, R.id.barStrokeText, "field 'barStrokeText'", RoundProgressBar.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.linUpdateProgress = Utils.findRequiredViewAsType(source, R.id.lin_updateProgress, "field 'linUpdateProgress'", LinearLayout.class);
    target.frameUpdate = Utils.findRequiredViewAsType(source, R.id.frame_update, "field 'frameUpdate'", FrameLayout.class);
    target.confirmCancle = Utils.findRequiredViewAsType(source, R.id.confirm_cancle, "field 'confirmCancle'", Button.class);
    target.confirmOk = Utils.findRequiredViewAsType(source, R.id.confirm_ok, "field 'confirmOk'", Button.class);
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'linBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialog target = this.target;
    // A second unbind fails fast instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogName = null;
    target.tvQuestion = null;
    target.barStrokeText = null;
    target.tvTotal = null;
    target.linUpdateProgress = null;
    target.frameUpdate = null;
    target.confirmCancle = null;
    target.confirmOk = null;
    target.linBottom = null;
  }
}
