/*
 * Binds CityActivity's annotated view fields to the views in its layout. The constructor looks up
 * each id in a source view, checks the type and assigns the field; unbind later sets every field
 * back to null. The one-argument constructor uses the activity window's decor view as the source.
 */
package com.mimedor.xxzx.activity;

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
import com.mimedor.xxzx.view.CustomExpandableListView;
import com.mimedor.xxzx.view.TitlebarView;

public class CityActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind runs, which is how a second unbind is detected.
   */
  private CityActivity target;

  @UiThread
  public CityActivity_ViewBinding(CityActivity target) {
    // The decor view holds the whole window, so every id set by setContentView can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityActivity_ViewBinding(CityActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the given class; the text names the field
    // in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitlebarView.class);
    target.tvChooseCity = Utils.findRequiredViewAsType(source, R.id.tv_chooseCity, "field 'tvChooseCity'", TextView.class);
    target.cpSearchBox = Utils.findRequiredViewAsType(source, R.id.cp_search_box, "field 'cpSearchBox'", EditText.class);
    target.cpClearAll = Utils.findRequiredViewAsType(source, R.id.cp_clear_all, "field 'cpClearAll'", ImageView.class);
    target.cpSearchView = Utils.findRequiredViewAsType(source, R.id.cp_search_view, "field 'cpSearchView'", LinearLayout.class);
    target.cpCityRecyclerview = Utils.findRequiredViewAsType(source, R.id.cp_city_recyclerview, "field 'cpCityRecyclerview'", RecyclerView.class);
    target.explistview = Utils.findRequiredViewAsType(source, R.id.explistview, "field 'explistview'", CustomExpandableListView.class);
    target.searchRecyclerview = Utils.findRequiredViewAsType(source, R.id.search_recyclerview, "field 'searchRecyclerview'", RecyclerView.class);
    target.cpNoResultIcon = Utils.findRequiredViewAsType(source, R.id.cp_no_result_icon, "field 'cpNoResultIcon'", ImageView.class);
    target.cpNoResultText = Utils.findRequiredViewAsType(source, R.id.cp_no_result_text, "field 'cpNoResultText'", TextView.class);
    target.cpEmptyView = Utils.findRequiredViewAsType(source, R.id.cp_empty_view, "field 'cpEmptyView'", LinearLayout.class);
    target.searchFrame = Utils.findRequiredViewAsType(source, R.id.search_frame, "field 'searchFrame'", FrameLayout.class);
    target.tvlocate = Utils.findRequiredViewAsType(source, R.id.tvlocate, "field 'tvlocate'", TextView.class);
    target.linLocate = Utils.findRequiredViewAsType(source, R.id.lin_locate, "field 'linLocate'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityActivity target = this.target;
    // Unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views once the bindings are
    // released.
    target.titleView = null;
    target.tvChooseCity = null;
    target.cpSearchBox = null;
    target.cpClearAll = null;
    target.cpSearchView = null;
    target.cpCityRecyclerview = null;
    target.explistview = null;
    target.searchRecyclerview = null;
    target.cpNoResultIcon = null;
    target.cpNoResultText = null;
    target.cpEmptyView = null;
    target.searchFrame = null;
    target.tvlocate = null;
    target.linLocate = null;
  }
}
