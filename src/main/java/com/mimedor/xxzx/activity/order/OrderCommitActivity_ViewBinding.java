/*
 * Binds the views of OrderCommitActivity's layout to its annotated fields and releases them, using
 * ButterKnife's Unbinder contract. A constructor assigns ten typed views found under a root view,
 * and unbind clears its own reference to the activity and then nulls the same ten fields.
 */
package com.mimedor.xxzx.activity.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.TitlebarView;

public class OrderCommitActivity_ViewBinding implements Unbinder {
  private OrderCommitActivity target;

  @UiThread
  public OrderCommitActivity_ViewBinding(OrderCommitActivity target) {
    // The decor view is only usable as the root after setContentView has run, as onCreate does
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderCommitActivity_ViewBinding(OrderCommitActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitlebarView.class);
    // ck1 is looked up as a RadioButton while ck2 to ck5 are CheckBoxes, so the layout must use
    // those widget types or the lookup throws.
    target.ck1 = Utils.findRequiredViewAsType(source, R.id.ck1, "field 'ck1'", RadioButton.class);
    target.ck2 = Utils.findRequiredViewAsType(source, R.id.ck2, "field 'ck2'", CheckBox.class);
    target.ck3 = Utils.findRequiredViewAsType(source, R.id.ck3, "field 'ck3'", CheckBox.class);
    target.ck4 = Utils.findRequiredViewAsType(source, R.id.ck4, "field 'ck4'", CheckBox.class);
    target.ck5 = Utils.findRequiredViewAsType(source, R.id.ck5, "field 'ck5'", CheckBox.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    target.ed = Utils.findRequiredViewAsType(source, R.id.ed, "field 'ed'", EditText.class);
    target.linTj = Utils.findRequiredViewAsType(source, R.id.lin_tj, "field 'linTj'", LinearLayout.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCommitActivity target = this.target;
    // Calling unbind twice throws instead of clearing fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields the constructor assigned, so the two lists must change together.
    target.titleView = null;
    target.ck1 = null;
    target.ck2 = null;
    target.ck3 = null;
    target.ck4 = null;
    target.ck5 = null;
    target.tvCommit = null;
    target.ed = null;
    target.linTj = null;
    target.checkbox = null;
  }
}
