/*
 * Binds the views of EditActivity's layout to that activity's fields and clears them again. The
 * one-argument constructor takes the window's decor view as the search root and passes it to the
 * two-argument constructor. That constructor looks up each id under the root and casts it to the
 * field's type. unbind must be called at most once after binding, because it reads and then
 * empties the stored target.
 */
package com.mimedor.xxzx.activity.my;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.TitlebarView1;
import com.mimedor.xxzx.view.citypick.view.SideIndexBar;

public class EditActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind knows whose fields to clear; it becomes null once unbind runs, which marks
   * the bindings as cleared.
   */
  private EditActivity target;

  @UiThread
  public EditActivity_ViewBinding(EditActivity target) {
    // The decor view is the root of the whole window, so any id in the content layout is reachable
    // from it. The content view must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditActivity_ViewBinding(EditActivity target, View source) {
    this.target = target;

    // Each lookup searches the subtree under source by id. The quoted field description is used in
    // the error that findRequiredViewAsType raises when the view is absent or has a different
    // type, so a layout missing any of these ids fails here rather than later.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitlebarView1.class);
    target.imgNan = Utils.findRequiredViewAsType(source, R.id.img_nan, "field 'imgNan'", ImageView.class);
    target.imgNv = Utils.findRequiredViewAsType(source, R.id.img_nv, "field 'imgNv'", ImageView.class);
    target.linSex = Utils.findRequiredViewAsType(source, R.id.lin_sex, "field 'linSex'", LinearLayout.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.linNickName = Utils.findRequiredViewAsType(source, R.id.lin_nickName, "field 'linNickName'", LinearLayout.class);
    target.linDesc = Utils.findRequiredViewAsType(source, R.id.lin_desc, "field 'linDesc'", FrameLayout.class);
    target.rvRole = Utils.findRequiredViewAsType(source, R.id.rv_role, "field 'rvRole'", RecyclerView.class);
    target.linChooseRole = Utils.findRequiredViewAsType(source, R.id.lin_chooseRole, "field 'linChooseRole'", LinearLayout.class);
    target.edNickName = Utils.findRequiredViewAsType(source, R.id.ed_nickName, "field 'edNickName'", EditText.class);
    target.edDesc = Utils.findRequiredViewAsType(source, R.id.ed_desc, "field 'edDesc'", EditText.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // The cp-prefixed views, tvChooseCity and linCity are required in the same way as the rest, so
    // every layout used with EditActivity must contain all of them.
    target.cpSearchBox = Utils.findRequiredViewAsType(source, R.id.cp_search_box, "field 'cpSearchBox'", EditText.class);
    target.cpClearAll = Utils.findRequiredViewAsType(source, R.id.cp_clear_all, "field 'cpClearAll'", ImageView.class);
    target.cpSearchView = Utils.findRequiredViewAsType(source, R.id.cp_search_view, "field 'cpSearchView'", LinearLayout.class);
    target.cpCityRecyclerview = Utils.findRequiredViewAsType(source, R.id.cp_city_recyclerview, "field 'cpCityRecyclerview'", RecyclerView.class);
    target.cpOverlay = Utils.findRequiredViewAsType(source, R.id.cp_overlay, "field 'cpOverlay'", TextView.class);
    target.cpSideIndexBar = Utils.findRequiredViewAsType(source, R.id.cp_side_index_bar, "field 'cpSideIndexBar'", SideIndexBar.class);
    target.cpNoResultIcon = Utils.findRequiredViewAsType(source, R.id.cp_no_result_icon, "field 'cpNoResultIcon'", ImageView.class);
    target.cpNoResultText = Utils.findRequiredViewAsType(source, R.id.cp_no_result_text, "field 'cpNoResultText'", TextView.class);
    target.cpEmptyView = Utils.findRequiredViewAsType(source, R.id.cp_empty_view, "field 'cpEmptyView'", LinearLayout.class);
    target.tvChooseCity = Utils.findRequiredViewAsType(source, R.id.tv_chooseCity, "field 'tvChooseCity'", TextView.class);
    target.linCity = Utils.findRequiredViewAsType(source, R.id.lin_city, "field 'linCity'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared first while the fields of the old target are
    // still reachable.
    EditActivity target = this.target;
    // A second unbind therefore throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity's fields from holding the old view tree; any
    // later use of them gives a NullPointerException.
    target.titleView = null;
    target.imgNan = null;
    target.imgNv = null;
    target.linSex = null;
    target.imgClose = null;
    target.linNickName = null;
    target.linDesc = null;
    target.rvRole = null;
    target.linChooseRole = null;
    target.edNickName = null;
    target.edDesc = null;
    target.tvDesc = null;
    target.cpSearchBox = null;
    target.cpClearAll = null;
    target.cpSearchView = null;
    target.cpCityRecyclerview = null;
    target.cpOverlay = null;
    target.cpSideIndexBar = null;
    target.cpNoResultIcon = null;
    target.cpNoResultText = null;
    target.cpEmptyView = null;
    target.tvChooseCity = null;
    target.linCity = null;
  }
}
