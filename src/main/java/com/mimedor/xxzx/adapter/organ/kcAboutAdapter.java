/*
 * Shows a list of plain strings, one per row, in the lin1 section of the shared item_organ_detail
 * layout. When a listener is set before binding, a row tap reports the row view and its current
 * layout position.
 */
package com.mimedor.xxzx.adapter.organ;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;

import java.util.List;

//课程介绍数据区
public class kcAboutAdapter extends RecyclerView.Adapter<kcAboutAdapter.ItemViewHolder> {

    private Context context;
    private List<String> beanList;
    private OnItemClikListener mOnItemClikListener;

    public kcAboutAdapter(Context context, List<String> beanList) {
        this.beanList = beanList;
        this.context = context;
    }

    @NonNull
    @Override
    public kcAboutAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_organ_detail,parent,false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final kcAboutAdapter.ItemViewHolder holder, final int mPosition) {
        // Only lin1 is made visible; other sections of the shared layout stay as the layout file
        // defines them.
        holder.lin1.setVisibility(View.VISIBLE);
        // The string is set as is, with no null replacement, unlike the adapters that bind beans.
        holder.kcabout_name.setText(beanList.get(mPosition));

        holder.mPosition = mPosition;
        // If no listener is set at bind time, this bind attaches no handler.
        if (mOnItemClikListener != null) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The layout position is read at tap time, so the reported index follows moves
                    // made without a rebind.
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

    /**
     * Read during binding, so rows bound before this call get no new handler.
     */
    public void setItemClikListener(OnItemClikListener mOnItemClikListener) {
        this.mOnItemClikListener = mOnItemClikListener;
    }

    //声明成接口
    public interface OnItemClikListener {
        /**
         * Receives the row's root view and its layout position.
         */
        void onItemClik(View view, int postion);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lin1;
        TextView kcabout_name;
        public int mPosition;

        public ItemViewHolder(View itemView) {
            super(itemView);
            lin1 = itemView.findViewById(R.id.lin1);
            kcabout_name = itemView.findViewById(R.id.kcabout_name);
        }
    }
}
