/*
 * Binds SetActivity's view fields by id and clears them again. Each field is looked up with
 * Utils.findRequiredViewAsType, which fails at bind time if the view is missing or has another
 * type. unbind nulls the same twelve fields and drops the activity reference.
 */
package com.mimedor.xxzx.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.SwitchButton;
import com.mimedor.xxzx.view.TitlebarView;

public class SetActivity_ViewBinding implements Unbinder {
  private SetActivity target;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set;
    // onCreate calls ButterKnife.bind after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetActivity_ViewBinding(SetActivity target, View source) {
    this.target = target;

    // The string names the field in the error thrown when the id is absent or the view cannot be
    // cast.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitlebarView.class);
    target.switchbutton = Utils.findRequiredViewAsType(source, R.id.switchbutton, "field 'switchbutton'", SwitchButton.class);
    target.linPush = Utils.findRequiredViewAsType(source, R.id.lin_push, "field 'linPush'", LinearLayout.class);
    target.linConnectUs = Utils.findRequiredViewAsType(source, R.id.lin_connectUs, "field 'linConnectUs'", LinearLayout.class);
    target.linAdvice = Utils.findRequiredViewAsType(source, R.id.lin_advice, "field 'linAdvice'", LinearLayout.class);
    target.linVersion = Utils.findRequiredViewAsType(source, R.id.lin_version, "field 'linVersion'", LinearLayout.class);
    target.buttonLoginout = Utils.findRequiredViewAsType(source, R.id.button_loginout, "field 'buttonLoginout'", Button.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.pushStatus = Utils.findRequiredViewAsType(source, R.id.pushStatus, "field 'pushStatus'", TextView.class);
    target.linPush1 = Utils.findRequiredViewAsType(source, R.id.lin_push1, "field 'linPush1'", LinearLayout.class);
    target.linShare = Utils.findRequiredViewAsType(source, R.id.lin_share, "field 'linShare'", LinearLayout.class);
    target.linBlack = Utils.findRequiredViewAsType(source, R.id.lin_black, "field 'linBlack'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetActivity target = this.target;
    // A second unbind finds target already cleared and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so this binding no longer holds the activity.
    this.target = null;

    target.titleView = null;
    target.switchbutton = null;
    target.linPush = null;
    target.linConnectUs = null;
    target.linAdvice = null;
    target.linVersion = null;
    target.buttonLoginout = null;
    target.version = null;
    target.pushStatus = null;
    target.linPush1 = null;
    target.linShare = null;
    target.linBlack = null;
  }
}
