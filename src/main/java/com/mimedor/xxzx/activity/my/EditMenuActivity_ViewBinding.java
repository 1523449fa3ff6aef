/*
 * Binds an EditMenuActivity's views to its fields and later clears them. The constructor looks up
 * each view by id inside a root view and assigns it to the matching field, cast to that field's
 * type. By default the root is the window's decor view. unbind then sets every one of those fields
 * back to null so the activity stops holding the views. It must run after the layout is set, and
 * unbind may run only once.
 */
package com.mimedor.xxzx.activity.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.CircleImageView;
import com.mimedor.xxzx.view.TitlebarView;

public class EditMenuActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null afterwards marks the bindings as cleared.
   */
  private EditMenuActivity target;

  @UiThread
  public EditMenuActivity_ViewBinding(EditMenuActivity target) {
    // Searches the whole window's decor view, so the activity must have called setContentView
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditMenuActivity_ViewBinding(EditMenuActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class makes
    // findRequiredViewAsType throw, and the quoted field name appears in the message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitlebarView.class);
    target.linHead = Utils.findRequiredViewAsType(source, R.id.lin_head, "field 'linHead'", LinearLayout.class);
    target.linNickName = Utils.findRequiredViewAsType(source, R.id.lin_nickName, "field 'linNickName'", LinearLayout.class);
    target.linRole = Utils.findRequiredViewAsType(source, R.id.lin_role, "field 'linRole'", LinearLayout.class);
    target.linSex = Utils.findRequiredViewAsType(source, R.id.lin_sex, "field 'linSex'", LinearLayout.class);
    target.linDesc = Utils.findRequiredViewAsType(source, R.id.lin_desc, "field 'linDesc'", LinearLayout.class);
    target.linBirthday = Utils.findRequiredViewAsType(source, R.id.lin_birthday, "field 'linBirthday'", LinearLayout.class);
    target.linPlace = Utils.findRequiredViewAsType(source, R.id.lin_place, "field 'linPlace'", LinearLayout.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
    target.tvRoleName = Utils.findRequiredViewAsType(source, R.id.tv_roleName, "field 'tvRoleName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvApi = Utils.findRequiredViewAsType(source, R.id.tv_api, "field 'tvApi'", TextView.class);
    target.checkApi = Utils.findRequiredViewAsType(source, R.id.checkApi, "field 'checkApi'", LinearLayout.class);
    target.linApi = Utils.findRequiredViewAsType(source, R.id.lin_api, "field 'linApi'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMenuActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the reference before clearing the fields, so any later call reaches the check above.
    this.target = null;

    target.titleView = null;
    target.linHead = null;
    target.linNickName = null;
    target.linRole = null;
    target.linSex = null;
    target.linDesc = null;
    target.linBirthday = null;
    target.linPlace = null;
    target.tvBirthday = null;
    target.tvSex = null;
    target.img = null;
    target.tvNickName = null;
    target.tvRoleName = null;
    target.tvDesc = null;
    target.tvApi = null;
    target.checkApi = null;
    target.linApi = null;
  }
}
