/*
 * Shows the pictures of a circle post and switches layout by how many there are. A lone picture
 * uses img1 with a controlled height, while several pictures use img tiles. Any tap opens the
 * photo wall for the whole list, starting at the tapped index.
 */
package com.mimedor.xxzx.adapter.quanzi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.quanzi.QuanBean;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ScreenUtil;

import java.util.List;

/**
 * 圈子动态内容图片adapter
 */

public class MyQzImgAdapter extends RecyclerView.Adapter<MyQzImgAdapter.ItemViewHolder> {
    private List<QuanBean.ImagesBean> beanList;

    private Context context;

    public MyQzImgAdapter(Context context , List<QuanBean.ImagesBean> beanList){
        this.beanList = beanList;
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_myqz_img, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final QuanBean.ImagesBean bean = beanList.get(position);

        // The choice depends on the list size, not the position, so for a given list every row is
        // drawn the same way.
        if (beanList.size() == 1){
            holder.img1.setVisibility(View.VISIBLE);
            holder.img.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = holder.img1.getLayoutParams();
            // Example: on a screen 1080 pixels wide, thumbSize is 360, and that becomes img1's
            // height when the ratio is at most 1. Otherwise the height keeps its current value in
            // the layout params, which on a recycled view may be a height set by an earlier bind.
            int thumbSize = ScreenUtil.getScreenWidth(context) / 3;
            // 仅非横图时限定高度为屏宽的三分之一
            if (!(bean.getRatio() > 1)) {
                layoutParams.height = thumbSize;
            }
            holder.img1.setLayoutParams(layoutParams);

            AppUtil.showDefaultImage(context, bean.getPicThumb(), holder.img1, R.mipmap.img_defalut1, R.mipmap.img_defalut1);
        }else{
            holder.img.setVisibility(View.VISIBLE);
            holder.img1.setVisibility(View.GONE);
            AppUtil.showDefaultImage(context, bean.getPicThumb(), holder.img, R.mipmap.img_defalut1, R.mipmap.img_defalut1);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list and the bound position are passed on, and nothing opens for an
                // empty list.
                if (beanList != null && beanList.size() > 0) {
                    AppUtil.skipQzPhotoWall(context, beanList, position);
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

        public ItemViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            img1 = itemView.findViewById(R.id.img1);
        }
    }
    public interface OnItemClikListener{
        void onItemClik(View view, int mPosition);

    }
}
