/*
 * Lets the user rate an order item from 1 to 5, write a review text and submit it. onCreate sets
 * the layout, binds the views, reads the OrderBean passed in the intent under "bean", and attaches
 * listeners. The boxes ck1 to ck5 feed setCheck, which keeps insScore, the label in tvCommit and
 * the checked boxes in step, while checkbox toggles isPush. A tap on linTj rejects blank text and
 * otherwise calls addPj, which sends the score, text and flag and closes the screen when the
 * server answers with the success code.
 */
package com.mimedor.xxzx.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.OrderBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.TitlebarView;

import java.util.LinkedHashMap;

public class OrderCommitActivity extends BaseActivity {

    /**
     * Kept for toasts shown from request callbacks and listeners.
     */
    private Context mContext;
    private static final String TAG = "OrderCommitActivity";


    @BindView(R.id.titleView)
    TitlebarView titleView;
    @BindView(R.id.ck1)
    RadioButton ck1;
    @BindView(R.id.ck2)
    CheckBox ck2;
    @BindView(R.id.ck3)
    CheckBox ck3;
    @BindView(R.id.ck4)
    CheckBox ck4;
    @BindView(R.id.ck5)
    CheckBox ck5;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.ed)
    EditText ed;
    @BindView(R.id.lin_tj)
    LinearLayout linTj;
    @BindView(R.id.checkbox)
    CheckBox checkbox;

    /**
     * Sent as insScore; starts at 5 and setCheck only ever assigns values from 1 to 5.
     */
    private int insScore = 5;
    /**
     * Sent as syncFlag 1 or 0; starts true and only changes when checkbox fires a checked-change
     * event.
     */
    private boolean isPush = true;

    /**
     * Reused for every submit and cleared first, so no key from an earlier attempt is sent again.
     */
    private LinkedHashMap topMap = new LinkedHashMap();
    /**
     * May be null when the intent lacks the extra, in which case addPj sends insId 0.
     */
    private OrderBean bean;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_commit);
        // Must follow setContentView, since binding looks the views up in the content just set.
        ButterKnife.bind(this);
        mContext=this;
        setStatusBar(false, -1);
        initView();

        initListener();
    }


    private void initView() {
        titleView.initTitlebar(true,"发表评价",this);

        // getSerializableExtra returns null when the key is missing, which the cast passes
        // through.
        bean= (OrderBean) getIntent().getSerializableExtra("bean");

    }

    private void initListener() {
        // The click listener runs after the button has toggled, so inside setCheck the tapped
        // box's isChecked already shows its new state.
        ck1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheck(1);
            }
        });
        ck2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheck(2);
            }
        });
        ck3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheck(3);
            }
        });
        ck4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheck(4);
            }
        });
        ck5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheck(5);
            }
        });

        linTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed comparison also catches text made only of spaces, so no request is
                // sent for it.
                if (ed.getText().toString().equals("") || ed.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(mContext,"请完善描述文字");
                } else {
                    addPj();
                }
            }
        });

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps isPush equal to the box's current state.
                if (isChecked){
                    isPush=true;
                }else {
                    isPush=false;
                }
                LogUtil.e("---isPush---","========"+isPush);
            }
        });
    }


    // 处理checkbox的各种暗示效果
    private void setCheck(int level) {

        // Higher boxes are always unchecked and lower ones checked, so the checked boxes form a
        // run up from ck2, and the score is the highest box kept checked, or one less when the
        // tapped box was just unchecked and nothing above it is checked.
        switch (level) {

            case 1:
                // ck1 is a RadioButton, so tapping it leaves it checked and always resets the
                // score to 1 with every other box cleared.
                insScore = 1;
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(false);
                tvCommit.setText("很差");
                break;
            case 2:
                // A checked box above means the user is lowering the rating to 2, so ck2 is forced
                // back on even if the tap had just unchecked it.
                if (ck3.isChecked() || ck4.isChecked() || ck5.isChecked()) {
                    ck2.setChecked(true);
                    insScore = 2;
                    tvCommit.setText("差");
                } else {
                    if (ck2.isChecked()) {
                        insScore = 2;
                        tvCommit.setText("差");
                    } else {
                        insScore = 1;
                        tvCommit.setText("很差");
                    }
                }
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(false);


                break;

            case 3:
                // Example: with ck2 to ck5 checked (score 5), tapping ck3 unchecks it, ck4 and ck5
                // are still checked, so ck3 is re-checked, the score becomes 3 and ck4 and ck5 are
                // cleared.
                if (ck4.isChecked() || ck5.isChecked()) {
                    ck3.setChecked(true);
                    insScore = 3;
                    tvCommit.setText("一般");
                } else {
                    if (ck3.isChecked()) {
                        insScore = 3;
                        tvCommit.setText("一般");
                    } else {
                        // Example: with only ck2 and ck3 checked (score 3), tapping ck3 unchecks
                        // it and nothing above is checked, so the score drops to 2 while ck2 stays
                        // on.
                        insScore = 2;
                        tvCommit.setText("差");
                    }
                }
                ck2.setChecked(true);
                ck4.setChecked(false);
                ck5.setChecked(false);


                break;

            case 4:
                if (ck5.isChecked()) {
                    ck4.setChecked(true);
                    insScore = 4;
                    tvCommit.setText("好");
                } else {
                    if (ck4.isChecked()) {
                        insScore = 4;
                        tvCommit.setText("好");
                    } else {
                        insScore = 3;
                        tvCommit.setText("一般");
                    }
                }
                ck2.setChecked(true);
                ck3.setChecked(true);
                ck5.setChecked(false);

                break;

            case 5:
                // Checking ck5 fills in ck2 to ck4 for a score of 5; unchecking it drops the score
                // to 4 and leaves ck2 to ck4 as they were.
                if (ck5.isChecked()) {
                    insScore = 5;
                    tvCommit.setText("很好");

                    ck2.setChecked(true);
                    ck3.setChecked(true);
                    ck4.setChecked(true);
                } else {
                    insScore = 4;
                    tvCommit.setText("好");
                }

                break;
        }
    }

    private void addPj() {

        topMap.clear();
        // Falls back to insId 0 when no bean arrived with the intent.
        topMap.put("insId", bean!=null?bean.getInsId():0);
        topMap.put("insScore", insScore);
        topMap.put("content", ed.getText().toString());
        // parentId is always 0 here, so each submit is sent as a top-level review.
        topMap.put("parentId", 0);
        topMap.put("syncFlag",isPush?1:0);
        CommonRequest.addInsCommit(topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String json) {

                LogUtil.e("---发布评价成功---","========"+json);
                // A null body ends the callback with no toast and the screen stays open.
                if (json != null) {
                    Gson gson = new Gson();
                    Response response = gson.fromJson(json, Response.class);
                    // Only the success code closes the screen; the logout code hands the server
                    // message to resetLogin, and any other code shows that message as a toast.
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!json.equals("")) {
                            finish();
                        } else {
                            ToastUtils.showToast(mContext,"未知错误，请联系相关人员");
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext,response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String result) {

                // Only a timeout shows a toast; other failures are just logged, so the user can
                // tap submit again.
                if (result.contains("SocketTimeoutException")){
                    ToastUtils.showToast(mContext,getString(R.string.timeout));
                }
                LogUtil.e("---发布评价获取失败---","========"+result);
            }
        });
    }


}
