/*
 * Binds UserBean entries to item_follow_result rows showing avatar, name, remark, an author badge
 * and a follow button. refreshData, add, loadMore, refreshItem and delete each pair a change to
 * the constructor's list with the matching fine-grained notification. The follow button is hidden
 * for the entry whose user id equals App.USERID, and taps on the button and on the row go to one
 * listener with the row's current layout position.
 */
package com.mimedor.xxzx.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.search.UserBean;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.utils.AppUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ItemViewHolder> {
	private Context context;
	private List<UserBean> beanList;
	private OnItemClikListener mOnItemClikListener;

	public UserAdapter(Context context, List<UserBean> beanList) {
		this.beanList = beanList;
		this.context = context;
	}

	/**
	 * The list must not be null, since it goes straight into addAll. The old size is taken before
	 * clear so the removal range covers every previous row.
	 */
	public void refreshData(List<UserBean> list) {
		int size = beanList.size();
		beanList.clear();
		notifyItemRangeRemoved(0, size);
		beanList.addAll(list);
		notifyItemRangeInserted(0, list.size());
	}

	/**
	 * contains and indexOf both use equals, so only the first equal entry is redrawn; an absent
	 * item does nothing.
	 */
	public void refreshItem(UserBean item) {
		if (beanList.contains(item)) {
			int index = beanList.indexOf(item);
			notifyItemChanged(index);
		}
	}

	public void add(UserBean item) {
		beanList.add(item);
		// After the add, the new item sits at size minus 1, e.g. index 3 when the list now has 4
		// entries.
		notifyItemInserted(beanList.size() - 1);
	}

	public void loadMore(List<UserBean> list) {
		int size = beanList.size();
		beanList.addAll(list);
		// Insertion starts at the old size: 10 existing rows plus 5 new ones gives the range
		// 10–14.
		notifyItemRangeInserted(size, list.size());
	}

	public void delete(UserBean item) {
		if (beanList.contains(item)) {
			// The index is read before removal; remove(Object) drops the first equal element, the
			// same one indexOf found.
			int index = beanList.indexOf(item);
			beanList.remove(item);
			notifyItemRemoved(index);
		}
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_follow_result, parent, false);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ItemViewHolder holder, final int mPosition) {
		UserBean commitInfo = beanList.get(mPosition);
		holder.tv_desc.setText(AppUtil.getHtml(commitInfo.getRemark()));
		holder.tv_name.setText(AppUtil.getHtml(commitInfo.getUserName()));
		AppUtil.showImage(context, commitInfo.getAvatar(), holder.iv_head,
				R.mipmap.video_user, R.mipmap.video_user);
		if (commitInfo.getAuthType() == null || commitInfo.getAuthType().equals("00")) {
			//是否认证
			holder.renzhen.setVisibility(View.GONE);
		}else{
			holder.renzhen.setVisibility(View.VISIBLE);
		}
		holder.mPosition = mPosition;
		// The current user's own row shows no follow button.
		if (commitInfo.getUserId() == App.USERID) {
			holder.btn_add.setVisibility(View.GONE);
		} else {
			holder.btn_add.setVisibility(View.VISIBLE);
			// Text, colour and background are set in both branches so a recycled holder does not
			// keep the other state.
			if (commitInfo.isFollowed()) {
				holder.btn_add.setText("已关注");
				holder.btn_add.setTextColor(context.getResources().getColor(R.color.unadd_text));
				holder.btn_add.setBackground(context.getResources().getDrawable(R.drawable.bg_tiktok_gray));
			} else {
				holder.btn_add.setText("关注");
				holder.btn_add.setTextColor(context.getResources().getColor(R.color.white));
				holder.btn_add.setBackground(context.getResources().getDrawable(R.drawable.bg_tiktok_add));
			}
		}

		if (mOnItemClikListener != null) {
			// Cleared first because a holder recycled from another user's row would otherwise keep
			// that row's handler when bound to the current user's row, where no new one is
			// attached.
			holder.btn_add.setOnClickListener(null);
			if (commitInfo.getUserId() != App.USERID) {
				holder.btn_add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = holder.getLayoutPosition();
						mOnItemClikListener.onItemClik(holder.btn_add, position);
					}
				});
			}
			holder.itemView.setOnClickListener(null);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = holder.getLayoutPosition();
					mOnItemClikListener.onItemClik(holder.itemView, position);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return beanList.size();
	}

	public void setItemClikListener(OnItemClikListener itemClikListener) {
		this.mOnItemClikListener = itemClikListener;
	}

	public interface OnItemClikListener {
		void onItemClik(View v, int position);
	}

	class ItemViewHolder extends RecyclerView.ViewHolder {
		public int mPosition;
		CircleImageView iv_head;
		TextView tv_name;
		TextView tv_desc;
		Button btn_add;
		ImageView renzhen;

		public ItemViewHolder(View itemView) {
			super(itemView);
			iv_head = itemView.findViewById(R.id.iv_head);
			tv_name = itemView.findViewById(R.id.tv_name);
			tv_desc = itemView.findViewById(R.id.tv_desc);
			btn_add = itemView.findViewById(R.id.btn_add);
			renzhen = itemView.findViewById(R.id.renzhen);

		}


	}
}
