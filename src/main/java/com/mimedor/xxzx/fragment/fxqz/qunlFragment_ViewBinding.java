/*
 * Assigns qunlFragment's ten view fields from the views with matching ids under source, and clears
 * them again on unbind. The first seven ids and types match those bound by
 * qunl1Fragment_ViewBinding; this class adds recycleView, rel_empty and lin_ygz.
 */
package com.mimedor.xxzx.fragment.fxqz;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.diy.dm.db.topchat.listview.TopAutoRefreshListView;

public class qunlFragment_ViewBinding implements Unbinder {
  private qunlFragment target;

  @UiThread
  public qunlFragment_ViewBinding(qunlFragment target, View source) {
    // The target is kept so that unbind reaches the same fragment it bound.
    this.target = target;

    // Each lookup throws when the id is missing or the view is not of the requested type, so the
    // layout must hold all ten ids.
    target.linCancel = Utils.findRequiredViewAsType(source, R.id.lin_cancel, "field 'linCancel'", LinearLayout.class);
    target.linPoint = Utils.findRequiredViewAsType(source, R.id.lin_point, "field 'linPoint'", LinearLayout.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.frameSearch = Utils.findRequiredViewAsType(source, R.id.frame_search, "field 'frameSearch'", LinearLayout.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.messageChatListview = Utils.findRequiredViewAsType(source, R.id.message_chat_listview, "field 'messageChatListview'", TopAutoRefreshListView.class);
    // A layout that has the search and chat views but lacks recycleView, rel_empty or lin_ygz
    // fails here, even though the first seven lookups succeeded.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.relEmpty = Utils.findRequiredViewAsType(source, R.id.rel_empty, "field 'relEmpty'", RelativeLayout.class);
    target.linYgz = Utils.findRequiredViewAsType(source, R.id.lin_ygz, "field 'linYgz'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    qunlFragment target = this.target;
    // unbind can run only once; a second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All ten fields are nulled, so code that reads them after unbind must check for null first.
    target.linCancel = null;
    target.linPoint = null;
    target.edSearch = null;
    target.imgClose = null;
    target.frameSearch = null;
    target.tvSearch = null;
    target.messageChatListview = null;
    target.recycleView = null;
    target.relEmpty = null;
    target.linYgz = null;
  }
}
