/*
 * Shows one circle group's page: a collapsing, spring-bounce header above two tabs, one for
 * interactions and one for group chat. Group data comes either from the "chooseHome" extra or,
 * when only a groupId is passed, from a detail request; both paths end in setMessage, which fills
 * the header and resets the fragment on the starting tab. The app bar offset sets header and
 * toolbar alpha, the status bar tint, the back icon and lastState, which tab switches and the
 * keyboard listener read to decide whether to collapse the bar. Joining or leaving flips
 * chooseHome's join flag only after the server accepts, adds or removes a chat draft, and finish
 * broadcasts a refresh when the flag differs from the isOld snapshot. The back key, other key
 * presses and activity results are routed through the chat input and chat fragment.
 */
package com.mimedor.xxzx.activity.quanzi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.AppBarLayoutSpringBehavior;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaeger.library.StatusBarUtil;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.base.BaseFragmentAdapter;
import com.mimedor.xxzx.bean.fxqz.CircleGroupMenu;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.net.DateDeserializer;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.fragment.fxqz.hdFragment;
import com.mimedor.xxzx.fragment.fxqz.qunlFragment;
import com.mimedor.xxzx.service.BroadCastManager;
import com.mimedor.xxzx.tiktok.commit.utils.SoftKeyBoardListener;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.SoftHideKeyBoardUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.utils.behavior.CircleBehaviorImageView;
import com.mimedor.xxzx.utils.behavior.RoundProgressBar;
import com.mimedor.xxzx.view.dialog.YqmDialog;
import com.mimedor.xxzx.view.diy.dm.db.topchat.TalkBean;
import com.mimedor.xxzx.view.diy.dm.db.topchat.view.EmoticonsEditText;
import com.mimedor.xxzx.view.diy.mechine.AudioRecordButton;
import com.mimedor.xxzx.view.xtab.XTabLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class FxqzDetailActivity extends BaseActivity {

    /**
     * Order must match getFragments: index 0 is the interaction fragment and index 1 the group
     * chat, which the page listener's switch relies on.
     */
    String[] mTitles = new String[]{"互动", "群聊"};

    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.linPush)
    LinearLayout linPush;
    @BindView(R.id.cardview)
    CardView cardview;
    @BindView(R.id.title_center_layout)
    LinearLayout titleCenterLayout;

    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.title_uc_avater)
    CircleBehaviorImageView titleUcAvater;
    @BindView(R.id.uc_progressbar)
    RoundProgressBar ucProgressbar;
    @BindView(R.id.imgAdd)
    ImageView imgAdd;


    @BindView(R.id.uc_setting_iv)
    ImageView ucSettingIv;

    @BindView(R.id.guanzhu)
    public TextView guanzhu;


    @BindView(R.id.uc_share_iv)
    ImageView ucShareIv;


    @BindView(R.id.title_uc_title)
    TextView titleUcTitle;

    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;

    @BindView(R.id.tabs)
    XTabLayout tabs;
    @BindView(R.id.tabs_viewpager)
    ViewPager tabsViewpager;

    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.qzName)
    TextView qzName;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.qzBg)
    ImageView qzBg;


    @BindView(R.id.tongbao_utils)
    public LinearLayout tongbaoUtils;
    @BindView(R.id.voice_btn)
    public AudioRecordButton voiceBtn;
    @BindView(R.id.multimedia)
    public ImageView multimedia;
    @BindView(R.id.fra_send)
    public FrameLayout fraSend;
    @BindView(R.id.send)
    public TextView send;
    @BindView(R.id.voice_iv)
    public ImageView voiceIv;
    @BindView(R.id.emoji)
    public ImageView emoji;
    @BindView(R.id.input_text)
    public EmoticonsEditText inputText;
    @BindView(R.id.dm_face_container)
    public LinearLayout dmFaceContainer;
    @BindView(R.id.lin_cy)
    LinearLayout linCy;
    @BindView(R.id.real_time_blur_view)
    RealtimeBlurView realTimeBlurView;

    @BindView(R.id.bottom_container_ll)
    public LinearLayout bottomContainerLl;
    @BindView(R.id.lin_main)
    LinearLayout linMain;
    @BindView(R.id.linRoot)
    FrameLayout linRoot;
    @BindView(R.id.lin_option)
    public LinearLayout linOption;


    private Context mContext;
    private ArrayList<Fragment> fragments;
    private BaseFragmentAdapter adapter;
    /**
     * App bar state as set by groupChange: 1 fully expanded, 2 fully collapsed, 0 in between;
     * starts at 1 because the bar opens expanded.
     */
    private int lastState = 1;
    /**
     * Starting tab taken from the intent; setMessage also reads it, not the pager's current item.
     */
    private int currentIndex = 0;
    /**
     * Last page chosen in the pager, -1 until the user first switches pages.
     */
    private int ChooseIndex = -1;
    /**
     * Null until the intent extra or the detail response supplies it; every click handler and
     * lifecycle hook checks it before use.
     */
    public CircleGroupMenu chooseHome;
    /**
     * Join flag captured in setMessage; finish compares it with the current flag to decide whether
     * to broadcast a refresh.
     */
    private boolean isOld;//判断后来是否改变了

    /**
     * Both set once in getFragments and shared by the page listener, setMessage, key handling,
     * onActivityResult and the lifecycle overrides.
     */
    qunlFragment qunlFragment_2;
    hdFragment hdFragment_2;

    @BindView(R.id.face_viewpager)
    public ViewPager faceViewpager;
    @BindView(R.id.face_dots_container)
    public LinearLayout faceDotsContainer;

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_useravator)
    ImageView ivUseravator;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.ll_username)
    LinearLayout llUsername;
    @BindView(R.id.tv_lv)
    TextView tvLv;
    @BindView(R.id.ll_personal_me)
    RelativeLayout llPersonalMe;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.lay_header)
    RelativeLayout layHeader;
    /**
     * -1 means no id was passed, in which case no detail request is made and the header stays
     * empty.
     */
    private int groupId;
    private YqmDialog yqmDialog;

    private SoftKeyBoardListener mKeyBoardListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_springbar_tab_layout);
        // Views must be bound before initListener and initTab attach listeners to them.
        ButterKnife.bind(this);
        mContext = this;
        initListener();
        initTab();
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    private void initTab() {

        Intent mIntent = getIntent();
        chooseHome = (CircleGroupMenu) mIntent.getSerializableExtra("chooseHome");
        groupId = mIntent.getIntExtra("groupId", -1);
        currentIndex = mIntent.getIntExtra("currentIndex", 0);
        // With the extra, setMessage runs before getFragments below, so both fragment fields are
        // still null and its fragment resets are skipped; with only a groupId the request finishes
        // later, after the fragments exist.
        if (chooseHome != null) {
            setMessage();
        } else {
            if (groupId != -1) {
                getDetail();
            }
        }
        fragments = getFragments();


        adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, mTitles);
        tabsViewpager.setAdapter(adapter);
        adapter.setFragments(fragments);//重新设置一下
        tabs.setupWithViewPager(tabsViewpager);
        // Tapping a tab moves the pager; the pager's page listener below does the per-page work.
        tabs.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                tabsViewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        // The page listener is added only after this call, so it does not fire for the starting
        // page; the publish button's visibility is therefore set here by hand.
        tabsViewpager.setCurrentItem(currentIndex);
        if (currentIndex == 0)
            linPush.setVisibility(View.VISIBLE);
        else
            linPush.setVisibility(View.GONE);

        tabsViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // The interaction page hides the chat input bar and shows the publish
                        // button.
                        bottomContainerLl.setVisibility(View.GONE);
                        linPush.setVisibility(View.VISIBLE);
                        if (ChooseIndex==1) {//从1切换到0的时候,关闭小键盘
                            closeSoftKeyboard(inputText);
                        }
                        // Fragment reset waits for group data, since without chooseHome there is
                        // nothing to load.
                        if (hdFragment_2!=null&&chooseHome != null) {
                            hdFragment_2.reset();
                        }

                        break;
                    case 1:
                        // The chat page shows the input bar; for a member the header is collapsed
                        // unless it already is, then the fragment reloads and refreshes its input
                        // state.
                        bottomContainerLl.setVisibility(View.VISIBLE);
                        linPush.setVisibility(View.GONE);
                        if (qunlFragment_2 != null && chooseHome != null) {
                            if (lastState != 2 && chooseHome.isJoinFlag()) {
                                //小键盘冲突
                                appBar.setExpanded(false, true);
                            }
                            qunlFragment_2.reset();
                            qunlFragment_2.setInput();
                        }
                        break;
                }
               // Remembered so leaving the chat page for page 0 closes the keyboard.
               ChooseIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



// 根据回弹偏移调整背景模糊半径
        AppBarLayoutSpringBehavior springBehavior = (AppBarLayoutSpringBehavior)
                ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        // The cast expects the app bar's layout behavior to be AppBarLayoutSpringBehavior, as set
        // in the layout.
        springBehavior.setSpringOffsetCallback(new AppBarLayoutSpringBehavior.SpringOffsetCallback() {
            @Override
            public void springCallback(int dy) {
                // Example: dy 0 gives intTag 240 and radius 20, dy 120 gives 120 and radius 10, dy
                // 240 or more gives 0 and radius 0, so the blur clears as the header is pulled
                // down.
                int intTag = 240 - dy;
                if (intTag <= 0) {
                    intTag = 0;
                }
                int max_num = 20;
                //模糊半径按 (240 - dy) 在 0~240 之间线性换算到 0~20
                int splash_size = (max_num * (intTag)) / 240;
                realTimeBlurView.setBlurRadius(splash_size);
            }
        });
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {


                // Fraction collapsed, from 0 fully expanded to 1 fully collapsed; with a scroll
                // range of 600 and offset -300 it is 0.5, giving alpha 0.5 and a status bar alpha
                // of 127.
                float percent = (Float.valueOf(Math.abs(verticalOffset)) / Float.valueOf(appBarLayout.getTotalScrollRange()));
                if (titleCenterLayout != null) {
                    titleCenterLayout.setAlpha(percent);
                    toolbar.setAlpha(percent);
                    StatusBarUtil.setTranslucentForImageView(FxqzDetailActivity.this, (int) (255 * percent), null);

                    // Only the exact end values count as expanded or collapsed; everything between
                    // is state 0 with the live fraction.
                    if (percent == 0.0f) {
                        groupChange(1f, 1);
                    } else if (percent == 1) {
                        groupChange(1f, 2);
                    } else {
                        groupChange(percent, 0);
                    }


                }

            }
        });

        setListenerToRootView();
    }

    /*
    为根布局添加软键盘显示监听器
     */
    private void setListenerToRootView() {
        // Kept in a field so the listener stays referenced for the activity's life.
        mKeyBoardListener = new SoftKeyBoardListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Showing the keyboard collapses the header unless it is already collapsed,
                // keeping the input bar in view above the keyboard.
                if (lastState != 2) {
                    appBar.setExpanded(false, true);
                }

            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
    }

    private void getDetail() {
        CommonRequest.circleGroupDetail(groupId, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {

                if (result != null) {
                    // The first parse reads only the response code; the group object is parsed
                    // again below from the "data" field.
                    Response data = new Gson().fromJson(result, Response.class);
                    if (data.getCode() != null) {
                        if (data.getCode().equals(ErrorCodeRules.resultCode)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject object = jsonObject.getJSONObject("data");
                                // This Gson uses DateDeserializer for Date fields and keeps nulls,
                                // unlike the plain Gson used for the code check.
                                GsonBuilder builder = new GsonBuilder().serializeNulls();
                                builder.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG);
                                Gson gson = builder.create();
                                // The parsed group replaces chooseHome and setMessage fills the
                                // header and resets the starting tab's fragment.
                                chooseHome = gson.fromJson(object.toString(), CircleGroupMenu.class);
                                if (chooseHome != null) {
                                    setMessage();
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (data.getCode() != null && data.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(data.getMsg());
                        }
                    }
                    LogUtil.e("---查询圈子详情成功---", "========" + result);
                } else {
                    LogUtil.e("---查询圈子详情成功---", "===但为空了=====");
                }
            }

            @Override
            public void onFail(String ex) {
                LogUtil.e("---查询圈子详情失败---", "========" + ex);
            }
        });
    }

    /**
     * Needs a non-null chooseHome; both callers check it first.
     */
    private void setMessage() {


        // Cover goes into the head image and background into qzBg, each falling back to a bundled
        // image.
        AppUtil.showDefaultImage(mContext, chooseHome.getGroupCover(), ivHead, R.mipmap.img_fxqz_defalut, R.mipmap.img_fxqz_defalut);
        qzName.setText((chooseHome.getGroupName() != null) ? chooseHome.getGroupName() : "");
        titleUcTitle.setText((chooseHome.getGroupName() != null) ? chooseHome.getGroupName() : "");

        // Member count is formatted by AppUtil.formatNum before the joined suffix is added.
        tvCount.setText(AppUtil.formatNum(chooseHome.getGroupCount(), true) + "人加入");
        tvDesc.setText((chooseHome.getGroupDesc() != null) ? chooseHome.getGroupDesc() : "");
        AppUtil.showDefaultImage(mContext, chooseHome.getGroupBg(), (ImageView) qzBg, R.mipmap.fxqz_bg, R.mipmap.fxqz_bg);
        AppUtil.showDefaultImage(mContext, chooseHome.getGroupBg(), (ImageView) qzBg, R.mipmap.fxqz_bg, R.mipmap.fxqz_bg);
        // Baseline for the membership change check in finish.
        isOld = chooseHome.isJoinFlag();
        // The join button shows the joined or join image according to the current membership.
        if (chooseHome.isJoinFlag()) {//已加入

            imgAdd.setImageResource(R.mipmap.qzdetail__yijiaru);

        } else {
            imgAdd.setImageResource(R.mipmap.qzdetail_jiaru);
        }


        // Uses the starting tab from the intent; resets only run once the matching fragment
        // exists.
        if (currentIndex == 0 && hdFragment_2 != null) {
            hdFragment_2.reset();
        }
        if (currentIndex == 1 && qunlFragment_2 != null && chooseHome != null) {
            if (currentIndex == 1 && lastState != 2 && chooseHome.isJoinFlag()) {
                //小键盘冲突
                appBar.setExpanded(false, true);
            }

            // Details back before the first layout attaches the chat page: reset after it.
            tabsViewpager.post(() -> qunlFragment_2.reset());
        }
    }

    @SuppressLint("NewApi")
    private void initListener() {

        // Opens the member list for this group; ignored until group data has loaded.
        linCy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseHome == null) {
                    return;
                }
                Intent mIntent = new Intent(mContext, QzUserActivity.class);
                mIntent.putExtra("groupId", chooseHome.getGroupId());
                startActivity(mIntent);

            }
        });

        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleJoin();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        linPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (chooseHome != null) {
                    // Publishing is only allowed to members; others get a toast and stay here.
                    if (!chooseHome.isJoinFlag()) {
                        ToastUtils.showToast(mContext, "请加入该圈子再点击发布~");
                        return;
                    }

                    // Marks the shared chooseHome itself as selected before passing it as a
                    // one-item list under "chooseBeanList" to the publish screen.
                    chooseHome.setChoosePush(true);
                    ArrayList<CircleGroupMenu> chooseList = new ArrayList<>();
                    chooseList.add(chooseHome);

                    Intent intent = new Intent(mContext, PushQzActivity.class);
                    Bundle mbundle = new Bundle();
                    if (chooseList.size() > 0)
                        mbundle.putSerializable("chooseBeanList", chooseList);
                    intent.putExtras(mbundle);
                    startActivity(intent);

                }

            }
        });


        ucShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing only shows a fixed toast.
                ToastUtils.showToast(mContext, R.string.no_gongneng);
            }
        });


    }

    /**
     * 加入  or 退出圈子
     */
    public void circleJoin() {

        // Acts only when group data and its auth flag are present; flags other than "0" and "1" do
        // nothing.
        if (chooseHome != null && chooseHome.getAuthFlag() != null) {
            // Flag "0" joins or leaves without an invite code.
            if (chooseHome.getAuthFlag().equals("0")) {
                circleGroupJoin(null);
            } else if (chooseHome.getAuthFlag().equals("1")) {
                if (!chooseHome.isJoinFlag()) {//未加入的，点加入的时候需要输入邀请码
                    // The invite code dialog is created on first use and reused later; confirming
                    // it sends the entered code with the join request.
                    if (yqmDialog != null && !yqmDialog.isShowing()) {
                        yqmDialog.show();
                    } else {
                        yqmDialog = new YqmDialog(mContext, new YqmDialog.OnMyListener() {
                            @Override
                            public void onMyOK(String yqm) {
                                circleGroupJoin(yqm);
                            }
                        });
                        yqmDialog.show();
                    }
                } else {//已加入的退出，则无需输入邀请码
                    circleGroupJoin(null);
                }

            }
        }

    }

    /**
     * Builds both tab fragments, each given the pager, stores them in the shared fields and
     * returns them in mTitles order.
     */
    public ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        hdFragment_2 = hdFragment.newInstance(tabsViewpager);
        qunlFragment_2 = qunlFragment.newInstance(tabsViewpager);
        fragments.add(hdFragment_2);
        fragments.add(qunlFragment_2);
        return fragments;
    }

// 1完全展开，2完全折叠，0滑动中

    public void groupChange(float alpha, int currentState) {
        tabsViewpager.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        switch (currentState) {
            case 0:
                // While sliding, the icon is set only when entering state 0, not on every offset
                // tick.
                if (lastState != 0) {
                    backImg.setImageResource(R.mipmap.back_white);
                }
                break;
            case 1:
                backImg.setImageResource(R.mipmap.back_white);

                break;
            case 2:
                // The collapsed header shows the toolbar back icon in place of the white one.
                backImg.setImageResource(R.mipmap.nav_icon_back);


                break;
        }
        // Updated last so the state 0 branch can compare against the previous state.
        lastState = currentState;
    }

    public void circleGroupJoin(String code) {

        //authFlag 1需要输入邀请码 0不需要
        CommonRequest.circleGroupJoin(this, chooseHome.getAuthFlag(), chooseHome.isJoinFlag() ? "exit" : "join", chooseHome.getGroupId(), code, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    Response data = new Gson().fromJson(result, Response.class);
                    if (data.getCode() != null) {
                        if (data.getCode().equals(ErrorCodeRules.resultCode)) {

                            // Membership is flipped locally only after the server confirms, then
                            // the button image follows the new value.
                            chooseHome.setJoinFlag(!chooseHome.isJoinFlag());
                            if (chooseHome.isJoinFlag()) {//已加入

                                imgAdd.setImageResource(R.mipmap.qzdetail__yijiaru);

                            } else {
                                imgAdd.setImageResource(R.mipmap.qzdetail_jiaru);
                            }

                            // The chat input is refreshed only when the chat page is the one
                            // showing.
                            if (qunlFragment_2 != null&&tabsViewpager.getCurrentItem()==1) {

                                qunlFragment_2.setInput();
                            }
                            if (chooseHome.isJoinFlag()) {
                                ToastUtils.showToast(mContext, "加入圈子成功！");
                                //入群要新建草稿
                                createTalk(chooseHome);
                            } else {
                                ToastUtils.showToast(mContext, "退出圈子成功！");
                                //退群要删除草稿
                                removeTalk(chooseHome);
                            }
                            LogUtil.e("---一样吗---", isOld + "--" + chooseHome.isJoinFlag() + "===运算结果=====" + compare(isOld, chooseHome.isJoinFlag()));

                        } else if (data.getCode() != null && data.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(data.getMsg());
                        } else {
                            if (data.getMsg() != null) {
                                ToastUtils.showToast(mContext, data.getMsg());
                            }
                        }
                    }
                    LogUtil.e("---加入圈子操作成功---", "========" + result);
                } else {
                    LogUtil.e("---加入圈子操作成功---", "===但为空了=====");
                }
            }

            // A failed request is only logged; the join flag and button stay unchanged.
            @Override
            public void onFail(String ex) {
                LogUtil.e("---加入圈子操作失败---", "========" + ex);
            }
        });

    }

    /*群聊草稿数据*/
    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Scratch result shared by createTalk and removeTalk.
     */
    boolean contaninTalk = false;

    //先判断是否存在
    public void createTalk(CircleGroupMenu bean) {
        if (bean == null || sd == null) {
            return;
        }

        // The lookup key is the group id string with type 2, matching the draft built below.
        contaninTalk = App.getInstances().getNeedManager().contaninTalk(bean.getGroupId() + "", 2);
        if (!contaninTalk) {//不存在的时候需要新建，存在就不理它了
            TalkBean db_Bean = new TalkBean();
            db_Bean.setExtend("");
            db_Bean.setFilename("");
            db_Bean.setSubtype(1);
            String dateTime = sd.format(new Date());
            db_Bean.setShow_time(dateTime);
            db_Bean.setCreate_time(TimeUtils.stringToLong(dateTime, sd));
            // The draft records the current user id and the group as target, with zero unread and
            // a placeholder message.
            db_Bean.setOther_userid(App.USERID + "");
            db_Bean.setTargetid(bean.getGroupId() + "");
            db_Bean.setOther_photo((bean.getGroupCover() != null) ? bean.getGroupCover() : "");
            db_Bean.setOther_name((bean.getGroupName() != null) ? bean.getGroupName() : "");
            db_Bean.setType(2);
            db_Bean.setUnread(0);
            db_Bean.setContent("暂无消息");
            App.getInstances().getNeedManager().draftAdd(db_Bean);
        }
    }

    //先判断是否存在
    public void removeTalk(CircleGroupMenu bean) {
        if (bean == null) {
            return;
        }
        contaninTalk = App.getInstances().getNeedManager().contaninTalk(bean.getGroupId() + "", 2);
        if (contaninTalk) {//存在
            App.getInstances().getNeedManager().removeTalk(bean.getGroupId() + "", 2);
        }
    }

    /**
     * Sends the "pushSuccess" action with tag 2 through BroadCastManager; called from finish only
     * when membership changed.
     */
    private void refreshMyAddQz() {
        Intent intenta = new Intent();//通知我的管理我更新
        intenta.setAction("pushSuccess");
        intenta.putExtra("tag", 2);
        BroadCastManager.getInstance().sendBroadCast(this, intenta);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the keyboard, then closes the emoji panel, else hides the bottom container's
        // last child if visible, else leaves; each case consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftInputView();
            if (qunlFragment_2 != null && dmFaceContainer.getVisibility() == View.VISIBLE) {
                //表情界面消失
                dmFaceContainer.setVisibility(View.GONE);
                return true;
            } else if (qunlFragment_2 != null && bottomContainerLl.getChildAt(bottomContainerLl.getChildCount() - 1).getVisibility() == View.VISIBLE) {
                //隐藏底部最后一个面板
                bottomContainerLl.getChildAt(bottomContainerLl.getChildCount() - 1).setVisibility(View.GONE);
                return true;
            } else {
                finish();
                return true;
            }
        } else {
            // 按键交给输入框处理，以便输入法换行
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                boolean showing = false;
                // On API 21 and above the check reads the input's show-on-focus setting; below
                // that it falls back to whether the input has focus.
                if (qunlFragment_2 != null && Build.VERSION.SDK_INT >= 21) {
                    showing = inputText.getShowSoftInputOnFocus();
                } else {
                    showing = inputText.isFocused();
                }


                // Key downs are first offered to the chat input so the input method can insert
                // line breaks; keys it does not handle go to the normal activity handling.
                if (qunlFragment_2 != null && showing) {// 需要输入法输入换行的
                    if (inputText.onKeyDown(event.getKeyCode(), event)) {
                        return true;
                    }
                }
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // The chat fragment is torn down first, but only when group data loaded.
        if (qunlFragment_2 != null && chooseHome != null) {
            qunlFragment_2.onDestroy();
        }


        super.onDestroy();
    }

    @Override
    public void finish() {
        // Runs for the back button, the back key and any other finish call, so the chat fragment
        // always gets its finish hook when data loaded.
        if (qunlFragment_2 != null && chooseHome != null) {
            qunlFragment_2.finish();
        }

        //通知我的管理我更新
        if (chooseHome != null && isOld != chooseHome.isJoinFlag()) {
            refreshMyAddQz();
        }
        super.finish();
    }

    /**
     * Compares two Booleans: equal when both are null, unequal when one is, otherwise by value;
     * here only used in the join log line.
     */
    public boolean compare(Boolean a1, Boolean a2) {
        if (a1 == null || a2 == null) {
            return a1 == a2;
        } else {
            return a1.equals(a2);
        }
    }

    /**
     * 注释：将结果转交给群聊碎片
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (qunlFragment_2 != null) {
            // Every result is forwarded whatever its request code; the fragment decides what to
            // handle.
            qunlFragment_2.onActivityResult(requestCode, resultCode, data);


        }
    }
}
