/*
 * Connects GameFragment's view fields to the views of an inflated layout and later disconnects
 * them. The constructor looks up each of the seventeen views by its resource id in the given
 * source view and assigns it to the matching field of the target. unbind then sets all those
 * fields to null and drops the target, so an instance can be unbound only once.
 */
package com.mimedor.xxzx.fragment.subpage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.RecyclerViewBanner;

public class GameFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private GameFragment target;

  @UiThread
  public GameFragment_ViewBinding(GameFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing view, or one of the wrong type, stops binding with an
    // exception whose message uses the field description string.
    target.rvBanner = Utils.findRequiredViewAsType(source, R.id.rv_banner, "field 'rvBanner'", RecyclerViewBanner.class);
    target.game1Img = Utils.findRequiredViewAsType(source, R.id.game1_img, "field 'game1Img'", ImageView.class);
    target.game1Title = Utils.findRequiredViewAsType(source, R.id.game1_title, "field 'game1Title'", TextView.class);
    target.game1Desc = Utils.findRequiredViewAsType(source, R.id.game1_desc, "field 'game1Desc'", TextView.class);
    target.game1 = Utils.findRequiredViewAsType(source, R.id.game1, "field 'game1'", FrameLayout.class);
    target.game2Img = Utils.findRequiredViewAsType(source, R.id.game2_img, "field 'game2Img'", ImageView.class);
    target.game2Title = Utils.findRequiredViewAsType(source, R.id.game2_title, "field 'game2Title'", TextView.class);
    target.game2Desc = Utils.findRequiredViewAsType(source, R.id.game2_desc, "field 'game2Desc'", TextView.class);
    target.game2 = Utils.findRequiredViewAsType(source, R.id.game2, "field 'game2'", FrameLayout.class);
    target.game3Img = Utils.findRequiredViewAsType(source, R.id.game3_img, "field 'game3Img'", ImageView.class);
    target.game3Title = Utils.findRequiredViewAsType(source, R.id.game3_title, "field 'game3Title'", TextView.class);
    target.game3Desc = Utils.findRequiredViewAsType(source, R.id.game3_desc, "field 'game3Desc'", TextView.class);
    target.game3 = Utils.findRequiredViewAsType(source, R.id.game3, "field 'game3'", FrameLayout.class);
    target.game4Img = Utils.findRequiredViewAsType(source, R.id.game4_img, "field 'game4Img'", ImageView.class);
    target.game4Title = Utils.findRequiredViewAsType(source, R.id.game4_title, "field 'game4Title'", TextView.class);
    target.game4Desc = Utils.findRequiredViewAsType(source, R.id.game4_desc, "field 'game4Desc'", TextView.class);
    target.game4 = Utils.findRequiredViewAsType(source, R.id.game4, "field 'game4'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameFragment target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are cleared, so any later unbind hits the
    // check above.
    this.target = null;

    target.rvBanner = null;
    target.game1Img = null;
    target.game1Title = null;
    target.game1Desc = null;
    target.game1 = null;
    target.game2Img = null;
    target.game2Title = null;
    target.game2Desc = null;
    target.game2 = null;
    target.game3Img = null;
    target.game3Title = null;
    target.game3Desc = null;
    target.game3 = null;
    target.game4Img = null;
    target.game4Title = null;
    target.game4Desc = null;
    target.game4 = null;
  }
}
