/*
 * Connects an answer-comment screen's fields to the views in its inflated layout and later
 * disconnects them. The constructor looks up each view by resource id in a root view and writes it
 * into the matching field of the screen, so those fields are usable only after construction.
 * unbind() then sets every one of those fields back to null and drops the held screen reference,
 * and it may run only once per binding object.
 */
package com.mimedor.xxzx.activity.answer;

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
import com.mimedor.xxzx.view.ExpandableTextView;
import com.mimedor.xxzx.view.TitlebarView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements the ButterKnife Unbinder contract, so the holder of this object calls unbind() when
 * the screen's views should no longer be reachable through its fields.
 */
public class AnswerCommentActivity_ViewBinding implements Unbinder {
  /**
   * Holds the screen whose fields are written; it is non-null from construction until unbind()
   * runs, and null afterwards marks the binding as cleared.
   */
  private AnswerCommentActivity target;

  @UiThread
  public AnswerCommentActivity_ViewBinding(AnswerCommentActivity target) {
    // Searches from the window's decor view, the top of the whole window hierarchy, so any id in
    // the screen's content layout can be found; the window content must already be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerCommentActivity_ViewBinding(AnswerCommentActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitlebarView.class);
    target.etvContentQues = Utils.findRequiredViewAsType(source, R.id.etvContentQues, "field 'etvContentQues'", ExpandableTextView.class);
    target.linEtv = Utils.findRequiredViewAsType(source, R.id.linEtv, "field 'linEtv'", LinearLayout.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    target.llLike = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'llLike'", LinearLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.linDelete = Utils.findRequiredViewAsType(source, R.id.lin_delete, "field 'linDelete'", LinearLayout.class);
    target.linCenter = Utils.findRequiredViewAsType(source, R.id.lin_center, "field 'linCenter'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.etvContent = Utils.findRequiredViewAsType(source, R.id.etvContent, "field 'etvContent'", ExpandableTextView.class);
    target.rlGroup = Utils.findRequiredViewAsType(source, R.id.rl_group, "field 'rlGroup'", RelativeLayout.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
    target.tvCommitCount = Utils.findRequiredViewAsType(source, R.id.tv_commitCount, "field 'tvCommitCount'", TextView.class);
    target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
    // Uses the untyped lookup, so this field receives the view as a plain View with no class
    // check.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.linEmpty = Utils.findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", LinearLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rlComment = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'rlComment'", LinearLayout.class);
    target.tvOrderByTime = Utils.findRequiredViewAsType(source, R.id.tv_orderByTime, "field 'tvOrderByTime'", TextView.class);
    target.toQues = Utils.findRequiredViewAsType(source, R.id.toQues, "field 'toQues'", TextView.class);
    target.imgOne = Utils.findRequiredViewAsType(source, R.id.imgOne, "field 'imgOne'", ImageView.class);
    target.linImg = Utils.findRequiredViewAsType(source, R.id.linImg, "field 'linImg'", LinearLayout.class);
    target.renzhen = Utils.findRequiredViewAsType(source, R.id.renzhen, "field 'renzhen'", ImageView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerCommentActivity target = this.target;
    // A second call fails here instead of silently nulling fields that a later binding may have
    // refilled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding is already marked as cleared if
    // anything below throws.
    this.target = null;

    // Each nulled field releases that view, letting the hierarchy be collected while the screen
    // object itself is still referenced.
    target.titleView = null;
    target.etvContentQues = null;
    target.linEtv = null;
    target.ivHeader = null;
    target.ivLike = null;
    target.tvLikeCount = null;
    target.llLike = null;
    target.tvUserName = null;
    target.tvTime = null;
    target.linDelete = null;
    target.linCenter = null;
    target.tvContent = null;
    target.etvContent = null;
    target.rlGroup = null;
    target.rvImg = null;
    target.tvCommitCount = null;
    target.tvHot = null;
    target.view = null;
    target.emptyText = null;
    target.linEmpty = null;
    target.recycleView = null;
    target.refreshLayout = null;
    target.rlComment = null;
    target.tvOrderByTime = null;
    target.toQues = null;
    target.imgOne = null;
    target.linImg = null;
    target.renzhen = null;
    target.frame = null;
  }
}
