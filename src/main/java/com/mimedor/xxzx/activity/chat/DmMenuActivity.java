/*
 * Chat settings screen for one conversation: it reads the peer's ids, name, photo and conversation
 * type from the launching Intent, shows the name and photo, and lets the user block or unblock the
 * peer, clear local chat history, or open a report screen. The starting block state comes from a
 * local NeedNoticeManager lookup in initView and is kept in isBlack. Both the switch and the block
 * row go through blackOption, which asks the server to add or remove the blacklist entry and
 * changes local state only when the server returns the success code. onCreate must bind the views
 * and fetch the manager before initView and initListener run, because both use them.
 */
package com.mimedor.xxzx.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.CircleImageView;
import com.mimedor.xxzx.view.SwitchButton;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.dialog.MyDialog;
import com.mimedor.xxzx.view.diy.dm.db.topchat.BlackBean;
import com.mimedor.xxzx.view.diy.dm.db.topchat.manager.NeedNoticeManager;

public class DmMenuActivity extends BaseActivity {
    private static final String TAG = "DmMenuActivity";
    @BindView(R.id.titleView)
    TitlebarView titleView;
    @BindView(R.id.img)
    CircleImageView img;
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.lin_head)
    LinearLayout linHead;
    @BindView(R.id.lin_clear)
    LinearLayout linClear;
    @BindView(R.id.switchbutton)
    SwitchButton switchbutton;
    @BindView(R.id.lin_lahei)
    LinearLayout linLahei;
    @BindView(R.id.go_jubao)
    TextView goJubao;
    @BindView(R.id.lin_jubao)
    LinearLayout linJubao;
    @BindView(R.id.tv_lahei)
    TextView tvLahei;
    private Context mContext;
    /**
     * targetid is both the server key for blacklist requests and the local lookup key; otherId is
     * only copied into the stored BlackBean.
     */
    private String targetid, otherId,hisName,hisPhoto;
    /**
     * Defaults to 1 when the Intent has no "type" extra; local blacklist lookups and chat removal
     * are keyed by targetid together with type.
     */
    private int type;
    private NeedNoticeManager needNoticeManager;
    /**
     * isClear stops a second clear in the same screen instance from deleting again; it is not
     * restored from storage.
     */
    private boolean isBlack=false,isClear=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dm_menu);
        // Must run before initView, because it assigns the @BindView fields that initView writes
        // to.
        ButterKnife.bind(this);
        mContext = this;
        // The manager may be null; every later use checks for that and skips the local step.
        needNoticeManager= App.getInstances().getNeedManager();
        setStatusBar(false,-1);
        initView();
        initListener();
    }
    private void initView(){
        targetid = getIntent().getStringExtra("targetid");
        otherId=getIntent().getStringExtra("otherId");
        type = getIntent().getIntExtra("type", 1);
        hisName=getIntent().getStringExtra("hisName");
        hisPhoto=getIntent().getStringExtra("hisPhoto");
        titleView.initTitlebar(true, "聊天设置", DmMenuActivity.this);

        // Without a targetid, the lookup, label text and switch position are all skipped, and
        // isBlack stays false.
        if (targetid!=null){
            if (needNoticeManager!=null){
                isBlack=needNoticeManager.isBlack(targetid,type);
            }
            tvLahei.setText(isBlack?"已屏蔽":"屏蔽");
            switchbutton.setFirst(isBlack);
        }
        // A missing name is shown as empty text rather than "null".
        tvNickName.setText(hisName==null?"":hisName);
        // The photo is loaded only when one was passed; R.mipmap.user_icon is given for both
        // fallback image arguments.
        if (hisPhoto!=null) {
            AppUtil.showImage(mContext,hisPhoto, img, R.mipmap.user_icon, R.mipmap.user_icon);
        }

    }
    private void initListener(){
        // These callbacks send the block or unblock request through blackOption, which changes the
        // local blacklist, isBlack and tvLahei once the server succeeds.
        switchbutton.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void openbutton() {
                LogUtil.e("---开---","========");
                // Sends the add request only when not already blocked, so a switch event that
                // matches the current state sends nothing.
                if (!isBlack){
                    blackOption();
                }
            }

            @Override
            public void closebutton() {
                LogUtil.e("---关---","========");
                if (isBlack){
                    blackOption();
                }
            }
        });

        linLahei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row only offers blocking; when isBlack is true a tap does nothing, so
                // unblocking is possible only through the switch.
                if (!isBlack){
                    MyDialog dialog = new MyDialog(mContext, new MyDialog.OnMyListener() {
                        @Override
                        public void onMyOK() {
                           blackOption();
                        }

                        @Override
                        public void onMyCancel() {

                        }
                    }, mContext.getResources().getString(R.string.help_tips), "加入屏蔽名单后，将不会收到对方私信。可从设置中管理屏蔽，且本地聊天记录不会自动清除", "确定", mContext.getResources().getString(R.string.quit));
                    // With cancel turned off, the dialog can be closed only with its buttons.
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }
        });
        linClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MyDialog dialog = new MyDialog(mContext, new MyDialog.OnMyListener() {
                    @Override
                    public void onMyOK() {
                        if (needNoticeManager != null) {
                            // The first confirm deletes local history and sets isClear; later
                            // confirms in the same screen only show a toast.
                            if (!isClear) {
                                needNoticeManager.removeChat(targetid, type);
                                isClear=true;
                                // Sends a broadcast with action "clearHistory" and the extra "tag"
                                // = 1.
                                Intent intent = new Intent("clearHistory");
                                intent.putExtra("tag", 1);
                                mContext.sendBroadcast(intent);
                                ToastUtils.showToast(mContext, "清除成功！");

                            } else {
                                ToastUtils.showToast(mContext, "已经清除成功！");
                            }
                        }

                    }

                    @Override
                    public void onMyCancel() {

                    }
                }, mContext.getResources().getString(R.string.help_tips), "确定删除与" + hisName + "的聊天记录吗", "确定", mContext.getResources().getString(R.string.quit));
                dialog.setCancelable(false);
                dialog.show();

            }
        });
        linJubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report screen receives the name and the targetid, which is passed under the
                // key "userId".
                Intent intent=new Intent(mContext,ReportActivity.class);
                intent.putExtra("name",hisName);
                intent.putExtra("userId",targetid);
                startActivity(intent);
            }
        });
    }
    //拉黑接口
    private void blackOption(){
        // The action is chosen from isBlack at call time: for example, isBlack false sends
        // "addBlacklist" and true sends "removeBlacklist".
        CommonRequest.blackOption(isBlack?"removeBlacklist":"addBlacklist", targetid, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---拉黑操作获取成功---","========"+result);
                // A null result is ignored with no message, and state stays unchanged.
                if (result!=null){
                    Response response = new Gson().fromJson(result, Response.class);
                    // Only a code equal to ErrorCodeRules.resultCode counts as success; the logout
                    // code leads to resetLogin, and any other code shows the server's msg.
                    if (response.getCode()!=null&&response.getCode().equals(ErrorCodeRules.resultCode)){
                        // isBlack still holds the state from before the request, so it decides
                        // between removing the local entry and inserting a new one.
                        if (isBlack){
                            if (needNoticeManager!=null){
                                needNoticeManager.removeBlack(targetid,type);
                            }
                        }else {
                            if (needNoticeManager!=null){
                                BlackBean blackBean=new BlackBean();
                                blackBean.setOther_name(hisName);
                                blackBean.setOther_photo(hisPhoto);
                                blackBean.setOther_userid(otherId);
                                blackBean.setTargetid(targetid);
                                blackBean.setType(type);
                                needNoticeManager.insertBlack(blackBean);
                            }
                        }
                        // The flag and label change only after success; the switch is not moved
                        // from here.
                        isBlack=!isBlack;
                        tvLahei.setText(isBlack?"已屏蔽":"屏蔽");
                    }else if (response.getCode()!=null&&response.getCode().equals(ErrorCodeRules.logout)){
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext,response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // Only timeouts show a toast; other failures are just logged.
                if (msg.contains("SocketTimeoutException"))
                    ToastUtils.showToast(mContext,getString(R.string.timeout));
                LogUtil.e("---拉黑操作获取失败---","========"+msg);
            }
        });
    }
}
