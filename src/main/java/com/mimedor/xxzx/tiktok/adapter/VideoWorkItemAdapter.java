/*
 * Shows a user's video works as RecyclerView rows with cover, description and like count, and
 * marks videos with status 0 using an error image. refreshData, add, loadMore and delete edit the
 * backing list in place, and each then sends the matching item notification. Taps and long presses
 * go to one OnItemClikListener, with the row's layout position read at the moment of the gesture.
 */
package com.mimedor.xxzx.tiktok.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.video.VideoMainBean;
import com.mimedor.xxzx.utils.AppUtil;

import java.util.List;

public class VideoWorkItemAdapter extends RecyclerView.Adapter<VideoWorkItemAdapter.ItemViewHolder> {


    private List<VideoMainBean> beanList;
    private Context context;

    /**
     * The old count is read before clear so the removal covers exactly the previous rows; the new
     * rows are then announced from index 0.
     */
    public void refreshData(List<VideoMainBean> list) {
        int mCount = beanList.size();
        beanList.clear();
        notifyItemRangeRemoved(0, mCount);
        beanList.addAll(list);
        notifyItemRangeInserted(0, list.size());
    }

    /**
     * Lookup uses equals, so only the first matching bean is redrawn; a bean that is not in the
     * list is ignored.
     */
    public void refreshItem(VideoMainBean vBean) {
        if (beanList.contains(vBean)) {
            notifyItemChanged(beanList.indexOf(vBean));
        }
    }

    public void add(VideoMainBean vBean) {
        beanList.add(vBean);
        notifyItemInserted(beanList.size() - 1);
    }


    /**
     * New rows go after the current ones: 20 rows plus 8 loaded sends an insertion at 20 for 8
     * items.
     */
    public void loadMore(List<VideoMainBean> list) {
        int mCount = beanList.size();
        beanList.addAll(list);
        notifyItemRangeInserted(mCount, list.size());
    }

    /**
     * The index is read before removal so notifyItemRemoved gets the old position; as with
     * indexOf, remove drops the first equal bean.
     */
    public void delete(VideoMainBean vBean) {
        if (beanList.contains(vBean)) {
            int dIndex = beanList.indexOf(vBean);
            beanList.remove(vBean);
            notifyItemRemoved(dIndex);
        }
    }


    public VideoWorkItemAdapter(Context context, List<VideoMainBean> beanList) {
        this.beanList = beanList;
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_tiktok_list, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int mPosition) {
        VideoMainBean videoMainBean = beanList.get(mPosition);

        holder.mTitle.setText(videoMainBean.getVideoDesc() != null ? videoMainBean.getVideoDesc() : "");
        holder.tv_like_count.setText(AppUtil.formatNum(videoMainBean.getLikeCounts(), true));

        // Status 0 uses the error image as both placeholder and error drawable and stretches it
        // with FIT_XY; other rows use the normal cover with FIT_CENTER. Both branches set the
        // scale type because a recycled holder keeps the one from its previous row.
        if (videoMainBean.getStatus() == 0) {
            AppUtil.showDefaultImage(context, videoMainBean.getCoverPath(), holder.mThumb, R.mipmap.video_error, R.mipmap.video_error);
            holder.mThumb.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            // Here a null cover path is passed as an empty string, while the status 0 branch
            // passes it unchanged.
            AppUtil.showDefaultImage(context, videoMainBean.getCoverPath() != null ? videoMainBean.getCoverPath() : "", holder.mThumb, R.mipmap.videobg, R.mipmap.videobg);
            holder.mThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        holder.mPosition = mPosition;

        if (mOnItemClikListener != null) {
            // These handlers are set on every bind and replace the ones the recycled view had.
            // getLayoutPosition gives the row's current place even after it has shifted without
            // being rebound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.itemView, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemLongClik(holder.itemView, position);
                    // Returning true consumes the long press, so Android does not also deliver
                    // the normal click when the finger lifts.
                    return true;
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return beanList.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle = null; //视频底部简介
        public ImageView mThumb = null;  //封面区域
        public int mPosition;
        private TextView tv_like_count;//点赞数
        public ItemViewHolder(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.iv_thumb);
            mTitle = itemView.findViewById(R.id.tv_title);
            tv_like_count = itemView.findViewById(R.id.tv_like_count);

        }

    }

    public interface OnItemClikListener {
        void onItemClik(View itemView, int position);

        void onItemLongClik(View itemView, int position);
    }

    private OnItemClikListener mOnItemClikListener;

    public void setItemClikListener(OnItemClikListener onItemClikListener) {
        mOnItemClikListener = onItemClikListener;
    }

}
