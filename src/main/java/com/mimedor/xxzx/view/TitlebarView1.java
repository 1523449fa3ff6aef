/*
 * Title bar with a back area and a commit area, inflated from its own layout. After construction,
 * a screen calls one initTitlebar overload to set the title and either hide the back area or make
 * it finish the activity. The four-argument overload also attaches a commit handler.
 */
package com.mimedor.xxzx.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimedor.xxzx.R;

public class TitlebarView1 extends LinearLayout {

	public LinearLayout back;

	public LinearLayout commit;

	private TextView tv_back,tv_commit,tv_title;

	public TitlebarView1(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, R.layout.layout_title1, this);

		// In the editor preview, only the layout is inflated and no children are looked up.
		if (isInEditMode())
			return;

		back = findViewById(R.id.back);
		commit = findViewById(R.id.commit);
		tv_title = findViewById(R.id.tv_title);
	}

	public void initTitlebar(boolean isShowLeftBtn, String title, final Activity activity) {
		tv_title.setText(title);
		if (!isShowLeftBtn) {
			back.setVisibility(GONE);
		} else {
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}

	/**
	 * Same as the three-argument form, and it also passes commitListener straight to the commit
	 * area, so the caller decides what commit does.
	 */
	public void initTitlebar(boolean isShowLeftBtn, String title, OnClickListener commitListener,
			final Activity activity) {
		tv_title.setText(title);
		if (!isShowLeftBtn) {
			back.setVisibility(GONE);
		} else {
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
		commit.setOnClickListener(commitListener);
	}
}
