/*
 * Builds the signed-in user's profile screen with a collapsing header, counters, role and level
 * badges, a background-image changer and links to other profile pages. The screen reads the shared
 * App.userBean and writes changes back to it. If that bean is absent, the screen loads it from the
 * server first and then renders it. A local broadcast receiver, registered in initView and removed
 * in onDestroyView, lets other screens ask for parts of the header to be redrawn, a counter
 * refresh or a badge change. Header scrolling drives the title bar's alpha and background through
 * groupChange.
 */
package com.mimedor.xxzx.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.MainActivity;
import com.mimedor.xxzx.activity.XymxActivity;
import com.mimedor.xxzx.activity.answer.MyAnswerActivity;
import com.mimedor.xxzx.activity.chat.DmActivity;
import com.mimedor.xxzx.activity.my.EditMenuActivity;
import com.mimedor.xxzx.activity.my.MyDjActivity;
import com.mimedor.xxzx.activity.my.SetActivity;
import com.mimedor.xxzx.activity.my.SignDetailActivity;
import com.mimedor.xxzx.activity.order.OrderActivity;
import com.mimedor.xxzx.activity.quanzi.MyQuanziActivity;
import com.mimedor.xxzx.activity.video.MyWorkActivity;
import com.mimedor.xxzx.bean.RefreshBean;
import com.mimedor.xxzx.bean.UserBean;
import com.mimedor.xxzx.bean.video.LabelBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.API;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.net.DateDeserializer;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.service.BroadCastManager;
import com.mimedor.xxzx.tiktok.activity.FansActivity;
import com.mimedor.xxzx.tiktok.activity.FollowActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.CodeRules;
import com.mimedor.xxzx.utils.PrefManager;
import com.mimedor.xxzx.utils.ScreenUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.utils.behavior.CircleBehaviorImageView;
import com.mimedor.xxzx.view.MyFlowLayout;
import com.mimedor.xxzx.view.imgpush.DisInterceptNestedScrollView;
import com.mimedor.xxzx.view.load.LoadingWaitDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment42 extends Fragment implements OnDismissListener {

    @BindView(R.id.lin_wd)
    LinearLayout linWd;
    @BindView(R.id.lin_sc)
    LinearLayout linSc;
    @BindView(R.id.img_goxy)
    ImageView imgGoxy;
    @BindView(R.id.lin_sx)
    LinearLayout linSx;
    @BindView(R.id.lin_fans)
    LinearLayout linFans;
    @BindView(R.id.f4_imgN)
    ImageView f4ImgN;
    @BindView(R.id.f42_imgN)
    ImageView f42ImgN;
    @BindView(R.id.lin_h)
    LinearLayout linH;
    @BindView(R.id.lin_message)
    LinearLayout linMessage;
    @BindView(R.id.lin_follow)
    LinearLayout linFollow;
    @BindView(R.id.lin_quanzi)
    LinearLayout linQuanzi;
    @BindView(R.id.lin_booked)
    LinearLayout linBooked;
    @BindView(R.id.lin_book)
    LinearLayout linBook;
    @BindView(R.id.lin1)
    LinearLayout lin1;
    @BindView(R.id.viewHead)
    LinearLayout viewHead;
    @BindView(R.id.set)
    TextView set;
    @BindView(R.id.setImg)
    ImageView setImg;
    /**
     * Context captured in onCreateView; the network callbacks and image loaders below use it after
     * the view exists.
     */
    private Context mContext;
    private String TAG = "MainFragment41";
    /**
     * Inflater used by messageAdapter to build label items; it must be set before setMessage runs.
     */
    private LayoutInflater mInflater;
    /**
     * Labels shown in the flow layout, rebuilt from App.userBean as key/name pairs: at most one
     * level entry and one role entry per build.
     */
    private List<LabelBean> rolesBeanList = new ArrayList<>();
    /**
     * True when the receiver's tag 6 broadcast reported a new direct-message item; resetShow
     * combines it with systemAdd.
     */
    private boolean dmAdd = false;
    /**
     * Set from the refresh response's flag; in resetShow it takes priority over dmAdd.
     */
    private boolean systemAdd = false;


    @BindView(R.id.container)
    CoordinatorLayout container;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lin_top1)
    LinearLayout linTop1;
    @BindView(R.id.lin_top2)
    LinearLayout linTop2;
    @BindView(R.id.btn_edit)
    LinearLayout btnEdit;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.imgBg)
    ImageView imgBg;
    @BindView(R.id.iv_head)
    CircleBehaviorImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.sex)
    ImageView sex;
    @BindView(R.id.renzhen_big)
    ImageView renzhenBig;
    @BindView(R.id.renzhen_name)
    TextView renzhenName;
    @BindView(R.id.lin_renzhen)
    LinearLayout linRenzhen;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_desc_empty)
    TextView tvDescEmpty;
    @BindView(R.id.myflowLayout)
    MyFlowLayout myflowLayout;
    @BindView(R.id.tv_count1)
    TextView tvCount1;
    @BindView(R.id.tv_count2)
    TextView tvCount2;
    @BindView(R.id.tv_count3)
    TextView tvCount3;
    @BindView(R.id.tv_count4)
    TextView tvCount4;
    @BindView(R.id.lin_zp)
    LinearLayout linZp;
    @BindView(R.id.xyBanner)
    CardView xyBanner;
    @BindView(R.id.lin_dj)
    LinearLayout linDj;
    @BindView(R.id.title_avater)
    CircleBehaviorImageView titleAvater;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_center_layout)
    LinearLayout titleCenterLayout;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.middle_layout)
    DisInterceptNestedScrollView middleLayout;
    Unbinder unbinder;

    /**
     * Storage permissions handed to the host MainActivity's permission check before picking a new
     * background image.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Creates the fragment with the given string stored under the "param" argument key.
     */
    public static MainFragment42 newInstance(String param) {
        MainFragment42 fragment = new MainFragment42();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loading dialog shown while a new background uploads; initData replaces it on each upload.
     */
    private Dialog dialog;
    /**
     * Last header state passed to groupChange: 0 while partly scrolled, 1 when fully expanded, 2
     * when fully collapsed. It starts at 1 because the header opens expanded.
     */
    private int lastState = 1;
    /**
     * Inflates the layout and binds the views before initView and initListener run, since both
     * touch bound fields right away.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view1 = inflater.inflate(R.layout.fragment_main_behavior, container, false);
        mContext = getContext();
        mInflater = LayoutInflater.from(mContext);
        // The Unbinder is kept so the bound views can be released; until bind runs, every
        // @BindView field is null.
        unbinder = ButterKnife.bind(this, view1);
        initView();
        initListener();
        return view1;
    }


    /**
     * Renders the profile, or starts the fetch for it, then registers the "user" broadcast
     * receiver, hooks header scrolling to the title bar, and adjusts the layout for the status
     * bar.
     */
    private void initView() {
        setMessage();
        try {
            //注册广播接收器
            IntentFilter intentFilter = new IntentFilter();
            // Only intents with action "user" reach LocalReceiver; the receiver then branches on
            // the int extra "tag".
            intentFilter.addAction("user");
            localReceiver = new LocalReceiver();
            // A failure to register is printed and ignored, so the screen still works without live
            // updates.
            BroadCastManager.getInstance().registerReceiver(getActivity(), localReceiver, intentFilter);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Maps the app bar's collapse progress to the title bar: the centred title fades in, the
        // status bar tint follows, and groupChange switches icon and background at the two ends.
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when expanded to minus the total scroll range when
                // collapsed. With a range of 400 and an offset of -100, alpha is 100/400 = 0.25
                // and the status bar alpha becomes (int)(255*0.25) = 63.
                float alpha = Float.valueOf(Math.abs(verticalOffset)) / Float.valueOf(appBarLayout.getTotalScrollRange());
                // A scroll event can arrive after the views are unbound, which nulls the bound
                // fields, so the update stops there.
                if (null == titleCenterLayout || null == ivHead || null == setImg || null == set)
                    return;
                titleCenterLayout.setAlpha(alpha);
                StatusBarUtil.setTranslucentForImageView(getActivity(), (int) (255 * alpha), null);
                // Exactly 0 means fully expanded: state 1, with the settings icon fully opaque and
                // visible.
                if (alpha == 0) {
                    groupChange(1, 1);
                } else if (alpha == 1) {
                    if (ivHead.getVisibility() != View.GONE) {
                        ivHead.setVisibility(View.GONE);
                    }
                    groupChange(1, 2);
                } else {
                    if (ivHead.getVisibility() != View.VISIBLE) {
                        ivHead.setVisibility(View.VISIBLE);
                    }
                    // Partly scrolled: the large avatar is shown again and the settings icon's
                    // alpha tracks the scroll fraction.
                    groupChange(alpha, 0);
                }

            }
        });
        initStatus();

    }

    /**
     * Makes the status bar transparent over the header image, then pushes the title layout and
     * toolbar down by the status bar height so they sit below it.
     */
    private void initStatus() {
        // API 19 is the first level with a translucent status bar, so on older devices the layout
        // keeps its default margins.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtil.setTransparentForImageView(getActivity(), null);
            //适当调整titleLayout为statusBar的高度
            CollapsingToolbarLayout.LayoutParams titleParams = (CollapsingToolbarLayout.LayoutParams) titleLayout.getLayoutParams();
            // If the status bar measured 72 px, both the title layout and the toolbar get a 72 px
            // top margin.
            titleParams.topMargin = ScreenUtil.getStatusBarHeight(mContext);
            titleLayout.setLayoutParams(titleParams);
            //适当调整工具栏为statusBar的高度
            CollapsingToolbarLayout.LayoutParams toolBarParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            toolBarParams.topMargin = ScreenUtil.getStatusBarHeight(mContext);
            toolbar.setLayoutParams(toolBarParams);
        }
    }


    /**
     * Sets the settings icon's alpha and, by type, its visibility and the title bar colour. Type 0
     * is partly scrolled and transparent, 1 is expanded, visible and transparent, and 2 is
     * collapsed with the icon hidden and a white bar. Other type values change only the alpha and
     * lastState.
     */
    public void groupChange(float alpha, int type) {
        setImg.setAlpha(alpha);
        switch (type) {
            case 0:
                // The icon is hidden only on entering state 0 from state 1 or 2. While the header
                // keeps moving within state 0, later calls leave the icon's visibility unchanged.
                if (lastState != 0)
                    setImg.setVisibility(View.GONE);
                titleLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                break;
            case 1:
                setImg.setVisibility(View.VISIBLE);
                titleLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                break;
            case 2:
                setImg.setVisibility(View.GONE);
                titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                break;
        }
        // Recorded after the switch so that the next call compares against this call's type.
        lastState = type;
    }

    /**
     * Receiver created in initView and passed to both registration and unregistration; it holds
     * the fragment's fields through the inner class.
     */
    private LocalReceiver localReceiver;

    /**
     * Unregisters the receiver when the view goes, so broadcasts stop touching views that are
     * about to be unbound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BroadCastManager.getInstance().unregisterReceiver(getActivity(), localReceiver);
    }

    /**
     * Handles the "user" broadcast by the int extra "tag": 1 reloads both avatars, 2 rebuilds the
     * sex icon and labels, 3 the description, 4 the name, 5 refetches counters, and 6 updates the
     * message badge. A missing tag reads as 0 and does nothing.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("tag", 0);
            switch (type) {
                case 1://修改头像
                    if (mContext != null) {
                        // Both the large header avatar and the small title avatar show the same
                        // picture, so both are reloaded from App.userBean.
                        AppUtil.showImage(mContext, App.userBean.getAvatar(), ivHead, R.mipmap.video_user, R.mipmap.video_user);
                        AppUtil.showImage(mContext, App.userBean.getAvatar(), titleAvater, R.mipmap.video_user, R.mipmap.video_user);
                    }
                    break;
                case 2:
                    updateSexAndDjAndJs();
                    break;
                case 3:
                    // An empty remark shows the clickable empty placeholder, a non-empty one shows
                    // the text. A null remark leaves visibility as it was and sets the default
                    // text.
                    if (App.userBean.getRemark() != null)
                        if (App.userBean.getRemark().equals("")) {
                            tvDescEmpty.setVisibility(View.VISIBLE);
                            tvDesc.setVisibility(View.GONE);
                        } else {
                            tvDescEmpty.setVisibility(View.GONE);
                            tvDesc.setVisibility(View.VISIBLE);
                        }
                    tvDesc.setText(App.userBean.getRemark() != null ? App.userBean.getRemark() : "与大家分享我的故事");
                    break;
                case 4:
                    // A null user name falls back to the fixed label "我的", the same fallback
                    // setMessage uses.
                    tvName.setText(App.userBean.getUserName() != null ? App.userBean.getUserName() : "我的");
                    break;
                case 5://刷新动态接口
                    // Counters and the badge come from the server rather than the broadcast, so
                    // refresh re-requests them.
                    refresh();
                    break;
                case 6:
                    // The broadcast carries the new flag under "dmAdd", defaulting to false, and
                    // resetShow applies it at once.
                    dmAdd = intent.getBooleanExtra("dmAdd", false);
                    resetShow();
                    break;
            }
        }
    }

    /**
     * Rebuilds the sex icon and the level/role labels from App.userBean, clearing both the backing
     * list and the flow layout first so that labels are not stacked on earlier ones.
     */
    private void updateSexAndDjAndJs() {
        rolesBeanList.clear();
        myflowLayout.removeAllViews();
        try {
            // Without a context Glide cannot load, so the method ends before any labels are
            // rebuilt.
            if (mContext == null)
                return;
            // A sex of "0" picks nan_icon; any other value, null included, picks nv_icon.
            Glide.with(mContext).load(App.userBean.getSex() != null && App.userBean.getSex().equals("0")
                    ? R.mipmap.nan_icon :
                    R.mipmap.nv_icon).into(sex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A level of -1 adds no level label; any other number becomes the name of a "等级" label,
        // such as "3".
        if (App.userBean.getUserLevel() != -1) {
            LabelBean bean1 = new LabelBean("等级", "" + App.userBean.getUserLevel());
            rolesBeanList.add(bean1);
        }
        // The role label is added only when a role name exists; messageAdapter maps known role
        // names to images.
        if (App.userBean.getRoleName() != null) {
            LabelBean bean2 = new LabelBean("角色", App.userBean.getRoleName());
            rolesBeanList.add(bean2);
        }
        // Inflates one item per collected label into the now-empty flow layout.
        messageAdapter();
    }

    /**
     * Fills the header from App.userBean. If the bean is null it requests the profile instead; on
     * success that request stores the bean and calls this method again, which then takes the
     * render branch.
     */
    private void setMessage() {
        if (App.userBean == null)
            getMessageData();
        else {
            //基本信息
            tvName.setText(App.userBean.getUserName() != null ? App.userBean.getUserName() : "我的");
            AppUtil.showDefaultImage(mContext, App.userBean.getBackdrop(), imgBg,
                    R.mipmap.mainpage_bg, R.mipmap.mainpage_bg);
            AppUtil.showImage(mContext, App.userBean.getAvatar(), ivHead, R.mipmap.video_user, R.mipmap.video_user);
            titleTitle.setText(App.userBean.getUserName() != null ? App.userBean.getUserName() : "我的");
            AppUtil.showImage(mContext,App.userBean.getAvatar(),titleAvater,R.mipmap.video_user,R.mipmap.video_user);
            tvCount1.setText(AppUtil.formatNum(App.userBean.getLikes(), true));
            tvCount2.setText(AppUtil.formatNum(App.userBean.getFollows(), true));
            tvCount3.setText(AppUtil.formatNum(App.userBean.getFans(), true));
            tvCount4.setText(AppUtil.formatNum(App.userBean.getStarcoins(), true));
            if (App.userBean.getRemark() != null)
                if (App.userBean.getRemark().equals("")) {
                    tvDescEmpty.setVisibility(View.VISIBLE);
                    tvDesc.setVisibility(View.GONE);
                } else {
                    tvDescEmpty.setVisibility(View.GONE);
                    tvDesc.setVisibility(View.VISIBLE);
                }
            renzhenBig.setVisibility(View.GONE);
            linRenzhen.setVisibility(View.GONE);
            // The verification badge and its name row are hidden first, then shown for any
            // non-null auth type other than "00".
            if (App.userBean.getAuthType() != null && !App.userBean.getAuthType().equals("00")) {
                renzhenBig.setVisibility(View.VISIBLE);
                linRenzhen.setVisibility(View.VISIBLE);
                renzhenBig.setImageDrawable(getResources().getDrawable(R.mipmap.renzhen_big));
                renzhenName.setText(App.userBean.getAuthName() != null ? App.userBean.getAuthName() : "");
            }
            // Applied whether or not the remark is null; a null remark shows the default sharing
            // text.
            tvDesc.setText(App.userBean.getRemark() != null ? App.userBean.getRemark() : "与大家分享我的故事");
            rolesBeanList.clear();
            // Uses the same "0" rule for the sex icon as updateSexAndDjAndJs.
            Glide.with(mContext).load(App.userBean.getSex() != null && App.userBean.getSex().equals("0")
                    ? R.mipmap.nan_icon :
                    R.mipmap.nv_icon).into(sex);
            if (App.userBean.getUserLevel() != -1) {
                LabelBean bean1 = new LabelBean("等级", "" + App.userBean.getUserLevel());
                rolesBeanList.add(bean1);
            }
            if (App.userBean.getRoleName() != null) {
                LabelBean bean2 = new LabelBean("角色", App.userBean.getRoleName());
                rolesBeanList.add(bean2);
            }
            messageAdapter();
        }
    }


    /**
     * Loads the user's "detail" record for App.USERID. On the success code, the "data" object
     * becomes the new App.userBean and the header is rendered. A logout code sends the host
     * activity to resetLogin, and other codes show the server message.
     */
    private void getMessageData() {
        CommonRequest.getMessage("detail", App.USERID, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---首页用户获取成功---", "========" + result);
                if (result != null) {
                    // A first parse with a generic Response reads only code and message, so the
                    // status can be checked before the data is decoded.
                    Response base = new Gson().fromJson(result, Response.class);
                    if (base.getCode() != null)
                        if (base.getCode() != null && base.getCode().equals(ErrorCodeRules.resultCode)) {
                            try {
                                JSONObject mObject = new JSONObject(result);
                                JSONObject mDataJson = mObject.getJSONObject("data");
                                // serializeNulls and the Date adapter make a Gson instance for the
                                // date fields in the user record.
                                GsonBuilder gsonb = new GsonBuilder().serializeNulls();
                                Gson gs = gsonb.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG).create();
                                UserBean bean = gs.fromJson(mDataJson.toString(), UserBean.class);
                                if (bean != null) {
                                    // The global bean is replaced before setMessage runs, because
                                    // setMessage reads App.userBean and would fetch again if it
                                    // were still null.
                                    App.userBean = bean;
                                    setMessage();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (base.getCode() != null && base.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity) getActivity()).resetLogin(base.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, base.getMsg());
                        }
                }
            }

            @Override
            public void onFail(String ex) {
                // Only timeouts reach the user as a toast; other failures are just logged.
                if (ex.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---首页用户获取失败---", "========" + ex);
            }
        });
    }

    //标签适配器
    private void messageAdapter() {
        // Turns each LabelBean into a label view in the flow layout. A "性别" key shows a sex icon,
        // a "等级" key maps level "1" to "4" to a badge image, and other keys map known role names
        // to images, with any other role shown as text.
        View view;
        for (int i = 0; i < rolesBeanList.size(); i++) {
            // Inflated with the flow layout as parent, but not attached, so its layout params fit
            // the flow layout; addView at the end of the loop attaches it.
            view = mInflater.inflate(R.layout.item_label, myflowLayout, false);
            TextView text1 = view.findViewById(R.id.text);
            ImageView img1 = view.findViewById(R.id.img);
            ImageView img2 = view.findViewById(R.id.img1);
            LinearLayout linqt = view.findViewById(R.id.lin_qt);
            // A "性别" label reads "0" as nan_icon and anything else as nv_icon, the same rule as
            // the header sex icon.
            if (rolesBeanList.get(i).getKey() != null && rolesBeanList.get(i).getKey().equals("性别")) {
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.GONE);
                linqt.setVisibility(View.GONE);
                text1.setVisibility(View.GONE);
                img1.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(rolesBeanList.get(i).getName().equals("0") ? R.mipmap.nan_icon
                        : R.mipmap.nv_icon).into(img1);
            } else {
                if (rolesBeanList.get(i).getKey() != null && rolesBeanList.get(i).getKey().equals("等级")) {
                    img1.setVisibility(View.GONE);
                    linqt.setVisibility(View.GONE);
                    // A level outside "1" to "4" matches no case, so the item keeps its default
                    // image visibility and is still added.
                    switch (rolesBeanList.get(i).getName()) {
                        case "1":
                            img2.setVisibility(View.VISIBLE);
                            img2.setImageDrawable(getResources().getDrawable(R.mipmap.tiktok_pthy));
                            break;
                        case "2":
                            img2.setVisibility(View.VISIBLE);
                            img2.setImageDrawable(getResources().getDrawable(R.mipmap.tiktok_hjhy));
                            break;
                        case "3":
                            img2.setVisibility(View.VISIBLE);
                            img2.setImageDrawable(getResources().getDrawable(R.mipmap.tiktok_bjhy));
                            break;
                        case "4":
                            img2.setVisibility(View.VISIBLE);
                            img2.setImageDrawable(getResources().getDrawable(R.mipmap.tiktok_zshy));
                            break;
                    }
                } else {
                    if (rolesBeanList.get(i).getName() == null) {
                        return;
                    }
                    linqt.setVisibility(View.GONE);
                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.VISIBLE);
                    // Role names are matched exactly; for example "老师" selects tiktok_ls. A name
                    // not listed here falls to default and is shown as text.
                    switch (rolesBeanList.get(i).getName()) {
                        case "超级管理员":
                            img2.setImageDrawable(getResources().getDrawable(R.mipmap.tiktok_cjgly));
                            break;
                        case "老师":
                            img2.setImageDrawable(getResources().getDrawable(R.mipmap.tiktok_ls));
                            break;
                        case "公益人士":
                            img2.setImageDrawable(getResources().getDrawable(R.mipmap.tiktok_gyrs));
                            break;
                        case "康复机构":
                            img2.setImageDrawable(getResources().getDrawable(R.mipmap.tiktok_kfjg));
                            break;
                        case "家有星宝":
                            img2.setImageDrawable(getResources().getDrawable(R.mipmap.tiktok_jyxb));
                            break;
                        case "其他":
                            img2.setImageDrawable(getResources().getDrawable(R.mipmap.tiktok_qt));
                            break;
                        // Unknown roles show their raw name in the text container instead of an
                        // image.
                        default:
                            img2.setVisibility(View.GONE);
                            linqt.setVisibility(View.VISIBLE);
                            text1.setText(rolesBeanList.get(i).getName());
                            break;
                    }
                }
            }
            // Added in list order, so the level label precedes the role label when both exist.
            myflowLayout.addView(view);
        }
    }

    /**
     * Wires header and menu entries to their screens. Several views open the same target: the
     * head, avatar and empty description open EditMenuActivity, and the message and sx rows both
     * open DmActivity.
     */
    private void initListener() {
        // Tapping the header image opens the bottom popup for changing the background.
        imgBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopupWindow(v);
            }
        });
        viewHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EditMenuActivity.class);
                startActivity(intent);
            }
        });
        ivHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EditMenuActivity.class);
                startActivity(intent);
            }
        });
        tvDescEmpty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EditMenuActivity.class);
                startActivity(intent);
            }
        });

        // lin1 opens the settings screen.
        lin1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SetActivity.class);
                startActivity(intent);
            }
        });

        // Both order rows open OrderActivity; the "type" extra selects the tab, 0 here and 1 for
        // linBooked below.
        linBook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        linBooked.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        linQuanzi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyQuanziActivity.class);
                startActivity(intent);
            }
        });
        // The fans and follow lists receive the current user's id as "parentId" so they list this
        // user's own relations.
        linFans.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FansActivity.class);
                intent.putExtra("parentId", App.USERID);
                startActivity(intent);
            }
        });
        linFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FollowActivity.class);
                intent.putExtra("parentId", App.USERID);
                startActivity(intent);
            }
        });
        linMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DmActivity.class);
                startActivity(intent);
            }
        });
        // Opened for a result with request code CodeRules.mydj1; no result handling appears in
        // this fragment.
        linDj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyDjActivity.class);
                startActivityForResult(intent, CodeRules.mydj1);
            }
        });

        // 打开协议
        xyBanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner and the arrow image beside it both open SignDetailActivity with the
                // same API.signUrl under "URL".
                Intent intent = new Intent(mContext, SignDetailActivity.class);
                intent.putExtra("URL", API.signUrl);
                startActivity(intent);
            }
        });
        imgGoxy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SignDetailActivity.class);
                intent.putExtra("URL", API.signUrl);
                startActivity(intent);
            }
        });
        linTop1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        linTop2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // XymxActivity is opened with "type" 0.
                Intent intent = new Intent(mContext, XymxActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        // Works and sc open the same MyWorkActivity, with chooseIndex 0 for works and 1 for sc.
        linZp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyWorkActivity.class);
                intent.putExtra("chooseIndex", 0);
                startActivity(intent);
            }
        });
        linSc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyWorkActivity.class);
                intent.putExtra("chooseIndex", 1);
                startActivity(intent);
            }
        });
        linWd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyAnswerActivity.class);
                startActivity(intent);
            }
        });
        // linSx leads to the same DmActivity as linMessage.
        linSx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DmActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Single popup for changing the background; openPopupWindow checks it to avoid stacking two,
     * and initData dismisses it after an upload.
     */
    private PopupWindow popupWindow;

    /**
     * Shows the background-change popup at the bottom of the window and dims the activity to half
     * opacity. When a popup is already showing, it returns before creating another or dimming
     * again.
     */
    private void openPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        } else {
            View contentView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_update_bg, null);
            // Full width and content height, so the popup spans the bottom edge like a sheet.
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable with focusable and outside-touchable set lets a touch outside
            // the popup, or the back key, dismiss it and so trigger onDismiss.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            //进入退出的动画
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            // Anchored to the bottom of the window that contains the tapped view, with no offset.
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            // Registers this fragment so the dim is undone on any kind of dismissal.
            popupWindow.setOnDismissListener(this);
            // 设置按钮的点击事件
            setOnPopupViewClick(contentView);
        }
        // Reached only when a new popup was shown; onDismiss sets the alpha back to 1.
        setBackgroundAlpha(0.5f);
    }

    /**
     * Restores full window opacity after the popup closes, undoing the 0.5 dim from
     * openPopupWindow.
     */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    /**
     * Changes the alpha of the host activity's whole window, not only the popup, and needs the
     * fragment to be attached so that getActivity returns a window.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Hooks the popup's two buttons: change background, which hands off to the host activity's
     * permission flow, and cancel, which dismisses.
     */
    private void setOnPopupViewClick(View contentView) {
        TextView updatebg = contentView.findViewById(R.id.updatebg);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        // Marks the pending permission request as a background change on MainActivity, then asks
        // it to check the storage permissions.
        updatebg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改背景
                ((MainActivity) getActivity()).isCameraBg = true;
                ((MainActivity) getActivity()).onPermissionChecker(PERMISSIONS);
            }
        });
        // Dismissing through here also runs onDismiss, which restores the window alpha.
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    //刷新用户数据
    public void refresh() {
        // Fetches fresh like, follow, fan and starcoin counts, the system badge flag and the user
        // level. It writes the counts to the screen and to App.userBean, which is then persisted
        // with PrefManager. A changed level also rebuilds the labels.
        CommonRequest.refresh(new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---动态接口成功---", "========" + result);
                if (result != null) {
                    // Same two-step parse as getMessageData: the code first, then the "data"
                    // object with a date-aware Gson.
                    Response base = new Gson().fromJson(result, Response.class);
                    if (base.getCode() != null)
                        if (base.getCode().equals(ErrorCodeRules.resultCode)) {
                            try {
                                JSONObject mObject = new JSONObject(result);
                                JSONObject mDataJson = mObject.getJSONObject("data");
                                GsonBuilder gsonb = new GsonBuilder().serializeNulls();
                                Gson gs = gsonb.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG).create();
                                RefreshBean bean = gs.fromJson(mDataJson.toString(), RefreshBean.class);
                                // The null check on tvCount1 stops the update once the views are
                                // unbound, since the callback can arrive after the view is
                                // destroyed.
                                if (bean != null && tvCount1 != null) {
                                    tvCount1.setText(AppUtil.formatNum(bean.getLikes(), true));
                                    tvCount2.setText(AppUtil.formatNum(bean.getFollows(), true));
                                    tvCount3.setText(AppUtil.formatNum(bean.getFans(), true));
                                    tvCount4.setText(AppUtil.formatNum(bean.getStarcoins(), true));
                                    // The counts are copied into the shared bean and saved, so
                                    // other screens and later launches see the new values.
                                    if (App.userBean != null) {
                                        App.userBean.setLikes(bean.getLikes());
                                        App.userBean.setFollows(bean.getFollows());
                                        App.userBean.setFans(bean.getFans());
                                        App.userBean.setStarcoins(bean.getStarcoins());
                                        PrefManager.putObject(mContext, App.userBean);
                                    }
                                    // The server flag drives the badge: true shows it whatever
                                    // dmAdd holds.
                                    systemAdd = bean.isFlag();
                                    resetShow();
                                    // Labels are rebuilt only when the level differs. For example,
                                    // if a level of 2 comes back as 3, the bean is updated, saved
                                    // again, and the level badge switches to tiktok_bjhy.
                                    if (App.userBean != null && bean.getUserLevel() != App.userBean.getUserLevel()) {
                                        App.userBean.setUserLevel(bean.getUserLevel());
                                        PrefManager.putObject(mContext, App.userBean);
                                        updateSexAndDjAndJs();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (base.getCode() != null && base.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity) getActivity()).resetLogin(base.getMsg());
                        }
                }
            }

            @Override
            public void onFail(String ex) {
                LogUtil.e("---动态接口失败---", "========" + ex);
            }
        });
    }

    private void resetShow() {
        // The badge can be reset by a callback after the views are unbound, so a null view
        // ends the call.
        if (f4ImgN == null)
            return;
        // The badge shows when systemAdd is true, or when systemAdd is false and dmAdd is true; it
        // hides only when both are false.
        if (systemAdd) {
            f4ImgN.setVisibility(View.VISIBLE);
        } else {
            f4ImgN.setVisibility(View.GONE);
            if (dmAdd) {
                f4ImgN.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts image selection through AppUtil.getImages for the given activity, filtered to images
     * by PictureMimeType.ofImage() and passed an empty list.
     */
    public void allPermissionsGranted(Activity activity) {
        List<String> mType = new ArrayList<>();
        AppUtil.getImages(activity, PictureMimeType.ofImage(), 1,
                true, 1, 1, false, mType);
    }

    /**
     * Media from the last picker result; setBackground reassigns it from each result intent.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Reads the picker result and picks one upload path per item. The compressed path wins over
     * the cropped path, which wins over the original. The last item's path and MIME type are sent
     * to initData, and an empty path skips the upload.
     */
    public void setBackground(Intent intent) {
        String path = "";
        String type = "";
        selectList = PictureSelector.obtainMultipleResult(intent);
        // Each item overwrites path and type, so with several selections only the last one is
        // uploaded.
        for (LocalMedia media : selectList) {
            if (media.getPath() != null)
                path = media.getPath();
            else {
                path = "";
            }
            // For an item that is both cropped and compressed, the cut path is taken first, then
            // replaced by the compressed path on the next check.
            if (media.isCut())
                path = media.getCutPath();
            if (media.isCompressed())
                path = media.getCompressPath();
            // Sent with the path to updateBackdrop as the file's type.
            type = media.getMimeType();
            LogUtil.i("图片-----》", "原地址：" + media.getPath() + "----裁剪：" + media.getCutPath()
                    + "----最终地址：" + path);
        }
        if (!path.equals(""))
            initData(path, type);
    }

    /**
     * Uploads the chosen file as the new backdrop behind a loading dialog. On success it shows the
     * returned URL, stores it in App.userBean and persists the bean, then clears images through
     * AppUtil. The dialog is closed on failure and at the end of every success callback.
     */
    public void initData(String path, String type) {
        // Stored in the field so that both the success and failure callbacks can close this
        // dialog.
        dialog = LoadingWaitDialog.showWaitDialog(mContext, "更改背景中...", false, true);
        CommonRequest.updateBackdrop(mContext, path, type, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---更改背景成功---", "========" + result);
                if (result != null) {
                    Response base = new Gson().fromJson(result, Response.class);
                    if (base.getCode() != null)
                        if (base.getCode() != null && base.getCode().equals(ErrorCodeRules.resultCode)) {
                            try {
                                JSONObject mObject = new JSONObject(result);
                                // On success the server's "data" is the new image URL as a plain
                                // string, not an object.
                                String url = mObject.getString("data");
                                if (url != null) {
                                    AppUtil.showDefaultImage(mContext, url, imgBg,
                                            R.mipmap.mainpage_bg, R.mipmap.mainpage_bg);
                                    // Keeping the new URL in the bean means setMessage shows it
                                    // the next time the header is built.
                                    if (App.userBean != null) {
                                        App.userBean.setBackdrop(url);
                                        PrefManager.putObject(mContext, App.userBean);
                                    }
                                    // AppUtil.clearImages runs only after a returned URL has been
                                    // shown and stored.
                                    AppUtil.clearImages(getActivity());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            LoadingWaitDialog.closeDialog(dialog);
                        } else if (base.getCode() != null && base.getCode().equals(ErrorCodeRules.logout)) {
                            ((MainActivity) getActivity()).resetLogin(base.getMsg());
                        }
                }
                // Reached for every success response, matched code or not, so the dialog closes
                // and the popup is dismissed after each server reply.
                LoadingWaitDialog.closeDialog(dialog);
                popupWindow.dismiss();
            }

            @Override
            public void onFail(String ex) {
                // A failed upload closes the dialog and logs, leaving the popup open and the old
                // background in place.
                LoadingWaitDialog.closeDialog(dialog);
                LogUtil.e("---更改背景失败---", "========" + ex);
            }
        });
    }
}
