/*
 * Bottom-anchored, full-width share sheet with two share rows and a cancel icon, all reporting to
 * the shared OnMyListener. Only the cancel icon dismisses the dialog; the share rows leave it
 * open, so the listener decides when to close it.
 */
package com.mimedor.xxzx.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.listener.OnMyListener;

/**
 * 公用分享对话框
 */
public class ShareDialog extends Dialog{

	private RelativeLayout relQq,relWecat;
	private ImageView imgCancel;
	private Context context;
	private OnMyListener onMyListener;
	/**
	 * Starts empty and is read at click time, so setContent may be called before or after the
	 * dialog is shown.
	 */
	private String content="";
	
	public ShareDialog(Context context ,OnMyListener onMyListener) {
		super(context, R.style.CustomDialog);
		this.context =context;
		this.onMyListener =onMyListener;
	}
	
	public void setContent(String content){
		this.content =content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share);
		
		// Window layout is changed after the content view is set: pinned to the bottom, full
		// width, with the height wrapping the content.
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
		imgCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onMyListener.onMyCancel();
				dismiss();
			}
		});
		relQq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The first share row passes the stored content, while the second calls the
				// no-argument onMyOK instead.
				onMyListener.onMyOK(content);
			}
		});
		relWecat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onMyListener.onMyOK();
			}
		});
	}

	private void initView() {
		relQq = findViewById(R.id.rel_qq);
		relWecat = findViewById(R.id.rel_wecat);
		imgCancel = findViewById(R.id.imgCancel);
	}

}
