/*
 * Binds a list of comment beans into the item_comment row layout for a RecyclerView, and offers
 * methods that edit that list and send matching fine-grained change notices. The list given to the
 * constructor is kept by reference and changed in place by refreshData, addFirst, loadMore and
 * delete, so the caller's list changes with it. Taps on the like area, reply area, whole row and
 * avatar, and a long press on the row, all go to one OnItemClikListener with the row's current
 * layout position. Listeners are only wired while binding, so the listener must be set before rows
 * bind for them to react.
 */
package com.mimedor.xxzx.tiktok.commit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.video.VideoCommitBean;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.utils.AppUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentDialogAdapter extends RecyclerView.Adapter<CommentDialogAdapter.ItemViewHolder> {
    private OnItemClikListener mOnItemClikListener;
    private List<VideoCommitBean> beanList;
    private Context context;
    /**
     * When false, the rows are child replies, and onBindViewHolder hides the reply-count area on
     * every row even if a comment has children.
     */
    private boolean isParent;

    public CommentDialogAdapter(Context context, List<VideoCommitBean> beanList, boolean isParent) {
        this.beanList = beanList;
        this.context = context;
        this.isParent = isParent;
    }

    /**
     * Replaces all rows by reporting the old range removed and the new one inserted, e.g. 5 old
     * and 3 new items give a removal of 0..4, then an insertion of 0..2.
     */
    public void refreshData(List<VideoCommitBean> list) {
        int size = beanList.size();
        beanList.clear();
        notifyItemRangeRemoved(0, size);

        beanList.addAll(list);
        notifyItemRangeInserted(0, list.size());
    }

    /**
     * Redraws the row whose bean matches by equals, using the first match; does nothing when no
     * bean matches.
     */
    public void refreshItem(VideoCommitBean bean) {
        if (beanList.contains(bean)) {
            int indexOf = beanList.indexOf(bean);
            notifyItemChanged(indexOf);
        }
    }

    public void addFirst(VideoCommitBean bean) {
        beanList.add(0, bean);
        notifyItemInserted(0);

    }

    /**
     * Appends at the end and reports the inserted range from the old size, e.g. 10 rows plus 5 new
     * ones are announced as positions 10 to 14.
     */
    public void loadMore(List<VideoCommitBean> list) {
        int size = beanList.size();
        beanList.addAll(list);
        notifyItemRangeInserted(size, list.size());
    }

    /**
     * The index is read before removal because the notice needs it; remove drops the first equal
     * bean, which sits at that same index.
     */
    public void delete(VideoCommitBean bean) {
        if (beanList.contains(bean)) {
            int indexOf = beanList.indexOf(bean);
            beanList.remove(bean);
            notifyItemRemoved(indexOf);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        final ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int mPosition) {
        VideoCommitBean bean = beanList.get(mPosition);
        holder.iv_like.setImageResource(bean.isLiked() ? R.mipmap.zan_check : R.mipmap.zan_defalut);
        holder.tv_like_count.setText(bean.getLikes() + "");
        holder.tv_like_count.setVisibility(bean.getLikes() > 0 ? View.VISIBLE : View.GONE);
        String recentTimeSpanByNow = TimeUtils.getRecentTimeSpanByNow(bean.getCreateTime());
        holder.tv_time.setText(recentTimeSpanByNow);
        holder.tv_user_name.setText(TextUtils.isEmpty(bean.getUserName()) ? " " : bean.getUserName());
        String content = TextUtils.isEmpty(bean.getContent()) ? " " : bean.getContent();
        holder.tv_content.setText(content);
        holder.tv_moreCount.setText(bean.getChildrenNum() + "条回复");
        holder.commit_child.setVisibility(bean.getChildrenNum() > 0 ? View.VISIBLE : View.GONE);
        if (!isParent) {//说明是子回复
            holder.commit_child.setVisibility(View.GONE);//但是不能回复子类
        }

        String avatar = bean.getAvatar();
        // With no avatar URL the default picture is shown and the tag is cleared, so a later bind
        // with a URL will load it.
        if (TextUtils.isEmpty(avatar)) {
            holder.iv_header.setImageDrawable(context.getResources().getDrawable(R.mipmap.video_user));
            holder.iv_header.setTag(null);
        } else {
            // The image loads only when the view's tag differs from this URL, after which the tag
            // is set to the URL.
            if (!avatar.equals(holder.iv_header.getTag())) {
                holder.iv_header.setTag(null);
                AppUtil.showImage(context, bean.getAvatar(), holder.iv_header, R.mipmap.video_user, R.mipmap.video_user);
                holder.iv_header.setTag(avatar);

            }
        }
        // The badge shows for any non-null auth type other than "00".
        if (bean.getAuthType()!=null&&!bean.getAuthType().equals("00")){
            holder.renzhen.setVisibility(View.VISIBLE);
        }else{
            holder.renzhen.setVisibility(View.GONE);
        }
        holder.mPosition = mPosition;
        // Without a listener no clicks are wired on this bind; each handler reads
        // getLayoutPosition at tap time instead of the bind position, so the index stays current
        // after rows are inserted or removed above it.
        if (mOnItemClikListener != null) {

            holder.ll_like.setOnClickListener(null);
            // Each tagged view carries the bean's item type, which the listener can read from the
            // view it receives.
            holder.ll_like.setTag(bean.getItemType());
            holder.ll_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.ll_like, layoutPosition);
                }
            });

            holder.commit_child.setOnClickListener(null);
            holder.commit_child.setTag(bean.getItemType());
            holder.commit_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.commit_child, layoutPosition);
                }
            });

            holder.rl_group.setOnClickListener(null);
            holder.rl_group.setTag(bean.getItemType());
            holder.rl_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.rl_group, layoutPosition);
                }
            });


            holder.iv_header.setOnClickListener(null);
            holder.iv_header.setTag(bean.getItemType());
            holder.iv_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.iv_header, layoutPosition);
                }
            });

            holder.rl_group.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no ordinary click on the row
                    // follows it.
                    int layoutPosition =  holder.getLayoutPosition();
                    mOnItemClikListener.onItemLongClik(holder.rl_group, layoutPosition);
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
        LinearLayout ll_like, lin_more;
        RelativeLayout rl_group;
        CircleImageView iv_header;
        ImageView iv_like;
        TextView tv_like_count;
        TextView tv_content;
        TextView tv_time;
        TextView tv_user_name;
        TextView tv_moreCount;
        View commit_child;
        ImageView renzhen;
        public int mPosition;


        public ItemViewHolder(View view) {
            super(view);
            ll_like = view.findViewById(R.id.ll_like);
            lin_more = view.findViewById(R.id.lin_more);
            rl_group = view.findViewById(R.id.rl_group);
            iv_header = view.findViewById(R.id.iv_header);
            iv_like = view.findViewById(R.id.iv_like);
            tv_like_count = view.findViewById(R.id.tv_like_count);
            tv_content = view.findViewById(R.id.tv_content);
            tv_time = view.findViewById(R.id.tv_time);
            tv_user_name = view.findViewById(R.id.tv_user_name);
            tv_moreCount = view.findViewById(R.id.tv_moreCount);

            commit_child = view.findViewById(R.id.commit_child);
            renzhen=view.findViewById(R.id.renzhen);
        }
    }

    /**
     * Both callbacks receive the tapped view itself, so the caller tells the like area, reply
     * area, row and avatar apart by that view.
     */
    public interface OnItemClikListener {
        void onItemClik(View view, int position);

        void onItemLongClik(View view, int position) ;
    }

    public void setItemClikListener(OnItemClikListener mOnItemClikListener) {
        this.mOnItemClikListener = mOnItemClikListener;
    }
}
