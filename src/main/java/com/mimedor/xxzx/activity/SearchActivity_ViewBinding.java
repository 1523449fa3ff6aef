/*
 * Looks up SearchActivity's view fields by id under a root view and assigns them, then clears them
 * in unbind. Construction stores the target and resolves every id in turn; the first missing or
 * wrongly typed view stops binding with an exception. unbind copies the target into a local, nulls
 * the stored reference, and then sets back to null each field the constructor assigned. A second
 * unbind call therefore throws instead of running again.
 */
package com.mimedor.xxzx.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.MyFlowLayout;
import com.mimedor.xxzx.view.xtab.XTabLayout;

/**
 * Binds SearchActivity's view fields from activity_search.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; the null check in unbind relies on this.
   */
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Delegates with the window's decor view as root, so the ids resolve against the whole content
    // the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    // Stored before any lookup, so if a lookup throws, some fields may already be filled while
    // later ones stay unset.
    this.target = target;

    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.linEmpty = Utils.findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", LinearLayout.class);
    // recycleView and recycleViewHot are separate ids, each bound as a RecyclerView. Swapping them
    // in the layout would still pass the type check, so only the ids keep them apart.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.recycleViewHot = Utils.findRequiredViewAsType(source, R.id.recycleViewHot, "field 'recycleViewHot'", RecyclerView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.frameSearch = Utils.findRequiredViewAsType(source, R.id.frame_search, "field 'frameSearch'", LinearLayout.class);
    // MyFlowLayout, XTabLayout and the other app or library classes used below must match the
    // layout's declared view class exactly or be a subclass of it, or the lookup fails.
    target.historyflowLayout = Utils.findRequiredViewAsType(source, R.id.historyflowLayout, "field 'historyflowLayout'", MyFlowLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.historyEmpty = Utils.findRequiredViewAsType(source, R.id.history_empty, "field 'historyEmpty'", TextView.class);
    target.linDelete = Utils.findRequiredViewAsType(source, R.id.lin_delete, "field 'linDelete'", LinearLayout.class);
    target.emptyHistoryView = Utils.findRequiredViewAsType(source, R.id.emptyHistoryView, "field 'emptyHistoryView'", RelativeLayout.class);
    target.linMain = Utils.findRequiredViewAsType(source, R.id.lin_main, "field 'linMain'", LinearLayout.class);
    target.linBack = Utils.findRequiredViewAsType(source, R.id.lin_back, "field 'linBack'", LinearLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", XTabLayout.class);
    // Bound as the androidx ViewPager, so the layout's view for viewpager_tab has to be that class
    // or a subclass.
    target.viewpagerTab = Utils.findRequiredViewAsType(source, R.id.viewpager_tab, "field 'viewpagerTab'", ViewPager.class);
    target.framelayoutViewpager = Utils.findRequiredViewAsType(source, R.id.framelayout_viewpager, "field 'framelayoutViewpager'", FrameLayout.class);
    target.rvSuggest = Utils.findRequiredViewAsType(source, R.id.rv_suggest, "field 'rvSuggest'", RecyclerView.class);
    target.linSuggest = Utils.findRequiredViewAsType(source, R.id.lin_suggest, "field 'linSuggest'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Fails fast on a repeated call, because the line below clears the stored target before the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContent = null;
    target.refreshLayout = null;
    target.emptyImage = null;
    target.emptyText = null;
    target.linEmpty = null;
    target.recycleView = null;
    target.recycleViewHot = null;
    target.imgClose = null;
    target.edSearch = null;
    target.tvSelect = null;
    target.tvSearch = null;
    target.frameSearch = null;
    target.historyflowLayout = null;
    target.appBar = null;
    target.historyEmpty = null;
    target.linDelete = null;
    target.emptyHistoryView = null;
    target.linMain = null;
    target.linBack = null;
    target.tabs = null;
    target.viewpagerTab = null;
    target.framelayoutViewpager = null;
    target.rvSuggest = null;
    target.linSuggest = null;
  }
}
