/*
 * Shows the signed-in user's own profile page inside MainActivity: header images, name, counters,
 * labels and badges taken from the shared App.userBean, plus rows that open other screens.
 * onCreateView binds the views, then initView fills the header from the cached bean (or fetches it
 * first), registers a LocalReceiver for the "user" action and calls refresh() to pull fresh
 * counters and the notification flag. Broadcasts carrying an int "tag" extra later redraw single
 * parts of the header. Both refresh() and the receiver feed systemAdd and dmAdd into resetShow(),
 * which drives the unread dot here and in MainActivity. Changing the background runs from the
 * popup through MainActivity's permission check; allPermissionsGranted and setBackground are
 * public entry points that take an Activity and a picker result Intent, and setBackground ends in
 * initData's upload.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

/**
 * Implements OnDismissListener so the background popup can restore the window dimming through
 * onDismiss().
 */
public class MainFragment4 extends Fragment implements PopupWindow.OnDismissListener {
    Unbinder unbinder;
    /**
     * Captured from getContext() in onCreateView and used for Glide, AppUtil image loading,
     * Intents and toasts; some async redraws check it against null first.
     */
    private Context mContext;
    private String TAG = "MainFragment4";
    /**
     * Label entries rebuilt by setMessage and updateSexAndDjAndJs and turned into views by
     * messageAdapter; each holds a key (等级 or 角色) and a display name.
     */
    private List<LabelBean> rolesBeanList = new ArrayList<>();
    private LayoutInflater mInflater;
    @BindView(R.id.f42_imgN)
    ImageView f42ImgN;
    /**
     * Unread marker on this page, toggled only by resetShow.
     */
    @BindView(R.id.f4_imgN)
    ImageView f4ImgN;
    /**
     * Unread direct-message flag, seeded from App's NeedManager in initView and replaced by tag 6
     * broadcasts.
     */
    private boolean dmAdd = false;
    /**
     * Set from RefreshBean.isFlag() in refresh(); when true it takes precedence over dmAdd in
     * resetShow.
     */
    private boolean systemAdd = false;

    /**
     * Kept so openPopupWindow can refuse a second sheet while one is showing, and so the cancel
     * button and initData can dismiss it.
     */
    private PopupWindow popupWindow;

    @BindView(R.id.imgBg)
    ImageView imgBg;
    @BindView(R.id.iv_head)
    CircleBehaviorImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.sex)
    ImageView sex;
    @BindView(R.id.myflowLayout)
    MyFlowLayout myflowLayout;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_desc_empty)
    TextView tvDescEmpty;
    @BindView(R.id.tv_count1)
    TextView tvCount1;
    @BindView(R.id.tv_count2)
    TextView tvCount2;
    @BindView(R.id.tv_count3)
    TextView tvCount3;
    @BindView(R.id.tv_count4)
    TextView tvCount4;
    @BindView(R.id.renzhen_big)
    ImageView renzhenBig;
    @BindView(R.id.renzhen_name)
    TextView renzhenName;
    @BindView(R.id.xyBanner)
    CardView xyBanner;
    @BindView(R.id.img_goxy)
    ImageView imgGoxy;
    @BindView(R.id.lin_book)
    LinearLayout linBook;
    @BindView(R.id.lin_booked)
    LinearLayout linBooked;
    @BindView(R.id.lin_dj)
    LinearLayout linDj;
    @BindView(R.id.lin_quanzi)
    LinearLayout linQuanzi;
    @BindView(R.id.lin_fans)
    LinearLayout linFans;
    @BindView(R.id.lin_follow)
    LinearLayout linFollow;
    @BindView(R.id.lin_message)
    LinearLayout linMessage;
    @BindView(R.id.lin_zp)
    LinearLayout linZp;
    @BindView(R.id.lin_renzhen)
    LinearLayout linRenzhen;
    @BindView(R.id.lin_sc)
    LinearLayout linSc;
    @BindView(R.id.lin_wd)
    LinearLayout linWd;
    @BindView(R.id.lin_sx)
    LinearLayout linSx;
    @BindView(R.id.lin1)
    LinearLayout lin1;
    @BindView(R.id.lin_h)
    LinearLayout linH;
    @BindView(R.id.lin_top1)
    LinearLayout linTop1;
    @BindView(R.id.lin_top2)
    LinearLayout linTop2;
    @BindView(R.id.btn_edit)
    LinearLayout btnEdit;

    /**
     * Puts the given string in the argument Bundle under the key "param" before returning the new
     * fragment.
     */
    public static MainFragment4 newInstance(String param) {
        MainFragment4 fragment = new MainFragment4();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main4, container, false);
        mContext = getContext();
        mInflater = LayoutInflater.from(mContext);
        // Binding must come before initView and initListener, because both dereference the bound
        // views at once.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initListener();
        return view;
    }

    private void initView() {
        // Either fills the header from App.userBean or starts a fetch that calls setMessage again
        // once the bean arrives.
        setMessage();
        // A failed registration is only printed; the page still loads but will not react to later
        // "user" broadcasts.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("user");
            localReceiver = new LocalReceiver();
            // Registered against the activity and undone in onDestroyView, so each created view
            // gets one receiver.
            BroadCastManager.getInstance().registerReceiver(getActivity(), localReceiver, intentFilter);
        }catch (Exception e){
            e.printStackTrace();
        }

        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Collapse fraction: an offset of -150 with a scroll range of 300 gives 0.5; 0
                // means fully expanded and 1 fully collapsed.
                float mAlpha = Float.valueOf(Math.abs(verticalOffset)) / Float.valueOf(appBarLayout.getTotalScrollRange());  //计算折叠的百分比
                // Nothing is touched unless all four views used below are bound.
                if (titleCenterLayout != null && ivHead != null && setImg != null && set != null) {
                    titleCenterLayout.setAlpha(mAlpha); //设置折叠下title的透明度
                    // The status-bar tint follows the same fraction, e.g. 0.5 becomes alpha 127
                    // after the int cast.
                    StatusBarUtil.setTranslucentForImageView(getActivity(), (int) (255 * mAlpha), null);

                    // Exact 0 and 1 are the two resting ends; any value between them is handled as
                    // mid-scroll state 0.
                    if (mAlpha == 0.0f) {
                        groupChange(1.0f, 1);
                    } else if (mAlpha == 1.0f) {
                        // Fully collapsed: the large avatar is hidden and state 2 turns the title
                        // bar white.
                        if (ivHead.getVisibility() != View.GONE) {
                            ivHead.setVisibility(View.GONE);
                        }
                        groupChange(1.0f, 2);
                    } else {
                        // Mid-scroll the large avatar is shown again and setImg fades with the
                        // collapse fraction.
                        if (ivHead.getVisibility() != View.VISIBLE) {
                            ivHead.setVisibility(View.VISIBLE);
                        }
                        groupChange(mAlpha, 0);
                    }
                }


            }
        });

        // Pushes the title layout and toolbar below the status bar.
        initStatus();
        // When there is no NeedManager, dmAdd keeps its false default until a tag 6 broadcast
        // arrives.
        if(App.getInstances().getNeedManager()!=null) {
            dmAdd = App.getInstances().getNeedManager().unread;
        }
        // Runs even when the cached bean was used, so counters and the notification flag are
        // always requested once per created view.
        refresh();
    }

    private void initStatus() {
        // Below API 19 neither margin is changed and the bars keep their layout positions.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtil.setTransparentForImageView(getActivity(), null);


            //    设置 titleLayout 和 toolbar 的 topMargin = 状态栏高度
            CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) titleLayout.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.getStatusBarHeight(mContext);
            titleLayout.setLayoutParams(layoutParams);

            CollapsingToolbarLayout.LayoutParams layoutParams2 = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams2.topMargin = ScreenUtil.getStatusBarHeight(mContext);
            toolbar.setLayoutParams(layoutParams2);
        }
    }


    /**********************************
     * 下面是根据滑动状态进行控件显隐的操作
     ************************/

    private int lastState = 1;

    /**
     * @param alpha 根据滑动的偏移量 设置 setImg 的透明度
     * @param state 根据 滑动的状态，判断 隐藏控件和显示控件
     */
    public void groupChange(float alpha, int state) {

        // Alpha is applied in every state; states 1 and 2 are always called with 1.0.
        setImg.setAlpha(alpha);

        switch (state) {
            case 0:
                // Hiding only on entry into state 0 means repeated scroll frames in the same state
                // skip the visibility change.
                if (lastState != state) {
                    setImg.setVisibility(View.GONE);
                }
                titleLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                break;
            case 1:
                setImg.setVisibility(View.VISIBLE);
                titleLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                break;
            case 2:
                setImg.setVisibility(View.GONE);
                // Only the fully collapsed state gives the title bar an opaque white background.
                titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                break;

            default:
                break;
        }
        // Stored so the next call can tell whether state 0 is being entered or continued.
        lastState = state;

    }


    /**
     * Rebuilds the label row from App.userBean; the list and myflowLayout are both cleared first
     * so repeated calls do not stack labels.
     */
    private void updateSexAndDjAndJs() {
        rolesBeanList.clear();
        myflowLayout.removeAllViews();
        try {
            // Returns after the clearing, so with no context the label row is left empty.
            if(mContext==null){
                return;
            }
            // Sex "0" selects nan_icon; any other value, including null, selects nv_icon.
            Glide.with(mContext).load(App.userBean.getSex() != null && App.userBean.getSex().equals("0") ? R.mipmap.nan_icon : R.mipmap.nv_icon).into(sex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A level of -1 is treated as having no level, so no 等级 label is added.
        if (App.userBean.getUserLevel() != -1) {
            LabelBean labelBean = new LabelBean("等级", "" + App.userBean.getUserLevel());
            rolesBeanList.add(labelBean);
        }
        if (App.userBean.getRoleName() != null) {
            LabelBean labelBean = new LabelBean("角色", App.userBean.getRoleName());
            rolesBeanList.add(labelBean);
        }
        messageAdapter();
    }

    /**
     * Two paths: with no cached bean it fetches and returns; otherwise every header view is filled
     * from App.userBean.
     */
    private void setMessage() {
        if (App.userBean == null) {
            getMessageData();
        } else {

            // A null name falls back to 我的, both here and in the collapsed title.
            tvName.setText(App.userBean.getUserName() != null ? App.userBean.getUserName() : "我的");
            AppUtil.showDefaultImage(mContext, App.userBean.getBackdrop(), imgBg, R.mipmap.mainpage_bg, R.mipmap.mainpage_bg);
            AppUtil.showImage(mContext, App.userBean.getAvatar(), ivHead, R.mipmap.video_user, R.mipmap.video_user);
            titleTitle.setText(App.userBean.getUserName() != null ? App.userBean.getUserName() : "我的");
            AppUtil.showImage(mContext, App.userBean.getAvatar(), titleAvater, R.mipmap.video_user, R.mipmap.video_user);

            // Likes, follows, fans and star coins go into tvCount1 to tvCount4 in that order;
            // refresh() later overwrites the same four views.
            tvCount1.setText(AppUtil.formatNum(App.userBean.getLikes(), true));
            tvCount2.setText(AppUtil.formatNum(App.userBean.getFollows(), true));
            tvCount3.setText(AppUtil.formatNum(App.userBean.getFans(), true));
            tvCount4.setText(AppUtil.formatNum(App.userBean.getStarcoins(), true));

            // A null remark leaves both visibilities as they are; an empty remark shows the
            // tappable empty hint instead of tvDesc.
            if (App.userBean.getRemark() != null) {
                if (App.userBean.getRemark().equals("")) {
                    tvDescEmpty.setVisibility(View.VISIBLE);
                    tvDesc.setVisibility(View.GONE);
                } else {
                    tvDescEmpty.setVisibility(View.GONE);
                    tvDesc.setVisibility(View.VISIBLE);
                }

            }

            // Auth views are reset to hidden first and shown only when authType is present and not
            // "00".
            renzhenBig.setVisibility(View.GONE);
            linRenzhen.setVisibility(View.GONE);
            if (App.userBean.getAuthType() != null && !App.userBean.getAuthType().equals("00")) {
                renzhenBig.setVisibility(View.VISIBLE);
                linRenzhen.setVisibility(View.VISIBLE);
                renzhenBig.setImageDrawable(getResources().getDrawable(R.mipmap.renzhen_big));
                renzhenName.setText(App.userBean.getAuthName() != null ? App.userBean.getAuthName() : "");
            }
            // A null remark shows the placeholder text.
            tvDesc.setText(App.userBean.getRemark() != null ? App.userBean.getRemark() : "与大家分享我的故事");

            // Rebuilds the 等级 and 角色 labels from the bean and renders them through messageAdapter.
            rolesBeanList.clear();
            Glide.with(mContext).load(App.userBean.getSex() != null && App.userBean.getSex().equals("0") ? R.mipmap.nan_icon : R.mipmap.nv_icon).into(sex);
            if (App.userBean.getUserLevel() != -1) {
                LabelBean labelBean = new LabelBean("等级", "" + App.userBean.getUserLevel());
                rolesBeanList.add(labelBean);
            }
            if (App.userBean.getRoleName() != null) {
                LabelBean labelBean = new LabelBean("角色", App.userBean.getRoleName());
                rolesBeanList.add(labelBean);
            }
            messageAdapter();
        }
    }

    private void getMessageData() {
        // Requests the user detail for App.USERID; on success the data object becomes the new
        // App.userBean.
        CommonRequest.getMessage("detail", App.USERID, new CallBackInterface() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("---首页用户获取成功---", "========" + response);
                if (response != null) {
                    // The envelope is parsed into Response only to read code and msg; the payload
                    // is parsed separately below.
                    Response r = new Gson().fromJson(response, Response.class);
                    if (r.getCode() != null) {
                        if (r.getCode() != null && r.getCode().equals(ErrorCodeRules.resultCode)) {
                            try {
                                JSONObject result = new JSONObject(response);
                                JSONObject data = result.getJSONObject("data");
                                // serializeNulls plus a DateDeserializer for Date fields, then
                                // data is read into a UserBean.
                                GsonBuilder gsonb = new GsonBuilder().
                                        serializeNulls();
                                gsonb.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG);
                                Gson dms = gsonb.create();
                                UserBean refreshBean = dms.fromJson(data.toString(), UserBean.class);
                                // Only a non-null bean replaces App.userBean, so the second
                                // setMessage call takes its else branch and does not fetch again.
                                if (refreshBean != null) {
                                    App.userBean = refreshBean;
                                    setMessage();
                                }
                            } catch (Exception e) {
                                // Any parse failure is only printed and the header stays unfilled.
                                e.printStackTrace();
                            }

                        } else if (r.getCode() != null && r.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity) getActivity()).resetLogin(r.getMsg());
                        } else {
                            // Codes other than success and logout show the server message as a
                            // toast.
                            ToastUtils.showToast(mContext, r.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // Only timeouts are shown to the user; every failure is logged.
                if (error.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---首页用户获取失败---", "========" + error);
            }
        });

    }

    /**
     * Appends one item_label view per entry in rolesBeanList to myflowLayout; it does not clear
     * the layout itself.
     */
    private void messageAdapter() {
        for (int i = 0; i < rolesBeanList.size(); i++) {
            // Inflating against myflowLayout with attachToRoot false gives the item that parent's
            // layout params; addView below attaches it.
            View view = mInflater.inflate(R.layout.item_label, myflowLayout, false);
            TextView text = view.findViewById(R.id.text);
            ImageView img = view.findViewById(R.id.img);
            ImageView img1 = view.findViewById(R.id.img1);
            LinearLayout qt = view.findViewById(R.id.lin_qt);

            // A 性别 entry shows only the sex image, with name "0" selecting nan_icon.
            if (rolesBeanList.get(i).getKey() != null && rolesBeanList.get(i).getKey().equals("性别")) {
                img.setVisibility(View.VISIBLE);
                img1.setVisibility(View.GONE);
                qt.setVisibility(View.GONE);
                text.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);

                Glide.with(mContext).load(rolesBeanList.get(i).getName().equals("0") ? R.mipmap.nan_icon : R.mipmap.nv_icon).into(img);
            } else if (rolesBeanList.get(i).getKey() != null && rolesBeanList.get(i).getKey().equals("等级")) {
                // A 等级 entry shows a badge in img1 for levels "1" to "4", e.g. "2" gives
                // tiktok_hjhy; any other level leaves img1 and text as inflated.
                img.setVisibility(View.GONE);
                qt.setVisibility(View.GONE);

                switch (rolesBeanList.get(i).getName()) {
                    case "1":
                        img1.setVisibility(View.VISIBLE);
                        img1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.tiktok_pthy));
                        break;
                    case "2":
                        img1.setVisibility(View.VISIBLE);
                        img1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.tiktok_hjhy));
                        break;
                    case "3":
                        img1.setVisibility(View.VISIBLE);
                        img1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.tiktok_bjhy));
                        break;
                    case "4":
                        img1.setVisibility(View.VISIBLE);
                        img1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.tiktok_zshy));
                        break;
                    default:
                        break;
                }
            } else {
                // A null role name returns from the whole method, so entries after it get no view.
                if (rolesBeanList.get(i).getName() == null) {
                    return;
                }
                qt.setVisibility(View.GONE);
                img.setVisibility(View.GONE);
                img1.setVisibility(View.VISIBLE);
                // Known role names map to a badge, e.g. 老师 gives tiktok_ls; the default branch
                // hides img1 and writes the name as text inside lin_qt.
                switch (rolesBeanList.get(i).getName()) {
                    case "家有星宝":
                        img1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.tiktok_jyxb));
                        break;
                    case "老师":
                        img1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.tiktok_ls));
                        break;
                    case "超级管理员":
                        img1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.tiktok_cjgly));
                        break;
                    case "公益人士":
                        img1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.tiktok_gyrs));
                        break;
                    case "康复机构":
                        img1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.tiktok_kfjg));
                        break;
                    case "其他":
                        img1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.tiktok_qt));
                        break;
                    default:
                        img1.setVisibility(View.GONE);
                        qt.setVisibility(View.VISIBLE);
                        text.setText(rolesBeanList.get(i).getName());
                        break;
                }
            }

            // Added to the flow layout in list order, so the level label comes before the role
            // label.
            myflowLayout.addView(view);

        }
    }

    /**
     * Wires each row to the screen it opens; viewHead, ivHead and tvDescEmpty all open
     * EditMenuActivity.
     */
    private void initListener() {
        // Tapping the background image opens the change-background sheet.
        imgBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPopupWindow(view);
            }
        });

        viewHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EditMenuActivity.class);
                startActivity(intent);
            }
        });
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EditMenuActivity.class);
                startActivity(intent);
            }
        });
        tvDescEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EditMenuActivity.class);
                startActivity(intent);
            }
        });
        lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SetActivity.class);
                startActivity(intent);
            }
        });
        linBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderActivity.class);
                // OrderActivity gets type 0 from lin_book and type 1 from lin_booked.
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        linBooked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        linQuanzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyQuanziActivity.class);
                startActivity(intent);
            }
        });
        linFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FansActivity.class);
                // Fans and follow lists are opened for the signed-in user by passing App.USERID as
                // parentId.
                intent.putExtra("parentId", App.USERID);
                startActivity(intent);
            }
        });
        linFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FollowActivity.class);
                intent.putExtra("parentId", App.USERID);
                startActivity(intent);
            }
        });
        linMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DmActivity.class);
                startActivity(intent);
            }
        });
        linDj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyDjActivity.class);
                // Started for a result, so the outcome comes back to this fragment under request
                // code CodeRules.mydj1.
                startActivityForResult(intent, CodeRules.mydj1);
            }
        });
        xyBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SignDetailActivity.class);
                // Both the banner and its arrow image open SignDetailActivity with API.signUrl
                // under the key "URL".
                intent.putExtra("URL", API.signUrl);
                startActivity(intent);
            }
        });
        imgGoxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, SignDetailActivity.class);
                intent.putExtra("URL", API.signUrl);
                startActivity(intent);
            }
        });

        linTop1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        linTop2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, XymxActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        linZp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyWorkActivity.class);
                // MyWorkActivity opens at index 0 from lin_zp and at index 1 from lin_sc.
                intent.putExtra("chooseIndex",0);
                startActivity(intent);
            }
        });
        linSc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyWorkActivity.class);
                intent.putExtra("chooseIndex",1);
                startActivity(intent);
            }
        });
        linWd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyAnswerActivity.class);
                startActivity(intent);
            }
        });
        linSx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like lin_message, lin_sx opens DmActivity.
                Intent intent = new Intent(mContext, DmActivity.class);
                startActivity(intent);
            }
        });
    }


    private void openPopupWindow(View view) {
        // Stops repeated taps from stacking a second sheet.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View view1 = LayoutInflater.from(mContext).inflate(R.layout.layout_update_bg, null);
        // Full width and content height, shown at the bottom of the window below.
        popupWindow = new PopupWindow(view1, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // An empty background drawable together with focusable and outside-touchable lets an
        // outside tap or Back dismiss the sheet.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindow);

        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        // The dismiss listener is this fragment, whose onDismiss undoes the dimming set at the end
        // of this method.
        popupWindow.setOnDismissListener(this);

        setOnPopupViewClick(view1);

        // Dims the whole activity window to half opacity while the sheet is up.
        setBackgroundAlpha(0.5f);
    }

    @Override
    public void onDismiss() {
        // Runs on every dismissal, whether from the cancel button, an outside tap or initData, and
        // restores full window opacity.
        setBackgroundAlpha(1.0f);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the host activity's window attributes, so the alpha applies to everything in
        // that window, not only this fragment.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    private void setOnPopupViewClick(View view) {

        // Both views come from the inflated layout_update_bg sheet.
        TextView updatebg = view.findViewById(R.id.updatebg);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);

        // The sheet is not dismissed here; it stays open through the permission check and the
        // picker until initData or the user closes it.
        updatebg.setOnClickListener(new View.OnClickListener() { //设置按钮监听
            @Override
            public void onClick(View v) {

                ((MainActivity) getActivity()).isCameraBg = true;
                ((MainActivity) getActivity()).onPermissionChecker(PERMISSIONS);

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() { //关闭窗口
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.title_avater)
    CircleBehaviorImageView titleAvater;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.set)
    TextView set;
    @BindView(R.id.setImg)
    ImageView setImg;
    @BindView(R.id.title_center_layout)
    LinearLayout titleCenterLayout;
    @BindView(R.id.middle_layout)
    DisInterceptNestedScrollView middleLayout;
    @BindView(R.id.container)
    CoordinatorLayout container;
    @BindView(R.id.viewHead)
    LinearLayout viewHead;

    public void refresh() {

        // Fetches counters and the notification flag, then updates the views, the cached bean and
        // the unread dot.
        CommonRequest.refresh(new CallBackInterface() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("---动态接口成功---", "========" + response);
                if (response != null) {
                    // Only code and msg are read from this envelope; the data object is parsed
                    // separately below.
                    Response r = new Gson().fromJson(response, Response.class);
                    if (r.getCode() != null) {
                        if (r.getCode().equals(ErrorCodeRules.resultCode)) {
                            try {
                                JSONObject result = new JSONObject(response);
                                JSONObject data = result.getJSONObject("data");
                                GsonBuilder gsonb = new GsonBuilder().serializeNulls();
                                gsonb.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG);
                                Gson dms = gsonb.create();
                                RefreshBean refreshBean = dms.fromJson(data.toString(), RefreshBean.class);
                                // All view updates are skipped unless tvCount1 is bound.
                                if (refreshBean != null && tvCount1 != null) {
                                    tvCount1.setText(AppUtil.formatNum(refreshBean.getLikes(), true));
                                    tvCount2.setText(AppUtil.formatNum(refreshBean.getFollows(), true));
                                    tvCount3.setText(AppUtil.formatNum(refreshBean.getFans(), true));
                                    tvCount4.setText(AppUtil.formatNum(refreshBean.getStarcoins(), true));
                                    // The new counts are copied into App.userBean and saved
                                    // through PrefManager, so the cached bean matches what is
                                    // shown.
                                    if (App.userBean != null) {
                                        App.userBean.setLikes(refreshBean.getLikes());
                                        App.userBean.setFollows(refreshBean.getFollows());
                                        App.userBean.setFans(refreshBean.getFans());
                                        App.userBean.setStarcoins(refreshBean.getStarcoins());
                                        PrefManager.putObject(mContext, App.userBean);
                                    }

                                    // resetShow runs on every successful refresh, combining the
                                    // server flag with the current dmAdd.
                                    systemAdd = refreshBean.isFlag();
                                    resetShow();

                                    // Labels are rebuilt only when the level differs, e.g. cached
                                    // 1 and refreshed 2; an unchanged level skips the redraw.
                                    if (App.userBean != null && refreshBean.getUserLevel() != App.userBean.getUserLevel()) {
                                        App.userBean.setUserLevel(refreshBean.getUserLevel());
                                        PrefManager.putObject(mContext, App.userBean);
                                        updateSexAndDjAndJs();

                                    }

                                }


                            } catch (JSONException e) {
                                // A malformed data object is only printed and the counters keep
                                // their previous values.
                                e.printStackTrace();
                            }

                        } else if (r.getCode() != null && r.getCode().equals(ErrorCodeRules.logout)) {
                            ((BaseActivity) getActivity()).resetLogin(r.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // Failures are only logged; counters keep what they showed before.
                LogUtil.e("---动态接口失败---", "========" + error);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, using the same activity and receiver.
        BroadCastManager.getInstance().unregisterReceiver(getActivity(), localReceiver);
    }

    /**
     * Each int "tag" redraws one part: 1 the avatars, 2 sex and labels, 3 the remark, 4 the name,
     * 5 a full refresh(), 6 the DM unread flag; a missing tag reads as 0 and does nothing.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int tag = intent.getIntExtra("tag", 0);
            if (tag == 1) {
                if(mContext!=null) {
                    // Both the large avatar and the collapsed-title avatar are reloaded from
                    // App.userBean.
                    AppUtil.showImage(mContext, App.userBean.getAvatar(), ivHead, R.mipmap.video_user, R.mipmap.video_user);
                    AppUtil.showImage(mContext, App.userBean.getAvatar(), titleAvater, R.mipmap.video_user, R.mipmap.video_user);
                }
            } else if (tag == 2) {
                updateSexAndDjAndJs();
            } else if (tag == 3) {
                // Same remark visibility rule as in setMessage.
                if (App.userBean.getRemark() != null) {
                    if (App.userBean.getRemark().equals("")) {
                        tvDescEmpty.setVisibility(View.VISIBLE);
                        tvDesc.setVisibility(View.GONE);
                    } else {
                        tvDescEmpty.setVisibility(View.GONE);
                        tvDesc.setVisibility(View.VISIBLE);
                    }

                }
                tvDesc.setText(App.userBean.getRemark() != null ? App.userBean.getRemark() : "与大家分享我的故事");
            } else if (tag == 4) {
                tvName.setText(App.userBean.getUserName() != null ? App.userBean.getUserName() : "我的");
            } else if (tag == 5) {
                refresh();
            } else if (tag == 6) {
                // dmAdd comes from the broadcast's boolean extra and defaults to false.
                dmAdd = intent.getBooleanExtra("dmAdd", false);
                resetShow();
            }

        }
    }

    /**
     * Created in initView and used again in onDestroyView to unregister.
     */
    private LocalReceiver localReceiver;

    private void resetShow() {
        // Returns when the dot view is not bound.
        if (f4ImgN == null) {
            return;
        }
        LogUtil.e("---会话刷新状态---", "=====systemAdd：" + systemAdd + "=====dmAdd：" + dmAdd);
        // The dot is shown when either flag is true, and MainActivity is told the same result.
        if (systemAdd) {
            f4ImgN.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                ((MainActivity) getActivity()).resetShow(true);
            }

        } else {
            // With systemAdd false and dmAdd true, MainActivity first gets resetShow(false) and
            // then resetShow(true), so its last state is shown.
            f4ImgN.setVisibility(View.GONE);
            if (getActivity() != null) {
                ((MainActivity) getActivity()).resetShow(false);
            }
            if (dmAdd) {
                f4ImgN.setVisibility(View.VISIBLE);
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).resetShow(true);
                }
            }
        }
    }

    /**
     * Storage permissions passed to MainActivity.onPermissionChecker when the user chooses to
     * change the background.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public void allPermissionsGranted(Activity activity) {
        // Opens the image picker through AppUtil.getImages, limited to images and starting with an
        // empty selection.
        AppUtil.getImages(activity, PictureMimeType.ofImage(), 1, true, 1, 1, false, new ArrayList<>());
    }

    /**
     * Filled from the picker result in setBackground.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    public void setBackground(Intent intent) {
        // Reads the picked media from the result Intent.
        selectList = PictureSelector.obtainMultipleResult(intent);

        String bgUrl = "";
        String fileType = "";
        // Per item the path priority is compressed path, then cut path, then original path, then
        // empty; e.g. an item that is cut but not compressed yields getCutPath(). With several
        // items the last one wins.
        for (LocalMedia media : selectList) {
            if (media.getPath() != null) {
                bgUrl = media.getPath();
            } else {
                bgUrl = "";
            }
            if (media.isCut()) {
                bgUrl = media.getCutPath();
            }
            if (media.isCompressed()) {
                bgUrl = media.getCompressPath();
            }

            fileType = media.getMimeType();
            LogUtil.i("图片-----》", "原地址：" + media.getPath() + "----裁剪：" + media.getCutPath() + "----最终地址：" + bgUrl);
        }


        // An empty result, from no selection or a null path without cut or compression, skips the
        // upload.
        if (!bgUrl.equals("")) {
            initData(bgUrl, fileType);
        }
    }

    /**
     * Wait dialog shown by initData and closed by its callbacks.
     */
    private Dialog dialog;

    public void initData(String url, final String fileType) {
        // The dialog opens before the request starts, and both callbacks close it.
        dialog = LoadingWaitDialog.showWaitDialog(mContext, "更改背景中...", false, true);
        CommonRequest.updateBackdrop(mContext, url, fileType, new CallBackInterface() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("---更改背景成功---", "========" + response);
                if (response != null) {
                    Response r = new Gson().fromJson(response, Response.class);
                    if (r.getCode() != null && r.getCode().equals(ErrorCodeRules.resultCode)) {
                        try {
                            JSONObject result = new JSONObject(response);
                            // The data field of the response is the new background URL string.
                            String url = result.getString("data");
                            if (url != null) {
                                // The new image is shown right away and saved into the cached bean
                                // through PrefManager.
                                AppUtil.showDefaultImage(mContext, url, imgBg, R.mipmap.mainpage_bg, R.mipmap.mainpage_bg);
                                if (App.userBean != null) {
                                    App.userBean.setBackdrop(url);
                                    PrefManager.putObject(mContext, App.userBean);
                                }
                                AppUtil.clearImages(getActivity());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LoadingWaitDialog.closeDialog(dialog);

                    } else if (r.getCode() != null && r.getCode().equals(ErrorCodeRules.logout)) {
                        ((MainActivity) getActivity()).resetLogin(r.getMsg());
                    }
                }
                LoadingWaitDialog.closeDialog(dialog);
                // onSuccess dismisses the sheet for any response, including a null one or an error
                // code, which also restores window opacity through onDismiss; onFail leaves the
                // sheet open.
                popupWindow.dismiss();
            }

            @Override
            public void onFail(String error) {
                // On failure the dialog is closed and the error only logged.
                LoadingWaitDialog.closeDialog(dialog);
                LogUtil.e("---更改背景失败---", "========" + error);
            }
        });

    }
}
