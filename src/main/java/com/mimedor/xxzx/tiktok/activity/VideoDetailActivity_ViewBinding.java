/*
 * Binds VideoDetailActivity's seven view fields, including the loading indicator, the vertical
 * pager bound from id vvp, and the top bar frames. unbind nulls them again and releases the
 * activity.
 */
package com.mimedor.xxzx.tiktok.activity;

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
import com.mimedor.xxzx.view.MainVerticalViewPager;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  private VideoDetailActivity target;

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    // The root is the window's decor view, so this constructor only works after the content view
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ImageView.class);
    target.loadingViewLl = Utils.findRequiredViewAsType(source, R.id.loading_view_ll, "field 'loadingViewLl'", FrameLayout.class);
    // The field name differs from the layout id vvp; the message string names the field so an
    // error points at mViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vvp, "field 'mViewPager'", MainVerticalViewPager.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RelativeLayout.class);
    target.frameSearch = Utils.findRequiredViewAsType(source, R.id.frame_search, "field 'frameSearch'", FrameLayout.class);
    target.flTop = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'flTop'", LinearLayout.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These assignments mirror the constructor's list field for field.
    target.loadingView = null;
    target.loadingViewLl = null;
    target.mViewPager = null;
    target.back = null;
    target.frameSearch = null;
    target.flTop = null;
    target.frame = null;
  }
}
