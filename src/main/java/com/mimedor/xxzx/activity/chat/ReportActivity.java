/*
 * Lets the user report another user by picking one reason from a two-column grid, optionally
 * adding a description, and submitting. The target's name and id come from the launching Intent.
 * onCreate binds the views and calls initView, which reads those extras, sets the title, fills the
 * fixed reason list, attaches the adapter, and wires the submit button and the character counter.
 * Tapping a grid item stores chooseReason and restyles the button, and a submit only sends when a
 * reason is set. chooseData builds the request map, and its callback parses the JSON reply to
 * finish on success, route the logout code to resetLogin, or show the server message.
 */
package com.mimedor.xxzx.activity.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.adapter.ReportReasonAdapter;
import com.mimedor.xxzx.bean.chat.ReasonBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.TitlebarView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ReportActivity extends BaseActivity {
    private static final String TAG = "ReportActivity";
    @BindView(R.id.titleView)
    TitlebarView titleView;
    @BindView(R.id.rv_role)
    RecyclerView rvRole;
    @BindView(R.id.ed_desc)
    EditText edDesc;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.lin_desc)
    FrameLayout linDesc;
    @BindView(R.id.btn_next)
    TextView btnNext;

    private Context mContext;
    private ReportReasonAdapter reasonApdater;
    private List<ReasonBean> reasonList = new ArrayList<>();
    /**
     * Raw map reused for every submission; chooseData clears it first so that a reportDesc from an
     * earlier attempt does not linger. Insertion order is kept, so the log prints reportType, then
     * reportDesc, then userId.
     */
    private LinkedHashMap topMap = new LinkedHashMap();
    private String name="";
    private String userId="";

    /**
     * Stays null until a grid item is tapped; both the submit check and setBtn branch on it.
     */
    ReasonBean chooseReason;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        setStatusBar(false, -1);

        // Kept so the anonymous listeners and callbacks can pass this activity to ToastUtils.
        mContext = this;

        initView();


    }

    private void initView() {
        // getStringExtra returns null for a missing extra, so these fields replace the empty
        // defaults with whatever the launcher supplied, null included.
        name=getIntent().getStringExtra("name");
        userId=getIntent().getStringExtra("userId");
        titleView.initTitlebar(true, "举报-"+name, this);

        rvRole.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvRole.setItemAnimator(new DefaultItemAnimator());
        initData();

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is acted on only when isFastClick returns true; otherwise it is
                // silently ignored.
                if (AppUtil.isFastClick()) {
                    if(chooseReason==null){
                        ToastUtils.showToast(mContext,"暂未选择举报原因");
                    }else{
                        chooseData();
                    }
                }
            }
        });


        edDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 100, e.g. 37 typed characters display "37/100".
                // The counter only reports the length and does not cut the text.
                tvDesc.setText(editable.length() + "/100");
            }

        });
    }

    /**
     * Sends the report for the selected reason and optional description.
     */
    private void chooseData() {
        topMap.clear();
        topMap.put("reportType",  chooseReason.getName());
        // The description key is added only for non-empty text, so an empty field sends just
        // reportType and userId.
        if(!edDesc.getText().toString().equals("")){
            topMap.put("reportDesc",  edDesc.getText().toString());
        }
        topMap.put("userId",  userId);
        LogUtil.e("---topMap---", "========" + topMap.toString());
        CommonRequest.reportUser(topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String res) {
                // A null reply skips parsing and any toast but still reaches the log line below.
                if(res!=null){
                    Response response= new Gson().fromJson(res, Response.class);
                    // A reply whose code is null gets the generic connection-error string instead
                    // of the server message.
                    if(response.getCode()!=null){
                        if(response.getCode().equals(ErrorCodeRules.resultCode)){
                            //成功
                            ToastUtils.showToast(mContext,"举报成功！");
                            ReportActivity.this.finish();
                        }else{
                            // The logout code hands the server message to resetLogin rather than
                            // toasting it.
                            if(response.getCode()!=null&&response.getCode().equals(ErrorCodeRules.logout)){
                                resetLogin( response.getMsg());
                            }else{
                                ToastUtils.showToast(mContext,response.getMsg());
                            }
                        }
                    }else{
                        ToastUtils.showToast(mContext,getString(R.string.connect_error));
                    }
                }

                LogUtil.e("---举报用户数据成功---", "========" + res);

            }

            @Override
            public void onFail(String res) {
                if(res!=null){
                    ToastUtils.showToast(mContext,res);
                }
                LogUtil.e("---举报用户数据失败---", "========" + res);

            }
        });

    }

    /**
     * Rebuilds the nine fixed reasons; clearing first keeps a repeated call from duplicating
     * entries.
     */
    private void initData() {
        reasonList.clear();
        reasonList.add(new ReasonBean("谩骂造谣"));
        reasonList.add(new ReasonBean("广告传销"));
        reasonList.add(new ReasonBean("诈骗"));
        reasonList.add(new ReasonBean("色情"));
        reasonList.add(new ReasonBean("暴力"));
        reasonList.add(new ReasonBean("反动"));
        reasonList.add(new ReasonBean("抄袭"));
        reasonList.add(new ReasonBean("未成年人相关"));
        reasonList.add(new ReasonBean("其他"));

        setAdapter();
    }


    public void setAdapter() {
        reasonApdater = new ReportReasonAdapter(this, reasonList);
        reasonApdater.setItemClikListener(new ReportReasonAdapter.OnItemClickListener() {
            @Override
            public void replace(int pos) {
                reasonApdater.singleChoose(pos);
                // pos indexes reasonList, the same list handed to the adapter, so adapter
                // positions and list entries line up.
                chooseReason = reasonList.get(pos);
                setBtn();
            }
        });
        rvRole.setAdapter(reasonApdater);
    }

    /**
     * Only the background changes; the button stays clickable either way, and the click handler
     * does the null check.
     */
    public void setBtn(){
        if(chooseReason==null){
            btnNext.setBackground(getResources().getDrawable(R.drawable.bg_lead_un));
        }else{
            btnNext.setBackground(getResources().getDrawable(R.drawable.bg_lead));
        }
    }
}
