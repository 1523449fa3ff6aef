/*
 * Looks up AnswerDetailActivity's view fields by id under a root view and assigns them. unbind
 * later releases them. The one-argument constructor roots the search at the window's decor view.
 * The two-argument constructor stores the target and resolves each id, so a missing or wrongly
 * typed view throws during construction. unbind nulls the stored target first and then each field
 * it set, which makes a second unbind throw instead of clearing again.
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
 * Binds AnswerDetailActivity's view fields from activity_answer_detail.
 */
public class AnswerDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind. null afterwards means the bindings are
   * gone.
   */
  private AnswerDetailActivity target;

  @UiThread
  public AnswerDetailActivity_ViewBinding(AnswerDetailActivity target) {
    // Passes the decor view, so the lookups cover everything in the window; the content view
    // therefore has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerDetailActivity_ViewBinding(AnswerDetailActivity target, View source) {
    this.target = target;

    // The quoted string only labels the field in the exception message when the lookup fails; it
    // does not affect which view is found.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitlebarView.class);
    // CircleImageView comes from the hdodenhof library. The layout must declare that class, or a
    // subclass, for iv_header.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.renzhen = Utils.findRequiredViewAsType(source, R.id.renzhen, "field 'renzhen'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // etvContent and tvContent are separate ids, one bound as the app's ExpandableTextView and one
    // as a plain TextView.
    target.etvContent = Utils.findRequiredViewAsType(source, R.id.etvContent, "field 'etvContent'", ExpandableTextView.class);
    target.imgOne = Utils.findRequiredViewAsType(source, R.id.imgOne, "field 'imgOne'", ImageView.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
    target.linImg = Utils.findRequiredViewAsType(source, R.id.linImg, "field 'linImg'", LinearLayout.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tvRead, "field 'tvRead'", TextView.class);
    target.rlComment = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'rlComment'", LinearLayout.class);
    target.tvCommitNum = Utils.findRequiredViewAsType(source, R.id.tvCommitNum, "field 'tvCommitNum'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    // The view for refreshLayout has to be a SmartRefreshLayout, or a subclass, for the cast to
    // pass.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.linAnswer = Utils.findRequiredViewAsType(source, R.id.linAnswer, "field 'linAnswer'", LinearLayout.class);
    target.linDelete = Utils.findRequiredViewAsType(source, R.id.lin_delete, "field 'linDelete'", LinearLayout.class);
    target.linCenter = Utils.findRequiredViewAsType(source, R.id.lin_center, "field 'linCenter'", LinearLayout.class);
    target.linEmpty = Utils.findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", LinearLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.llLike = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'llLike'", LinearLayout.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    // rl_group must be a RelativeLayout, while rl_comment above is bound as a LinearLayout despite
    // the similar prefix; the declared classes, not the id names, decide the check.
    target.rlGroup = Utils.findRequiredViewAsType(source, R.id.rl_group, "field 'rlGroup'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerDetailActivity target = this.target;
    // Rejects a repeat call, because the next line has already cleared the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.ivHeader = null;
    target.tvUserName = null;
    target.renzhen = null;
    target.tvTime = null;
    target.tvContent = null;
    target.etvContent = null;
    target.imgOne = null;
    target.rvImg = null;
    target.linImg = null;
    target.tvRead = null;
    target.rlComment = null;
    target.tvCommitNum = null;
    target.recycleView = null;
    target.refreshLayout = null;
    target.linAnswer = null;
    target.linDelete = null;
    target.linCenter = null;
    target.linEmpty = null;
    target.emptyText = null;
    target.llLike = null;
    target.tvLikeCount = null;
    target.ivLike = null;
    target.frame = null;
    target.rlGroup = null;
  }
}
