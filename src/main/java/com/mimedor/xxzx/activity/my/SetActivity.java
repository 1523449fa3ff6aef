/*
 * Builds the settings screen: onCreate binds views with ButterKnife, then initView fills the
 * version label and switch state, and initListener wires each row to a dialog, a screen or a
 * network call. Logout and update checks go through CommonRequest callbacks that read a Response
 * code with Gson and branch on ErrorCodeRules values. An update check stores versionsBean and
 * clears isUpdate before requesting PERMISSIONS, so that allPermissionsGranted, once reached,
 * takes the branch that shows versionDialog. Sharing sets share_media from the chosen dialog
 * button before shareVideo reads it, and onActivityResult passes results to the share SDK so
 * shareListener can fire.
 */
package com.mimedor.xxzx.activity.my;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.chat.DmBlackActivity;
import com.mimedor.xxzx.bean.VersionBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.API;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.net.DateDeserializer;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.jpush.utils.NotificationUtil;
import com.mimedor.xxzx.listener.OnMyListener;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.SwitchButton;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.dialog.MyDialog;
import com.mimedor.xxzx.view.dialog.ShareDialog;
import com.mimedor.xxzx.view.dialog.UpdateDialog;

import java.text.DateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SetActivity extends BaseActivity {
    @BindView(R.id.titleView)
    TitlebarView titleView;
    @BindView(R.id.button_loginout)
    Button buttonLoginout;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.switchbutton)
    SwitchButton switchbutton;

    private static final String TAG = "SetActivity";
    /**
     * Set to this in onCreate; every listener and callback uses it as its context, so it is null
     * until onCreate runs.
     */
    private Context mContext;

    /**
     * 权限数组
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @BindView(R.id.lin_push)
    LinearLayout linPush;
    @BindView(R.id.lin_connectUs)
    LinearLayout linConnectUs;
    @BindView(R.id.lin_advice)
    LinearLayout linAdvice;
    @BindView(R.id.lin_version)
    LinearLayout linVersion;
    @BindView(R.id.lin_share)
    LinearLayout linShare;
    private Dialog dialog;
    @BindView(R.id.pushStatus)
    TextView pushStatus;
    @BindView(R.id.lin_push1)
    LinearLayout linPush1;
    /**
     * Platform picked in the share dialog; it is written just before each shareVideo call, which
     * reads it.
     */
    private SHARE_MEDIA share_media;
    private ShareDialog shareDialog;
    private UpdateDialog versionDialog;
    /**
     * Version info from the last successful checkVersion; allPermissionsGranted hands it to
     * UpdateDialog, so it must be set before that branch runs.
     */
    private VersionBean versionsBean;
    @BindView(R.id.lin_black)
    LinearLayout linBlack;

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, not only in onCreate, so the label follows changes the user
        // makes in the system settings opened from linPush1.
        pushStatus.setText(NotificationUtil.isNotifyEnabled(mContext) ? "已开启" : "未开启");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        ButterKnife.bind(this);
        // Assigned before initView, which already reads mContext.
        mContext = this;
        setStatusBar(false, Color.WHITE);
        initView();
        initListener();
    }

    private void initView() {
        titleView.initTitlebar(true, "设置", this);
        // Shows whatever AppUtil.packageName returns as the version label.
        version.setText(AppUtil.packageName(mContext));
        // setFirst only seeds the switch's starting state; later toggles just log and do not
        // change notification settings.
        switchbutton.setFirst(NotificationUtil.isNotifyEnabled(mContext));
    }

    private void initListener() {
        buttonLoginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs only after the user confirms; cancel does nothing.
                new MyDialog(mContext, new MyDialog.OnMyListener() {
                    @Override
                    public void onMyOK() {
                        logout();
                    }

                    @Override
                    public void onMyCancel() {

                    }
                }, "操作", "确定要退出登录吗", "确定", "取消").show();

            }
        });
        switchbutton.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void openbutton() {
                LogUtil.e("---开---", "========");
            }

            @Override
            public void closebutton() {
                LogUtil.e("---关---", "========");
            }
        });
        linPush1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationUtil.openSetting(mContext);
            }
        });
        linAdvice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AdviceActivity.class);
                startActivity(intent);
            }
        });
        linConnectUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyDialog(mContext, new MyDialog.OnMyListener() {
                    @Override
                    public void onMyOK() {
                        AppUtil.callPhone(mContext, "13800000000");
                    }

                    @Override
                    public void onMyCancel() {

                    }
                }, "提示", "联系热线为:13800000000", "拨打", "取消").show();
            }
        });
        linVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkVersion runs only when AppUtil.isFastClick() returns true, which limits
                // repeated taps; the share row uses the same check.
                if (AppUtil.isFastClick())
                    checkVersion();
            }
        });
        linShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.isFastClick()) {
                    // The two confirm callbacks choose the platform: onMyOK() picks WeChat and
                    // onMyOK(String) picks QQ, ignoring its argument.
                    shareDialog = new ShareDialog(mContext, new OnMyListener() {
                        @Override
                        public void onMyOK() {
                            share_media = SHARE_MEDIA.WEIXIN;
                            shareVideo();
                        }

                        @Override
                        public void onMyOK(String number) {
                            share_media = SHARE_MEDIA.QQ;
                            shareVideo();
                        }

                        @Override
                        public void onMyCancel() {

                        }
                    });
                    shareDialog.show();
                }
            }
        });
        linBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DmBlackActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Only two codes change state: ErrorCodeRules.resultCode clears the login through App and
     * closes this screen, and ErrorCodeRules.logout passes the message to the inherited
     * resetLogin. Any other code, a null code or a request failure is only logged.
     */
    private void logout() {
        CommonRequest.logout(new CallBackInterface() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    Gson gson = new Gson();
                    // Only the envelope is parsed here, to read code and msg; data is expected to
                    // be JSON.
                    Response response = gson.fromJson(data, Response.class);
                    if (response.getCode() != null) {
                        if (response.getCode().equals(ErrorCodeRules.resultCode)) {
                            ToastUtils.showToast(mContext, "退出登录成功");
                            App.getInstances().resetLogin(mContext);
                            finish();
                        } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(response.getMsg());
                        }
                    }
                    // Logged for every non-null reply, whatever the code.
                    LogUtil.e("---退出登录成功---", "========" + data);
                } else {
                    LogUtil.e("---退出登录成功---", "===但为空了=====");
                }
            }

            @Override
            public void onFail(String error) {
                LogUtil.e("---退出登录失败---", "========" + error);
            }
        });
    }

    /**
     * 分享APP
     */
    public void shareVideo() {
        //分享链接
        UMWeb web = new UMWeb(API.shareUrl);
        //标题
        web.setTitle(getResources().getString(R.string.app_title));
        //缩略图
        web.setThumb(new UMImage(this, R.mipmap.appf));
        //描述
        web.setDescription(getResources().getString(R.string.app_desc));

        // setCallback sends results to shareListener, which reacts only to success and error.
        new ShareAction(this).withMedia(web)
                .setPlatform(share_media)
                .setCallback(shareListener)
                .share();
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showToast(mContext, "分享成功！");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtil.e("---分享应用失败---", "========" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Compares the local version code with getCount from the server. For example, local 5 and
     * server 6 start the permission check that leads to the update dialog, while 6 and 6 show the
     * up-to-date toast.
     */
    public void checkVersion() {
        CommonRequest.checkVersion(new CallBackInterface() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    Gson gson = new Gson();
                    Response response = gson.fromJson(data, Response.class);
                    if (response.getCode() != null) {
                        if (response.getCode().equals(ErrorCodeRules.resultCode)) {
                            try {
                                // The reply is read a second time: org.json pulls out the data
                                // object, and a second Gson, which writes nulls and reads Dates
                                // through DateDeserializer, turns it into VersionBean.
                                JSONObject object = new JSONObject(data);
                                // getJSONObject throws JSONException if data is missing or is not
                                // an object; the catch only prints the trace, so no dialog or
                                // toast appears.
                                JSONObject messageObject = object.getJSONObject("data");
                                GsonBuilder gsonBuilder = new GsonBuilder().serializeNulls();
                                gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG);
                                gson = gsonBuilder.create();
                                versionsBean = gson.fromJson(messageObject.toString(), VersionBean.class);
                                if (versionsBean != null) {
                                    if (AppUtil.packageCode(mContext) < versionsBean.getCount()) {
                                        // Clearing isUpdate makes the first condition in
                                        // allPermissionsGranted fail, so that method shows
                                        // versionDialog built from versionsBean instead of the
                                        // inherited updateDialog.
                                        isUpdate = false;
                                        onPermissionChecker(PERMISSIONS);
                                    } else {
                                        ToastUtils.showToast(mContext, "当前已经是最新的版本");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(response.getMsg());
                        }
                    }
                    LogUtil.e("---检查更新成功---", "========" + data);
                } else {
                    LogUtil.e("---检查更新成功---", "===但为空了=====");
                }
            }

            @Override
            public void onFail(String error) {
                LogUtil.e("---检查更新失败---", "========" + error);
            }
        });
    }

    /**
     * There are two paths. If the inherited updateDialog exists and isUpdate is set, the method
     * compares against the inherited versionBean and shows updateDialog only when this activity is
     * the last entry of App.activityArrayList. Otherwise it builds a new UpdateDialog from
     * versionsBean.
     */
    @Override
    protected void allPermissionsGranted() {
        if (updateDialog != null && isUpdate) {
            if (AppUtil.packageCode(mContext) < versionBean.getCount()) {
                if (App.activityArrayList != null && App.activityArrayList.size() > 0
                        && this == App.activityArrayList.get(App.activityArrayList.size() - 1))
                    updateDialog.show();
            } else {
                // Once the local code has caught up, isUpdate is cleared so later calls go to the
                // else branch.
                isUpdate = false;
                ToastUtils.showToast(mContext, "当前已经是最新的版本");
            }
        } else {
            versionDialog = new UpdateDialog(mContext, versionsBean, new UpdateDialog.OnListener() {
                @Override
                public void onCancel() {
                    versionDialog.dismiss();
                }
            });
            versionDialog.show();
        }
    }

    @Override
    protected void onPermissionsUnauthorized() {
        // Shows the inherited missing-permission dialog with this screen's help and toast strings.
        showMissingPermissionDialog(mContext, R.string.data_help_text, R.string.data_toast);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to UMShareAPI so the share SDK can finish a share started in
        // shareVideo and call shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
