/*
 * Connects a QzReplyActivity instance to the views of its layout and later releases them. The
 * one-argument constructor uses the activity window's decor view as the root and passes it to the
 * two-argument constructor. That constructor looks up each of twenty views by resource id and
 * stores it in the matching field of the activity. unbind reverses this by nulling the same
 * fields, and it may run only once per binding.
 */
package com.mimedor.xxzx.activity.quanzi;

import android.view.View;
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

public class QzReplyActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private QzReplyActivity target;

  @UiThread
  public QzReplyActivity_ViewBinding(QzReplyActivity target) {
    // The decor view is the root of the whole window, so every id below is searched across the
    // full activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QzReplyActivity_ViewBinding(QzReplyActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent under source or the
    // view cannot be cast to the requested type. The layout and these fields must therefore stay
    // in step.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitlebarView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    target.llLike = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'llLike'", LinearLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.linCenter = Utils.findRequiredViewAsType(source, R.id.lin_center, "field 'linCenter'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rlGroup = Utils.findRequiredViewAsType(source, R.id.rl_group, "field 'rlGroup'", RelativeLayout.class);
    target.tvCommitCount = Utils.findRequiredViewAsType(source, R.id.tv_commitCount, "field 'tvCommitCount'", TextView.class);
    target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
    // This one is kept as a plain View, so no type cast is checked.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.tv_Time = Utils.findRequiredViewAsType(source, R.id.tv_Time, "field 'tv_Time'", TextView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.linEmpty = Utils.findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", LinearLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rlComment = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'rlComment'", LinearLayout.class);
    target.linDelete = Utils.findRequiredViewAsType(source, R.id.lin_delete, "field 'linDelete'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QzReplyActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the activity.
    this.target = null;

    // Nulling each field lets the views be released with the window. The activity must not touch
    // these fields after unbind.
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
  }
}
