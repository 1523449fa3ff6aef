/*
 * Profile menu screen that shows the user's data from App.userBean and routes each row to an edit
 * path. Nickname, role, description and place rows open EditActivity, and the returned result code
 * triggers resetData to redraw from App.userBean. Sex goes through a bottom popup and commitData.
 * The avatar goes through a storage permission check, the image picker, onActivityResult and
 * initData. A successful sex or avatar change updates App.userBean, saves it with PrefManager and
 * sends a "user" broadcast. Seven quick taps on the title reveal the current API name row.
 */
package com.mimedor.xxzx.activity.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.ParamsBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.service.BroadCastManager;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.CodeRules;
import com.mimedor.xxzx.utils.PrefManager;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.CircleImageView;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.datePick.CustomDatePicker;
import com.mimedor.xxzx.view.datePick.DateFormatUtils;
import com.mimedor.xxzx.view.load.LoadingWaitDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditMenuActivity extends BaseActivity implements PopupWindow.OnDismissListener {
    private static final String TAG = "EditMenuActivity";
    /**
     * Storage permissions checked when the head row is tapped, before the image picker is opened.
     */
    static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    @BindView(R.id.titleView)
    TitlebarView titleView;
    @BindView(R.id.img)
    CircleImageView img;
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_roleName)
    TextView tvRoleName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_api)
    TextView tvApi;
    @BindView(R.id.lin_head)
    LinearLayout linHead;
    @BindView(R.id.lin_sex)
    LinearLayout linSex;
    @BindView(R.id.lin_nickName)
    LinearLayout linNickName;
    @BindView(R.id.lin_role)
    LinearLayout linRole;
    @BindView(R.id.lin_desc)
    LinearLayout linDesc;
    @BindView(R.id.lin_place)
    LinearLayout linPlace;
    @BindView(R.id.lin_birthday)
    LinearLayout linBirthday;
    @BindView(R.id.lin_api)
    LinearLayout linApi;
    @BindView(R.id.checkApi)
    LinearLayout checkApi;
    private Context mContext;
    private PopupWindow popupWindow;
    /**
     * Replaced by the picker's result in onActivityResult; allPermissionsGranted passes its own
     * new list to the picker instead of this field.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private Dialog dialog;
    private CustomDatePicker mDatePicker;
    /**
     * Read from the "type" extra, with -1 when it is absent. Only CodeRules.mydj2 sets isMyDj,
     * which makes both back paths return result code CodeRules.mydj2 with an empty intent.
     */
    private int type = -1;
    private boolean isMyDj = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters. The layout must be set before ButterKnife.bind can find the views,
        // and mContext must be set before initView, because resetData and initDatePicker pass it
        // on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_menu);
        ButterKnife.bind(this);
        mContext = this;
        setStatusBar(false, -1);
        initView();
        initListener();
    }

    private void initView() {
        // The role list that EditActivity offers comes from the server's configuration.
        getGlobal();
        initDatePicker();
        resetData();
        type = getIntent().getIntExtra("type", -1);
        if (type == CodeRules.mydj2) {
            isMyDj = true;
        } else {
            isMyDj = false;
        }

        // The title reads "Edit profile".
        titleView.initTitlebar1("编辑资料");
        titleView.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMyDj) {
                    Intent intent = new Intent();
                    setResult(CodeRules.mydj2, intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key mirrors the title bar's back arrow, so the caller gets the same result code
        // either way.
        if (isMyDj) {
            Intent intent = new Intent();
            setResult(CodeRules.mydj2, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Redraws the rows from App.userBean and does nothing when it is null. Sex "0" shows male, any
     * other non-empty value shows female, and a null or empty value shows a "tap to choose"
     * prompt. The role loop marks the first App.userRoleList entry whose key equals the role id as
     * text; for example, role id 3 matches key "3". A role id of 0 skips the loop.
     */
    private void resetData() {
        if (App.userBean != null) {
            // The avatar is loaded only when present; the same drawable is given as both
            // placeholder and error image.
            if (App.userBean.getAvatar() != null) {
                AppUtil.showImage(mContext, App.userBean.getAvatar(), img, R.mipmap.video_user, R.mipmap.video_user);
            }
            tvNickName.setText(App.userBean.getUserName() == null ? "" : App.userBean.getUserName());
            tvDesc.setText(App.userBean.getRemark() == null ? "" : App.userBean.getRemark());
            tvRoleName.setText(App.userBean.getRoleName() == null ? "" : App.userBean.getRoleName());
            if (App.userBean.getSex() != null && !App.userBean.getSex().equals("")) {

                tvSex.setText(App.userBean.getSex().equals("0") ? "男" : "女");
            } else {
                tvSex.setText("点击选择");
            }

            if (App.userRoleList != null && App.userRoleList.size() > 0 && App.userBean.getRoleId() != 0) {
                for (ParamsBean data : App.userRoleList) {
                    if (data.getKey().equals(App.userBean.getRoleId() + "")) {
                        data.setCheck(true);
                        break;
                    }
                }
            }
        }
    }

    private void initListener() {
        linHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing isUpdate makes allPermissionsGranted take the image picker branch
                // instead of the update dialog branch.
                isUpdate = false;
                onPermissionChecker(PERMISSIONS);
            }
        });

        linSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPopupWindow(view);
            }
        });

        linNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type extra tells EditActivity which row opened it: 0 for nickname, 1 for
                // role, 2 for description, 3 for place. onActivityResult then reacts to the result
                // code CodeRules.edit, not to this request code.
                Intent intent = new Intent(mContext, EditActivity.class);
                intent.putExtra("type", 0);
                startActivityForResult(intent, CodeRules.edit);
            }
        });
        linRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EditActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, CodeRules.edit);
            }
        });
        linDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EditActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, CodeRules.edit);
            }
        });
        linPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EditActivity.class);
                intent.putExtra("type", 3);
                startActivityForResult(intent, CodeRules.edit);
            }
        });
        linBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at whatever date the label shows, which is today until the user
                // picks one.
                mDatePicker.show(tvBirthday.getText().toString());
            }
        });

        titleView.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continuousClick();
            }
        });
    }

    /**
     * COUNT taps must land within DURATION milliseconds to count as a burst.
     */
    final static int COUNT = 7;
    final static long DURATION = 2000L;
    /**
     * Holds the uptimes of the last COUNT taps, with the oldest at index 0.
     */
    long[] mHits = new long[COUNT];

    private void continuousClick() {
        // 将mHits数组向左copy一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        // 将数组的最后一位置为当前的开机时间
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // The burst fires when the oldest of the last seven taps is at most 2000 ms old. For
        // example, taps at 0, 300, 600 ... 1800 ms fire on the seventh tap. If the first tap was
        // 2500 ms ago, the check fails and only the oldest time is dropped. Resetting the array
        // keeps an eighth tap from firing again at once.
        if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {//如果满足条件
            mHits = new long[COUNT];//重置数组
            // After the first reveal, further bursts only show a toast saying the view mode is
            // already on.
            if (isSetting) {
                Toast.makeText(this, "当前已是查阅模式,请勿重复点击", Toast.LENGTH_LONG).show();
            } else {
                linApi.setVisibility(View.VISIBLE);
                tvApi.setText(App.APIName);
                isSetting = true;
            }
        }
    }

    boolean isSetting = false;

    @Override
    protected void allPermissionsGranted() {
        // Two outcomes share this callback. When an update dialog exists and isUpdate is set, the
        // dialog is shown only if the installed version code is below versionBean.getCount() and
        // this activity is last in App.activityArrayList. If the app is not behind, isUpdate is
        // cleared and a toast reports it is already the latest version. Otherwise the image picker
        // opens.
        if (updateDialog != null && isUpdate) {
            if (AppUtil.packageCode(mContext) < versionBean.getCount()) {
                if (App.activityArrayList != null && App.activityArrayList.size() > 0 && this==App.activityArrayList.get(App.activityArrayList.size()-1)) {
                    updateDialog.show();
                }
            } else {
                isUpdate = false;
                ToastUtils.showToast(mContext, "当前已经是最新的版本");
            }
        } else {
            List<LocalMedia> selectList = new ArrayList<>();
            // The chosen image comes back through onActivityResult under
            // PictureConfig.CHOOSE_REQUEST.
            AppUtil.getImages(EditMenuActivity.this, PictureMimeType.ofImage(), 1, true, 1, 1, false, selectList);
        }


    }

    @Override
    protected void onPermissionsUnauthorized() {
        showMissingPermissionDialog(mContext, R.string.data_help_text, R.string.data_toast);
    }

    private void initDatePicker() {
        // The selectable range runs from 1960-01-01 to the current moment, so future dates cannot
        // be picked.
        long beginTimestamp = DateFormatUtils.str2Long("1960-01-01", false);
        long endTimestamp = System.currentTimeMillis();

        // The label starts at today's date; it is not filled from App.userBean.
        tvBirthday.setText(DateFormatUtils.long2Str(endTimestamp, false));

        // 通过时间戳初始化日期，毫秒级别
        mDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // Picking a date only changes the label; no request is sent.
                tvBirthday.setText(DateFormatUtils.long2Str(timestamp, false));
            }
        }, beginTimestamp, endTimestamp);
        // 不允许点击屏幕或物理返回键关闭
        mDatePicker.setCancelable(false);
        // 不显示时和分
        mDatePicker.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mDatePicker.setScrollLoop(false);
        // 不允许滚动动画
        mDatePicker.setCanShowAnim(false);
    }

    @Override
    public void onDismiss() {
        // Undoes the dimming that openPopupWindow applies when the popup closes by any means.
        setBackgroundAlpha(1f);
    }


    private void openPopupWindow(View view) {
        // Repeated taps while the popup is showing do not stack a second popup.
        if (popupWindow != null && popupWindow.isShowing()) return;
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.layout_sex_popupwindow, null);

        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable lets outside touches and the back key dismiss a focusable
        // PopupWindow.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindow);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // onDismiss is wired here so that every dismissal restores the window alpha.
        popupWindow.setOnDismissListener(this);
        setOnPopupViewClick(contentView);
        // Dims the whole activity window to half opacity while the popup is open.
        setBackgroundAlpha(0.5f);
    }

    private void setOnPopupViewClick(View contentView) {
        TextView mTv_men = contentView.findViewById(R.id.tv_men);
        TextView mTv_women = contentView.findViewById(R.id.tv_women);
        TextView cancel = contentView.findViewById(R.id.tv_cancel);
        mTv_men.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" means male and "1" means female, the same codes resetData reads from
                // App.userBean.
                commitData("0");
            }
        });

        mTv_women.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitData("1");
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Sends only the "sex" key. A success code updates the label, App.userBean and the saved copy,
     * then broadcasts. The logout code goes to resetLogin. Any other code shows the server
     * message, and a missing code shows connect_error. The popup closes after any non-null result
     * and after a failure.
     */
    private void commitData(final String sex) {
        LinkedHashMap<String, String> topMap = new LinkedHashMap<>();
        topMap.put("sex", sex);
        LogUtil.e("---topMap---", "========" + topMap.toString());
        CommonRequest.edit(topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                // A null result leaves the popup open and only logs.
                if (result != null) {
                    Response ret = new Gson().fromJson(result, Response.class);
                    if (ret.getCode() != null) {
                        if (ret.getCode().equals(ErrorCodeRules.resultCode)) {
                            if (sex.equals("0")) {
                                tvSex.setText("男");
                            } else {
                                tvSex.setText("女");
                            }
                            App.userBean.setSex(sex);
                            PrefManager.putObject(mContext, App.userBean);
                            ToastUtils.showToast(mContext, "修改成功");

                            // Listeners on action "user" tell the change apart by the tag: 2 here
                            // for sex, 1 in initData for the avatar.
                            Intent intent1 = new Intent();
                            intent1.setAction("user");
                            intent1.putExtra("tag", 2);
                            BroadCastManager.getInstance().sendBroadCast(EditMenuActivity.this, intent1);
                        } else if (ret.getCode() != null && ret.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(ret.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, ret.getMsg());
                        }
                    } else {
                        ToastUtils.showToast(mContext, getString(R.string.connect_error));
                    }

                    popupWindow.dismiss();
                }
                LogUtil.e("---提交数据成功---", "========" + result);
            }

            @Override
            public void onFail(String reason) {
                if (reason != null) {
                    ToastUtils.showToast(mContext, reason);
                }
                popupWindow.dismiss();
                LogUtil.e("---提交数据失败---", "========" + reason);
            }
        });
    }


    /**
     * Sets the alpha of the whole activity window, so it affects everything behind the popup.
     */
    public void setBackgroundAlpha(float bgAlpha) {

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();

        lp.alpha = bgAlpha;
        this.getWindow().setAttributes(lp);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with code CodeRules.edit triggers a redraw, whatever the request code was,
        // because EditActivity's changes are read back from App.userBean.
        if (resultCode == CodeRules.edit) {
            resetData();
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST://照片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    String path = "";
                    String mimeType = "";
                    // Only the last item's path survives the loop. Within an item, a compressed
                    // path beats a cropped one, which beats the original. For example, a cropped
                    // and compressed image uploads its compress path.
                    for (LocalMedia media : selectList) {
                        if (media.getPath() != null) {
                            path = media.getPath();
                        } else {
                            path = "";
                        }
                        if (media.isCut()) {
                            path = media.getCutPath();
                        }
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        }
                        mimeType = media.getMimeType();
                        LogUtil.i("图片-----》", "原地址：" + media.getPath() + "----裁剪：" + media.getCutPath() + "----最终地址：" + path);
                    }
                    // Nothing is uploaded when no usable path came back.
                    if (!path.equals("")) {
                        initData(path, mimeType);
                    }
                    break;
            }
        }
    }


    /**
     * Shows a wait dialog, then uploads the file. On the success code, the "data" field of the
     * reply is taken as the new avatar address. It is displayed, stored in App.userBean, saved,
     * and followed by clearImages and a tag 1 broadcast. The wait dialog is closed on both success
     * and failure.
     */
    public void initData(String path, String mimeType) {
        this.dialog = LoadingWaitDialog.showWaitDialog(mContext, "上传头像中...", false, true);
        CommonRequest.updateAvatar(mContext, path, mimeType, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---上传头像成功---", "========" + result);
                if (result != null) {
                    Response ret = new Gson().fromJson(result, Response.class);
                    if (ret.getCode() != null) {
                        if (ret.getCode().equals(ErrorCodeRules.resultCode)) {

                            JSONObject json = null;
                            try {
                                json = new JSONObject(result);
                                String path = json.getString("data");
                                if (path != null) {
                                    AppUtil.showImage(mContext, path, img, R.mipmap.video_user, R.mipmap.video_user);
                                    App.userBean.setAvatar(path);
                                    PrefManager.putObject(mContext, App.userBean);
                                    AppUtil.clearImages(EditMenuActivity.this);

                                    Intent intent = new Intent();
                                    intent.setAction("user");
                                    intent.putExtra("tag", 1);
                                    BroadCastManager.getInstance().sendBroadCast(EditMenuActivity.this, intent);
                                }
                            } catch (JSONException e) {
                                // If the reply has no usable "data" field, the avatar and
                                // App.userBean stay unchanged.
                                e.printStackTrace();
                            }
                            LoadingWaitDialog.closeDialog(dialog);
                        } else if (ret.getCode() != null && ret.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(ret.getMsg());
                        }

                    }
                }
                LoadingWaitDialog.closeDialog(dialog);

            }

            @Override
            public void onFail(String reason) {
                LoadingWaitDialog.closeDialog(dialog);
                LogUtil.e("---上传头像失败---", "========" + reason);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mDatePicker is created during onCreate through initView, so it is non-null here and is
        // released together with the activity.
        mDatePicker.onDestroy();
    }
}
