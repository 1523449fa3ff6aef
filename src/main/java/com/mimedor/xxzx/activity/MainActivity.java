/*
 * MainActivity hosts the app's five main pages in a ViewPager, driven by four bottom tabs and a
 * centre image. It ties together the page fragments, push and deep-link setup, follow-ups after
 * permission requests, MobclickAgent page timing, and pausing of the shared video player when
 * headphones change. onCreate swaps the player factory, builds the pager, and registers three
 * broadcast receivers that onDestroy unregisters. Page changes, whether from a swipe or a
 * TabOnClickListener, go through onPageSelected. That method updates the tab highlight, plays or
 * stops video in the first fragment, and hands oldIndex and chooseIndex to resetPage. Permission
 * requests started here come back through allPermissionsGranted, where the isUpdate, isCamera and
 * isCameraBg flags choose the follow-up action.
 */
package com.mimedor.xxzx.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jiguang.jmlinksdk.api.JMLinkResponse;
import cn.jiguang.jmlinksdk.api.JMLinkResponseObj;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.YoYo;
import com.luck.picture.lib.config.PictureConfig;
import com.umeng.analytics.MobclickAgent;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.answer.PushQuesActivity;
import com.mimedor.xxzx.activity.my.MyDjActivity;
import com.mimedor.xxzx.activity.quanzi.PushQzActivity;
import com.mimedor.xxzx.adapter.MyFragmentPagerAdapter;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.fragment.AstronautFragment;
import com.mimedor.xxzx.fragment.MainFragment1;
import com.mimedor.xxzx.fragment.MainFragment2;
import com.mimedor.xxzx.fragment.MainFragment3;
import com.mimedor.xxzx.fragment.MainFragment4;
import com.mimedor.xxzx.jpush.utils.ExampleUtil;
import com.mimedor.xxzx.jpush.utils.JpushUtils;
import com.mimedor.xxzx.tiktok.video.ui.activity.VideoCameraActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.CodeRules;
import com.mimedor.xxzx.utils.PrefManager;
import com.mimedor.xxzx.utils.ShareDataHelper;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.DragView;
import com.mimedor.xxzx.view.dialog.PushDialog;
import com.mimedor.xxzx.view.viewPager.MyViewPager;
import com.yc.kernel.impl.exo.ExoPlayerFactory;
import com.yc.video.config.VideoPlayerConfig;
import com.yc.video.player.VideoViewManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.LogUtils;

/**
 * The activity is its own page-change listener, so onPageSelected is the one place where tab
 * highlight, playback and page timing follow the pager, whether the change came from a swipe or a
 * tab click.
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.vp_top)
    MyViewPager vpTop;
    @BindView(R.id.imgAdd)
    ImageView imgAdd;
    @BindView(R.id.bottom_image1)
    ImageView bottomImage1;
    @BindView(R.id.bottom_bar1)
    LinearLayout bottomBar1;
    @BindView(R.id.bottom_image2)
    ImageView bottomImage2;
    @BindView(R.id.bottom_bar2)
    LinearLayout bottomBar2;
    @BindView(R.id.bottom_center_img)
    ImageView bottomCenterImg;
    @BindView(R.id.bottom_image3)
    ImageView bottomImage3;
    @BindView(R.id.bottom_bar3)
    LinearLayout bottomBar3;
    @BindView(R.id.bottom_image4)
    ImageView bottomImage4;
    @BindView(R.id.bottom_bar4)
    LinearLayout bottomBar4;
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;
    @BindView(R.id.fl_contain)
    FrameLayout flContain;
    @BindView(R.id.main)
    RelativeLayout main;
    @BindView(R.id.mess_unread)
    ImageView messUnread;

    @BindView(R.id.bottom_line)
    View bottomLine;

    @BindView(R.id.iv_drag)
    DragView ivDrag;

    /**
     * Always this activity, set in onCreate; used for intents, toasts, receivers and permission
     * dialogs.
     */
    private Context mContext;

    /**
     * onKeyDown calls exit() only while this is not 1; it starts at 0, so the back key normally
     * reaches exit().
     */
    private static int LOSE = 0;
    /**
     * Set to 4 when window focus changes and to 7 on a tab click; rope is stopped in onDestroy
     * when it is non-null.
     */
    private int ropeType = 0;
    private YoYo.YoYoString rope;

    /**
     * Created in initView; their order in fragmentList fixes the pager positions 0 to 4, matching
     * PAGE_ONE to PAGE_FIVE.
     */
    public MainFragment1 mainFragment1 = null;
    private MainFragment2 mainFragment2 = null;
    private MainFragment3 mainFragment3 = null;
    private MainFragment4 mainFragment4 = null;

    private AstronautFragment astronautFragment = null;

    private List<Fragment> fragmentList = new ArrayList<>();

    private MyFragmentPagerAdapter mAdapter;

    private PushDialog pushDialog;

    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    public static final int PAGE_THREE = 2;
    public static final int PAGE_FOUR = 3;
    public static final int PAGE_FIVE = 4;

    /**
     * Requested when the push dialog's video option is chosen; once all are granted,
     * allPermissionsGranted opens VideoCameraActivity.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA};
    /**
     * Each flag is set before a permission request and cleared in allPermissionsGranted when its
     * action runs, so a later grant does not repeat that action.
     */
    public boolean isCamera = false;
    public boolean isCameraBg = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // ADJUST_RESIZE shrinks the window while the keyboard is up, so input fields near the
        // bottom stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setStatusBar(true, -1);
        // Must run before initView, which uses the bound views such as vpTop and the bottom bars.
        ButterKnife.bind(this);
        mContext = this;
        // Runs before initView, so the player factory is replaced before any page fragment is
        // created.
        setChangeVideoType();
        initView();
        // Paired with unregisterReceiver in onDestroy. On PushMessageReceiver's register broadcast
        // the device id is fetched again.
        mContext.registerReceiver(reciver, new IntentFilter("com.mimedor.xxzx.register"));
        // Fetches the device id at once; the reciver above fetches it again each time the register
        // broadcast arrives.
        ExampleUtil.getDeviceId(mContext);

        // Tags the push registration only for a logged-in user with a non-zero role, sending the
        // role as text, e.g. role 3 becomes "3".
        if (App.userBean != null && App.userBean.getRoleId() != 0) {
            JpushUtils.setTag(mContext, App.userBean.getRoleId() + "", 0);
        }

        /**
         * messageReceiver 接收消息推送的广播
         */
        try {
            // Listens for the messagePush action; MessageReceiver acts only when the broadcast
            // carries tag 1.
            messageReceiver = new MessageReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("messagePush");
            registerReceiver(messageReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // 监听耳机广播
        registerHeadsetPlugReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return to the activity, the first fragment's video is stopped if that fragment is
        // hidden, so it does not play behind another page.
        if (mainFragment1 != null && mainFragment1.isHidden()) {
            mainFragment1.stopPlay();
        }
        MobclickAgent.onResume(this);
    }

    /**
     * Shows or hides the unread-message dot; the null check makes the call do nothing while the
     * view is not bound.
     */
    public void resetShow(boolean able) {
        if(messUnread==null){
            return;
        }
        messUnread.setVisibility(able ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends timing for the current page without starting another; onRestart starts timing for
        // the current page again.
        resetPage(false);

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // rope stays null unless an animation was stored in it, so the stop only happens when one
        // exists.
        if (rope != null) {
            rope.stop(true);
        }

        // Releases the web view of the fifth page before the activity goes.
        if (astronautFragment != null && astronautFragment.webview != null) {
            astronautFragment.webview.reload();
            astronautFragment.webview.removeAllViews();
            astronautFragment.webview.destroy();
        }

        // Undoes the three registerReceiver calls made in onCreate and
        // registerHeadsetPlugReceiver.
        unregisterReceiver(reciver);
        unregisterReceiver(messageReceiver);
        unregisterReceiver(headsetPlugReceiver);

        App.getInstances().release();

    }

    @Override
    protected void allPermissionsGranted() {
        if (updateDialog != null && isUpdate) {
            // Shows the update only when the installed code is lower, e.g. installed 12 against 13
            // shows the dialog, while 13 against 13 clears isUpdate and shows a toast.
            if (AppUtil.packageCode(mContext) < versionBean.getCount()) {
                // Shows the dialog only when this activity is the last entry of
                // App.activityArrayList, so it does not appear over another activity.
                if (App.activityArrayList != null &&
                        App.activityArrayList.size() > 0 &&
                        this == App.activityArrayList.get(App.activityArrayList.size() - 1)) {
                    updateDialog.show();
                }
            } else {
                isUpdate = false;
                ToastUtils.showToast(mContext, "当前已经是最新的版本");
            }
        } else if (isCamera) {
            isCamera = false;
            Intent intent = new Intent(mContext, VideoCameraActivity.class);
            mContext.startActivity(intent);
        } else if (isCameraBg) {
            isCameraBg = false;
            if(mainFragment4!=null){
                mainFragment4.allPermissionsGranted(this);
            }
        } else {
            // Fallback: opens MapActivity with the city name taken from the second page.
            if (mainFragment2 != null) {
                String city = mainFragment2.getCityName();
                Intent intent = new Intent(mContext, MapActivity.class);
                intent.putExtra("city", city);
                startActivity(intent);
            }

        }
    }

    @Override
    protected void onPermissionsUnauthorized() {
        // Uses the same flag order to choose which help and toast texts explain the missing
        // permission; any other state shows the location texts.
        if (updateDialog != null && isUpdate) {
            showMissingPermissionDialog(mContext, R.string.data_help_text, R.string.data_toast);
        } else if (isCamera) {
            showMissingPermissionDialog(mContext, R.string.camera_help_text, R.string.camera_toast);
        } else {
            showMissingPermissionDialog(mContext, R.string.location_help_text, R.string.location_toast);
        }
    }

    /**
     * 初始化界面数据
     */
    private void initView() {
        // The strings "1" to "5" are the arguments passed to each fragment's factory method; the
        // add order below decides their pager position.
        mainFragment1 = MainFragment1.newInstance("1");
        mainFragment2 = MainFragment2.newInstance("2");
        mainFragment3 = MainFragment3.newInstance("3");
        mainFragment4 = MainFragment4.newInstance("4");
        astronautFragment = AstronautFragment.newInstance("5");
        fragmentList.add(mainFragment1);
        fragmentList.add(mainFragment2);
        fragmentList.add(mainFragment3);
        fragmentList.add(mainFragment4);
        fragmentList.add(astronautFragment);
        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        // Bars 1 to 4 select pages 0 to 3, and the centre image selects page 4.
        bottomBar1.setOnClickListener(new TabOnClickListener(0));
        bottomBar2.setOnClickListener(new TabOnClickListener(1));
        bottomBar3.setOnClickListener(new TabOnClickListener(2));
        bottomBar4.setOnClickListener(new TabOnClickListener(3));
        bottomCenterImg.setOnClickListener(new TabOnClickListener(4));
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the dialog while it is showing; otherwise builds a new one whose onMyOK
                // type picks the action: 0 records video, 1 asks a question, 2 opens
                // PushQzActivity.
                if (pushDialog != null && pushDialog.isShowing()) {
                    pushDialog.show();
                    pushDialog.startContentAnim();
                } else {
                    pushDialog = new PushDialog(MainActivity.this, mContext, new PushDialog.OnMyListener() {
                        @Override
                        public void onMyOK(int type) {
                            switch (type) {
                                case 0://视频
                                    // Clears isUpdate so allPermissionsGranted skips its update
                                    // branch and reaches the camera branch.
                                    isUpdate = false;
                                    isCamera = true;
                                    // The result arrives in allPermissionsGranted or
                                    // onPermissionsUnauthorized.
                                    onPermissionChecker(PERMISSIONS);
                                    break;
                                case 1://问题
                                    Intent intent = new Intent(mContext, PushQuesActivity.class);
                                    intent.putExtra("isQues", true);
                                    startActivity(intent);
                                    break;
                                case 2:
                                    Intent intent1 = new Intent(mContext, PushQzActivity.class);
                                    startActivity(intent1);
                                    break;
                            }
                        }
                    });
                    pushDialog.show();
                    pushDialog.startContentAnim();
                }
            }
        });

        vpTop.setAdapter(mAdapter);
        // The page listener is only added at the addOnPageChangeListener call below, so
        // onPageSelected does not run for the first page; chooseIndex and bottomBar1 are set here
        // by hand instead.
        vpTop.setCurrentItem(0);
        chooseIndex = 0;
        bottomBar1.setSelected(true);
        // A limit of 4 keeps the current page and four neighbours, so all five fragments stay
        // alive and keep their state while tabs are switched.
        vpTop.setOffscreenPageLimit(4);

        vpTop.addOnPageChangeListener(this);

        // Glide loads the main_enter drawable into the draggable view.
        Glide.with(mContext)
                .load(R.drawable.main_enter)
                .into(ivDrag);

        ivDrag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDrag tells a drag apart from a tap, so ending a drag does not also count as a
                // click.
                if (!ivDrag.isDrag()) {
                    ToastUtils.showToast(mContext, "响应点击");
                }
            }
        });


        // With the refreshVideo extra, pages 1, 3 and 4 reload their data, and checkLogin is then
        // reset to false in prefs.
        if (getIntent().getBooleanExtra("refreshVideo", false)) {
            prefManager = new PrefManager(this);
            if (mainFragment1 != null)
                mainFragment1.refreshCurrent();
            if (mainFragment3 != null)
                mainFragment3.refreshData();
            if (mainFragment4 != null)
                mainFragment4.refresh();
            prefManager.setCheckLogin(false);
        }


        initMilnk();

        // 判断是否开启通知
        if (JPushInterface.isNotificationEnabled(mContext) != 1) {
            JpushUtils.pushPermissionDialog(mContext);
        }
    }

    private void initMilnk() {
        // The response handler is registered before routerV2 is called with the intent data, so
        // the routed link already has a listener.
        JMLinkAPI.getInstance().register(new JMLinkResponse() {
            @Override
            public void response(JMLinkResponseObj jmLinkResponseObj) {
                LogUtils.e("JMLink replay = " + jmLinkResponseObj.paramMap + " " + jmLinkResponseObj.uri + " " + jmLinkResponseObj.source + " " + jmLinkResponseObj.type);
                String type = jmLinkResponseObj.paramMap.get("type");
                // "0".hashCode() is 48, the same value as the char '0', so that case catches type
                // "0". The equals check then rejects other strings whose hash is also 48. A null
                // type maps to -1 and matches no case.
                switch (type == null ? -1 : type.hashCode()) {
                    case '0':
                        if (type.equals("0")) {
                            String userId= jmLinkResponseObj.paramMap.get("userId");
                            // Acts only on links carrying another user's id, e.g. with App.USERID
                            // 25 a userId of "25" is ignored. While App.updatePush is true the
                            // handler returns early.
                            if (userId != null && !userId.equals(App.USERID + "")) {
                                if(App.updatePush){
                                    return;
                                }
                                App.experienceDataPush("01", jmLinkResponseObj.paramMap, mContext);
                            }
                        }
                        break;

                }
            }
        });

        Uri data = getIntent().getData();
        LogUtils.e("JMLink data = " + data);
        JMLinkAPI.getInstance().routerV2(data);
    }


    @SuppressLint("SetTextI18n")
    private void setChangeVideoType() {
        // Uses reflection to replace the private mPlayerFactory of the global player config with
        // ExoPlayerFactory. If the field is missing or cannot be set, the exception is printed and
        // the existing factory stays.
        VideoPlayerConfig config = VideoViewManager.getConfig();
        Class<?> clazz = null;
        try {
            clazz = config.getClass();
            Field mPlayerFactory = clazz.getDeclaredField("mPlayerFactory");
            mPlayerFactory.setAccessible(true);
            mPlayerFactory.set(config, ExoPlayerFactory.create());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ropeType = 4;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the page timing ended in onPause. Page 0 resumes the first fragment's video;
        // any other page stops it, and for page 2 the sub-tab from getChooseIndex picks the page
        // name.
        if (vpTop.getCurrentItem() != 0) {
            mainFragment1.stopPlay();
            if (vpTop.getCurrentItem() == 2) {
                if (mainFragment3 != null) {
                    switch (mainFragment3.getChooseIndex()) {
                        case 0:
                            MobclickAgent.onPageStart(pageName31);
                            break;
                        case 1:
                            MobclickAgent.onPageStart(pageName32);
                            break;
                        case 2:
                            MobclickAgent.onPageStart(pageName33);
                            break;
                    }
                }
            } else if (vpTop.getCurrentItem() == 1) {
                MobclickAgent.onPageStart(pageName2);
            } else if (vpTop.getCurrentItem() == 3) {
                MobclickAgent.onPageStart(pageName4);
            } else if (vpTop.getCurrentItem() == 4) {
                MobclickAgent.onPageStart(pageName5);
            }
        } else {
            mainFragment1.play();
            MobclickAgent.onPageStart(pageName1);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Clears every tab and restores the white bottom bar with its line; case 0 then changes
        // these to a black bar without the line.
        resetTextView();
        switch (vpTop.getCurrentItem()) {
            case 0:
                flBottom.setBackgroundColor(getResources().getColor(R.color.black));
                bottomLine.setVisibility(View.GONE);
                bottomBar1.setSelected(true);
                // Video plays only on page 0; every other case stops it.
                mainFragment1.play();

                chooseIndex = position;
                resetPage(true);
                break;
            case 1:
                bottomBar2.setSelected(true);
                mainFragment1.stopPlay();

                chooseIndex = position;
                resetPage(true);
                break;
            case 2:
                bottomBar3.setSelected(true);
                mainFragment1.stopPlay();

                chooseIndex = position;
                resetPage(true);
                break;
            case 3:
                bottomBar4.setSelected(true);
                mainFragment1.stopPlay();
                // The fourth page reloads its data each time it is selected.
                mainFragment4.refresh();

                chooseIndex = position;
                resetPage(true);
                break;
            case 4:
                // The centre page selects no bottom bar, so after resetTextView all four stay
                // unselected.
                mainFragment1.stopPlay();

                chooseIndex = position;
                resetPage(true);
                break;
        }
        // Remembers this page so the next resetPage call ends its timing.
        oldIndex = chooseIndex;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void resetTextView() {
        bottomBar1.setSelected(false);
        bottomBar2.setSelected(false);
        bottomBar3.setSelected(false);
        bottomBar4.setSelected(false);

        bottomLine.setVisibility(View.VISIBLE);
        flBottom.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * -1 means no page has been timed yet, so resetPage skips the end step; initView sets
     * chooseIndex to 0.
     */
    private int oldIndex = -1;
    private int chooseIndex = -1;

    /**
     * Names reported to MobclickAgent; page 2 has four sub-page names, picked by the third
     * fragment's sub-tab index.
     */
    private String pageName1 = "VideoListPage";
    private String pageName2 = "insListPage";
    private String pageName31 = "circlePage";
    private String pageName32 = "textPage";
    private String pageName33 = "answerPage";
    private String pageName34 = "gamePage";
    private String pageName4 = "personPage";
    private String pageName5 = "astronautPage";

    /**
     * Pairs an end for the old page with a start for the new one. For example, going from page 1
     * to page 3 ends insListPage and starts personPage. For page 2, the end uses
     * mainFragment3.getOldIndex and the start uses getChooseIndex, so its sub-tabs are timed
     * separately. An index outside 0 to 4 matches no case and reports nothing.
     */
    public void resetPage(boolean isStart) {
        if (oldIndex != -1) {
            switch (oldIndex) {
                case 0:
                    MobclickAgent.onPageEnd(pageName1);
                    break;
                case 1:
                    MobclickAgent.onPageEnd(pageName2);
                    break;
                case 2:
                    if (mainFragment3 != null) {
                        switch (mainFragment3.getOldIndex()) {
                            case 0:
                                MobclickAgent.onPageEnd(pageName31);
                                break;
                            case 1:
                                MobclickAgent.onPageEnd(pageName32);
                                break;
                            case 2:
                                MobclickAgent.onPageEnd(pageName33);
                                break;
                            case 3:
                                MobclickAgent.onPageEnd(pageName34);
                                break;
                        }
                    }
                    break;
                case 3:
                    MobclickAgent.onPageEnd(pageName4);
                    break;
                case 4:
                    MobclickAgent.onPageEnd(pageName5);
                    break;
            }
        }
        if (isStart) {
            switch (chooseIndex) {
                case 0:
                    MobclickAgent.onPageStart(pageName1);
                    break;
                case 1:
                    MobclickAgent.onPageStart(pageName2);
                    break;
                case 2:
                    if (mainFragment3 != null) {
                        switch (mainFragment3.getChooseIndex()) {
                            case 0:
                                MobclickAgent.onPageStart(pageName31);
                                break;
                            case 1:
                                MobclickAgent.onPageStart(pageName32);
                                break;
                            case 2:
                                MobclickAgent.onPageStart(pageName33);
                                break;
                        }
                    }
                    break;
                case 3:
                    MobclickAgent.onPageStart(pageName4);
                    break;
                case 4:
                    MobclickAgent.onPageStart(pageName5);
                    break;
            }
        }
    }

    /**
     * 点击空白自动收起键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press (ACTION_DOWN) is checked: a press outside the focused EditText hides the
        // keyboard, and then the event is dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent when the window does
        // not consume them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window bounds.
     * Example: an EditText at (100,200) sized 300x50 has right 400 and bottom 250; a touch at
     * (150,220) returns false and keeps the keyboard. The strict comparisons count a touch exactly
     * on the edge as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 宇航员返回界面
            if (vpTop.getCurrentItem() == 4) {
                // On the astronaut page, the back key first walks back through the web view's
                // history.
                if (astronautFragment != null && astronautFragment.webview.canGoBack()) {
                    astronautFragment.webview.goBack();
                    return true;
                }
            }

            // Back is always consumed; exit() decides whether to warn, reroute or end the process.
            if (LOSE != 1) {
                exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on result codes from CodeRules rather than on request codes; only the
        // image-picker branch checks the request code. With type 0, mydj1 returns to page 0 and
        // sets isMydj, so the next back press reopens MyDjActivity.
        if (resultCode == CodeRules.mydj1) {
            int type = data.getIntExtra("type", -1);
            if (type == 0) {
                isMydj = true;
                if (vpTop.getCurrentItem() != 0) {
                    vpTop.setCurrentItem(0);
                }
            }
        } else if (resultCode == CodeRules.mydj2) {

        } else if (resultCode == CodeRules.mydj3) {
            // mydj3 with type 0 shows page 2 with sub-tab 0, changing the pager and sub-tab only
            // when they differ.
            int type = data.getIntExtra("type", -1);
            if (type == 0) {
                isMydj = true;
                if (vpTop.getCurrentItem() != 2) {
                    vpTop.setCurrentItem(2);
                    if (mainFragment3 != null && mainFragment3.viewpagerTab != null &&
                            mainFragment3.viewpagerTab.getCurrentItem() != 0) {
                        mainFragment3.viewpagerTab.setCurrentItem(0);
                    }
                } else {
                    if (mainFragment3 != null && mainFragment3.viewpagerTab != null &&
                            mainFragment3.viewpagerTab.getCurrentItem() != 0) {
                        mainFragment3.viewpagerTab.setCurrentItem(0);
                    }
                }
            }
        } else if (resultCode == CodeRules.mydj4) {
            // mydj4 works the same way, but shows page 2 with sub-tab 1.
            int type = data.getIntExtra("type", -1);
            if (type == 0) {
                isMydj = true;
                if (vpTop.getCurrentItem() != 2) {
                    vpTop.setCurrentItem(2);
                    if (mainFragment3 != null && mainFragment3.viewpagerTab != null &&
                            mainFragment3.viewpagerTab.getCurrentItem() != 1) {
                        mainFragment3.viewpagerTab.setCurrentItem(1);
                    }
                } else {
                    if (mainFragment3 != null && mainFragment3.viewpagerTab != null &&
                            mainFragment3.viewpagerTab.getCurrentItem() != 1) {
                        mainFragment3.viewpagerTab.setCurrentItem(1);
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Passes the picked image result to the fourth page to use as its background.
            if (mainFragment4 != null) {
                mainFragment4.setBackground(data);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation is read from the resources, which hold the new configuration once super
        // has run.
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            if (mainFragment1 != null && mainFragment1.mainFragment1 != null) {
                mainFragment1.mainFragment1.resetView(true);
                mainFragment1.flTop.setVisibility(View.GONE);
                flBottom.setVisibility(View.GONE);
                imgAdd.setVisibility(View.GONE);

                mainFragment1.mainFragment1.flTop.setVisibility(View.VISIBLE);
                mainFragment1.dialog.dismiss();
            }
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            if (mainFragment1 != null && mainFragment1.mainFragment1 != null) {
                // Portrait reverses the landscape changes and shows the first fragment's dialog
                // again.
                mainFragment1.mainFragment1.resetView(false);
                mainFragment1.flTop.setVisibility(View.VISIBLE);
                flBottom.setVisibility(View.VISIBLE);
                imgAdd.setVisibility(View.VISIBLE);

                mainFragment1.mainFragment1.flTop.setVisibility(View.GONE);
                mainFragment1.showDialog();
            }
        }

    }

    @Override
    public void finish() {
        // While App.isHeng is true, finish does not close the activity and asks the nested
        // fragment for its progress instead.
        if (App.isHeng) {
            if (mainFragment1 != null && mainFragment1.mainFragment1 != null) {
                mainFragment1.mainFragment1.getProgress();
            }
        } else {
            super.finish();
        }
    }

    /*退出程序*/
    private long exitTime = 0;
    private boolean isMydj = false;

    /**
     * Example: a press at t=10000 with exitTime 0 differs by 10000, more than 2000, so it shows
     * the toast and stores 10000. A second press at 11500 differs by only 1500 and ends the
     * process. Landscape mode and a pending isMydj are handled before this timing.
     */
    public void exit() {
        if (App.isHeng) {
            if (mainFragment1 != null && mainFragment1.mainFragment1 != null) {
                mainFragment1.mainFragment1.getProgress();
            }
        } else if (isMydj) {
            isMydj = false;
            startActivityForResult(new Intent(mContext, MyDjActivity.class), CodeRules.mydj1);
        } else if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtils.showToast(this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            // Saves the timer's counting time under service_distination_total before exit, but
            // only when App.updateVideo is false and the count is non-zero.
            if (!App.updateVideo && App.countDownTimerService != null && App.countDownTimerService.getCountingTime() != 0) {
                ShareDataHelper
                        .setObject("service_distination_total",
                                App.countDownTimerService.getCountingTime());
            }
            // Tells MobclickAgent the process is ending before the process is killed.
            MobclickAgent.onKillProcess(mContext);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Refetches the device id each time the com.mimedor.xxzx.register broadcast arrives.
     */
    private final BroadcastReceiver reciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e(TAG, "onReceive register");
            ExampleUtil.getDeviceId(mContext);
        }
    };
    private MessageReceiver messageReceiver;
    private PrefManager prefManager;

    /**
     * On tag 1, reloads the fourth page only while its tab is selected; a thrown exception is
     * printed and the broadcast is dropped.
     */
    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int tag = intent.getIntExtra("tag", 0);
            if (tag != 1)
                return;
            try {
                if (mainFragment4 != null && bottomBar4.isSelected()) {
                    LogUtil.e("---当前是我的模块 故刷新-数据--", "========");
                    mainFragment4.refresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Jumps to the page without animation; onPageSelected runs only when the page actually
     * changes.
     */
    public class TabOnClickListener implements View.OnClickListener {
        private int index = 0;

        public TabOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            vpTop.setCurrentItem(index, false);
            ropeType = 7;
        }
    }

    /**
     * One receiver covers wired headset plugging, Bluetooth headset connection changes and audio
     * becoming noisy.
     */
    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        registerReceiver(headsetPlugReceiver, filter);
    }

    private HeadsetPlugReceiver headsetPlugReceiver;

    /**
     * Pauses App.baseVideoPlayer when headphones go away and resumes it when they return. Each
     * call checks the player for null and checks isPlaying, so a pause or resume is skipped when
     * the player is already in that state.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {

        private static final String TAG = "HeadsetPlugReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e("HeadsetPlugReceiver intent:" + intent.toString());
            String action = intent.getAction();
            // The literal action registered above has the same value as this constant. The handler
            // reads the adapter's current headset profile state rather than an extra from the
            // intent.
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                LogUtils.e("HeadsetPlugReceiver Bluetooth:" + adapter.getProfileConnectionState(BluetoothProfile.HEADSET));
                if (adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_DISCONNECTED) {
                    // 蓝牙耳机已断开
                    LogUtils.e("HeadsetPlugReceiver Bluetooth not connected");
                    if (App.baseVideoPlayer != null && App.baseVideoPlayer.isPlaying())
                        App.baseVideoPlayer.pause();

                } else if (BluetoothProfile.STATE_CONNECTED == adapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
                    // 蓝牙耳机已连接
                    if (App.baseVideoPlayer != null && !App.baseVideoPlayer.isPlaying())
                        App.baseVideoPlayer.resume();
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // The state extra is 1 for plugged in and 0 for unplugged; a broadcast without the
                // extra is ignored.
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    if (state == 1) {
                        LogUtils.e("HeadsetPlugReceiver 插入耳机");
                        if (App.baseVideoPlayer != null && !App.baseVideoPlayer.isPlaying())
                            App.baseVideoPlayer.resume();
                    } else if (state == 0) {
                        LogUtils.e("HeadsetPlugReceiver 拔出耳机");
                        if (App.baseVideoPlayer != null && App.baseVideoPlayer.isPlaying())
                            App.baseVideoPlayer.pause();
                    }
                }
            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                // 音频输出即将切换到外放
                LogUtils.e("HeadsetPlugReceiver not connected");
                if (App.baseVideoPlayer != null && App.baseVideoPlayer.isPlaying())
                    App.baseVideoPlayer.pause();
            }
        }
    }

}
