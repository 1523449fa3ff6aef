/*
 * Shows a list of plain strings as rows, placing each text in the kcTime view of the
 * item_organ_detail layout and making its lin2 section visible. The adapter keeps the caller's
 * list by reference, so getItemCount and binding always read the current contents. A click
 * listener registered through setItemClikListener is attached during binding, so it must be set
 * before rows are bound to reach them, and each click reports the row's current layout position.
 */
package com.mimedor.xxzx.adapter.organ;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;

import java.util.List;

public class kcTimeAdapter extends RecyclerView.Adapter<kcTimeAdapter.ItemViewHolder> {
    private List<String> beanList;

    private Context context;

    public kcTimeAdapter(Context context , List<String> beanList){
        this.beanList = beanList;
        this.context = context;
    }

    @Override
    public kcTimeAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_organ_detail, parent, false);
        kcTimeAdapter.ItemViewHolder itemViewHolder = new kcTimeAdapter.ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final kcTimeAdapter.ItemViewHolder holder, final int mPosition) {
        // pjAdapter inflates the same item_organ_detail layout and reveals lin5 instead; this
        // adapter only switches lin2 on.
        holder.lin2.setVisibility(View.VISIBLE);
        holder.kcTime.setText(beanList.get(mPosition));
        holder.mPosition = mPosition;

        if (mOnItemClikListener != null){
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from mPosition, so a
                    // row shifted by later inserts or removals still reports where it now sits.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.itemView,layoutPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        public int mPosition;
        TextView kcTime;
        LinearLayout lin2;

        public ItemViewHolder(View itemView) {
            super(itemView);
            kcTime = itemView.findViewById(R.id.kcTime);
            lin2 = itemView.findViewById(R.id.lin2);

        }
    }
    private kcTimeAdapter.OnItemClikListener mOnItemClikListener;

    public void setItemClikListener(OnItemClikListener mOnItemClikListener) {
        this.mOnItemClikListener = mOnItemClikListener;
    }

    public interface OnItemClikListener{
        void onItemClik(View view, int mPosition);

    }

}
