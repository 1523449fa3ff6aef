/*
 * Displays a list of AnswerBean items in a RecyclerView, one item_answer row per entry, showing
 * the question, the answer or a fixed placeholder, the user name and a formatted answer count.
 * refreshData swaps the contents of the list given to the constructor in place and tells
 * RecyclerView about the removal and the insertion. A listener registered through
 * setItemClikListener gets jump called with the row's bind-time position when a row is tapped.
 */
package com.mimedor.xxzx.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.search.AnswerBean;
import com.mimedor.xxzx.utils.AppUtil;

import java.util.List;

/**
 * A simple {@link RecyclerView.Adapter} subclass.
 */
public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.ItemViewHolder> {

	private Context context;
	/**
	 * Held by reference, so refreshData changes the caller's list too.
	 */
	private List<AnswerBean> beanList;
	private OnItemClickListener onItemClickListener;

	public AnswerAdapter(Context context, List<AnswerBean> beanList) {
		this.beanList = beanList;
		this.context = context;
	}

	/**
	 * A null list is ignored. The old size is read before clear so the removal range is right:
	 * with 5 old and 3 new items it removes 0–4, then inserts and changes 0–2.
	 */
	public void refreshData(List<AnswerBean> list) {
		if (list != null) {
			int size = beanList.size();
			beanList.clear();
			notifyItemRangeRemoved(0, size);
			beanList.addAll(list);
			notifyItemRangeInserted(0, list.size());
			notifyItemRangeChanged(0, list.size());
		}
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_answer, parent, false);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ItemViewHolder holder, final int position) {
		AnswerBean answerBean = beanList.get(position);
		holder.title.setText(AppUtil.getHtml(answerBean.getQuestion()));
		// Only a null answer gets the placeholder; an empty string still goes through getHtml.
		if (answerBean.getAnswer() != null) {
			holder.desc.setText(AppUtil.getHtml(answerBean.getAnswer()));
		}else{
			holder.desc.setText("暂无精选答案");
		}
		holder.name.setText(AppUtil.getHtml(answerBean.getUserName()));
		holder.plNum.setText(AppUtil.formatNum(answerBean.getCount(),true) + "回答");

		// The handler is attached only if a listener exists at bind time, so a row bound before
		// setItemClikListener is called gets no click handler until it is bound again.
		if (onItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickListener.jump(position);
				}
			});
		}
	}

	public void setItemClikListener(OnItemClickListener itemClikListener) {
		this.onItemClickListener = itemClikListener;
	}

	@Override
	public int getItemCount() {
		return beanList.size();
	}

	class ItemViewHolder extends RecyclerView.ViewHolder {
		private TextView name;
		private TextView title;
		private TextView desc;
		private TextView plNum;
		private TextView read;
		private ImageView img;

		public ItemViewHolder(View itemView) {
			super(itemView);
			name = itemView.findViewById(R.id.name);
			img = itemView.findViewById(R.id.img);
			title = itemView.findViewById(R.id.title);
			desc = itemView.findViewById(R.id.desc);
			plNum = itemView.findViewById(R.id.plNum);
			read = itemView.findViewById(R.id.read);
		}
	}

	public interface OnItemClickListener {
		public void jump(int position);
	}
}
