/*
 * Shows the user's level screen: a card pager and a cover-flow gallery of experience levels, plus
 * a task list grouped under titles. onCreate binds the views, then initView starts the task
 * request and builds the cards. Both data sets arrive through CommonRequest callbacks, which parse
 * the reply's "data" array, fill the shared lists and refresh the adapters. Tapping a task row
 * does one of three things. It may open a share dialog whose bitmap is saved to external storage
 * once permissions are granted. It may send a result code back to the caller and finish. Or it may
 * open EditMenuActivity and reload the tasks when that screen returns the matching code.
 */
package com.mimedor.xxzx.activity.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.webview.WebviewActivity;
import com.mimedor.xxzx.adapter.task.TaskAdapter;
import com.mimedor.xxzx.bean.task.ExperienceBean;
import com.mimedor.xxzx.bean.task.TaskBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.CodeRules;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.card.CardPagerAdapter;
import com.mimedor.xxzx.view.card.ShadowTransformer;
import com.mimedor.xxzx.view.dialog.SpreadDialog;
import com.mimedor.xxzx.view.fancycoverflow.FancyCoverFlow;
import com.mimedor.xxzx.view.fancycoverflow.FancyCoverFlowSampleAdapter;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MyDjActivity extends BaseActivity{
    private static final String TAG = "MyDjActivity";
    private Context mContext;

    /**
     * Storage permissions that are checked before the share dialog's bitmap is written to external
     * storage.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @BindView(R.id.titleView)
    TitlebarView titleView;
    @BindView(R.id.rv_task)
    RecyclerView rvTask;
    /**
     * Holds the task groups as received; beanList below is the flat row list the adapter shows,
     * rebuilt from these groups by changeData.
     */
    private List<TaskBean> beanTaskList = new ArrayList<>();
    private List<TaskBean.RowsBean> beanList = new ArrayList<>();
    private TaskAdapter adapter;
    private SpreadDialog spreadDialog;
    @BindView(R.id.main_gallery)
    FancyCoverFlow mainGallery;
    private FancyCoverFlowSampleAdapter flowSampleAdapter = null;

    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * The same list object is given to both the card adapter and the gallery adapter;
     * experienceData empties and refills it.
     */
    private List<ExperienceBean> experienceBeanList = new ArrayList<>();
    /**
     * Bitmap handed over by the share dialog, kept until the permission check finishes and
     * allPermissionsGranted writes it out.
     */
    private Bitmap saveBitmap = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydj);
        // Binding has to follow setContentView because the view lookup searches the window's decor
        // view.
        ButterKnife.bind(this);
        mContext = this;
        setStatusBar(false, -1);
        initView();
        initListener();
    }

    private void initView() {
        // The title bar's right-hand button opens the level rules page bundled in the app's assets
        // inside WebviewActivity.
        titleView.initTitlebar2(true, "我的等级", "等级规则", this);
        titleView.frame_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtra("URL", "file:///android_asset/huiyuan.html");
                intent.putExtra("title", "等级规则");
                mContext.startActivity(intent);
            }
        });
        // initData only sends the request; the task list is built later, when its callback calls
        // setAdapter.
        initData();
        setCardView();
    }
    //设置卡片样式
    private void setCardView() {
        mCardAdapter = new CardPagerAdapter(mContext);
        // Four placeholder levels, named with numbers 1 to 4, give the pager cards before the
        // server reply arrives.
        for (int i = 0; i < 4; i++) {
            ExperienceBean bean = new ExperienceBean("默认会员" + (i + 1));
            experienceBeanList.add(bean);
        }

        mCardAdapter.addCardItem(experienceBeanList);
        viewPager.setAdapter(mCardAdapter);
        // Sets a 30 dp gap between pages, converted to pixels by getMagin.
        viewPager.setPageMargin(getMagin());

        mCardShadowTransformer = new ShadowTransformer(viewPager, mCardAdapter);
        viewPager.setPageTransformer(false, mCardShadowTransformer);
        // Keeps three pages on each side of the current one, so neighbouring cards stay available
        // for the shadow and scaling transformer.
        viewPager.setOffscreenPageLimit(3);
        mCardShadowTransformer.enableScaling(true);

        // experienceData clears experienceBeanList before sending its request, so the gallery
        // adapter below is built on that emptied list, which the callback refills.
        experienceData();

        mainGallery.dp2px();
        flowSampleAdapter = new FancyCoverFlowSampleAdapter(this, experienceBeanList);

        mainGallery.setAdapter(flowSampleAdapter);
        mainGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtils.showToast(mContext,"ItemClick-------->" + position);
            }
        });
        flowSampleAdapter.notifyDataSetChanged();
        // Preselects gallery position 2, the third item.
        mainGallery.setSelection(2);
    }

    /**
     * Converts 30 dp to the nearest whole pixel: at density 2.75, 30 × 2.75 = 82.5, plus 0.5 is
     * 83.0, which casts to 83.
     */
    public int getMagin() {
        Resources r = getResources();
        float px = 30 * (r.getDisplayMetrics().density);
        return (int) (px + 0.5f);
    }

    private void experienceData() {
        experienceBeanList.clear();
        CommonRequest.experienceDetail(new CallBackInterface() {
            @Override
            public void onSuccess(String str) {
                LogUtil.e("---经验详情获取成功---", "========" + str);
                // A null or empty reply is ignored without any message.
                if (str != null && !str.equals("")) {
                    Response result = new Gson().fromJson(str, Response.class);
                    // Only a code equal to ErrorCodeRules.resultCode counts as success; a null or
                    // different code shows the server's msg instead.
                    if (result.getCode() != null && result.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!str.equals("")) {
                            // Parses the reply's "data" array into ExperienceBean objects and
                            // appends them to the list shared with both adapters.
                            ArrayList<ExperienceBean> arrayList = AppUtil.toBeanList(str, "data", ExperienceBean.class);
                            experienceBeanList.addAll(arrayList);
                            // The pager adapter is given the list and reattached so the pager
                            // rebuilds its pages; the gallery reads the same list and only needs a
                            // notify.
                            mCardAdapter.addCardItem(experienceBeanList);
                            viewPager.setAdapter(mCardAdapter);
                            flowSampleAdapter.notifyDataSetChanged();
                            // Moves the pager to the first card flagged as the user's current
                            // level; if no card is flagged, the page stays where it is.
                            for (int i = 0; i < experienceBeanList.size(); i++) {
                                if (experienceBeanList.get(i).isNowLevel()) {
                                    viewPager.setCurrentItem(i);
                                    break;
                                }
                            }
                        } else {
                            ToastUtils.showToast(mContext,"未知错误，请联系相关人员");
                        }
                    } else {
                        ToastUtils.showToast(mContext, result.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String str) {
                // Only a timeout produces a toast; other failures are only logged.
                if (str.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---经验详情获取失败---", "========" + str);
            }
        });
    }

    /**
     * Empties the task groups and requests them again; this also runs when EditMenuActivity
     * returns with the matching code.
     */
    private void initData() {
        beanTaskList.clear();
        CommonRequest.taskList(new CallBackInterface() {
            @Override
            public void onSuccess(String str) {
                LogUtil.e("---任务列表获取成功---", "========" + str);
                if (str != null && !str.equals("")) {
                    Response result = new Gson().fromJson(str, Response.class);
                    if (result.getCode() != null && result.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!str.equals("")) {
                            // The parsed groups are appended, then setAdapter flattens them into
                            // rows and shows them.
                            ArrayList<TaskBean> arrayList = AppUtil.toBeanList(str, "data", TaskBean.class);
                            beanTaskList.addAll(arrayList);
                            setAdapter();
                        } else {
                            ToastUtils.showToast(mContext,"未知错误，请联系相关人员");
                        }
                    } else {
                        ToastUtils.showToast(mContext, result.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String str) {
                if (str.contains("SocketTimeoutException")) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---任务列表获取失败---", "========" + str);
            }
        });
    }

    /**
     * Rebuilds beanList from the groups, then on the first call creates the adapter, layout
     * manager and click handler. Later calls only notify the existing adapter, which still holds
     * the same beanList object.
     */
    private void setAdapter() {
        changeData();
        if (adapter == null) {
            adapter = new TaskAdapter(mContext, beanList);
            MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
            rvTask.setLayoutManager(linearLayoutManager);
            rvTask.setAdapter(adapter);

            adapter.setItemClikListener(new TaskAdapter.OnItemClickListener() {
                @Override
                public void choose(int position) {
                    // The position indexes the flattened list, so the header rows added by
                    // changeData are counted too; a row with a null type does nothing.
                    TaskBean.RowsBean bean1 = beanList.get(position);
                    if (bean1.getType() != null) {
                        switch (bean1.getType()) {
                            case "01":
                                // The dialog opens only when AppUtil.isFastClick returns true.
                                if (AppUtil.isFastClick()) {
                                    // A dialog that exists but is hidden is shown again; if there
                                    // is none, or it is already showing, a new one is created.
                                    if (spreadDialog != null && !spreadDialog.isShowing()) {
                                        spreadDialog.show();
                                    } else {
                                        spreadDialog = new SpreadDialog(mContext, new SpreadDialog.OnMyListener() {
                                            @Override
                                            public void onSaveImage(Bitmap bitmap) {
                                                saveBitmap = bitmap;
                                                // Saving waits for the permission check; the file is
                                                // written in allPermissionsGranted once all
                                                // permissions are granted.
                                                onPermissionChecker(PERMISSIONS);
                                            }
                                        });
                                        spreadDialog.show();
                                    }
                                }
                                break;
                            case "02":
                            case "03":
                                    Intent intent1 =new Intent();
                                    intent1.putExtra("type",0);
                                    // Types "02", "03", "06" and "07" each send the caller a
                                    // result code (mydj1, mydj3 or mydj4) with extra type 0, then
                                    // close this screen.
                                    setResult(CodeRules.mydj1,intent1);
                                    finish();

                                break;
                            case "04":
                            case "05":
                                Intent intent2 = new Intent(mContext, EditMenuActivity.class);
                                intent2.putExtra("type", CodeRules.mydj2);
                                // Opens the editor for a result; onActivityResult reloads the
                                // tasks only when it returns with the same code.
                                startActivityForResult(intent2,CodeRules.mydj2);
                                break;
                            case "06":
                                    Intent intent3 =new Intent();
                                    intent3.putExtra("type",0);
                                    setResult(CodeRules.mydj3,intent3);
                                    finish();
                                break;
                            case "07":
                                    Intent intent4 =new Intent();
                                    intent4.putExtra("type",0);
                                    setResult(CodeRules.mydj4,intent4);
                                    finish();

                                break;
                        }
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void allPermissionsGranted() {
        // Writes the image only if a dialog has been created and it has handed over a bitmap.
        if (spreadDialog != null && saveBitmap != null) {
            saveImageToGallery(mContext, saveBitmap);
        }
    }

    @Override
    protected void onPermissionsUnauthorized() {
        //权限未授权的情况
        showMissingPermissionDialog(mContext, R.string.data_help_text, R.string.data_toast);
    }

    //获取保存路径
    private static String getPath() {
        // Returns the "xxzx" folder on external storage with a trailing slash, and creates the
        // folder first if it does not exist.
        String path = Environment.getExternalStorageDirectory().toString() + "/xxzx/";
        File path1 = new File(Environment.getExternalStorageDirectory().toString() + "/xxzx");
        if (!path1.exists() && !path1.isDirectory()) {// 若指定文件不存在
            System.out.println("xxzx不存在");
            path1.mkdirs();
        } else {
            System.out.println("xxzx目录存在");
        }
        if (!path1.exists() && !path1.isDirectory()) {// 若指定文件不存在
            System.out.println("xxzx111不存在");
            path1.mkdirs();
        } else {
            System.out.println("xxzx1111目录存在");
        }
        return path;
    }

    //保存图片
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        try {
            String path = getPath();
            // The file name is the user name, an underscore and the current milliseconds, with
            // .jpg added. For example, user "user1" at 123 ms gives "user1_123.jpg"; with no user
            // name it is "123.jpg".
            String name = App.userBean.getUserName() != null ? App.userBean.getUserName() + "_" : "";
            name += System.currentTimeMillis() + ".jpg";
            File appDir = new File(path + name);
            FileOutputStream fos = new FileOutputStream(appDir);
            // Writes the image as JPEG at quality 100, the highest setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // 最后通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The media-scanner broadcast asks the system to index the new file so it appears in
            // the gallery.
            intent.setData(Uri.fromFile(appDir));
            context.sendBroadcast(intent);
            ToastUtils.showToast(context,"保存成功");
        } catch (
                FileNotFoundException e) {
            e.printStackTrace();
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens the groups into beanList. Each group with rows gets a header row (source type 1,
     * content set to the group title) inserted at the front of its rows, has its last row marked
     * with setLine(true), and has all its rows appended. A group without rows is removed, and i is
     * decremented so the next group, which shifts into slot i, is not skipped. For example, groups
     * A (2 rows), B (none) and C (1 row) give [A header, A1, A2, C header, C1], and the group list
     * becomes [A, C].
     */
    private void changeData() {
        beanList.clear();
        for (int i = 0; i < beanTaskList.size(); i++) {
            TaskBean bean = beanTaskList.get(i);
            TaskBean.RowsBean bean1 = null;
            if (bean.getRows() != null && bean.getRows().size() > 0) {
                bean1 = new TaskBean.RowsBean();
                bean1.setSourceType(1);
                bean1.setContent(bean.getTitle());
                // The header goes into the group's own row list, so each run adds a header to the
                // rows it processes; each initData reply supplies fresh groups.
                bean.getRows().add(0, bean1);
                bean.getRows().get(bean.getRows().size() - 1).setLine(true);
                beanList.addAll(bean.getRows());
            } else {
                beanTaskList.remove(i);
                i--;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so it is not left attached to the destroyed
        // activity's window.
        if (spreadDialog != null && spreadDialog.isShowing()) {
            spreadDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor's reply with the same request and result code triggers a reload.
        if (requestCode == CodeRules.mydj2 && resultCode == CodeRules.mydj2) {
            initData();
        }
    }
    private void initListener() {}


}
