/*
 * Lists circle groups as tiles. Each tile is either a group with its name and cover image or, at
 * position 0, a fixed entry point recognised by a sentinel group name. Binding picks one of two
 * image views per tile, and a tap opens either the circle browser activity or the detail activity
 * for that group. The list is held by reference, so the item count follows the caller's list.
 */
package com.mimedor.xxzx.adapter.quanzi;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.quanzi.FxqzActivity;
import com.mimedor.xxzx.activity.quanzi.FxqzDetailActivity;
import com.mimedor.xxzx.bean.fxqz.CircleGroupMenu;
import com.mimedor.xxzx.utils.AppUtil;

import java.util.List;

/**
 * 发现圈子列表适配器
 */


public class FxqzAdapter extends RecyclerView.Adapter<FxqzAdapter.ItemViewHolder> {
    private List<CircleGroupMenu> beanList;

    private Context context;

    public FxqzAdapter(Context context , List<CircleGroupMenu> beanList){
        this.beanList = beanList;
        this.context = context;
    }
    @Override
    public FxqzAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fxqz, parent, false);
        FxqzAdapter.ItemViewHolder itemViewHolder = new FxqzAdapter.ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(FxqzAdapter.ItemViewHolder holder, final int position) {
        final CircleGroupMenu bean = beanList.get(position);

        // The sentinel entry is drawn only at position 0, with a fixed title and the static img1
        // icon. Both branches set the visibility of both image views, so a recycled tile never
        // shows two images.
        if (position == 0  &&  bean != null && "发现啦啦啦".equals(bean.getGroupName())){
            holder.qz_name.setText("发现圈子") ;
            holder.img1.setVisibility(View.VISIBLE);
            holder.img.setVisibility(View.GONE);
        }else{
            holder.qz_name.setText((bean.getGroupName()!=null?bean.getGroupName():""));
            holder.img1.setVisibility(View.GONE);
            holder.img.setVisibility(View.VISIBLE);
            // Null names and cover URLs become empty strings before use, and the two mipmaps are
            // passed to AppUtil as fallback images.
            AppUtil.showDefaultImage(context, (bean.getGroupCover()!=null?bean.getGroupCover():""), holder.img, R.mipmap.jg_default, R.mipmap.img_fxqz_defalut);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click test, unlike binding, ignores position, so any tile whose name is the
                // sentinel opens FxqzActivity with currentIndex 1. Every other tile passes its
                // whole bean as the chooseHome extra.
                if (bean != null && "发现啦啦啦".equals(bean.getGroupName()) ){
                    Intent intent = new Intent(context, FxqzActivity.class);
                    intent.putExtra("currentIndex", 1);
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, FxqzDetailActivity.class);
                    intent.putExtra("chooseHome", bean);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView img;
        private ImageView img1;
        private TextView qz_name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            img1 = itemView.findViewById(R.id.img1);
            qz_name = itemView.findViewById(R.id.qz_name);
        }
    }
}
