/*
 * Base activity that registers each instance with App on create and removes it on destroy, offers
 * helpers to show or hide the soft keyboard, and drives an in-app update prompt. A "version"
 * broadcast whose tag extra is 1 copies a PushMessageBean into versionBean, builds updateDialog,
 * then runs the storage permission check. When the permissions are already held or get granted,
 * allPermissionsGranted shows the dialog only if the installed version code is below versionBean's
 * count and this activity is the last entry in App.activityArrayList; otherwise isUpdate is
 * cleared. A refused request instead leads to a dialog that can open the app's settings page.
 */
package com.mimedor.xxzx.component;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.ParamsBean;
import com.mimedor.xxzx.bean.PushMessageBean;
import com.mimedor.xxzx.bean.VersionBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.PermissionsChecker;
import com.mimedor.xxzx.utils.StatusBarUtils;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.dialog.MyDialog;
import com.mimedor.xxzx.view.dialog.UpdateDialog;

/**
 * des:父类基类
 */

public class BaseActivity extends AppCompatActivity {
    /**
     * Uses getClass(), so each subclass gets its own simple name rather than "BaseActivity".
     */
    protected String TAG = this.getClass().getSimpleName();
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private static final int PERMISSION_REQUEST_CODE = 10; // 权限请求码
    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案
    private Context mContext;
    public UpdateDialog updateDialog;
    /**
     * Set to true by VersionReceiver and cleared when the dialog is cancelled, is not shown from
     * this activity, or the app is already current; both permission callbacks act only while it is
     * true and updateDialog exists.
     */
    public boolean isUpdate = false;
    /**
     * One instance that every push overwrites field by field; updateDialog is constructed with
     * this same reference.
     */
    public VersionBean versionBean = new VersionBean();
    private VersionReceiver versionReceiver;

    /**
     * Requested before the update dialog is shown, through onPermissionChecker.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissionsChecker = new PermissionsChecker(this);
        // This window feature only takes effect before content is set, so subclasses need to call
        // setContentView after super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        App.addActivity(this);
        mContext = this;
        checkInit();
        try {
            versionReceiver = new VersionReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("version");
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; only senders within this
            // app reach the receiver.
            ContextCompat.registerReceiver(this, versionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
            // Not registered, so onDestroy must not unregister it.
            versionReceiver = null;
        }

    }

    private void checkInit() {
        App.getInstances().checkInit();
    }

    /**
     * 透明状态栏
     *
     * @param transparentBar true 透明 false 灰黑色
     *                       背景色字体 深色 浅色
     *                       挖空字体      浅色 深色
     */
    public void setStatusBar(boolean transparentBar, int fontColor) {
        if (transparentBar) {
            StatusBarUtils.transparencyBar(this);
        } else {
            // The light status bar flag needs API 23, so below M a non-transparent request changes
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置字体颜色为深色
                // A fontColor of 0 selects colorPrimaryDark; every other value selects white.
                if (fontColor == 0) {
                    StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
                } else {
                    StatusBarUtils.setStatusBarColor(this, R.color.white);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.removeActivity(this);
        // Null when registration in onCreate failed, so unregistering is skipped.
        if (versionReceiver != null) {
            unregisterReceiver(versionReceiver);
        }

    }

    /**
     * 打开软键盘
     *
     * @param mEditText 输入框
     */
    public static void openSoftKeyboard(EditText mEditText) {
        if (mEditText == null) {
            return;
        }
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, 0);
    }

    /**
     * 关闭软键盘
     */
    public static void closeSoftKeyboard(Context context) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        // Without a focused view there is no window token to hide the keyboard from.
        if (((Activity) context).getCurrentFocus() == null) {
            return;
        }
        try {
            View view = ((Activity) context).getCurrentFocus();
            InputMethodManager im = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            view.clearFocus();
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关闭软键盘
     */
    public static void closeSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        // A view not attached to a window has no token, so there is nothing to hide.
        if (view.getWindowToken() == null) {
            return;
        }
        InputMethodManager im = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private InputMethodManager manager;

    /**
     * 显示键盘。
     */
    protected void showKeyBoard(Activity mContext, View view) {
        // The InputMethodManager is looked up once and cached in manager for the later keyboard
        // calls.
        if (manager == null) {
            manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (manager != null) {
            manager.showSoftInput(view, 0);
        }
    }

    /**
     * 隐藏键盘.
     */
    protected void hideKeyBoard(Activity mContext, View view) {
        if (manager == null) {
            manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        if (manager == null) {
            manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Skipped when the window already declares its soft input state as hidden.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    /**
     * 获取配置信息（角色、标签、部门）
     */
    public void getGlobal() {
        CommonRequest.global(new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                if (json != null) {
                    Response response = new Gson().fromJson(json, Response.class);
                    // Only a code equal to ErrorCodeRules.resultCode replaces the lists; any other
                    // code leaves the previous App lists untouched.
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        App.userRoleList.clear();
                        App.userDeptList.clear();
                        App.userLabelList.clear();
                        // Each list is replaced by a new one parsed from the data object's
                        // config_user_role, config_user_label and config_user_dept entries.
                        App.userRoleList = AppUtil.toBeanModelList(json, "data", "config_user_role", ParamsBean.class);
                        App.userLabelList = AppUtil.toBeanModelList(json, "data", "config_user_label", ParamsBean.class);
                        App.userDeptList = AppUtil.toBeanModelList(json, "data", "config_user_dept", ParamsBean.class);
                    }
                    LogUtil.e("---获取配置信息成功---", "========" + json);
                } else {
                    LogUtil.e("---获取配置信息成功---", "===但为空了=====");
                }
            }

            @Override
            public void onFail(String message) {
                LogUtil.e("---获取配置信息失败---", "========" + message);
            }
        });
    }

    public void resetLogin(String message) {
        // A null message falls back to the default login-expired text before the session is reset
        // and this activity closes.
        ToastUtils.showToast(mContext, message == null ? "登录已失效，请重新登录" : message);
        App.getInstances().resetLogin(mContext);
        finish();
    }

    /**
     * 标题栏返回按钮事件监听
     *
     * @param item item
     * @return 是否已处理
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button goes through the same exist() path as the hardware back
                // key.
                exist();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 物理返回按钮事件监听
     */
    @Override
    public void onBackPressed() {
        exist();
    }

    /**
     * 退出当前Activity
     */
    public void exist() {
        finish();
    }

    public void onPermissionChecker(String... permissions) {
        // 缺少权限时请求权限
        if (mPermissionsChecker.lacksPermissions(permissions)) {
            requestPermissions(permissions);
        } else {
            allPermissionsGranted();
        }
    }

    /**
     * 请求权限
     */
    protected void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    /**
     * 全部权限均已获取
     */
    protected void allPermissionsGranted() {
        // Example: installed code 5 and count 6 shows the dialog (if this activity is last in the
        // list); a count of 5 gives the "already latest" toast and clears isUpdate.
        if (updateDialog != null && isUpdate) {
            if (AppUtil.packageCode(mContext) < versionBean.getCount()) {
                // Every live BaseActivity has its own receiver, so one broadcast reaches each of
                // them; only the last entry in App.activityArrayList shows the dialog and the rest
                // clear their flag.
                if (App.activityArrayList != null && App.activityArrayList.size() > 0 && this == App.activityArrayList.get(App.activityArrayList.size() - 1)) {
                    updateDialog.show();
                } else {
                    isUpdate = false;
                }
            } else {
                isUpdate = false;
                ToastUtils.showToast(mContext, "当前已经是最新的版本");
            }
        }
    }

    /**
     * 权限未获取
     */
    protected void onPermissionsUnauthorized() {
        if (updateDialog != null && isUpdate) {
            showMissingPermissionDialog(mContext, R.string.data_help_text, R.string.data_toast);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Any other request code also takes the unauthorized branch, which does nothing unless an
        // update is pending.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            allPermissionsGranted();
        } else {
            onPermissionsUnauthorized();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // 含有全部的权限
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            // -1 is PackageManager.PERMISSION_DENIED; an empty results array has no denial and so
            // counts as all granted.
            if (grantResult == -1) {
                return false;
            }
        }
        return true;
    }


    // 显示缺失权限提示
    protected void showMissingPermissionDialog(Context context,
                                               final int messages, final int toast) {
        // Not cancelable, so the user has to pick either the settings button or the quit button.
        MyDialog dialog = new MyDialog(mContext,
                new MyDialog.OnMyListener() {
                    @Override
                    public void onMyOK() {
                        startAppSettings();
                    }

                    @Override
                    public void onMyCancel() {
                        ToastUtils.showLong(getString(toast));
                    }

                }, context.getResources().getString(R.string.help_tips),
                context.getResources().getString(messages),
                context.getResources().getString(R.string.settings),
                context.getResources().getString(R.string.quit));
        dialog.setCancelable(false);
        dialog.show();
    }

    // 启动应用的设置
    protected void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // "package:" plus the package name forms the package URI that opens this app's own details
        // screen.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE));
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    class VersionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing tag extra reads as 0, so the broadcast is ignored.
            if (intent.getIntExtra("tag", 0) == 1) {
                PushMessageBean object = (PushMessageBean) intent.getSerializableExtra("bean");
                if (object != null) {
                    try {
                        isUpdate = true;
                        // Every push sets the bean. The dialog is built once, on that same bean;
                        // later broadcasts reuse it and rerun the permission check.
                        versionBean.setDownloadUrl(object.getRetext());
                        // A non-numeric count makes parseInt throw into the catch below; isUpdate
                        // and the download URL are already set by then, but no dialog is built and
                        // no permission check runs.
                        versionBean.setCount(Integer.parseInt(object.getCount()));
                        versionBean.setIsForce(object.getIsForce());
                        versionBean.setVersion(object.getVersion());
                        versionBean.setUpdateDesc(object.getContent());
                        if (updateDialog == null) {
                            updateDialog = new UpdateDialog(context, versionBean, new UpdateDialog.OnListener() {
                                @Override
                                public void onCancel() {
                                    // Clearing isUpdate stops a later permission result from
                                    // showing the dialog again until another push arrives.
                                    updateDialog.dismiss();
                                    isUpdate = false;
                                }
                            });
                        }
                        onPermissionChecker(PERMISSIONS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
