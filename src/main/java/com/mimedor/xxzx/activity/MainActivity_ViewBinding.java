/*
 * Fills MainActivity's view fields with the views found under a root view, and later clears them.
 * The one-argument constructor passes the activity window's decor view as that root to the
 * two-argument constructor. That constructor stores the target and then assigns each field by id.
 * unbind is the only way back: it nulls the stored target and every field it set, so it may run
 * once per binding. The lookups need the activity's content view to exist, so binding has to
 * happen after setContentView.
 */
package com.mimedor.xxzx.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.DragView;
import com.mimedor.xxzx.view.viewPager.MyViewPager;

/**
 * Binds MainActivity's view fields from activity_main.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and non-null until unbind runs; unbind treats null as "already
   * cleared".
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the root of the whole window, so each id is searched across everything the
    // activity has set as content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, when the id is missing
    // under source or the view found is not of the given class. A layout that drops or retypes a
    // view therefore fails here at bind time rather than leaving a null field.
    target.vpTop = Utils.findRequiredViewAsType(source, R.id.vp_top, "field 'vpTop'", MyViewPager.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.imgAdd, "field 'imgAdd'", ImageView.class);
    target.bottomImage1 = Utils.findRequiredViewAsType(source, R.id.bottom_image1, "field 'bottomImage1'", ImageView.class);
    target.bottomBar1 = Utils.findRequiredViewAsType(source, R.id.bottom_bar1, "field 'bottomBar1'", LinearLayout.class);
    target.bottomImage2 = Utils.findRequiredViewAsType(source, R.id.bottom_image2, "field 'bottomImage2'", ImageView.class);
    target.bottomBar2 = Utils.findRequiredViewAsType(source, R.id.bottom_bar2, "field 'bottomBar2'", LinearLayout.class);
    target.bottomCenterImg = Utils.findRequiredViewAsType(source, R.id.bottom_center_img, "field 'bottomCenterImg'", ImageView.class);
    target.bottomImage3 = Utils.findRequiredViewAsType(source, R.id.bottom_image3, "field 'bottomImage3'", ImageView.class);
    target.bottomBar3 = Utils.findRequiredViewAsType(source, R.id.bottom_bar3, "field 'bottomBar3'", LinearLayout.class);
    target.bottomImage4 = Utils.findRequiredViewAsType(source, R.id.bottom_image4, "field 'bottomImage4'", ImageView.class);
    target.bottomBar4 = Utils.findRequiredViewAsType(source, R.id.bottom_bar4, "field 'bottomBar4'", LinearLayout.class);
    target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
    target.flContain = Utils.findRequiredViewAsType(source, R.id.fl_contain, "field 'flContain'", FrameLayout.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    target.messUnread = Utils.findRequiredViewAsType(source, R.id.mess_unread, "field 'messUnread'", ImageView.class);
    // Uses the untyped lookup because bottomLine is held as a plain View, so any view class is
    // accepted for this id.
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.ivDrag = Utils.findRequiredViewAsType(source, R.id.iv_drag, "field 'ivDrag'", DragView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here instead of clearing again, because the line after this one has
    // already set the stored target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpTop = null;
    target.imgAdd = null;
    target.bottomImage1 = null;
    target.bottomBar1 = null;
    target.bottomImage2 = null;
    target.bottomBar2 = null;
    target.bottomCenterImg = null;
    target.bottomImage3 = null;
    target.bottomBar3 = null;
    target.bottomImage4 = null;
    target.bottomBar4 = null;
    target.flBottom = null;
    target.flContain = null;
    target.main = null;
    target.messUnread = null;
    target.bottomLine = null;
    target.ivDrag = null;
  }
}
