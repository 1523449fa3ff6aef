/*
 * Ranks hot search terms as item_searchhot rows, each showing a 1-based rank number, the term and
 * a background picked by rank. A click handler is attached at bind time only when a listener is
 * already set. That handler reports the layout position read when the row is tapped.
 */
package com.mimedor.xxzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.SearchHotBean;

import java.util.List;

public class SearchHotAdapter extends RecyclerView.Adapter<SearchHotAdapter.ItemViewHolder> {
    private List<SearchHotBean> beanList;
    private Context context;

    private OnItemClikListener mOnItemClikListener;


    public SearchHotAdapter(Context context, List<SearchHotBean> beanList) {
        this.beanList = beanList;
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_searchhot, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int mPosition) {
        final SearchHotBean bean = beanList.get(mPosition);
        // The rank is the position plus one, so position 0 shows "1". Concatenating with an empty
        // string turns the int into text.
        holder.tv_index.setText((mPosition + 1) + "");
        holder.tv_title.setText(bean.getContent() != null ? bean.getContent() : "");
        // Positions 0, 1 and 2 get hot1, hot2 and hot3, and every later row shares hot4. The
        // background is set on every bind, so a recycled row never keeps a top-three look.
        if (mPosition == 0) {
            holder.rel.setBackground(context.getResources().getDrawable(R.mipmap.hot1));
        } else if (mPosition == 1) {
            holder.rel.setBackground(context.getResources().getDrawable(R.mipmap.hot2));
        } else if (mPosition == 2) {
            holder.rel.setBackground(context.getResources().getDrawable(R.mipmap.hot3));
        } else {
            holder.rel.setBackground(context.getResources().getDrawable(R.mipmap.hot4));
        }

        // 如果设置了回调，则设置点击事件
        holder.mPosition = mPosition;
        // A listener set after rows are bound reaches only rows bound afterwards.
        if (mOnItemClikListener != null) {
            // Any handler left from an earlier bind of this view is cleared before the new one is
            // attached.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken from the holder at tap time rather than from the bound
                    // mPosition parameter.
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
        mOnItemClikListener = itemClikListener;
    }


    public interface OnItemClikListener {
        void onItemClik(View view, int position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public int mPosition;

        TextView tv_title;
        TextView tv_index;
        RelativeLayout rel;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_index = itemView.findViewById(R.id.tv_index);
            rel = itemView.findViewById(R.id.rel);
        }
    }
}
