/*
 * Shows the comments or replies of a circle post in item_myqz_comment rows, with the isParent flag
 * choosing between top-level comment mode and reply mode. Each bind fills in the like state, time,
 * name, text, reply count, avatar and verification badge, and tags the tappable views with the
 * mode. refreshData, refreshItem and delete change the held list in place and send matching
 * fine-grained notifications. Taps and long presses go to the registered OnItemClikListener with
 * the row's current layout position.
 */
package com.mimedor.xxzx.adapter.quanzi;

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
import com.mimedor.xxzx.bean.quanzi.QuanBean;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.utils.AppUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyQuanziDetailAdapter extends RecyclerView.Adapter<MyQuanziDetailAdapter.ItemViewHolder> {
    private List<QuanBean.CommentListBean> beanList;

    private Context context;
    private boolean isParent;
    private int type;

    /**
     * Empties the held list and reports all old rows as removed before appending the new ones as
     * inserts, so the adapter keeps its own list object. For example, 5 old rows and 3 new ones
     * give a removal of 5 items from 0, then an insertion of 3 items at 0. The incoming list must
     * be non-null.
     */
    public void refreshData(List<QuanBean.CommentListBean> list){
        int i = beanList.size();
        beanList.clear();
        notifyItemRangeRemoved(0, i);//通知数据删除
        beanList.addAll(list);
        notifyItemRangeInserted(0, list.size());
    }

    /**
     * Matches by equals and redraws only the first matching row; a bean that is not in the list is
     * ignored.
     */
    public void refreshItem(QuanBean.CommentListBean saveBean) {
        if (beanList.contains(saveBean)) {
            notifyItemChanged(beanList.indexOf(saveBean));
        }
    }

    public void delete(QuanBean.CommentListBean saveBean) {
        if (beanList.contains(saveBean)) {
            // The index is taken before removal because afterwards indexOf would no longer find
            // the bean. remove(Object) and indexOf both act on the first equal entry, so they
            // refer to the same row.
            int index = beanList.indexOf(saveBean);
            beanList.remove(saveBean);
            notifyItemRemoved(index);//通知数据删除
        }
    }

    public MyQuanziDetailAdapter(Context context , List<QuanBean.CommentListBean> beanList,boolean isParent){
        this.beanList = beanList;
        this.context = context;
        this.isParent = isParent;
    }

    @Override
    public MyQuanziDetailAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_myqz_comment, parent, false);
        MyQuanziDetailAdapter.ItemViewHolder itemViewHolder = new MyQuanziDetailAdapter.ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyQuanziDetailAdapter.ItemViewHolder holder, final int mPosition) {

        final QuanBean.CommentListBean item = beanList.get(mPosition);

        //点赞
        holder.iv_like.setImageResource(item.isLikedX() ? R.mipmap.zan_check : R.mipmap.zan_defalut);
        // Zero or negative like counts show the fixed label instead of a number, and both color
        // branches reset the text color for recycled rows.
        holder.tv_like_count.setText(item.getLikes() <=0 ? "赞" : item.getLikes() + "");
        if (item.isLikedX()) {
            holder.tv_like_count.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            holder.tv_like_count.setTextColor(context.getResources().getColor(R.color.commit_text));
        }

        // The relative time is computed only when the row binds, so it changes only on a rebind.
        String recentTimeSpanByNow =TimeUtils.getRecentTimeSpanByNow(item.getCreateTimeX());
        holder.tv_time.setText(recentTimeSpanByNow);
        holder.tv_user_name.setText(TextUtils.isEmpty(item.getUserNameX())?" ":item.getUserNameX());
        String content = TextUtils.isEmpty(item.getContentX())?" ":item.getContentX();
        holder.tv_content.setText(content);
        holder.tv_moreCount.setText(item.getChildrenNum() +"条回复");

        holder.commit_child.setVisibility(item.getChildrenNum() <= 0 ? View.GONE : View.VISIBLE);
        // In reply mode the replies area is always hidden, overriding the count check above.
        if(!isParent){
            holder.commit_child.setVisibility(View.GONE);
        }

        AppUtil.showImage(context, item.getAvatarX(), holder.iv_header, R.mipmap.video_user, R.mipmap.video_user);

        holder.mPosition = mPosition;
        // 回复行的点击带 tag 1，宿主据此区分
        holder.ll_like.setTag(isParent ? 0 : 1);
        holder.commit_child.setTag(isParent ? 0 : 1);
        holder.rl_group.setTag(isParent ? 0 : 1);
        // Handlers are attached only if a listener was registered before binding. Each tap reports
        // the view itself, so the host tells the like area, the replies area and the row apart by
        // view, and tells the mode apart by the tag set just above.
        if (mOnItemClikListener != null){
            holder.ll_like.setOnClickListener(null);
            holder.ll_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.ll_like, layoutPosition);
                }
            });
            holder.commit_child.setOnClickListener(null);
            holder.commit_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.commit_child, layoutPosition);
                }
            });
            holder.rl_group.setOnClickListener(null);
            holder.rl_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.rl_group,layoutPosition);
                }
            });
            holder.rl_group.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemLongClik(holder.rl_group,layoutPosition);
                    // Returning true consumes the long press so the row click does not also fire.
                    return true;
                }
            });


        }

        // 认证判断 00 默认值 00以外才显示蓝V图片
        if (item.getAuthType() != null && !item.getAuthType().equals
                ("00")) {
            holder.renzhen.setVisibility(View.VISIBLE);
        } else {
            holder.renzhen.setVisibility(View.GONE);
        }
        // The avatar handler is set on every bind whether or not a listener exists, and it opens
        // the page of the user whose bean was bound last.
        holder.iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.toTikTok(context, item.getUserIdX());
            }
        });
    }


    @Override
    public int getItemCount() {
        return beanList.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        public int mPosition;
        LinearLayout ll_like,lin_more;
        RelativeLayout rl_group;
        CircleImageView iv_header;
        ImageView iv_like;
        TextView tv_like_count,tv_content,tv_time,tv_user_name,tv_moreCount;
        View commit_child;
        ImageView renzhen;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ll_like = itemView.findViewById(R.id.ll_like);
            lin_more = itemView.findViewById(R.id.lin_more);
            rl_group = itemView.findViewById(R.id.rl_group);
            iv_header = itemView.findViewById(R.id.iv_header);
            iv_like = itemView.findViewById(R.id.iv_like);
            tv_like_count = itemView.findViewById(R.id.tv_like_count);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_moreCount = itemView.findViewById(R.id.tv_moreCount);
            commit_child = itemView.findViewById(R.id.commit_child);
            renzhen = itemView.findViewById(R.id.renzhen);

        }

    }
    private OnItemClikListener mOnItemClikListener;

    public void setItemClikListener(OnItemClikListener mOnItemClikListener) {
        this.mOnItemClikListener = mOnItemClikListener;
    }

    public interface OnItemClikListener{
        void onItemClik(View view, int mPosition);

        void onItemLongClik(View view, int mPosition);
    }
}
