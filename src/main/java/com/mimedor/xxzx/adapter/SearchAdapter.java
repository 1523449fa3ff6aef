/*
 * Binds video search results (VideoMainBean) to item_search_result rows showing cover, author
 * avatar and name, description and like count. A row gets a click handler during binding only if a
 * listener has been set by then. The handler reports the row's layout position read at click time.
 * refreshItem lets callers redraw a single bean after changing it in place.
 */
package com.mimedor.xxzx.adapter;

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

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ItemViewHolder> {
    private List<VideoMainBean> beanList;
    private Context context;

    /**
     * Checked at bind time, so setting it after rows are bound affects only rows bound later.
     */
    private OnItemClikListener mOnItemClikListener;


    public SearchAdapter(Context context, List<VideoMainBean> beanList) {
        this.beanList = beanList;
        this.context = context;
    }

    /**
     * contains and indexOf compare with equals, so the first equal bean is rebound, and a bean not
     * in the list is ignored.
     */
    public void refreshItem(VideoMainBean videoMainBean) {
        if (beanList.contains(videoMainBean)) {
            int index = beanList.indexOf(videoMainBean);
            notifyItemChanged(index);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int mPosition) {
        final VideoMainBean bean = beanList.get(mPosition);
        holder.tv_like_count.setText(AppUtil.formatNum(bean.getLikeCounts(), true));
        holder.tv_desc.setText(bean.getVideoDesc() != null ? bean.getVideoDesc() : "");
        holder.tv_name.setText(bean.getUserName() == null ? "" : bean.getUserName());
        AppUtil.showImage(context, bean.getAvatar(), holder.iv_head, R.mipmap.video_user, R.mipmap.video_user);
        // The avatar is passed as is, while a null cover path becomes an empty string. video_user
        // and videobg are each passed for both image arguments.
        AppUtil.showDefaultImage(context, bean.getCoverPath() == null ? "" : bean.getCoverPath(), holder.iv_thumb, R.mipmap.videobg, R.mipmap.videobg);

        // 如果设置了回调，则设置点击事件
        holder.mPosition = mPosition;
        if (mOnItemClikListener != null) {
            // A handler from an earlier bind of this recycled view is cleared before the new one
            // is attached.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is tapped rather than held from bind time,
                    // so it follows the row even if items moved after binding.
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public void setItemClikListener(OnItemClikListener itemClikListener) {
        mOnItemClikListener = itemClikListener;
    }


    public interface OnItemClikListener {
        void onItemClik(View view, int position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public int mPosition;

        CircleImageView iv_head;
        ImageView iv_thumb;
        TextView tv_name;
        TextView tv_desc;
        TextView tv_like_count;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_thumb = itemView.findViewById(R.id.iv_thumb);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_like_count= itemView.findViewById(R.id.tv_like_count);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_desc= itemView.findViewById(R.id.tv_desc);
        }
    }
}
