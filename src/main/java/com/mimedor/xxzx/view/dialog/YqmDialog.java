/*
 * Dialog that asks for an invitation code and passes the trimmed, non-empty text to
 * OnMyListener.onMyOK before closing itself. Its only click handler belongs to the confirm button
 * wired in onCreate.
 */
package com.mimedor.xxzx.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.utils.ToastUtils;

public class YqmDialog extends Dialog implements View.OnClickListener{
    private OnMyListener myListener;
    private Context context;
    private TextView confirm_ok;
    private EditText ed;

    public YqmDialog(Context context, OnMyListener myListener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.myListener=myListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yqm);
        ed =  findViewById(R.id.ed);
        confirm_ok = findViewById(R.id.confirm_ok);
        confirm_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only confirm_ok is registered with this listener, so there are no other ids to handle.
        switch (v.getId()) {
            case R.id.confirm_ok:
                if(ed!=null && ed.getText()!=null){
                    String yqm=ed.getText().toString().trim();
                    // Trimming first means input made only of spaces counts as empty and shows the
                    // incomplete-code toast.
                    if(yqm!=null && yqm.length()>0){
                        myListener.onMyOK(yqm);
                        // The dialog closes only after a valid code is passed on; on invalid input
                        // it stays open so the user can try again.
                        dismiss();
                    }else{
                        ToastUtils.showToast(context,"请填写完整的邀请码");
                    }
                }else{
                    ToastUtils.showToast(context,"邀请码为空");
                }
                break;
        }
    }

    public interface OnMyListener{
         void onMyOK(String yqm);
    }
}
