/*
 * Lists plain strings as item_suggest rows, showing a null entry as empty text. A listener set
 * through setItemClikListener gets choose called with the row's position when a row is tapped.
 */
package com.mimedor.xxzx.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;

import java.util.List;

/**
 * A simple {@link RecyclerView.Adapter} subclass.
 */
public class SuggestAdapter extends RecyclerView.Adapter<SuggestAdapter.ItemViewHolder> {

	private Context context;
	/**
	 * Held by reference; this class has no method that changes it.
	 */
	private List<String> beanList;
	private OnItemClickListener onItemClickListener;

	public SuggestAdapter(Context context,List<String> beanList) {
		this.beanList = beanList;
		this.context = context;
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_suggest,parent,false);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ItemViewHolder holder, final int position) {
		String data = beanList.get(position);

		holder.name.setText(data==null?"":data);

		// Only rows bound after the listener is set get a click handler, and choose receives the
		// position as it was at bind time.
		if (onItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickListener.choose(position);
				}
			});
		}
	}

	public void setItemClikListener(OnItemClickListener itemClikListener){
		this.onItemClickListener = itemClikListener;
	}

	@Override
	public int getItemCount() {
		return beanList.size();
	}

	class ItemViewHolder extends RecyclerView.ViewHolder {
		private TextView name;

		public ItemViewHolder(View itemView) {
			super(itemView);
			name = itemView.findViewById(R.id.name);
		}

	}

	public interface OnItemClickListener{
		public void choose(int position);
	}
}
