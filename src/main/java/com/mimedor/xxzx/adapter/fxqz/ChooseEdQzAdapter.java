/*
 * Lists the chosen circle groups by name in a RecyclerView and reports a tapped row's position to
 * an OnItemClickListener through remove. The list is only read here, so any removal from it and
 * any change notification happen outside this class.
 */
package com.mimedor.xxzx.adapter.fxqz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.fxqz.CircleGroupMenu;

import java.util.List;

public class ChooseEdQzAdapter extends RecyclerView.Adapter<ChooseEdQzAdapter.ItemViewHolder>{

    private List<CircleGroupMenu> beanList;
    private Context context;

    private OnItemClickListener onItemClickListener;

    public ChooseEdQzAdapter(Context context, List<CircleGroupMenu> beanList) {
        this.beanList = beanList;
        this.context = context;
    }


    @Override
    public ChooseEdQzAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newView = LayoutInflater.from(context).inflate(R.layout.item_chooseed_qz,parent,false);
        ChooseEdQzAdapter.ItemViewHolder itemViewHolder = new ChooseEdQzAdapter.ItemViewHolder(newView);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ChooseEdQzAdapter.ItemViewHolder holder, final int position) {
        CircleGroupMenu bean = beanList.get(position);
        // A null group name is replaced by an empty string before it reaches the view.
        holder.text.setText(bean.getGroupName()!=null?bean.getGroupName():"");
        //取消点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set the tap does nothing; otherwise the listener receives the
                // position captured at bind time, which is not refreshed if rows shift without a
                // rebind.
                if (onItemClickListener == null){

                }else {
                    onItemClickListener.remove(position);
                }
            }
        });

    }
    public void setItemClikListener(OnItemClickListener iListener){
        this.onItemClickListener = iListener;
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, since its size is read directly.
        return beanList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        public ItemViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }

    public interface OnItemClickListener {
        void remove(int position);
    }




}
