/*
 * Shows the LocalMedia list as picture cells, followed by one add cell at index list.size() while
 * fewer than selectMax are chosen. Every cell uses the same layout built in code, an 80 dp frame
 * with the picture and a corner delete icon, and binding sets it up as either kind. Tapping the
 * add cell calls the add listener, deleting removes the entry from the shared list and redraws
 * everything, and tapping a picture reports its current adapter position.
 */
package com.mimedor.xxzx.view.images;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页的选图网格：已选图片可删除、可点击预览，未选满时末尾是添加格
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;
    private final Context mContext;
    private final onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;
    /**
     * Starts as an empty list so counting works before setList is called.
     */
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        mContext = context;
        mOnAddPicClickListener = listener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * 直接持有传入的列表，删除图片也会从该列表里移除
     */
    public void setList(List<LocalMedia> list) {
        this.list = list != null ? list : new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, for example, 3 pictures give 4 cells, while 9 pictures give 9 and the
        // add cell disappears.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot right after the last picture is the add cell; when the list is full no
        // position reaches list.size(), so every cell is a picture.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = mContext.getResources().getDisplayMetrics().density;
        FrameLayout cell = new FrameLayout(mContext);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * density)));
        ImageView img = new ImageView(mContext);
        FrameLayout.LayoutParams imgLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imgLp.setMargins((int) (4 * density), (int) (4 * density), (int) (4 * density), (int) (4 * density));
        cell.addView(img, imgLp);
        ImageView del = new ImageView(mContext);
        del.setImageResource(android.R.drawable.ic_delete);
        cell.addView(del, new FrameLayout.LayoutParams((int) (22 * density), (int) (22 * density), Gravity.TOP | Gravity.END));
        return new ViewHolder(cell, img, del);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Every cell is built with a delete icon, so the add cell hides it and uses centred,
        // unscaled art on a grey background.
        if (getItemViewType(position) == TYPE_ADD) {
            holder.img.setScaleType(ImageView.ScaleType.CENTER);
            holder.img.setBackgroundColor(0xFFF2F2F2);
            holder.img.setImageResource(android.R.drawable.ic_input_add);
            holder.del.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (mOnAddPicClickListener != null) mOnAddPicClickListener.onAddPicClick();
            });
            return;
        }
        LocalMedia media = list.get(position);
        // Prefers the compressed file, then the cropped one, then the original path.
        String path = media.isCompressed() ? media.getCompressPath() : media.isCut() ? media.getCutPath() : media.getPath();
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.img.setBackgroundColor(Color.TRANSPARENT);
        Glide.with(mContext).load(path).centerCrop().into(holder.img);
        holder.del.setVisibility(View.VISIBLE);
        holder.del.setOnClickListener(v -> {
            // The position is read at click time rather than at bind, because earlier deletions
            // shift indexes; the bounds check ignores clicks on an item that is already gone.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < list.size()) {
                list.remove(index);
                // A full refresh also recounts the cells, so going from 9 pictures to 8 brings the
                // add cell back.
                notifyDataSetChanged();
            }
        });
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (mItemClickListener != null && index != RecyclerView.NO_POSITION) mItemClickListener.onItemClick(index, v);
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img;
        final ImageView del;

        ViewHolder(View itemView, ImageView img, ImageView del) {
            super(itemView);
            this.img = img;
            this.del = del;
        }
    }
}
