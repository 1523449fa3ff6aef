/*
 * Two-button confirmation dialog that takes its title, question and button labels in the
 * constructor and applies them in onCreate. Each button reports to the nested OnMyListener and
 * then dismisses.
 */
package com.mimedor.xxzx.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimedor.xxzx.R;

/**
 * 公用对话框
 */
public class MyDialog extends Dialog implements View.OnClickListener {

	private TextView name,question;
	private Button confirm_ok,confirm_cancle;
	private Context context;
	private OnMyListener myListener;
	private String Myname,Myquestion,opera_ok,opera_cancel;

	public MyDialog(Context context , OnMyListener listener ,String
			name,String question,String opera_ok,String opera_cancel) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.myListener = listener;
		this.Myname = name;
		this.Myquestion = question;
		this.opera_ok = opera_ok;
		this.opera_cancel = opera_cancel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		name = findViewById(R.id.dialog_name);
		name.setText(Myname);

		question = findViewById(R.id.dialog_question);
		question.setText(Myquestion);

		confirm_ok = findViewById(R.id.confirm_ok);
		confirm_ok.setText(opera_ok);
		confirm_cancle = findViewById(R.id.confirm_cancle);
		confirm_cancle.setText(opera_cancel);
		confirm_ok.setOnClickListener(this);
		confirm_cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button is matched by id. Any other clicked view, which here is the
		// cancel button, falls to the default branch and is reported as a cancel.
		switch (v.getId()) {
		case R.id.confirm_ok:
			myListener.onMyOK();
			dismiss();
			break;
		default:
			myListener.onMyCancel();
			dismiss();
			break;
		}

	}

	public void setQuestion(String question){
		this.Myquestion = question;
		// The question view is looked up in onCreate, so this needs the dialog to have been shown.
		// The stored text is also what onCreate applies on creation.
		this.question.setText(Myquestion);
	}
	
	/*
	 * 取消、确定回调
	 */
	public interface OnMyListener {
		public void onMyOK();
		public void onMyCancel();
	}

}
