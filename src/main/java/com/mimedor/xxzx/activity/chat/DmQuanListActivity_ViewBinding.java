/*
 * Finds DmQuanListActivity's chat input, emoji panel, voice controls, message list and search
 * views by id under a root view and stores them in the activity's fields. unbind releases them.
 * Construction stores the target and then performs each typed lookup, so the first view that is
 * missing or of another class aborts binding with an exception. unbind nulls the stored target
 * before setting back to null each field the constructor assigned, so it can succeed only once.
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
 * Binds DmQuanListActivity's view fields from activity_dm_list, as DmListActivity_ViewBinding does.
 */
public class DmQuanListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private DmQuanListActivity target;

  @UiThread
  public DmQuanListActivity_ViewBinding(DmQuanListActivity target) {
    // Uses the window's decor view as the search root, so binding needs the content view to be in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DmQuanListActivity_ViewBinding(DmQuanListActivity target, View source) {
    this.target = target;

    target.bottomContainerLl = Utils.findRequiredViewAsType(source, R.id.bottom_container_ll, "field 'bottomContainerLl'", LinearLayout.class);
    target.dmFaceContainer = Utils.findRequiredViewAsType(source, R.id.dm_face_container, "field 'dmFaceContainer'", LinearLayout.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    target.emoji = Utils.findRequiredViewAsType(source, R.id.emoji, "field 'emoji'", ImageView.class);
    target.faceDotsContainer = Utils.findRequiredViewAsType(source, R.id.face_dots_container, "field 'faceDotsContainer'", LinearLayout.class);
    target.faceViewpager = Utils.findRequiredViewAsType(source, R.id.face_viewpager, "field 'faceViewpager'", ViewPager.class);
    target.frameSearch = Utils.findRequiredViewAsType(source, R.id.frame_search, "field 'frameSearch'", LinearLayout.class);
    target.guanzhu = Utils.findRequiredViewAsType(source, R.id.guanzhu, "field 'guanzhu'", TextView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    // The view for input_text must be the app's EmoticonsEditText or a subclass; a plain EditText
    // in the layout would fail the type check.
    target.inputText = Utils.findRequiredViewAsType(source, R.id.input_text, "field 'inputText'", EmoticonsEditText.class);
    target.linCancel = Utils.findRequiredViewAsType(source, R.id.lin_cancel, "field 'linCancel'", LinearLayout.class);
    target.linOption = Utils.findRequiredViewAsType(source, R.id.lin_option, "field 'linOption'", LinearLayout.class);
    target.linPoint = Utils.findRequiredViewAsType(source, R.id.lin_point, "field 'linPoint'", LinearLayout.class);
    // message_chat_listview is bound as TopAutoRefreshListView, so the layout must declare that
    // class or a subclass.
    target.messageChatListview = Utils.findRequiredViewAsType(source, R.id.message_chat_listview, "field 'messageChatListview'", TopAutoRefreshListView.class);
    target.multimedia = Utils.findRequiredViewAsType(source, R.id.multimedia, "field 'multimedia'", ImageView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitlebarView.class);
    target.tongbaoUtils = Utils.findRequiredViewAsType(source, R.id.tongbao_utils, "field 'tongbaoUtils'", LinearLayout.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    // voice_iv is an ImageView, separate from voice_btn below, which has to be an
    // AudioRecordButton.
    target.voiceIv = Utils.findRequiredViewAsType(source, R.id.voice_iv, "field 'voiceIv'", ImageView.class);
    target.fraSend = Utils.findRequiredViewAsType(source, R.id.fra_send, "field 'fraSend'", FrameLayout.class);
    // Lookups run in the order written, so an error names the first field whose view is missing or
    // mistyped; fields after it stay unset.
    target.voiceBtn = Utils.findRequiredViewAsType(source, R.id.voice_btn, "field 'voiceBtn'", AudioRecordButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DmQuanListActivity target = this.target;
    // A second call throws here, because the stored target was cleared on the first pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the null check above guards every repeat call.
    this.target = null;

    target.bottomContainerLl = null;
    target.dmFaceContainer = null;
    target.edSearch = null;
    target.emoji = null;
    target.faceDotsContainer = null;
    target.faceViewpager = null;
    target.frameSearch = null;
    target.guanzhu = null;
    target.imgClose = null;
    target.inputText = null;
    target.linCancel = null;
    target.linOption = null;
    target.linPoint = null;
    target.messageChatListview = null;
    target.multimedia = null;
    target.send = null;
    target.titleView = null;
    target.tongbaoUtils = null;
    target.tvSearch = null;
    target.voiceIv = null;
    target.fraSend = null;
    target.voiceBtn = null;
  }
}
