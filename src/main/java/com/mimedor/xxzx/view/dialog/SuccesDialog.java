/*
 * Single-tap acknowledgement dialog: onCreate inflates dialog_bmcg and makes its lin container
 * call onMyOK on the nested listener, then dismiss.
 */
package com.mimedor.xxzx.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mimedor.xxzx.R;

/**
 * 报名成功
 */
public class SuccesDialog extends Dialog{

	private Context context;
	private LinearLayout lin;
	private OnMyListener myListener;
	
	public SuccesDialog(Context context ,OnMyListener myListener) {
		super(context, R.style.CustomDialog);
		this.context =context;
		this.myListener =myListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_bmcg);
		lin = findViewById(R.id.lin);
		lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The callback runs before dismiss, so the dialog is still showing while the
				// listener handles the tap.
				myListener.onMyOK();
				dismiss();
			}
		});
	}

	/*
	 * 回调
	 */
	public interface OnMyListener {
		public void onMyOK();
	}
}
