/*
 * Looks up each of MainFragment1's annotated views by id in the inflated layout and assigns it to
 * the matching field. unbind sets every one of those fields back to null. The fragment's Unbinder
 * holds this object between the two calls.
 */
package com.mimedor.xxzx.fragment;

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
import com.mimedor.xxzx.view.diy.floatbutton.SpeedDialOverlayLayout;
import com.mimedor.xxzx.view.viewPager.MyViewPager1;

public class MainFragment1_ViewBinding implements Unbinder {
  private MainFragment1 target;

  @UiThread
  public MainFragment1_ViewBinding(MainFragment1 target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, when the id is absent from the layout
    // or the view is not of the given type. So the layout must contain all nine ids.
    target.topBar1 = Utils.findRequiredViewAsType(source, R.id.top_bar1, "field 'topBar1'", LinearLayout.class);
    target.topBar2 = Utils.findRequiredViewAsType(source, R.id.top_bar2, "field 'topBar2'", LinearLayout.class);
    target.flTop = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'flTop'", LinearLayout.class);
    target.vpTop = Utils.findRequiredViewAsType(source, R.id.vp_top, "field 'vpTop'", MyViewPager1.class);
    target.flContain = Utils.findRequiredViewAsType(source, R.id.fl_contain, "field 'flContain'", FrameLayout.class);
    target.frameSearch = Utils.findRequiredViewAsType(source, R.id.frame_search, "field 'frameSearch'", FrameLayout.class);
    target.uploadVideo = Utils.findRequiredViewAsType(source, R.id.upload_video, "field 'uploadVideo'", RelativeLayout.class);
    target.imageQd = Utils.findRequiredViewAsType(source, R.id.image_qd, "field 'imageQd'", ImageView.class);
    target.mask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mask'", SpeedDialOverlayLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment1 target = this.target;
    // Guards against unbinding twice. The first call clears target, so any later call throws
    // instead of nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the old view tree, and code that runs
    // afterwards must null-check them, as strartAnimation does with imageQd.
    target.topBar1 = null;
    target.topBar2 = null;
    target.flTop = null;
    target.vpTop = null;
    target.flContain = null;
    target.frameSearch = null;
    target.uploadVideo = null;
    target.imageQd = null;
    target.mask = null;
  }
}
