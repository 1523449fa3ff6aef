/*
 * Binds MyDjActivity's title bar, task list, gallery and pager fields to views found by id,
 * casting each to its field's type, and sets them to null on unbind. The one-argument constructor
 * searches the window's decor view, so the content view must already be set. A missing or wrongly
 * typed view throws, and a second unbind throws IllegalStateException.
 */
package com.mimedor.xxzx.activity.my;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.fancycoverflow.FancyCoverFlow;

public class MyDjActivity_ViewBinding implements Unbinder {
  private MyDjActivity target;

  @UiThread
  public MyDjActivity_ViewBinding(MyDjActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDjActivity_ViewBinding(MyDjActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitlebarView.class);
    target.rvTask = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'rvTask'", RecyclerView.class);
    target.mainGallery = Utils.findRequiredViewAsType(source, R.id.main_gallery, "field 'mainGallery'", FancyCoverFlow.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDjActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the activity reference first, so any later unbind fails the null check above.
    this.target = null;

    target.titleView = null;
    target.rvTask = null;
    target.mainGallery = null;
    target.viewPager = null;
  }
}
