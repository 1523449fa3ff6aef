/*
 * Connects forty-five view fields of a MainFragment42 to views found by id in its inflated layout,
 * and clears each of them on unbind. ButterKnife.bind creates this object and hands it back as an
 * Unbinder. The constructor looks up each id in source and casts the view to the field's type, and
 * unbind releases the references in the same order. The field list and the two method bodies must
 * stay in step, because a field that is bound but not cleared keeps its view alive after unbind.
 */
package com.mimedor.xxzx.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.utils.behavior.CircleBehaviorImageView;
import com.mimedor.xxzx.view.MyFlowLayout;
import com.mimedor.xxzx.view.imgpush.DisInterceptNestedScrollView;

public class MainFragment42_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. It is held only until unbind, which sets it to null, and
   * that null also marks the binding as already cleared.
   */
  private MainFragment42 target;

  @UiThread
  public MainFragment42_ViewBinding(MainFragment42 target, View source) {
    this.target = target;

    // Lookups run in field order. The first missing id or wrong type stops the constructor with an
    // IllegalStateException and leaves the later fields unset.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.myflowLayout = Utils.findRequiredViewAsType(source, R.id.myflowLayout, "field 'myflowLayout'", MyFlowLayout.class);
    target.tvDescEmpty = Utils.findRequiredViewAsType(source, R.id.tv_desc_empty, "field 'tvDescEmpty'", TextView.class);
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
    // ivHead and titleAvater are typed as CircleBehaviorImageView, and middleLayout as
    // DisInterceptNestedScrollView. The layout must declare those ids with exactly those classes
    // or subclasses, or the cast fails.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleBehaviorImageView.class);
    target.middleLayout = Utils.findRequiredViewAsType(source, R.id.middle_layout, "field 'middleLayout'", DisInterceptNestedScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.titleAvater = Utils.findRequiredViewAsType(source, R.id.title_avater, "field 'titleAvater'", CircleBehaviorImageView.class);
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    target.titleCenterLayout = Utils.findRequiredViewAsType(source, R.id.title_center_layout, "field 'titleCenterLayout'", LinearLayout.class);
    target.setImg = Utils.findRequiredViewAsType(source, R.id.setImg, "field 'setImg'", ImageView.class);
    target.set = Utils.findRequiredViewAsType(source, R.id.set, "field 'set'", TextView.class);
    target.lin1 = Utils.findRequiredViewAsType(source, R.id.lin1, "field 'lin1'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
    target.linBooked = Utils.findRequiredViewAsType(source, R.id.lin_booked, "field 'linBooked'", LinearLayout.class);
    target.linBook = Utils.findRequiredViewAsType(source, R.id.lin_book, "field 'linBook'", LinearLayout.class);
    target.linZp = Utils.findRequiredViewAsType(source, R.id.lin_zp, "field 'linZp'", LinearLayout.class);
    target.linSc = Utils.findRequiredViewAsType(source, R.id.lin_sc, "field 'linSc'", LinearLayout.class);
    // xyBanner is the only field bound as a CardView, so giving that id another container type in
    // the layout breaks binding.
    target.xyBanner = Utils.findRequiredViewAsType(source, R.id.xyBanner, "field 'xyBanner'", CardView.class);
    target.linDj = Utils.findRequiredViewAsType(source, R.id.lin_dj, "field 'linDj'", LinearLayout.class);
    target.linWd = Utils.findRequiredViewAsType(source, R.id.lin_wd, "field 'linWd'", LinearLayout.class);
    target.linQuanzi = Utils.findRequiredViewAsType(source, R.id.lin_quanzi, "field 'linQuanzi'", LinearLayout.class);
    target.f4ImgN = Utils.findRequiredViewAsType(source, R.id.f4_imgN, "field 'f4ImgN'", ImageView.class);
    target.linMessage = Utils.findRequiredViewAsType(source, R.id.lin_message, "field 'linMessage'", LinearLayout.class);
    target.linH = Utils.findRequiredViewAsType(source, R.id.lin_h, "field 'linH'", LinearLayout.class);
    target.f42ImgN = Utils.findRequiredViewAsType(source, R.id.f42_imgN, "field 'f42ImgN'", ImageView.class);
    target.linSx = Utils.findRequiredViewAsType(source, R.id.lin_sx, "field 'linSx'", LinearLayout.class);
    // The lookup searches the whole subtree under source, including source itself, so the
    // CoordinatorLayout may be the root or nested below it.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", ImageView.class);
    target.linRenzhen = Utils.findRequiredViewAsType(source, R.id.lin_renzhen, "field 'linRenzhen'", LinearLayout.class);
    target.renzhenBig = Utils.findRequiredViewAsType(source, R.id.renzhen_big, "field 'renzhenBig'", ImageView.class);
    target.imgGoxy = Utils.findRequiredViewAsType(source, R.id.img_goxy, "field 'imgGoxy'", ImageView.class);
    target.renzhenName = Utils.findRequiredViewAsType(source, R.id.renzhen_name, "field 'renzhenName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local so the fields below can still be cleared after this.target is
    // set to null.
    MainFragment42 target = this.target;
    // A second unbind throws here, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is set to null so the fragment holds no reference to the discarded views.
    // Code that reads these fields after unbind gets null and must check for it.
    target.imgBg = null;
    target.tvName = null;
    target.myflowLayout = null;
    target.tvDescEmpty = null;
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
    target.middleLayout = null;
    target.toolbar = null;
    target.titleAvater = null;
    target.titleTitle = null;
    target.titleCenterLayout = null;
    target.setImg = null;
    target.set = null;
    target.lin1 = null;
    target.titleLayout = null;
    target.appbarLayout = null;
    target.linBooked = null;
    target.linBook = null;
    target.linZp = null;
    target.linSc = null;
    target.xyBanner = null;
    target.linDj = null;
    target.linWd = null;
    target.linQuanzi = null;
    target.f4ImgN = null;
    target.linMessage = null;
    target.linH = null;
    target.f42ImgN = null;
    target.linSx = null;
    target.container = null;
    target.sex = null;
    target.linRenzhen = null;
    target.renzhenBig = null;
    target.imgGoxy = null;
    // The last field cleared matches the last field bound. A new @BindView field needs a line both
    // here and in the constructor.
    target.renzhenName = null;
  }
}
