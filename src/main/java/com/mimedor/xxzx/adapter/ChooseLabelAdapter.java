/*
 * Shows a list of ParamsBean entries as labelled checkboxes and reports each user toggle to a
 * registered listener. onBindViewHolder sets each row's checked state from the bean's isCheck flag
 * and its text from getLabel, then attaches a change listener that calls add or remove with the
 * row's bound position. The adapter never writes the new state back into the beans, so the
 * listener must update them if later rebinds are to show the change.
 */
package com.mimedor.xxzx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.ParamsBean;

import java.util.List;

public class ChooseLabelAdapter extends RecyclerView.Adapter<ChooseLabelAdapter.ItemViewHolder> {
    private List<ParamsBean> beanList;

    private Context context;

    public ChooseLabelAdapter(Context context, List<ParamsBean> beanList) {
        this.beanList = beanList;
        this.context = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_choose_role,parent,false);
        return new ItemViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        holder.checkbox.setVisibility(View.VISIBLE);
        ParamsBean bean = beanList.get(position);

        // Cleared before setChecked because a recycled holder still carries the previous row's
        // listener; without this, restoring the checked state would fire add or remove for the
        // position that view showed before.
        holder.checkbox.setOnCheckedChangeListener(null);
        if (bean.isCheck()) {
            holder.checkbox.setChecked(true);
        } else {
            holder.checkbox.setChecked(false);
        }

        holder.checkbox.setText((bean.getLabel() != null) ? bean.getLabel() : "");

        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked when the toggle happens, not at bind time, so a listener registered
                // through setItemClikListener after the rows are bound still receives events.
                if (onItemClickListener == null) return;
                if (isChecked) {
                    onItemClickListener.add(position);
                } else {
                    onItemClickListener.remove(position);
                }
            }
        });
    }

    public void setItemClikListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Callback pair keyed by adapter position: add when a box becomes checked, remove when it is
     * cleared. The position passed is the one captured when the row was last bound.
     */
    public interface OnItemClickListener {
        void add(int position);
        void remove(int position);
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkbox;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            checkbox = itemView.findViewById(R.id.checkbox);
        }
    }
}
