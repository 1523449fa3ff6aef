/*
 * Fills the view fields of DmListActivity from a root view by id, casting each view to its field's
 * type, and nulls the same fields in unbind. It covers the search bar, the auto-refresh message
 * list, the emoticon input field, the voice controls and the emoji pager with its dot indicator.
 * Unlike DmList1Activity_ViewBinding, it does not bind inputLin. Every lookup is required, so
 * construction must follow the activity's setContentView, or the first missing id throws.
 */
package com.mimedor.xxzx.activity.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.diy.dm.db.topchat.listview.TopAutoRefreshListView;
import com.mimedor.xxzx.view.diy.dm.db.topchat.view.EmoticonsEditText;
import com.mimedor.xxzx.view.diy.mechine.AudioRecordButton;

/**
 * butterknife 黄油刀
 */
public class DmListActivity_ViewBinding implements Unbinder {
  private DmListActivity target;

  @UiThread
  public DmListActivity_ViewBinding(DmListActivity target) {
    // Lookups start from the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DmListActivity_ViewBinding(DmListActivity target, View source) {
    // Kept so that unbind clears the fields of this same activity.
    this.target = target;

    // The quoted field name is used in the error raised when the id is absent or the view cannot
    // be cast to the field's type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitlebarView.class);
    target.linCancel = Utils.findRequiredViewAsType(source, R.id.lin_cancel, "field 'linCancel'", LinearLayout.class);
    target.linPoint = Utils.findRequiredViewAsType(source, R.id.lin_point, "field 'linPoint'", LinearLayout.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.frameSearch = Utils.findRequiredViewAsType(source, R.id.frame_search, "field 'frameSearch'", LinearLayout.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    // message_chat_listview must be the custom auto-refresh list or a subclass for the cast to
    // succeed.
    target.messageChatListview = Utils.findRequiredViewAsType(source, R.id.message_chat_listview, "field 'messageChatListview'", TopAutoRefreshListView.class);
    target.inputText = Utils.findRequiredViewAsType(source, R.id.input_text, "field 'inputText'", EmoticonsEditText.class);
    target.emoji = Utils.findRequiredViewAsType(source, R.id.emoji, "field 'emoji'", ImageView.class);
    target.guanzhu = Utils.findRequiredViewAsType(source, R.id.guanzhu, "field 'guanzhu'", TextView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    target.multimedia = Utils.findRequiredViewAsType(source, R.id.multimedia, "field 'multimedia'", ImageView.class);
    target.fraSend = Utils.findRequiredViewAsType(source, R.id.fra_send, "field 'fraSend'", FrameLayout.class);
    target.voiceIv = Utils.findRequiredViewAsType(source, R.id.voice_iv, "field 'voiceIv'", ImageView.class);
    // The voice_btn view must be an AudioRecordButton, or binding fails.
    target.voiceBtn = Utils.findRequiredViewAsType(source, R.id.voice_btn, "field 'voiceBtn'", AudioRecordButton.class);
    target.tongbaoUtils = Utils.findRequiredViewAsType(source, R.id.tongbao_utils, "field 'tongbaoUtils'", LinearLayout.class);
    // face_viewpager is bound as the AndroidX ViewPager, so the layout must use that class.
    target.faceViewpager = Utils.findRequiredViewAsType(source, R.id.face_viewpager, "field 'faceViewpager'", ViewPager.class);
    target.faceDotsContainer = Utils.findRequiredViewAsType(source, R.id.face_dots_container, "field 'faceDotsContainer'", LinearLayout.class);
    target.dmFaceContainer = Utils.findRequiredViewAsType(source, R.id.dm_face_container, "field 'dmFaceContainer'", LinearLayout.class);
    target.bottomContainerLl = Utils.findRequiredViewAsType(source, R.id.bottom_container_ll, "field 'bottomContainerLl'", LinearLayout.class);
    target.linOption = Utils.findRequiredViewAsType(source, R.id.lin_option, "field 'linOption'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DmListActivity target = this.target;
    // unbind may run only once. After target is cleared, any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field releases the activity's references to its views after unbinding.
    target.titleView = null;
    target.linCancel = null;
    target.linPoint = null;
    target.edSearch = null;
    target.imgClose = null;
    target.frameSearch = null;
    target.tvSearch = null;
    target.messageChatListview = null;
    target.inputText = null;
    target.emoji = null;
    target.guanzhu = null;
    target.send = null;
    target.multimedia = null;
    target.fraSend = null;
    target.voiceIv = null;
    target.voiceBtn = null;
    target.tongbaoUtils = null;
    target.faceViewpager = null;
    target.faceDotsContainer = null;
    target.dmFaceContainer = null;
    target.bottomContainerLl = null;
    target.linOption = null;
  }
}
