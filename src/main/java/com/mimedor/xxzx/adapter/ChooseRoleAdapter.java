/*
 * Renders ParamsBean entries as radio buttons, one per row, with the checked state taken from
 * isCheck and the text from getLabel, and reports the row the user selects through a replace
 * callback. Each RadioButton lives in its own row view, so the platform does not uncheck the other
 * rows. Any single-choice behaviour has to come from the listener updating the beans' isCheck
 * flags and having the rows rebound.
 */
package com.mimedor.xxzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.ParamsBean;

import java.util.List;

public class ChooseRoleAdapter extends RecyclerView.Adapter<ChooseRoleAdapter.ItemViewHolder> {
    private List<ParamsBean> beanList;

    private Context context;

    public ChooseRoleAdapter(Context context, List<ParamsBean> beanList) {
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

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        ParamsBean bean = beanList.get(position);

        holder.radio.setVisibility(View.VISIBLE);
        // Detached before setChecked so that restoring a recycled row's state does not report a
        // selection for the row that view displayed earlier.
        holder.radio.setOnCheckedChangeListener(null);

        if (bean.isCheck()) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }

        holder.radio.setText((bean.getLabel() != null) ? bean.getLabel() : "");

        holder.radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onItemClickListener == null) return;
                // Only a change to checked is reported; unchecking a radio produces no callback,
                // so replace(position) alone signals the new choice.
                if (isChecked) {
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
        /**
         * Called with the adapter position bound to the row whose radio was just checked.
         */
        void replace(int position);
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private RadioButton radio;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            radio = itemView.findViewById(R.id.radio);
        }
    }
}
