package com.mimedor.xxzx.view.load;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.common.view.SceneAnimation;

public class ProgressDialogBarView extends Dialog {

	private static ImageView loading_progressBar;
	public static ProgressDialogBarView ProgressDialogBarView;

	public ProgressDialogBarView(Context context) {
		super(context);
	}

	public ProgressDialogBarView(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each call overwrites both static fields, so they refer only to the latest dialog. They are
	 * cleared when that dialog's window is detached, so its Context is not kept alive after it closes.
	 */
	public static ProgressDialogBarView createDialog(Context context){
		ProgressDialogBarView = new ProgressDialogBarView(context, R.style.home_dialog);
		ProgressDialogBarView.setContentView(R.layout.layout_progress);

		loading_progressBar = ProgressDialogBarView.findViewById(R.id.loading_progressBar);
		int[] frames = new int[]{
		};
		new SceneAnimation(context, loading_progressBar, frames, 150);

		Window win = ProgressDialogBarView.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setAttributes(lp);

		// Touches outside do not dismiss the dialog, but the back key can still cancel it.
		ProgressDialogBarView.setCanceledOnTouchOutside(false);
		return ProgressDialogBarView;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		ProgressDialogBarView = this;
		loading_progressBar = findViewById(R.id.loading_progressBar);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (ProgressDialogBarView == this) {
			ProgressDialogBarView = null;
			loading_progressBar = null;
		}
	}
}
