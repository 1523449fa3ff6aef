/*
 * Assigns qunl1Fragment's seven view fields, including its search bar views and a
 * TopAutoRefreshListView, from the views with matching ids under source. unbind clears the same
 * seven fields and forgets the target.
 */
package com.mimedor.xxzx.fragment.fxqz;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.diy.dm.db.topchat.listview.TopAutoRefreshListView;

public class qunl1Fragment_ViewBinding implements Unbinder {
  private qunl1Fragment target;

  @UiThread
  public qunl1Fragment_ViewBinding(qunl1Fragment target, View source) {
    // The target is kept so that unbind nulls the fields of the same fragment it bound.
    this.target = target;

    // Each lookup throws when the id is missing or the view is of another type, so the layout must
    // contain every id listed here.
    target.linCancel = Utils.findRequiredViewAsType(source, R.id.lin_cancel, "field 'linCancel'", LinearLayout.class);
    target.linPoint = Utils.findRequiredViewAsType(source, R.id.lin_point, "field 'linPoint'", LinearLayout.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.frameSearch = Utils.findRequiredViewAsType(source, R.id.frame_search, "field 'frameSearch'", LinearLayout.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    // message_chat_listview is cast to TopAutoRefreshListView, so the layout must declare that
    // exact view type for this id.
    target.messageChatListview = Utils.findRequiredViewAsType(source, R.id.message_chat_listview, "field 'messageChatListview'", TopAutoRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    qunl1Fragment target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's fields are null, so code that reads them after unbind must check
    // for null first.
    target.linCancel = null;
    target.linPoint = null;
    target.edSearch = null;
    target.imgClose = null;
    target.frameSearch = null;
    target.tvSearch = null;
    target.messageChatListview = null;
  }
}
