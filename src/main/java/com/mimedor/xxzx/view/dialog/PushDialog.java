/*
 * Bottom sheet with three option rows and a close button that slides its rows in from below the
 * screen and back out again. The constructor reads the screen height from the activity, and
 * onCreate inflates layout_push and finds the views. startContentAnim must run after that to raise
 * the rows. The close button runs closeContentAnim, which lowers the rows and dismisses once all
 * of them finish. Option rows report index 0, 1 or 2 to OnMyListener without closing the sheet.
 */
package com.mimedor.xxzx.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mimedor.xxzx.R;

import java.util.ArrayList;
import java.util.List;

public class PushDialog extends Dialog{

	private ImageView iv_close;
	private LinearLayout fsp,qz,tw;
	private RelativeLayout rel_close;
	private Context context;
	private OnMyListener onMyListener;
	/**
	 * Screen height in pixels, read once at construction. It is the starting offset that puts each
	 * row below the visible area.
	 */
	private int mHeight;
	private LinearLayout linMain;
	private long contentAnimDuration = 300;
	/**
	 * Created with the dialog, so it posts to the looper of the thread that constructed the
	 * dialog.
	 */
	private Handler mHandler = new Handler();
	private Activity activity;

	public PushDialog(Activity activity, Context context,OnMyListener onMyListener) {
		super(context, R.style.CustomDialog);
		this.context =context;
		this.activity =activity;
		this.onMyListener = onMyListener;
		init();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_push);

		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);

		initView();
		initClick();
	}
	/**
	 * 获取屏幕高度
	 */
	public void init(){
		DisplayMetrics metrics =new DisplayMetrics();
		// Runs from the constructor, so a non-null activity is required before any view exists.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mHeight =metrics.heightPixels;
	}

	private void initClick() {
		rel_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closeContentAnim();
			}
		});
		fsp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onMyListener.onMyOK(0);
			}
		});
		tw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onMyListener.onMyOK(1);
			}
		});
		qz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onMyListener.onMyOK(2);
			}
		});
	}

	private void initView() {
		rel_close = findViewById(R.id.rel_close);
		fsp = findViewById(R.id.fsp);
		tw = findViewById(R.id.tw);
		qz = findViewById(R.id.qz);
		iv_close = findViewById(R.id.iv_close);
		linMain = findViewById(R.id.lin);
	}

	public void startContentAnim() {
		if (linMain == null) {
			throw new NullPointerException("contentLayout is null!");
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// rotation sets an absolute angle: opening turns the icon to 90 degrees and
				// closing later turns it to -90, a half turn back.
				iv_close.animate().rotation(90).setDuration(400);
			}
		});
		for (int i = 0; i < linMain.getChildCount(); i++) {
			final View child = linMain.getChildAt(i);
			child.setVisibility(View.VISIBLE);
			// getY includes the current translation, which is why closing resets translationY to
			// 0. For example, a row whose top is 200 px on a 2000 px screen starts 1800 px down.
			child.setTranslationY(mHeight - child.getY());
			ValueAnimator valueAnimator = ObjectAnimator.ofFloat(child, "translationY", child.getTranslationY(), 0);
			valueAnimator.setDuration(contentAnimDuration);
			valueAnimator.setInterpolator(new AnticipateOvershootInterpolator());
			// Rows start 50 ms apart in layout order, so the third row (i = 2) waits 100 ms.
			valueAnimator.setStartDelay(i * 50);
			valueAnimator.start();
		}
	}

	private void closeContentAnim() {
		if (linMain == null) {
			throw new NullPointerException("contentLayout is null!");
		}
		//关闭按钮动画
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				iv_close.animate().rotation(-90).setDuration(400);
			}
		});
		List<Animator> animatorList = new ArrayList<>();
		for (int i = 0; i < linMain.getChildCount(); i++) {
			final View child = linMain.getChildAt(i);
			ValueAnimator valueAnimator = ObjectAnimator.ofFloat(child, "translationY", 0, mHeight - child.getY());
			valueAnimator.setDuration(contentAnimDuration);
			valueAnimator.setInterpolator(new AnticipateOvershootInterpolator());
			// Delays run in reverse: with three rows they are 150, 100 and 50 ms, so the last row
			// leaves first.
			valueAnimator.setStartDelay((linMain.getChildCount() - i) * 50);
			valueAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// Hiding and resetting each row returns it to its layout position, so the next
					// startContentAnim computes its offset from the real top.
					child.setVisibility(View.GONE);
					child.setTranslationY(0);
				}
			});
			animatorList.add(valueAnimator);
		}

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animatorList);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// This runs once every row animation in the set has ended, and it skips dismissing
				// when no listener was given.
				if (onMyListener != null) {
					dismiss();
				}
			}
		});
		animatorSet.start();
	}

	/*
	 * 选择回调
	 */
	public interface OnMyListener {
		public void onMyOK(int i);
	}
}
