/*
 * Connects a QzUserActivity to eighteen views of its layout and releases them again. Constructing
 * it with only the activity searches the activity window's decor view. Constructing it with an
 * explicit View searches under that view instead. Each found view is written into the matching
 * package-visible field of the activity, and unbind nulls those same fields and refuses a second
 * call.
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

public class QzUserActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind, and null afterwards.
   */
  private QzUserActivity target;

  @UiThread
  public QzUserActivity_ViewBinding(QzUserActivity target) {
    // Delegates so both constructors share one lookup path.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QzUserActivity_ViewBinding(QzUserActivity target, View source) {
    this.target = target;

    // Every lookup must succeed: a missing id or a view of another type makes it throw, with the
    // field name in the message. Renaming an id in the layout therefore requires the same change
    // here and in the activity's @BindView annotation.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitlebarView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    target.renzhen = Utils.findRequiredViewAsType(source, R.id.renzhen, "field 'renzhen'", ImageView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    // The follow icon that setQzMessage wires to the owner's follow toggle.
    target.gz = Utils.findRequiredViewAsType(source, R.id.gz, "field 'gz'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", ImageView.class);
    target.linUsermeg = Utils.findRequiredViewAsType(source, R.id.lin_usermeg, "field 'linUsermeg'", LinearLayout.class);
    target.qzhuSex = Utils.findRequiredViewAsType(source, R.id.qzhu_sex, "field 'qzhuSex'", ImageView.class);
    target.renzhenName = Utils.findRequiredViewAsType(source, R.id.renzhen_name, "field 'renzhenName'", TextView.class);
    target.linCenter = Utils.findRequiredViewAsType(source, R.id.lin_center, "field 'linCenter'", LinearLayout.class);
    target.relMain = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'relMain'", RelativeLayout.class);
    target.rlGroup = Utils.findRequiredViewAsType(source, R.id.rl_group, "field 'rlGroup'", RelativeLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.linEmpty = Utils.findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", LinearLayout.class);
    // The pull-to-refresh container whose listeners initViews sets. It must be bound before that
    // call runs.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QzUserActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared through the local copy after target is released. The activity's code must
    // not run view logic after this point.
    target.titleView = null;
    target.ivHeader = null;
    target.renzhen = null;
    target.frame = null;
    target.gz = null;
    target.tvUserName = null;
    target.tvRole = null;
    target.linUsermeg = null;
    target.qzhuSex = null;
    target.renzhenName = null;
    target.linCenter = null;
    target.relMain = null;
    target.rlGroup = null;
    target.recycleView = null;
    target.emptyImage = null;
    target.emptyText = null;
    target.linEmpty = null;
    target.refreshLayout = null;
  }
}
