/*
 * Binds TiktokMainActivity's view fields to their layout ids, covering the header texts and
 * counters, the collapsing toolbar and title area, and the tab strip with its pager. The
 * constructor fills every field, and unbind sets each one back to null and drops the target. The
 * id string passed with each lookup names the field, so a failed lookup points at the field that
 * could not be bound.
 */
package com.mimedor.xxzx.tiktok.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.utils.behavior.CircleBehaviorImageView;
import com.mimedor.xxzx.utils.behavior.RoundProgressBar;
import com.mimedor.xxzx.view.MyFlowLayout;
import com.mimedor.xxzx.view.xtab.XTabLayout;

/**
 * Holds the activity only between construction and unbind. Clearing it is also what makes a
 * repeated unbind throw.
 */
public class TiktokMainActivity_ViewBinding implements Unbinder {
  private TiktokMainActivity target;

  @UiThread
  public TiktokMainActivity_ViewBinding(TiktokMainActivity target) {
    // Delegates with the decor view as root, so every id must be found in the activity's current
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TiktokMainActivity_ViewBinding(TiktokMainActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and to match the field's type. A layout change that
    // drops or retypes one of these ids breaks binding for the whole screen.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", ImageView.class);
    target.titleGz = Utils.findRequiredViewAsType(source, R.id.title_gz, "field 'titleGz'", Button.class);
    target.myflowLayout = Utils.findRequiredViewAsType(source, R.id.myflowLayout, "field 'myflowLayout'", MyFlowLayout.class);
    target.renzhenName = Utils.findRequiredViewAsType(source, R.id.renzhen_name, "field 'renzhenName'", TextView.class);
    target.linRenzhen = Utils.findRequiredViewAsType(source, R.id.lin_renzhen, "field 'linRenzhen'", LinearLayout.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btnEdit'", LinearLayout.class);
    target.viewHead = Utils.findRequiredViewAsType(source, R.id.viewHead, "field 'viewHead'", LinearLayout.class);
    target.tvCount1 = Utils.findRequiredViewAsType(source, R.id.tv_count1, "field 'tvCount1'", TextView.class);
    target.linTop1 = Utils.findRequiredViewAsType(source, R.id.lin_top1, "field 'linTop1'", LinearLayout.class);
    target.tvCount2 = Utils.findRequiredViewAsType(source, R.id.tv_count2, "field 'tvCount2'", TextView.class);
    target.linFollow = Utils.findRequiredViewAsType(source, R.id.lin_follow, "field 'linFollow'", LinearLayout.class);
    target.tvCount3 = Utils.findRequiredViewAsType(source, R.id.tv_count3, "field 'tvCount3'", TextView.class);
    target.linFans = Utils.findRequiredViewAsType(source, R.id.lin_fans, "field 'linFans'", LinearLayout.class);
    target.tvCount4 = Utils.findRequiredViewAsType(source, R.id.tv_count4, "field 'tvCount4'", TextView.class);
    target.linTop2 = Utils.findRequiredViewAsType(source, R.id.lin_top2, "field 'linTop2'", LinearLayout.class);
    // ivHead and titleAvater both use CircleBehaviorImageView, so both layout entries must be that
    // view class.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleBehaviorImageView.class);
    target.renzhenBig = Utils.findRequiredViewAsType(source, R.id.renzhen_big, "field 'renzhenBig'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", RoundProgressBar.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.backImg, "field 'backImg'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.titleAvater = Utils.findRequiredViewAsType(source, R.id.title_avater, "field 'titleAvater'", CircleBehaviorImageView.class);
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    target.titleCenterLayout = Utils.findRequiredViewAsType(source, R.id.title_center_layout, "field 'titleCenterLayout'", LinearLayout.class);
    target.titleSx = Utils.findRequiredViewAsType(source, R.id.title_sx, "field 'titleSx'", ImageView.class);
    target.gengduo = Utils.findRequiredViewAsType(source, R.id.gengduo, "field 'gengduo'", ImageView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    // The CollapsingToolbarLayout and AppBarLayout are bound separately from the toolbar and title
    // views inside them. Each id is looked up directly under the decor view.
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    // The tab strip and the pager are bound as separate fields; the activity joins them itself.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", XTabLayout.class);
    target.tabsViewpager = Utils.findRequiredViewAsType(source, R.id.tabs_viewpager, "field 'tabsViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TiktokMainActivity target = this.target;
    // Guards against clearing twice. The target is nulled before the fields, so a failure partway
    // leaves no reference held here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here, so a field added to one list must be added
    // to the other.
    target.tvName = null;
    target.sex = null;
    target.titleGz = null;
    target.myflowLayout = null;
    target.renzhenName = null;
    target.linRenzhen = null;
    target.tvDesc = null;
    target.btnEdit = null;
    target.viewHead = null;
    target.tvCount1 = null;
    target.linTop1 = null;
    target.tvCount2 = null;
    target.linFollow = null;
    target.tvCount3 = null;
    target.linFans = null;
    target.tvCount4 = null;
    target.linTop2 = null;
    target.ivHead = null;
    target.renzhenBig = null;
    target.toolbar = null;
    target.progressbar = null;
    target.backImg = null;
    target.back = null;
    target.titleAvater = null;
    target.titleTitle = null;
    target.titleCenterLayout = null;
    target.titleSx = null;
    target.gengduo = null;
    target.titleLayout = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.tabs = null;
    target.tabsViewpager = null;
  }
}
