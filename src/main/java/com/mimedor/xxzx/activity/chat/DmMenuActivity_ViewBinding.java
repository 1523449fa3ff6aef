/*
 * ButterKnife binder for DmMenuActivity: it looks up each view by id in a root view and assigns it
 * to the activity's matching field, then nulls those fields on unbind. The one-argument
 * constructor uses the window's decor view as the root; the two-argument one does the lookups.
 * findRequiredViewAsType throws if an id is missing or has the wrong type. unbind works once; a
 * second call throws.
 */
package com.mimedor.xxzx.activity.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.CircleImageView;
import com.mimedor.xxzx.view.SwitchButton;
import com.mimedor.xxzx.view.TitlebarView;

public class DmMenuActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings were already cleared.
   */
  private DmMenuActivity target;

  @UiThread
  public DmMenuActivity_ViewBinding(DmMenuActivity target) {
    // The decor view is used as the root, so lookups cover the whole window content;
    // setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DmMenuActivity_ViewBinding(DmMenuActivity target, View source) {
    this.target = target;

    // Each string names the field in the exception message if this lookup fails.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitlebarView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
    target.linHead = Utils.findRequiredViewAsType(source, R.id.lin_head, "field 'linHead'", LinearLayout.class);
    target.linClear = Utils.findRequiredViewAsType(source, R.id.lin_clear, "field 'linClear'", LinearLayout.class);
    target.switchbutton = Utils.findRequiredViewAsType(source, R.id.switchbutton, "field 'switchbutton'", SwitchButton.class);
    target.linLahei = Utils.findRequiredViewAsType(source, R.id.lin_lahei, "field 'linLahei'", LinearLayout.class);
    target.goJubao = Utils.findRequiredViewAsType(source, R.id.go_jubao, "field 'goJubao'", TextView.class);
    target.linJubao = Utils.findRequiredViewAsType(source, R.id.lin_jubao, "field 'linJubao'", LinearLayout.class);
    target.tvLahei = Utils.findRequiredViewAsType(source, R.id.tv_lahei, "field 'tvLahei'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DmMenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any repeat call fails the check above.
    this.target = null;

    target.titleView = null;
    target.img = null;
    target.tvNickName = null;
    target.linHead = null;
    target.linClear = null;
    target.switchbutton = null;
    target.linLahei = null;
    target.goJubao = null;
    target.linJubao = null;
    target.tvLahei = null;
  }
}
