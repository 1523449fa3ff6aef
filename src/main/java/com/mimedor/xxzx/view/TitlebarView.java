/*
 * Title bar that inflates a shared title layout into itself and exposes its children so a screen
 * can configure them. The constructor looks the children up once. After that, a screen calls one
 * init variant, which sets the title, picks which side frames are visible and can make the back
 * area finish the activity.
 */
package com.mimedor.xxzx.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimedor.xxzx.R;

public class TitlebarView extends LinearLayout {

	public LinearLayout back;

	public TextView tv_title, tv_right;

	private ImageView img_news;
	
	public FrameLayout  frame_news, frame_right ,frame_chatmore;

	public TitlebarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflating with this as the root attaches the layout's children directly here, so the
		// findViewById calls below can find them.
		inflate(context, R.layout.layout_title, this);

		// In the layout editor preview, only the inflated layout is drawn and the child lookups
		// are skipped.
		if (isInEditMode())
			return;

		back = findViewById(R.id.back);
		tv_title = findViewById(R.id.tv_title);
		tv_right = findViewById(R.id.tv_right);

		img_news = findViewById(R.id.img_news);
		frame_news = findViewById(R.id.frame_news);
		frame_right = findViewById(R.id.frame_right);
		frame_chatmore = findViewById(R.id.frame_chatmore);
	}

	/**
	 * If the back button is shown, a tap on it finishes the activity and the news frame is hidden.
	 * Otherwise the back area and news icon are hidden, and initData then shows the icon again.
	 */
	public void initTitlebar(boolean isShowLeftBtn, String title, final Activity activity) {

		tv_title.setText(title);
		if (!isShowLeftBtn) {
			back.setVisibility(GONE);
			img_news.setVisibility(GONE);
			initData(activity);
		} else {
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
			frame_news.setVisibility(GONE);
		}
	}
	
	public void initTitlebar1(String title) {
		
		tv_title.setText(title);
		frame_news.setVisibility(GONE);
		
	}
	
	/**
	 * If isShowLeftBtn is false, the back area stays visible but gets no click handler.
	 */
	public void initTitlebar2(boolean isShowLeftBtn, String title,String right, final Activity activity) {
		
		tv_title.setText(title);
		tv_right.setText(right);
		frame_right.setVisibility(VISIBLE);
		frame_news.setVisibility(GONE);
		if(isShowLeftBtn){
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}
	
	
	public void initTitlebar3(boolean isShowLeftBtn, String title,final Activity activity) {
		
		tv_title.setText(title);
		// Shows only the chat-more frame and hides both the news frame and the right frame.
		frame_chatmore.setVisibility(VISIBLE);
		frame_news.setVisibility(GONE);
		frame_right.setVisibility(GONE);
		if(isShowLeftBtn){
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}

	private void initData(final Activity activity) {
		img_news.setVisibility(VISIBLE);
		frame_news.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

}
