/*
 * Binds VideoMainBean rows into video cards from item_search_videoitem. Each card shows a title,
 * the publisher's name and avatar, a like count and icon, a badge, and a cover stretched with
 * FIT_XY. The constructor's list is kept by reference, and each mutation method sends the matching
 * notify call, as in VideoAdapter. Rows with status 0 show the error cover and get no click or
 * long-click handlers; other rows pass events to the registered listener.
 */
package com.mimedor.xxzx.adapter.search;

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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class VideoItemAdapter extends RecyclerView.Adapter<VideoItemAdapter.ItemViewHolder> {

    private List<VideoMainBean> beanList;
    private OnItemClikListener mOnItemClikListener;
    private Context context;

    public VideoItemAdapter(Context context, List<VideoMainBean> beanList) {
        this.beanList = beanList;
        this.context=context;
    }


    /**
     * Does nothing for a null list. Otherwise it reports the old rows as removed, the new rows as
     * inserted, and then a change over the same new range. For example, replacing 4 rows with 6
     * sends remove(0,4), insert(0,6) and change(0,6).
     */
    public void refreshData(List<VideoMainBean> data) {
        if(data!=null){
            int count = beanList.size();
            beanList.clear();
            notifyItemRangeRemoved(0, count);
            beanList.addAll(data);
            notifyItemRangeInserted(0, data.size());
            notifyItemRangeChanged(0, data.size());
        }
    }

    public void refreshItem(VideoMainBean bean) {
        if (beanList.contains(bean)) {
            notifyItemChanged(beanList.indexOf(bean));
        }
    }


    public void add(VideoMainBean data) {
        beanList.add(data);
        notifyItemInserted(beanList.size() - 1);

    }

    /**
     * Unlike refreshData, this has no null check, so a null list throws from addAll. With 7 rows
     * and 3 new ones, the insert is reported at 7 for 3 items.
     */
    public void loadMore(List<VideoMainBean> data) {
        int count = beanList.size();
        beanList.addAll(data);
        notifyItemRangeInserted(count, data.size());
    }

    /**
     * The index is read before removal so that the notify call names the slot the bean occupied.
     */
    public void delete(VideoMainBean bean) {
        if (beanList.contains(bean)) {
            int index = beanList.indexOf(bean);
            beanList.remove(bean);
            notifyItemRemoved(index);
        }

    }


    @Override
    public VideoItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_videoitem, parent, false);
        return new ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder( VideoItemAdapter.ItemViewHolder holder, int mPosition) {
        final VideoMainBean bean = beanList.get(mPosition);
        holder.mTitle.setText(AppUtil.getHtml(bean.getVideoDesc()));

        holder.tv_user.setText(AppUtil.getHtml(bean.getUserName()));
        holder.tv_like_count.setText(AppUtil.formatNum(bean.getLikeCounts(),true));


        AppUtil.showImage(context,bean.getAvatar(), holder.img_publisher,R.mipmap.video_user,R.mipmap.video_user);
        // The like icon is set in both cases on every bind, because a recycled holder may still
        // show the other drawable.
        if(bean.isLiked()){
            holder.imgzan.setImageDrawable(context.getResources().getDrawable(R.mipmap.zan_check));
        }else{
            holder.imgzan.setImageDrawable(context.getResources().getDrawable(R.mipmap.zan_defalut));
        }
        // Both branches load through the fit-height helper and then force FIT_XY. Status 0 uses
        // the error placeholder; the other branch turns a null cover path into an empty string.
        if(bean.getStatus()==0){
            AppUtil.loadIntoUseFitheight(context,bean.getCoverPath(),holder.mThumb,R.mipmap.video_error,R.mipmap.video_error);
            holder.mThumb.setScaleType(ImageView.ScaleType.FIT_XY);
        }else{
            AppUtil.loadIntoUseFitheight(context,bean.getCoverPath()!=null?bean.getCoverPath():"",holder.mThumb,R.mipmap.videobg,R.mipmap.videobg);
            holder.mThumb.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        // The renzhen badge shows only for a non-null authType other than "00". A null value or
        // "00" hides it.
        if(bean.getAuthType()!=null&&!bean.getAuthType().equals("00")){
            holder.renzhen.setVisibility(View.VISIBLE);
        }else{
            holder.renzhen.setVisibility(View.GONE);
        }

        holder.mPosition = mPosition;
        // Handlers are attached only when a listener exists and status is not 0. They report the
        // holder's layout position at the moment of the click.
        if (mOnItemClikListener != null&&bean.getStatus()!=0) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.itemView, layoutPosition);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemLongClik(holder.itemView, layoutPosition);
                    return false;
                }
            });
        } else {
            // Clearing both listeners stops a recycled holder from carrying a handler from a
            // clickable row onto a status-0 row or a row bound with no listener.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public interface OnItemClikListener {
        void onItemClik(View v, int position);
        void onItemLongClik(View v, int position);
    }

    public void setItemClikListener(OnItemClikListener mOnItemClikListener) {
        this.mOnItemClikListener = mOnItemClikListener;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView mThumb;
        public int mPosition;
        public TextView mTitle;
        private TextView tv_user, tv_like_count;
        private CircleImageView img_publisher;
        private ImageView imgzan;
        ImageView renzhen;


        public ItemViewHolder(View view) {
            super(view);
            mThumb = view.findViewById(R.id.iv_thumb);
            mTitle = view.findViewById(R.id.tv_title);
            tv_user = view.findViewById(R.id.tv_user);
            tv_like_count = view.findViewById(R.id.tv_like_count);
            img_publisher = view.findViewById(R.id.img_publisher);
            imgzan = view.findViewById(R.id.imgzan);
            renzhen = view.findViewById(R.id.renzhen);
        }
    }
}
