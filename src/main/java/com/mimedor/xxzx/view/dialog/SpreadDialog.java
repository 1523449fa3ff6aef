/*
 * Shows the current user's name, avatar and a QR code that encodes a per-user link. A long press
 * on the QR code captures the card as a bitmap for OnMyListener.onSaveImage. onCreate inflates
 * layout_spread, then initView finds the views and fills them through setView, and cancel only
 * dismisses. When App.userBean is null, nothing is filled and no long-press handler is set.
 */
package com.mimedor.xxzx.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.QRCodeUtil;

public class SpreadDialog extends Dialog{

	private static final String URL = "https://spread.example/link";

	private Context context;
	private TextView user_name;
	private ImageView user_avatar,image;
	private LinearLayout lin_cancel,linMain;
	private OnMyListener myListener;
	
	public SpreadDialog(Context context ,OnMyListener myListener ) {
		super(context, R.style.CustomDialog);
		this.context =context;
		this.myListener =myListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_spread);
		getWindow().getDecorView().setDrawingCacheEnabled(true);
		getWindow().getDecorView().buildDrawingCache();
		initView();
		initClick();
	}

	private void initClick() {
		lin_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	private void initView() {
		user_name = findViewById(R.id.user_name);
		user_avatar = findViewById(R.id.user_avatar);
		image = findViewById(R.id.image);
		lin_cancel = findViewById(R.id.lin_cancel);
		linMain = findViewById(R.id.linMain);
		setView();
	}

	private void setView() {
		if(App.userBean!=null){
			user_name.setText(App.userBean.getUserName()!=null?App.userBean.getUserName():"");
			AppUtil.showDefaultImage(context, App.userBean.getAvatar(), user_avatar,
					R.mipmap.video_user,R.mipmap.video_user);

			// The link appends type=0, the user id and the URI-encoded user name, using "无" when
			// the name is null.
			String url = URL+"?type=0&userId="+App.userBean.getUserId()+"&userName="
					+Uri.encode(App.userBean.getUserName()!=null? App.userBean.getUserName():"无");

			// Converts 180 dp to pixels with rounding: density 3.0 gives (int)(540 + 0.5) = 540,
			// and a failed density lookup gives 0.
			int iWidth = (int) (180.0f * getDesnity(context) + 0.5f);
			int iHeight =iWidth;

			Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(url,iWidth,iHeight);
			if (bitmap != null) {
				ImageView imageView = findViewById(R.id.image);
				imageView.setImageBitmap(bitmap);

				// The long-press handler is attached only when a QR bitmap was produced.
				image.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						screenShort();
						return true;
					}
				});
			}
		}
	}

	/**
	 * 长按截屏
	 */
	public void screenShort() {
		// Renders linMain into its drawing cache and passes a bitmap made from it to the listener.
		// Any exception the listener throws is caught and printed rather than propagated.
		linMain.setDrawingCacheEnabled(true);
		linMain.buildDrawingCache();
		Bitmap myScreenSHot = Bitmap.createBitmap(linMain.getDrawingCache());
		if (myScreenSHot != null) {
			try {
				myListener.onSaveImage(myScreenSHot);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	public static float getDesnity(Context context) {
		float desnity = 0;
		// Returns 0 if reading the display metrics throws, which makes the QR size computed in
		// setView 0 pixels.
		try {
			DisplayMetrics metric = context.getResources().getDisplayMetrics();
			desnity = metric.density;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return desnity;
	}

	/*
	 * 回调
	 */
	public interface OnMyListener {
		public void onSaveImage(Bitmap bitmap);
	}
}
