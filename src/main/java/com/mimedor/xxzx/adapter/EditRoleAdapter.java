/*
 * Shows ParamsBean labels in a list with a marker image on rows whose isCheck is true, and reports
 * a tap on any row through a replace callback. The adapter only reflects isCheck and never changes
 * it. Moving the marker is left to the listener, which must update the beans and notify the
 * adapter so the affected rows rebind.
 */
package com.mimedor.xxzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.ParamsBean;

import java.util.List;

public class EditRoleAdapter extends RecyclerView.Adapter<EditRoleAdapter.ItemViewHolder> {
    private List<ParamsBean> beanList;

    private Context context;

    public EditRoleAdapter(Context context, List<ParamsBean> beanList) {
        this.beanList = beanList;
        this.context = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_edit_role,parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        ParamsBean bean = beanList.get(position);

        holder.tv.setText((bean.getLabel() != null) ? bean.getLabel() : "");

        // INVISIBLE rather than GONE keeps the image's space in the layout, so marked and unmarked
        // rows place their labels the same way.
        if (bean.isCheck()) {
            holder.img.setVisibility(View.VISIBLE);
        } else {
            holder.img.setVisibility(View.INVISIBLE);
        }

        // A new handler is set on every bind, replacing the one a recycled view carried, so each
        // click reports that row's current bound position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked when the row is tapped, so a listener set after the list first appears
                // still receives clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.replace(position);
                }
            }
        });
    }

    public void setItemClikListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void replace(int position);
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private ImageView img;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
            img = itemView.findViewById(R.id.img);
        }
    }
}
