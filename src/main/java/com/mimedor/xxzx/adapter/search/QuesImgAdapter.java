/*
 * Shows ImagesBean thumbnails from item_myqz_img, where each row holds two image views: img1 is
 * used when the list has exactly one image and img otherwise. In AnswerDetailAdapter it is created
 * only for lists of two or more, inside a three-column grid. Tapping any row opens the photo wall
 * with the whole list, starting at that row.
 */
package com.mimedor.xxzx.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.search.ImagesBean;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ScreenUtil;

import java.util.List;

public class QuesImgAdapter extends RecyclerView.Adapter<QuesImgAdapter.ItemViewHolder> {
	private Context context;
	private List<ImagesBean> beanList;

	public QuesImgAdapter(Context context, List<ImagesBean> beanList) {
		this.beanList = beanList;
		this.context = context;
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_myqz_img, parent, false);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ItemViewHolder holder, final int position) {
		final ImagesBean bean = beanList.get(position);
		// With one image, the height is set to a third of the screen width, e.g. 360 on a
		// 1080-wide screen, unless the ratio is above 1; a ratio of exactly 1 also gets that
		// height. Otherwise the height already in the params is kept.
		if (beanList.size()==1){
			holder.img1.setVisibility(View.VISIBLE);
			holder.img.setVisibility(View.GONE);

			ViewGroup.LayoutParams layoutParams = holder.img1.getLayoutParams();
			int defaultPicWidth = ScreenUtil.getScreenWidth(context) / 1;
			int screenWidth = ScreenUtil.getScreenWidth(context) / 3;
			if (!(bean.getRatio()>1)){
				layoutParams.height = screenWidth ;
			}
			holder.img1.setLayoutParams(layoutParams);
			AppUtil.showDefaultImage(context,bean.getPicThumb(),holder.img1,
					R.mipmap.img_defalut1,R.mipmap.img_defalut1);

		}else{
			holder.img.setVisibility(View.VISIBLE);
			holder.img1.setVisibility(View.GONE);
			AppUtil.showDefaultImage(context,bean.getPicThumb(),holder.img,
					R.mipmap.img_defalut1,R.mipmap.img_defalut1);
		}

		// The index is the one captured at bind time.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (beanList!=null&&beanList.size()>0){
					AppUtil.skipPhotoWall(context, beanList, position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return beanList.size();
	}

	public interface  OnItemClikListener{
		void onItemClik(View v, int position);
	}

	class ItemViewHolder extends RecyclerView.ViewHolder {
		private ImageView img,img1;

		public ItemViewHolder(View itemView) {
			super(itemView);
			img = itemView.findViewById(R.id.img);
			img1 = itemView.findViewById(R.id.img1);
		}

	}

}
