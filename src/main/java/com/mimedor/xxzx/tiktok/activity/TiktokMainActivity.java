/*
 * Shows one user's profile page. The launch intent's "type" extra decides where the user id comes
 * from, and the profile detail returned by CommonRequest.getMessage fills the header, counts,
 * badges and follow button. The same id goes to four tab fragments in a ViewPager. The collapsing
 * app bar's scroll offset fades the title bar through groupChange, which keeps its last band in
 * lastState. A bottom popup leads to block or report, and a LocalReceiver registered in onCreate
 * and unregistered in onDestroy toggles the follow button when an "update" broadcast names this
 * user. initViews must run before setViewPage and setListener, because both read type, bean and
 * userId.
 */
package com.mimedor.xxzx.tiktok.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.AppBarLayoutSpringBehavior;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaeger.library.StatusBarUtil;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.chat.DmListActivity;
import com.mimedor.xxzx.activity.chat.ReportActivity;
import com.mimedor.xxzx.adapter.MyFragmentPagerAdapter;
import com.mimedor.xxzx.base.BaseFragmentAdapter;
import com.mimedor.xxzx.bean.video.LabelBean;
import com.mimedor.xxzx.bean.video.MessageBean;
import com.mimedor.xxzx.bean.video.VideoMainBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.net.DateDeserializer;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.fragment.subpage.AnswerUserFragment;
import com.mimedor.xxzx.fragment.subpage.QuanZiUserFragment;
import com.mimedor.xxzx.fragment.subpage.WorkUserFragment;
import com.mimedor.xxzx.service.BroadCastManager;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.utils.behavior.CircleBehaviorImageView;
import com.mimedor.xxzx.utils.behavior.RoundProgressBar;
import com.mimedor.xxzx.view.MyFlowLayout;
import com.mimedor.xxzx.view.dialog.MyDialog;
import com.mimedor.xxzx.view.diy.dm.db.topchat.BlackBean;
import com.mimedor.xxzx.view.diy.dm.db.topchat.manager.NeedNoticeManager;
import com.mimedor.xxzx.view.xtab.XTabLayout;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements PopupWindow.OnDismissListener so that dismissing the "more" popup calls onDismiss,
 * which brings the window alpha back to 1.
 */
public class TiktokMainActivity extends BaseActivity implements PopupWindow.OnDismissListener{

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.gengduo)
    ImageView gengduo;
    @BindView(R.id.tabs_viewpager)
    ViewPager tabsViewpager;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.sex)
    ImageView sex;
    @BindView(R.id.myflowLayout)
    MyFlowLayout myflowLayout;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.lin_follow)
    LinearLayout linFollow;
    @BindView(R.id.lin_fans)
    LinearLayout linFans;
    @BindView(R.id.tv_count1)
    TextView tvCount1;
    @BindView(R.id.tv_count2)
    TextView tvCount2;
    @BindView(R.id.tv_count3)
    TextView tvCount3;
    @BindView(R.id.tv_count4)
    TextView tvCount4;
    @BindView(R.id.lin_top1)
    LinearLayout linTop1;
    @BindView(R.id.lin_top2)
    LinearLayout linTop2;
    @BindView(R.id.title_sx)
    ImageView titleSx;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_gz)
    Button titleGz;
    @BindView(R.id.title_avater)
    CircleBehaviorImageView titleAvater;
    @BindView(R.id.title_center_layout)
    LinearLayout titleCenterLayout;
    @BindView(R.id.lin_renzhen)
    LinearLayout linRenzhen;
    @BindView(R.id.renzhen_big)
    ImageView renzhenBig;
    @BindView(R.id.renzhen_name)
    TextView renzhenName;
    @BindView(R.id.tabs)
    XTabLayout tabs;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.iv_head)
    CircleBehaviorImageView ivHead;
    @BindView(R.id.progressbar)
    RoundProgressBar progressbar;
    @BindView(R.id.viewHead)
    LinearLayout viewHead;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.btn_edit)
    LinearLayout btnEdit;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts as an empty bean. For type 0 it is replaced by the intent's "bean" extra. After a
     * successful profile answer it holds that answer's avatar, name, id and follow flag, which the
     * message, report and block actions read.
     */
    private VideoMainBean bean = new VideoMainBean();
    /**
     * Stays -1 when the intent has no "type" extra. 0 takes the id from bean; 1 and 2 take it from
     * userId. Every place that needs the shown user's id uses "type == 0 ? bean.getUserId() :
     * userId".
     */
    private int type = -1;
    /**
     * Filled from the "userId" extra for types 1 and 2 only, and stays -1 otherwise.
     */
    private int userId = -1;
    /**
     * Chooses the tag sent in the "work" broadcast on back: true sends 1, false sends 2. For type
     * 1 it comes from the "backFollow" extra; for type 2 it comes from the profile answer.
     */
    private boolean isFollow = false;
    /**
     * Rebuilt on each profile answer: a level label, a role label, or both. messageAdapter then
     * turns it into views.
     */
    private List<LabelBean> rolesBeanList = new ArrayList<>();
    public WorkUserFragment mainFragment1 = null;
    private WorkUserFragment mainFragment2 = null;
    private QuanZiUserFragment mainFragment3 = null;
    private AnswerUserFragment mainFragment4 = null;
    private BaseFragmentAdapter adapter;
    private MyFragmentPagerAdapter mAdapter;
    /**
     * Holds the four pages in the same order as mTitles, so tab i shows fragment i.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab titles, matched by index to fragmentList.
     */
    String[] mTitles = {"作品", "收藏", "圈子", "问答"};
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    /**
     * Index of the last tab the user selected. The tab listener also uses it to switch the
     * ViewPager.
     */
    private int constellationPosition = 0;
    /**
     * Follow state at launch. For type 1 it comes from the "isLook" extra; for type 0 it comes
     * from bean.isFollowed().
     */
    private boolean isLook;
    /**
     * Current follow state. It starts from the same "isLook" extra as isLook, so the two differ
     * only after setLook has run; the back button checks exactly that.
     */
    private boolean isNewLook;
    private LocalReceiver localReceiver;
    private PopupWindow popupWindow;
    /**
     * Taken from App in onCreate. Each use checks it for null first, so block lookups and local
     * updates are skipped when it is absent.
     */
    private NeedNoticeManager needNoticeManager;
    /**
     * Read once in setListener. blackOption uses it to pick add or remove, and flips it only after
     * the server reports success.
     */
    private boolean isBlack = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView and come before initViews, because the listeners and
        // text setters there touch the bound views.
        setContentView(R.layout.activity_tiktok_main);
        ButterKnife.bind(this);
        mInflater = LayoutInflater.from(this);
        mContext = this;
        needNoticeManager = App.getInstances().getNeedManager();
        // initViews sets type, bean and userId. setViewPage and setListener read those fields, so
        // this order must hold.
        initViews();
        setViewPage();
        setListener();
        // A registration failure is only printed, and the activity keeps going without
        // follow-state updates.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("update");
            // 收听广播
            localReceiver = new LocalReceiver();
            BroadCastManager.getInstance().registerReceiver(TiktokMainActivity.this, localReceiver, intentFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * All four fragments get the id of the shown user as it is known at creation time. For types 1
     * and 2 that is the intent's userId, not the id from the later profile answer. The first two
     * are the same fragment class, told apart by setType 0 and 1. Each has setRefresh(false)
     * before it is attached.
     */
    private void setViewPage() {
        mainFragment1 = new WorkUserFragment();
        mainFragment2 = new WorkUserFragment();
        mainFragment3 = new QuanZiUserFragment();
        mainFragment4 = new AnswerUserFragment();
        mainFragment1.setUserId(type == 0 ? bean.getUserId() : userId);
        mainFragment2.setUserId(type == 0 ? bean.getUserId() : userId);
        mainFragment1.setType(0);
        mainFragment2.setType(1);
        mainFragment3.setUserId(type == 0 ? bean.getUserId() : userId);
        mainFragment4.setUserId(type == 0 ? bean.getUserId() : userId);
        mainFragment1.setRefresh(false);
        mainFragment2.setRefresh(false);
        mainFragment3.setRefresh(false);
        mainFragment4.setRefresh(false);
        fragmentList.add(mainFragment1);
        fragmentList.add(mainFragment2);
        fragmentList.add(mainFragment3);
        fragmentList.add(mainFragment4);

        adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList, mTitles);
        tabsViewpager.setAdapter(adapter);
        // Passes the same fragment list to the adapter again after it has been set on the pager.
        adapter.setFragments(fragmentList);

        // Links tabs to pager so that titles come from the adapter's mTitles. The extra listener
        // below also records the selected index.
        tabs.setupWithViewPager(tabsViewpager);
        tabs.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                constellationPosition = tab.getPosition();
                tabsViewpager.setCurrentItem(constellationPosition);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * Reads the launch extras and starts the profile request for the chosen id. Type 1 always
     * requests, even with userId -1. Type 2 requests only when an id was given. When "type" is
     * missing, the method returns before installing the app bar listeners, so the title bar never
     * fades.
     */
    public void initViews() {
        Intent mIntent = getIntent();
        type = mIntent.getIntExtra("type", -1);
        if (type == -1) return;
        if (type == 0) {
            bean = (VideoMainBean) mIntent.getSerializableExtra("bean");
            if (bean != null) {
                isLook = bean.isFollowed();
                getMessageData(bean.getUserId());
            }
        } else if (type == 1) {
            userId = mIntent.getIntExtra("userId", -1);
            isLook = mIntent.getBooleanExtra("isLook", false);
            isNewLook = mIntent.getBooleanExtra("isLook", false);
            isFollow = mIntent.getBooleanExtra("backFollow", false);
            getMessageData(userId);
        } else if (type == 2) {
            userId = mIntent.getIntExtra("userId", -1);
            if (userId != -1) {
                getMessageData(userId);
            }
        }

        //头部偏移动画
        AppBarLayoutSpringBehavior layoutSpringBehavior = (AppBarLayoutSpringBehavior)
                ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        layoutSpringBehavior.setSpringOffsetCallback(new AppBarLayoutSpringBehavior.SpringOffsetCallback() {
            @Override
            public void springCallback(int offset) {
                // Inverts the spring offset against 240, clamps it at 0 and scales it into 0..20.
                // For example, offset 60 gives 180, and 180 * 20 / 240 = 15. Offset 240 or more
                // gives 0.
                offset = 240 - offset;
                if (offset <= 0) {
                    offset = 0;
                }
                int round = 240 / 12;
                offset = offset * round / 240;
            }
        });


        //滑动时改变透明度
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBar, int verticalOffset) {
                // Collapse fraction from 0 (expanded, verticalOffset 0) to 1 (fully collapsed,
                // offset equal to minus the scroll range). For example, a range of 400 and an
                // offset of -100 give 0.25, which becomes status bar alpha (int)(255 * 0.25) = 63.
                float alphaPercent = Float.valueOf(Math.abs(verticalOffset))
                        / Float.valueOf(appBar.getTotalScrollRange());
                // Leaves the title bar unchanged while any of these bound views is null.
                if (titleCenterLayout == null ||
                        ivHead == null ||
                        titleSx == null ||
                        titleGz == null)
                    return;
                titleCenterLayout.setAlpha(alphaPercent);
                toolbar.setAlpha(alphaPercent);
                int alpha = (int) (255 * alphaPercent);
                //沉浸式状态栏
                StatusBarUtil.setTranslucentForImageView(TiktokMainActivity.this, alpha, null);
                // Three bands. Exactly 0 resets the bar to the expanded look. Exactly 1 hides the
                // big avatar and switches to the white bar. Anything in between keeps the avatar
                // visible and fades the buttons by the fraction.
                if (alphaPercent == 0) {
                    groupChange(1, 1);
                } else if (alphaPercent == 1) {
                    if (ivHead.getVisibility() != View.GONE) ivHead.setVisibility(View.GONE);
                    groupChange(1, 2);
                } else {
                    if (ivHead.getVisibility() != View.VISIBLE) ivHead.setVisibility(View.VISIBLE);
                    groupChange(alphaPercent, 0);
                }
            }
        });
    }

    /**
     * Starts at 1, the expanded state, so that state 0 swaps the icon and hides buttons only on
     * the first call after leaving another state.
     */
    private int lastState = 1;

    /**
     * alphaPercent always goes to the more and message buttons. state 1 is expanded: return icon
     * and a transparent bar, with both buttons shown only when bean is non-null and is not the
     * signed-in user App.USERID. state 2 is collapsed: back icon, both buttons hidden and a white
     * bar. state 0 is in between: the bar stays transparent.
     */
    public void groupChange(float alphaPercent, int state) {
        gengduo.setAlpha(alphaPercent);
        titleSx.setAlpha(alphaPercent);
        switch (state) {
            case 1:
                backImg.setImageResource(R.mipmap.icon_return);
                if(bean!=null && bean.getUserId()!= App.USERID){
                    gengduo.setVisibility(View.VISIBLE);
                    titleSx.setVisibility(View.VISIBLE);
                }
                titleLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                break;
            case 2:
                backImg.setImageResource(R.mipmap.nav_icon_back);
                titleSx.setVisibility(View.GONE);
                gengduo.setVisibility(View.GONE);
                titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 0: {
                if (lastState != 0) {
                    backImg.setImageResource(R.mipmap.nav_icon_back);
                    titleSx.setVisibility(View.GONE);
                    gengduo.setVisibility(View.GONE);
                }
                titleLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                break;
            }
        }
        lastState = state;
    }

    private void setListener() {
        // The follow button only starts the server request. The label changes later in setLook.
        titleGz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lookOption();
            }
        });

        linFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, FollowActivity.class);
                // The follow and fans lists get the shown user's id, picked by type the same way
                // as everywhere else.
                intent.putExtra("parentId", type == 0 ? bean.getUserId():userId);
                startActivity(intent);
            }
        });
        linFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, FansActivity.class);
                intent.putExtra("parentId", type == 0 ? bean.getUserId():userId);
                startActivity(intent);
            }
        });
        // For type 0 the button only finishes. For other types, when the follow state changed
        // since launch (isLook differs from isNewLook), it first broadcasts "work" with tag 1 or 2
        // from isFollow and then finishes.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type == 0){
                    finish();
                }else{
                    if(isLook != isNewLook){
                        Intent intent = new Intent();
                        intent.setAction("work");
                        intent.putExtra("tag", isFollow ? 1 : 2);
                        BroadCastManager.getInstance().sendBroadCast(TiktokMainActivity.this, intent);
                        finish();
                    }else{
                        finish();
                    }
                }
            }
        });

        titleSx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //私信
                Intent xx = new Intent(mContext, DmListActivity.class);
                // Both "targetid" and "userid" carry the shown user's id as a string, so the
                // message screen opens a chat with that user.
                xx.putExtra("targetid", "" + bean.getUserId());
                xx.putExtra("userid", "" + bean.getUserId());
                xx.putExtra("avatar", bean.getAvatar());
                xx.putExtra("name", bean.getUserName());
                xx.putExtra("type", 1);
                startActivity(xx);
            }
        });


        if(needNoticeManager!=null){
            // Runs once at setup with the intent-based id, before the profile answer arrives. It
            // decides whether the block entry shows the confirm dialog or the "already blocked"
            // toast.
            isBlack = needNoticeManager.isBlack((type == 0 ? bean.getUserId() : userId) + "", 1);
        }

        gengduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //更多
                openPopupWindow(view);
            }
        });
    }

    /**
     * 打开更多操作弹窗
     */
    private void openPopupWindow(View view) {
        // Ignores taps while the popup is showing. Otherwise a new layout is inflated each time
        // and replaces popupWindow.
        if (popupWindow != null && popupWindow.isShowing()) return;
        View linearLayout = LayoutInflater.from(this).inflate(R.layout.layout_more_popupwindow, null);
        popupWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //设置动画
        popupWindow.setAnimationStyle(R.style.PopupWindow);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //设置背景半透明
        popupWindow.setOnDismissListener(this);
        setOnPopupViewClick(linearLayout);
        setBackgroundAlpha(0.5f);
    }


    @Override
    public void onDismiss() {
        setBackgroundAlpha(1);
    }

    /**
     * Changes the alpha of the whole activity window. 0.5 dims the page behind the popup and 1
     * restores it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void setOnPopupViewClick(View view) {
        TextView lahei = view.findViewById(R.id.lahei);
        TextView report = view.findViewById(R.id.report);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        // When the user is not yet blocked, a non-cancelable confirm dialog runs blackOption with
        // bean's id, name and avatar on OK. When already blocked, only a toast is shown.
        lahei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isBlack){
                    final MyDialog dialog = new MyDialog(mContext, new MyDialog.OnMyListener() {
                        @Override
                        public void onMyOK() {
                            blackOption(bean.getUserId()+"",bean.getUserName(),bean.getAvatar());
                        }

                        @Override
                        public void onMyCancel() {

                        }
                    }, mContext.getResources().getString(R.string.help_tips), "加入屏蔽名单后，将不会收到对方私信。可从设置中管理屏蔽，且本地聊天记录不会自动清除",
                            "确定", mContext.getResources().getString(R.string.quit));
                    dialog.setCancelable(false);
                    dialog.show();
                }else{
                    ToastUtils.showToast(mContext, "已拉黑");
                }
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //举报
                Intent report = new Intent(mContext, ReportActivity.class);
                report.putExtra("name", bean.getUserName());
                report.putExtra("userId",""+bean.getUserId());
                startActivity(report);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消
                popupWindow.dismiss();
            }
        });
    }

    //拉黑
    private void blackOption(final String targetid, final String hisName, final String hisPhoto) {
        // isBlack picks the server action, so the same call both adds and removes depending on the
        // current state.
        String is = isBlack ? "removeBlacklist" : "addBlacklist";
        CommonRequest.blackOption(is, targetid, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---拉黑操作获取成功---", "========" + result);
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    // Local state changes only on the success code. Removal deletes the entry by
                    // id with type 1. Adding stores a BlackBean whose other_userid and targetid
                    // are both the target id. isBlack flips only after that, so a failed request
                    // leaves it unchanged.
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if(isBlack){
                            if(needNoticeManager!=null)needNoticeManager.removeBlack(targetid, 1);
                        }else{
                            if(needNoticeManager!=null) {
                                BlackBean blackBean = new BlackBean();
                                blackBean.setOther_name(hisName);
                                blackBean.setOther_photo(hisPhoto);
                                blackBean.setOther_userid(targetid);
                                blackBean.setTargetid(targetid);
                                blackBean.setType(1);
                                needNoticeManager.insertBlack(blackBean);
                            }
                        }
                        isBlack = !isBlack;
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // Only timeouts produce a visible toast. Every failure is logged.
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---拉黑操作获取失败---", "========" + error);
            }
        });
    }

    /**
     * 关注操作
     */
    private void lookOption() {
        // The current follow state picks the action: the bean's flag, which the profile answer
        // sets and setLook toggles.
        String is = bean.isFollowed() ? "unfollow" : "follow";
        // The id follows the same type rule as the fragments. A success here does not restyle the
        // button; setLook does that when LocalReceiver gets a matching "update" broadcast.
        CommonRequest.lookOption(TiktokMainActivity.this, is, type == 0 ? bean.getUserId() : userId, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---关注操作获取成功---", "========" + result);
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (result.equals("")) {
                            Toast.makeText(mContext, "未知错误，请联系相关人员", Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---关注操作获取失败---", "========" + error);
            }
        });
    }

    /**
     * Flips the follow flag and mirrors it into isNewLook. For example, after a launch with isLook
     * false, one toggle makes isNewLook true, so back sends the "work" broadcast. The button then
     * gets the followed or unfollowed text, color and background.
     */
    private void setLook() {
        bean.setFollowed(!bean.isFollowed());
        isNewLook = bean.isFollowed();
        if (bean.isFollowed()) {
            titleGz.setText("已关注");
            titleGz.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
            titleGz.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_yiguanzhu));
        } else {
            titleGz.setText("+关注");
            titleGz.setTextColor(mContext.getResources().getColor(R.color.white));
            titleGz.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_guanzhu));
        }
    }


    /**
     * 获取用户信息详情
     */
    private void getMessageData(int myId) {
        CommonRequest.getMessage("detail", myId, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---详情获取成功---", "========" + result);
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    if (response.getCode() != null) {
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject jsonData = jsonObject.getJSONObject("data");

                                GsonBuilder gsonb = new GsonBuilder().serializeNulls();
                                DateDeserializer ds = new DateDeserializer();
                                gsonb.registerTypeAdapter(Date.class, ds).setDateFormat(DateFormat.LONG);
                                MessageBean messageBean = gsonb.create().fromJson(jsonData.toString(), MessageBean.class);
                                if (messageBean != null) {
                                    // Copying the server flag into bean keeps lookOption's follow
                                    // or unfollow choice in step with what the button shows.
                                    bean.setFollowed(messageBean.isFollowed());

                                    // Type 2 has no "backFollow" extra, so the back broadcast's
                                    // tag is taken from the server state.
                                    if (type == 2) {
                                        isFollow = bean.isFollowed();
                                    }
                                    tvName.setText(messageBean.getUserName() != null ? messageBean.getUserName() : "");
                                    titleTitle.setText(messageBean.getUserName() != null ? messageBean.getUserName() : "");
                                    // On the signed-in user's own profile, neither follow nor
                                    // message is offered.
                                    if(messageBean.getUserId()==App.USERID){
                                        titleGz.setVisibility(View.GONE);
                                        titleSx.setVisibility(View.GONE);
                                    }
                                    if (messageBean.isFollowed()) {
                                        titleGz.setText("已关注");
                                        titleGz.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
                                        titleGz.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_yiguanzhu));
                                    } else {
                                        titleGz.setText("+关注");
                                        titleGz.setTextColor(mContext.getResources().getColor(R.color.white));
                                        titleGz.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_guanzhu));
                                    }

                                    // Null avatar and name become "". The id also goes into bean,
                                    // so types 1 and 2, which started with an empty bean, now have
                                    // a real id for groupChange, messaging, report and block.
                                    bean.setAvatar(messageBean.getAvatar() != null ? messageBean.getAvatar() : "");
                                    bean.setUserName(messageBean.getUserName() != null ? messageBean.getUserName() : "");
                                    bean.setUserId(messageBean.getUserId());
                                    AppUtil.showImage(mContext, messageBean.getAvatar(), ivHead, R.mipmap.video_user, R.mipmap.video_user);
                                    AppUtil.showImage(mContext, messageBean.getAvatar(), titleAvater, R.mipmap.video_user, R.mipmap.video_user);
                                    // Likes, follows, fans and star coins are formatted by
                                    // AppUtil.formatNum with its second argument true.
                                    tvCount1.setText(AppUtil.formatNum(messageBean.getLikes(), true));
                                    tvCount2.setText(AppUtil.formatNum(messageBean.getFollows(), true));
                                    tvCount3.setText(AppUtil.formatNum(messageBean.getFans(), true));
                                    tvCount4.setText(AppUtil.formatNum(messageBean.getStarcoins(), true));
                                    // When the remark is null, a fixed default text is shown
                                    // instead.
                                    tvDesc.setText(messageBean.getRemark() != null ? messageBean.getRemark() : "与大家分享我的故事");
                                    // A certification row appears only for a non-null authType
                                    // other than "00". Otherwise the row keeps its layout
                                    // visibility.
                                    if (messageBean.getAuthType() != null && !messageBean.getAuthType().equals("00")) {
                                        //有认证
                                        renzhenBig.setVisibility(View.VISIBLE);
                                        linRenzhen.setVisibility(View.VISIBLE);
                                        renzhenBig.setImageResource(R.mipmap.renzhen_big);
                                        renzhenName.setText(messageBean.getAuthName() != null ? messageBean.getAuthName() : "");
                                    }
                                    // Cleared before each rebuild so that the list holds only this
                                    // answer's labels.
                                    rolesBeanList.clear();
                                    // Sex "0" loads the nan icon. Any other value, including null,
                                    // loads the nv icon.
                                    Glide.with(mContext).load(messageBean.getSex() != null && messageBean.getSex().equals("0") ? R.mipmap.nan_icon : R.mipmap.nv_icon).into(sex);
                                    // -1 means no level, so no level label is made. A null role
                                    // name likewise adds no role label.
                                    if (messageBean.getUserLevel() != -1) {
                                        LabelBean labelBean = new LabelBean("等级", messageBean.getUserLevel() + "");
                                        rolesBeanList.add(labelBean);
                                    }
                                    if (messageBean.getRoleName() != null) {
                                        LabelBean labelBean = new LabelBean("角色", messageBean.getRoleName());
                                        rolesBeanList.add(labelBean);
                                    }
                                    // Refreshes the locally stored avatar and name for this user
                                    // id, with nulls turned into "".
                                    if(needNoticeManager!=null) {
                                        needNoticeManager.updateHeadName(messageBean.getUserId() + "",
                                                messageBean.getAvatar() != null ? messageBean.getAvatar() : "",
                                                messageBean.getUserName() != null ? messageBean.getUserName() : "");
                                    }
                                    messageAdapter();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(response.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, response.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---详情获取失败---", "========" + error);
            }
        });
    }


    /**
     * 标签适配(包括角色)
     */
    private void messageAdapter() {
        for (int i = 0; i < rolesBeanList.size(); i++) {
            View view = mInflater.inflate(R.layout.item_label, myflowLayout, false);
            TextView textView = view.findViewById(R.id.text);
            ImageView img = view.findViewById(R.id.img);
            ImageView img1 = view.findViewById(R.id.img1);
            LinearLayout layout = view.findViewById(R.id.lin_qt);

            if (rolesBeanList.get(i).getKey() != null && rolesBeanList.get(i).getKey().equals("性别")) {
                //性别
                img.setVisibility(View.VISIBLE);
                img1.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(rolesBeanList.get(i).getName().equals("0") ? R.mipmap.nan_icon : R.mipmap.nv_icon).into(img);
            } else if (rolesBeanList.get(i).getKey() != null && rolesBeanList.get(i).getKey().equals("等级")) {
                //等级
                img.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                switch (rolesBeanList.get(i).getName()) {
                    case "1":
                        img1.setVisibility(View.VISIBLE);
                        img1.setImageDrawable(getResources().getDrawable(R.mipmap.tiktok_pthy));
                        break;
                    case "2":
                        img1.setVisibility(View.VISIBLE);
                        img1.setImageDrawable(getResources().getDrawable(R.mipmap.tiktok_hjhy));
                        break;
                    case "3":
                        img1.setVisibility(View.VISIBLE);
                        img1.setImageDrawable(getResources().getDrawable(R.mipmap.tiktok_bjhy));
                        break;
                    case "4":
                        img1.setVisibility(View.VISIBLE);
                        img1.setImageDrawable(getResources().getDrawable(R.mipmap.tiktok_zshy));
                        break;
                }
            } else {
                //角色
                if (rolesBeanList.get(i).getName() == null) return;
                layout.setVisibility(View.GONE);
                img.setVisibility(View.GONE);
                img1.setVisibility(View.VISIBLE);
                switch (rolesBeanList.get(i).getName()) {
                    case "其他":
                        img1.setImageDrawable(getResources().getDrawable(R.mipmap.tiktok_qt));
                        break;
                    case "超级管理员":
                        img1.setImageDrawable(getResources().getDrawable(R.mipmap.tiktok_cjgly));
                        break;
                    case "康复机构":
                        img1.setImageDrawable(getResources().getDrawable(R.mipmap.tiktok_kfjg));
                        break;
                    case "家有星宝":
                        img1.setImageDrawable(getResources().getDrawable(R.mipmap.tiktok_jyxb));
                        break;
                    case "老师":
                        img1.setImageDrawable(getResources().getDrawable(R.mipmap.tiktok_ls));
                        break;
                    case "公益人士":
                        img1.setImageDrawable(getResources().getDrawable(R.mipmap.tiktok_gyrs));
                        break;
                    default:
                        img1.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        textView.setText(rolesBeanList.get(i).getName());
                        break;
                }
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            myflowLayout.addView(view);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, using the same localReceiver instance.
        BroadCastManager.getInstance().unregisterReceiver(this, localReceiver);
    }

    /**
     * 广播监听
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when tag is 2 and the userId extra equals the shown user's id. Missing
            // extras default to 0. For example, tag 2 with userId 57 on user 57's page toggles the
            // follow state, while tag 1 is ignored.
            if (intent.getIntExtra("tag", 0) == 2 && intent.getIntExtra("userId", 0) == (type == 0 ? bean.getUserId() : userId)) {
                setLook();
            }
        }
    }
}
