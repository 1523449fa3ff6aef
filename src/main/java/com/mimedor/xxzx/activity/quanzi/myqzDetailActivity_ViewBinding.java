/*
 * Binds each view field of myqzDetailActivity to its view in a layout through ButterKnife, and
 * later clears those fields again. The constructor looks up every id under a root view and assigns
 * the result, typed as the field's class, straight into the activity's package-visible fields.
 * unbind then drops its reference to the activity and sets every one of those fields to null. The
 * one-argument constructor uses the window's decor view as root, so it must run after the
 * activity's content view has been set, or the lookups find nothing.
 */
package com.mimedor.xxzx.activity.quanzi;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.TitlebarView;

import de.hdodenhof.circleimageview.CircleImageView;

public class myqzDetailActivity_ViewBinding implements Unbinder {

  /**
   * Activity whose fields are filled. It is held only until unbind sets it to null, which is how a
   * second unbind is detected.
   */
  private myqzDetailActivity target;

  @UiThread
  public myqzDetailActivity_ViewBinding(myqzDetailActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the content layout can be
    // reached from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public myqzDetailActivity_ViewBinding(myqzDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent under source or the view is of another class,
    // Utils raises an exception whose message carries the quoted field description. A layout that
    // lacks any of these ids therefore cannot be bound at all.
    target.titleView = Utils
        .findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitlebarView.class);
    target.ivHeader = Utils
        .findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    target.ivLike = Utils
        .findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tvLikeCount = Utils
        .findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    target.llLike = Utils
        .findRequiredViewAsType(source, R.id.ll_like, "field 'llLike'", LinearLayout.class);
    target.tvUserName = Utils
        .findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.linCenter = Utils
        .findRequiredViewAsType(source, R.id.lin_center, "field 'linCenter'", LinearLayout.class);
    target.tvContent = Utils
        .findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rlGroup = Utils
        .findRequiredViewAsType(source, R.id.rl_group, "field 'rlGroup'", RelativeLayout.class);
    target.tvCommitCount = Utils
        .findRequiredViewAsType(source, R.id.tv_commitCount, "field 'tvCommitCount'", TextView.class);
    target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
    // Bound with no type check, so this field receives a plain View.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // tv_Time and tvTime above are separate ids and separate fields; only the case of the name
    // tells them apart.
    target.tv_Time = Utils.findRequiredViewAsType(source, R.id.tv_Time, "field 'tv_Time'", TextView.class);
    target.emptyText = Utils
        .findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.linEmpty = Utils
        .findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", LinearLayout.class);
    target.recycleView = Utils
        .findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.refreshLayout = Utils
        .findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'",
        SmartRefreshLayout.class);
    // rlComment is bound as a LinearLayout, so the view with this id in the layout has to be a
    // LinearLayout.
    target.rlComment = Utils
        .findRequiredViewAsType(source, R.id.rl_comment, "field 'rlComment'", LinearLayout.class);
    target.linDelete = Utils
        .findRequiredViewAsType(source, R.id.lin_delete, "field 'linDelete'", LinearLayout.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
    target.imgOne = Utils.findRequiredViewAsType(source, R.id.imgOne, "field 'imgOne'", ImageView.class);
    target.linImg = Utils.findRequiredViewAsType(source, R.id.linImg, "field 'linImg'", LinearLayout.class);
    target.renzhen = Utils.findRequiredViewAsType(source, R.id.renzhen, "field 'renzhen'", ImageView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    target.circleGroupName = Utils
        .findRequiredViewAsType(source, R.id.circle_group_name, "field 'circleGroupName'", TextView.class);
    target.linFrom = Utils.findRequiredViewAsType(source, R.id.lin_from, "field 'linFrom'", LinearLayout.class);
    target.imgRole = Utils.findRequiredViewAsType(source, R.id.img_role, "field 'imgRole'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first, so the fields can still be reached after the member reference is
    // cleared.
    myqzDetailActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields lets the activity's views be released. Any use of these fields after
    // unbind sees null.
    target.titleView = null;
    target.ivHeader = null;
    target.ivLike = null;
    target.tvLikeCount = null;
    target.llLike = null;
    target.tvUserName = null;
    target.tvTime = null;
    target.linCenter = null;
    target.tvContent = null;
    target.rlGroup = null;
    target.tvCommitCount = null;
    target.tvHot = null;
    target.view = null;
    target.tv_Time = null;
    target.emptyText = null;
    target.linEmpty = null;
    target.recycleView = null;
    target.refreshLayout = null;
    target.rlComment = null;
    target.linDelete = null;
    target.rvImg = null;
    target.imgOne = null;
    target.linImg = null;
    target.renzhen = null;
    target.frame = null;
    target.circleGroupName = null;
    target.linFrom = null;
    target.imgRole = null;
  }
}
