/*
 * Lists CountryBean entries by their city name from getInsCity and reports the tapped row to a
 * choose callback. The click handler is attached in onBindViewHolder only when a listener is
 * already registered. For that reason setItemClikListener has to be called before rows bind, or
 * the rows rebound afterwards, for taps to be delivered.
 */
package com.mimedor.xxzx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.CountryBean;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ItemViewHolder> {
    private List<CountryBean> beanList;

    private Context context;

    public CityAdapter(Context context, List<CountryBean> beanList) {
        this.beanList = beanList;
        this.context = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_city,parent,false);
        return new ItemViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        CountryBean bean = beanList.get(position);

        holder.cpName.setText((bean.getInsCity() != null) ? bean.getInsCity() : "");

        // The null check runs at bind time, not click time, so rows bound while no listener was
        // set get no click handler from this bind.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.choose(position);
                }
            });
        }
    }

    public void setItemClikListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * Receives the position captured when the row was bound, which the caller can use to index
         * its own CountryBean list.
         */
        void choose(int position);
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView cpName;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            cpName = itemView.findViewById(R.id.cp_name);
        }
    }
}
