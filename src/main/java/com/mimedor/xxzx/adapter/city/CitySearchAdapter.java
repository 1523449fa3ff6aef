/*
 * Shows a list of City entries as single text rows in a RecyclerView and reports a tapped row to a
 * ChooseListener. The list is held by reference and swapped whole by updateData. Each bind sets
 * the row's city name and a click handler that passes the row's position and City to the listener
 * registered through setChooseListener.
 */
package com.mimedor.xxzx.adapter.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;

import java.util.List;

public class CitySearchAdapter extends RecyclerView.Adapter<CitySearchAdapter.BaseViewHolder> {
    private List<City> mData;
    private Context mContext;
    private ChooseListener chooseListener;

    public CitySearchAdapter(Context context, List<City> list) {
        this.mData = list;
        this.mContext = context;
    }

    /**
     * Replaces the list reference and forces a full rebind of every row; passing null is allowed
     * because getItemCount then reports 0.
     */
    public void updateData(List<City> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The switch has only a default branch, so every view type gets the default row layout,
        // including the 0 that getItemViewType yields through super.
        switch (i) {
            default: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.cp_list_item_default_layout, viewGroup, false);
                return new DefaultViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        if (holder instanceof DefaultViewHolder) {
            // Reads the holder's current adapter position rather than the bind argument; that
            // value is captured in the click handler, so a later tap reports the position as of
            // this bind.
            final int pos = holder.getAdapterPosition();
            final City data = mData.get(pos);
            // A null entry leaves the row unbound, so a recycled row keeps its earlier text and
            // click handler.
            if (data == null) return;
            DefaultViewHolder defaultHolder = (DefaultViewHolder) holder;
            defaultHolder.name.setText(data.getCityName());
            defaultHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (chooseListener != null) {
                        chooseListener.pick(pos, data);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class DefaultViewHolder extends BaseViewHolder {
        TextView name;

        DefaultViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.cp_list_item_name);
        }
    }

    public void setChooseListener(ChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    public interface ChooseListener {
        void pick(int position, City bean);
    }
}
