/*
 * Shows CityBean names as item_pop rows in which the bean's type field marks the highlighted
 * entry. A tap resets every bean, marks the tapped one, redraws all rows and then reports the
 * position to the MyItemClickListener given to the constructor.
 */
package com.mimedor.xxzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.CityBean;
import com.mimedor.xxzx.listener.MyItemClickListener;

import java.util.List;

public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.ItemViewHolder> {
    private List<CityBean> beanList;
    private Context context;
    /**
     * Required, because the click handler calls it without a null check.
     */
    private MyItemClickListener myItemClickListener;

    public PopupAdapter(Context context, List<CityBean> beanList, MyItemClickListener listener) {
        this.beanList = beanList;
        this.context = context;
        this.myItemClickListener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pop, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Type 0 means not selected and uses the default text colour, and any other value uses
        // colorPrimaryDark.
        if (beanList.get(position).getType() == 0) {
            holder.tv_city.setTextColor(context.getResources().getColor(R.color.text_default));
        } else {
            holder.tv_city.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }
        holder.tv_city.setText(beanList.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting every bean first leaves exactly one marked after a tap; for example,
                // tapping row 2 after row 0 sets row 0 back to 0 and row 2 to 1.
                for (CityBean bean : beanList) {
                    bean.setType(0);
                }
                beanList.get(position).setType(1);
                // All rows are redrawn because the previously marked row can be anywhere. The
                // listener runs afterwards, so it already sees the new marks.
                notifyDataSetChanged();
                myItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_city;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_city = itemView.findViewById(R.id.tv_city);
        }
    }
}
