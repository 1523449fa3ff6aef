/*
 * Binds VideoMainBean rows into search-result cards inflated from item_search_video. Each card
 * shows a title, a duration, a line with the user name and play count, and a cover image. The list
 * given to the constructor is kept by reference, so refreshData, loadMore, add and delete change
 * the caller's list and then send the matching notify call. Rows with status 0 get the error cover
 * and no handlers, while other rows pass clicks and long presses to the listener registered
 * through setItemClikListener.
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

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ItemViewHolder> {

    private List<VideoMainBean> beanList;
    private OnItemClikListener mOnItemClikListener;
    private Context context;

    public VideoAdapter(Context context, List<VideoMainBean> beanList) {
        this.beanList = beanList;
        this.context=context;
    }


    /**
     * Clears the list and refills it, reporting the old count as removed and the new count as
     * inserted. For example, replacing 5 rows with 3 sends remove(0,5) and then insert(0,3). A
     * null argument throws at addAll after the list has already been cleared.
     */
    public void refreshData(List<VideoMainBean> data) {
        int count = beanList.size();
        beanList.clear();
        notifyItemRangeRemoved(0, count);
        beanList.addAll(data);
        notifyItemRangeInserted(0, data.size());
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
     * Appends after the current end. With 10 rows and 4 new ones, the insertion is reported at
     * position 10 for 4 items.
     */
    public void loadMore(List<VideoMainBean> data) {
        int count = beanList.size();
        beanList.addAll(data);
        notifyItemRangeInserted(count, data.size());
    }

    /**
     * The index is taken before removal, because afterwards the bean can no longer be found.
     * remove(Object) drops the first equal element, which is the same one indexOf found.
     */
    public void delete(VideoMainBean bean) {
        if (beanList.contains(bean)) {
            int index = beanList.indexOf(bean);
            beanList.remove(bean);
            notifyItemRemoved(index);
        }

    }


    @Override
    public VideoAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_video, parent, false);
        return new ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder( VideoAdapter.ItemViewHolder holder, int mPosition) {
        final VideoMainBean bean = beanList.get(mPosition);
        holder.mTitle.setText(AppUtil.getHtml(bean.getVideoDesc()));
        // The duration label is hidden for zero or negative seconds, and the value is cast to int
        // before formatting.
        if(bean.getVideoSeconds()>0){
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText(AppUtil.secToTime((int) bean.getVideoSeconds()));
        }else{
            holder.tv_time.setVisibility(View.GONE);
        }
        // A null or empty user name gives just the formatted count plus the plays suffix.
        // Otherwise the line is the name, a pipe, and then the count.
        String desc = bean.getUserName()!=null?bean.getUserName()+"":"";
        if(desc.equals("")){
            desc = AppUtil.formatNum(bean.getPlayCounts(),true)+"次播放";
        }else{
            desc = bean.getUserName()+" | "+ AppUtil.formatNum(bean.getPlayCounts(),true)+"次播放";
        }
        holder.tv_desc.setText(AppUtil.getHtml(desc));

        // Status 0 uses the error placeholder. Other rows use the normal placeholder and pass an
        // empty string when the cover path is null.
        if(bean.getStatus()==0){
            AppUtil.showDefaultImage(context,bean.getCoverPath(),holder.mThumb,R.mipmap.video_error,R.mipmap.video_error);
        }else{
            AppUtil.showDefaultImage(context,bean.getCoverPath()!=null?bean.getCoverPath():"",holder.mThumb,R.mipmap.videobg,R.mipmap.videobg);
        }

        holder.mPosition = mPosition;
        // Handlers read getLayoutPosition at click time rather than the bound position, so a row
        // shifted by later inserts or deletes reports where it now is.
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
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        } else {
            // Holders are recycled, so both listeners are cleared here. Otherwise a status-0 row
            // could keep a handler left behind by an earlier clickable row.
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
        private TextView tv_desc,tv_time;


        public ItemViewHolder(View view) {
            super(view);
            mThumb = view.findViewById(R.id.iv_thumb);
            mTitle = view.findViewById(R.id.tv_title);
            tv_time = view.findViewById(R.id.tv_time);
            tv_desc = view.findViewById(R.id.tv_desc);
        }
    }
}
