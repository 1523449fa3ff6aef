/*
 * Bottom-anchored, full-width action sheet with cancel, copy and delete rows, each of which
 * reports its tap to the shared OnMyListener and then dismisses. The views exist only after
 * onCreate inflates layout_more, so setDelete needs the dialog to have been shown first.
 * setContent works at any time because the copy row reads the content field only when it is
 * tapped.
 */
package com.mimedor.xxzx.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.listener.OnMyListener;

/**
 * 公用删除对话框
 */
public class MoreDialog extends Dialog{

	private Button btnPopCancel;
	private RelativeLayout relCopy,relDelete;
	private Context context;
	private OnMyListener onMyListener;
	private boolean iscancelable;
	private boolean isBackCancelable;
	private boolean isShowDelete;
	private String content="";

	/**
	 * The first flag goes to setCancelable and the second to setCanceledOnTouchOutside. Passing
	 * true for the second also makes the dialog cancelable, because the platform turns
	 * cancelability on in that case.
	 */
	public MoreDialog(Context context , boolean iscancelable
			,boolean isBackCancelable,OnMyListener onMyListener) {
		super(context, R.style.MyDialog);
		this.context =context;
		this.iscancelable = iscancelable;
		this.isBackCancelable = isBackCancelable;
		this.onMyListener = onMyListener;
	}

	/**
	 * 是否显示删除
	 * @param isShowDelete
	 */
	public void setDelete(boolean isShowDelete){
		// relDelete is assigned only by initView during onCreate, so this call needs the dialog to
		// have been created already.
		this.isShowDelete = isShowDelete;
		if(isShowDelete){
			relDelete.setVisibility(View.VISIBLE);
		}else{
			relDelete.setVisibility(View.GONE);
		}
	}

	public void setContent(String content){
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_more);
		setCancelable(iscancelable);
		setCanceledOnTouchOutside(isBackCancelable);

		// The window is adjusted after setContentView: it is pinned to the bottom, spans the full
		// width, and is only as tall as its content.
		Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

		initView();
		initClick();
	}

	private void initClick() {
		btnPopCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onMyListener.onMyCancel();
				dismiss();
			}
		});
		relCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This passes whatever content holds at tap time, which is the empty string until
				// setContent is called.
				onMyListener.onMyOK(content);
				dismiss();
			}
		});
		relDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onMyListener.onMyOK();
				dismiss();
			}
		});
	}

	private void initView() {
		btnPopCancel = findViewById(R.id.btn_pop_cancel);
		relCopy = findViewById(R.id.rel_copy);
		relDelete = findViewById(R.id.rel_delete);
	}

}
