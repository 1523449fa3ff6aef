/*
 * Shows a feedback form with a content field, an optional phone field and a submit button, and
 * posts the entered text to the server. onCreate binds the views, sets up the title bar and
 * installs the listeners. The submit listener checks both fields before calling initData. initData
 * builds the request map, shows a loading dialog and finishes the screen when the server replies
 * with the success code.
 */
package com.mimedor.xxzx.activity.my;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.utils.RegexValidateUtils;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.load.LoadingWaitDialog;

import java.util.LinkedHashMap;

public class AdviceActivity extends BaseActivity {

    @BindView(R.id.titleView)
    TitlebarView titleView;
    @BindView(R.id.tv_ed)
    TextView tvEd;
    @BindView(R.id.ed)
    EditText ed;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.edPhone)
    EditText edPhone;
    /**
     * Request body, rebuilt by initData on each submission; the linked map keeps "content" ahead
     * of the optional "phonenumber".
     */
    private LinkedHashMap topMap;
    private static final String TAG = "AdviceActivity";
    /**
     * Loading dialog opened by initData and closed in both network callbacks.
     */
    private Dialog dialog;
    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        // Binding must follow setContentView so the view fields are set before initView and
        // initListener use them.
        ButterKnife.bind(this);
        mContext = this;
        setStatusBar(false, -1);
        initView();
        initListener();
    }

    private void initView() {
        titleView.initTitlebar(true, "意见反馈", this);
    }

    private void initListener() {

        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 实时显示已输入字数
                int textCount = s.length();
                // Shows the current length over 200, for example 37 typed characters give
                // "37/200".
                tvEd.setText(textCount + "/200");

            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {//按钮提交
            @Override
            public void onClick(View view) {
                // Content made only of whitespace is rejected by the trim check, whatever
                // isEmpty returns.
                if (RegexValidateUtils.isEmpty(ed.getText().toString()) || ed.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(mContext, "请填写反馈内容");
                } else if (RegexValidateUtils.isEmpty(edPhone.getText().toString()) || RegexValidateUtils.checkCellphone(edPhone.getText().toString())) {
                    initData();
                } else {
                    ToastUtils.showToast(mContext, "手机格式不正确");
                }
            }
        });
    }

    /**
     * Runs only after the click handler's checks have passed. Each call replaces topMap and the
     * dialog reference.
     */
    public void initData() {

        topMap = new LinkedHashMap();
        topMap.put("content", ed.getText().toString());
        // The phone number is sent only when isEmpty returns false for it.
        if (!RegexValidateUtils.isEmpty(edPhone.getText().toString())) {

            topMap.put("phonenumber", edPhone.getText().toString());
        }
        //加载框
        dialog = LoadingWaitDialog.showWaitDialog(mContext, "提交中...", false, true);


        // The callbacks close the dialog on every path, so the user is not left behind the
        // non-cancelable loader.
        CommonRequest.feedback(topMap, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---意见反馈成功---", "========" + result);
                // A null result skips parsing, and the dialog is only closed below.
                if (null != result) {

                    Gson gson = new Gson();
                    Response msg = gson.fromJson(result, Response.class);
                    // Success means the code equals ErrorCodeRules.resultCode and the screen
                    // closes. Any other code, including null, toasts the server message or a
                    // fallback text and keeps the form open for another try.
                    if (null != msg.getCode() && msg.getCode().equals(ErrorCodeRules.resultCode)) {
                        LoadingWaitDialog.closeDialog(dialog);
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, msg.getMsg() != null ? msg.getMsg() : "报错了");
                    }
                }
                LoadingWaitDialog.closeDialog(dialog);
            }


            @Override
            public void onFail(String e) {
                // The failure text is shown to the user as is and also logged.
                ToastUtils.showToast(mContext, e);
                LoadingWaitDialog.closeDialog(dialog);
                LogUtil.e("---意见反馈失败---", "========" + e);
            }
        });
    }

}
