/*
 * Connects FxqzDetailActivity to its layout. The constructor looks up forty-seven views by
 * resource id and assigns each to a matching activity field, and unbind sets the same forty-seven
 * fields back to null. The one-argument constructor searches the window's decor view, so the
 * activity's content view must already be set. Any id that is missing, or whose view has another
 * type, stops construction with an exception, so the layout and these field types must stay in
 * step.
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.utils.behavior.CircleBehaviorImageView;
import com.mimedor.xxzx.utils.behavior.RoundProgressBar;
import com.mimedor.xxzx.view.diy.dm.db.topchat.view.EmoticonsEditText;
import com.mimedor.xxzx.view.diy.mechine.AudioRecordButton;
import com.mimedor.xxzx.view.xtab.XTabLayout;

public class FxqzDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null afterwards marks the bindings as
   * released.
   */
  private FxqzDetailActivity target;

  @UiThread
  public FxqzDetailActivity_ViewBinding(FxqzDetailActivity target) {
    // The decor view contains whatever the activity set as its content, so every id below is
    // searched within it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FxqzDetailActivity_ViewBinding(FxqzDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException quoting its field description if the id is absent
    // or the view is not of the stated class. Fields assigned before a failing line stay set, and
    // those after it stay null.
    target.ivUseravator = Utils.findRequiredViewAsType(source, R.id.iv_useravator, "field 'ivUseravator'", ImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvLv = Utils.findRequiredViewAsType(source, R.id.tv_lv, "field 'tvLv'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.llUsername = Utils.findRequiredViewAsType(source, R.id.ll_username, "field 'llUsername'", LinearLayout.class);
    target.llPersonalMe = Utils.findRequiredViewAsType(source, R.id.ll_personal_me, "field 'llPersonalMe'", RelativeLayout.class);
    target.layHeader = Utils.findRequiredViewAsType(source, R.id.lay_header, "field 'layHeader'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", XTabLayout.class);
    target.tabsViewpager = Utils.findRequiredViewAsType(source, R.id.tabs_viewpager, "field 'tabsViewpager'", ViewPager.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.imgAdd, "field 'imgAdd'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.cardview = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardview'", CardView.class);
    target.qzName = Utils.findRequiredViewAsType(source, R.id.qzName, "field 'qzName'", TextView.class);
    target.linCy = Utils.findRequiredViewAsType(source, R.id.lin_cy, "field 'linCy'", LinearLayout.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.backImg, "field 'backImg'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    // CircleBehaviorImageView and RoundProgressBar are project view classes; these ids must name
    // views of exactly those classes in the layout.
    target.titleUcAvater = Utils.findRequiredViewAsType(source, R.id.title_uc_avater, "field 'titleUcAvater'", CircleBehaviorImageView.class);
    target.titleUcTitle = Utils.findRequiredViewAsType(source, R.id.title_uc_title, "field 'titleUcTitle'", TextView.class);
    target.titleCenterLayout = Utils.findRequiredViewAsType(source, R.id.title_center_layout, "field 'titleCenterLayout'", LinearLayout.class);
    target.ucProgressbar = Utils.findRequiredViewAsType(source, R.id.uc_progressbar, "field 'ucProgressbar'", RoundProgressBar.class);
    target.ucSettingIv = Utils.findRequiredViewAsType(source, R.id.uc_setting_iv, "field 'ucSettingIv'", ImageView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    // The input row needs an EmoticonsEditText at input_text and an AudioRecordButton at
    // voice_btn; a plain EditText or Button there fails the cast.
    target.inputText = Utils.findRequiredViewAsType(source, R.id.input_text, "field 'inputText'", EmoticonsEditText.class);
    target.voiceBtn = Utils.findRequiredViewAsType(source, R.id.voice_btn, "field 'voiceBtn'", AudioRecordButton.class);
    target.guanzhu = Utils.findRequiredViewAsType(source, R.id.guanzhu, "field 'guanzhu'", TextView.class);
    target.emoji = Utils.findRequiredViewAsType(source, R.id.emoji, "field 'emoji'", ImageView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    target.multimedia = Utils.findRequiredViewAsType(source, R.id.multimedia, "field 'multimedia'", ImageView.class);
    target.fraSend = Utils.findRequiredViewAsType(source, R.id.fra_send, "field 'fraSend'", FrameLayout.class);
    target.voiceIv = Utils.findRequiredViewAsType(source, R.id.voice_iv, "field 'voiceIv'", ImageView.class);
    target.linOption = Utils.findRequiredViewAsType(source, R.id.lin_option, "field 'linOption'", LinearLayout.class);
    target.tongbaoUtils = Utils.findRequiredViewAsType(source, R.id.tongbao_utils, "field 'tongbaoUtils'", LinearLayout.class);
    // The face pager and its dots container are bound as independent fields; nothing here links
    // their page counts.
    target.faceViewpager = Utils.findRequiredViewAsType(source, R.id.face_viewpager, "field 'faceViewpager'", ViewPager.class);
    target.faceDotsContainer = Utils.findRequiredViewAsType(source, R.id.face_dots_container, "field 'faceDotsContainer'", LinearLayout.class);
    target.dmFaceContainer = Utils.findRequiredViewAsType(source, R.id.dm_face_container, "field 'dmFaceContainer'", LinearLayout.class);
    target.bottomContainerLl = Utils.findRequiredViewAsType(source, R.id.bottom_container_ll, "field 'bottomContainerLl'", LinearLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.qzBg = Utils.findRequiredViewAsType(source, R.id.qzBg, "field 'qzBg'", ImageView.class);
    target.linMain = Utils.findRequiredViewAsType(source, R.id.lin_main, "field 'linMain'", LinearLayout.class);
    // real_time_blur_view must be declared in the layout as a RealtimeBlurView from the
    // com.github.mmin18 library.
    target.realTimeBlurView = Utils.findRequiredViewAsType(source, R.id.real_time_blur_view, "field 'realTimeBlurView'", RealtimeBlurView.class);
    target.linPush = Utils.findRequiredViewAsType(source, R.id.linPush, "field 'linPush'", LinearLayout.class);
    target.ucShareIv = Utils.findRequiredViewAsType(source, R.id.uc_share_iv, "field 'ucShareIv'", ImageView.class);
    // This is the last lookup, so a failure in any earlier line leaves it null.
    target.linRoot = Utils.findRequiredViewAsType(source, R.id.linRoot, "field 'linRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local and the member is cleared before any field is touched, so
    // a repeated call throws instead of nulling the fields again.
    FxqzDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here every bound field of the activity is null, so callbacks that still touch them will
    // throw NullPointerException. This list mirrors the constructor one for one, and a field added
    // there must also be cleared here.
    target.ivUseravator = null;
    target.tvUsername = null;
    target.tvLv = null;
    target.tvAuthor = null;
    target.llUsername = null;
    target.llPersonalMe = null;
    target.layHeader = null;
    target.toolbar = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.tabs = null;
    target.tabsViewpager = null;
    target.imgAdd = null;
    target.ivHead = null;
    target.cardview = null;
    target.qzName = null;
    target.linCy = null;
    target.backImg = null;
    target.back = null;
    target.titleUcAvater = null;
    target.titleUcTitle = null;
    target.titleCenterLayout = null;
    target.ucProgressbar = null;
    target.ucSettingIv = null;
    target.titleLayout = null;
    target.inputText = null;
    target.voiceBtn = null;
    target.guanzhu = null;
    target.emoji = null;
    target.send = null;
    target.multimedia = null;
    target.fraSend = null;
    target.voiceIv = null;
    target.linOption = null;
    target.tongbaoUtils = null;
    target.faceViewpager = null;
    target.faceDotsContainer = null;
    target.dmFaceContainer = null;
    target.bottomContainerLl = null;
    target.tvCount = null;
    target.tvDesc = null;
    target.qzBg = null;
    target.linMain = null;
    target.realTimeBlurView = null;
    target.linPush = null;
    target.ucShareIv = null;
    target.linRoot = null;
  }
}
