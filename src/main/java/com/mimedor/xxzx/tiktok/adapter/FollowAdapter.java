/*
 * Shows a list of users as RecyclerView rows, each with avatar, name, remark and a follow button
 * whose label and style follow the bean's followed flag. Callers change the backing list through
 * refreshData, add, loadMore and delete. Each of these edits beanList in place and then sends the
 * matching item notification so RecyclerView can animate the change. Taps on a row or on its
 * follow button go to the one OnItemClikListener given to setItemClikListener, along with the
 * row's current layout position.
 */
package com.mimedor.xxzx.tiktok.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.tiktok.bean.FollowBean;
import com.mimedor.xxzx.utils.AppUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.ItemViewHolder> {


    /**
     * This is the caller's list, kept by reference and edited in place, so changes made to it from
     * outside need a notify call before RecyclerView shows them.
     */
    private List<FollowBean> beanList;
    private Context context;


    public FollowAdapter(Context context, List<FollowBean> beanList) {
        this.beanList = beanList;
        this.context = context;
    }


    /**
     * The old count is read before clear so the removal notice covers exactly the rows that
     * existed; the new rows are then announced from index 0.
     */
    public void refreshData(List<FollowBean> list) {
        int mCount = beanList.size();
        beanList.clear();
        notifyItemRangeRemoved(0, mCount);
        beanList.addAll(list);
        notifyItemRangeInserted(0, list.size());
    }

    /**
     * Matching uses equals, so with duplicates only the first occurrence is redrawn, and a bean
     * that is not in the list is ignored.
     */
    public void refreshItem(FollowBean vBean) {
        if (beanList.contains(vBean)) {
            notifyItemChanged(beanList.indexOf(vBean));
        }
    }

    public void add(FollowBean vBean) {
        beanList.add(vBean);
        notifyItemInserted(beanList.size() - 1);
    }


    /**
     * Appends after the current last row: for example, 10 existing rows plus 5 new ones sends an
     * insertion that starts at 10 with a count of 5.
     */
    public void loadMore(List<FollowBean> list) {
        int mCount = beanList.size();
        beanList.addAll(list);
        notifyItemRangeInserted(mCount, list.size());
    }


    /**
     * The index is taken before removal because notifyItemRemoved needs the old position;
     * remove(Object) drops the same first match that indexOf found.
     */
    public void delete(FollowBean vBean) {
        if (beanList.contains(vBean)) {
            int dIndex = beanList.indexOf(vBean);
            beanList.remove(vBean);
            notifyItemRemoved(dIndex);
        }
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_follow_result, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int mPosition) {
        FollowBean followBean = beanList.get(mPosition);
        holder.tv_name.setText(followBean.getUserName() != null ? followBean.getUserName() : "");
        holder.tv_desc.setText(followBean.getRemark() != null ? followBean.getRemark() : "");
        AppUtil.showImage(context, followBean.getAvatar(), holder.iv_head, R.mipmap.video_user, R.mipmap.video_user);

        holder.mPosition = mPosition;

        // The signed-in user's own row hides the follow button, and below it gets no click
        // handler.
        if (followBean.getUserId() == App.USERID){
            holder.btn_add.setVisibility(View.GONE);
        }else {
            holder.btn_add.setVisibility(View.VISIBLE);
            if (followBean.isFollowed()) {
                holder.btn_add.setText("已关注");
                holder.btn_add.setTextColor(context.getResources().getColor(R.color.unadd_text));
                holder.btn_add.setBackground(context.getResources().getDrawable(R.drawable.bg_tiktok_gray));
            } else {
                holder.btn_add.setText("关注");
                holder.btn_add.setTextColor(context.getResources().getColor(R.color.white));
                holder.btn_add.setBackground(context.getResources().getDrawable(R.drawable.bg_tiktok_add));
            }
        }
        // Rows bound while no listener is set get no handlers, so the listener has to be set
        // before rows are shown for their taps to be delivered.
        if (mOnItemClikListener != null) {
            // The handler is cleared first because a recycled holder keeps the one from its
            // previous row, which would otherwise stay on the user's own row.
            holder.btn_add.setOnClickListener(null);
            if (followBean.getUserId() != App.USERID)
                holder.btn_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition is read at tap time, so a row moved by a later insert
                        // or delete reports where it is now, not where it was bound.
                        int position = holder.getLayoutPosition();
                        mOnItemClikListener.onItemClik(holder.btn_add, position);
                    }
                });

            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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


    class ItemViewHolder extends RecyclerView.ViewHolder {
        public int mPosition;
        CircleImageView iv_head;
        TextView tv_name, tv_desc;
        Button btn_add;

        public ItemViewHolder(View itemView) {
            super(itemView);

            iv_head = itemView.findViewById(R.id.iv_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            btn_add = itemView.findViewById(R.id.btn_add);
        }
    }

    public interface OnItemClikListener {
        void onItemClik(View itemView, int position);
    }

    private OnItemClikListener mOnItemClikListener;

    public void setItemClikListener(FollowAdapter.OnItemClikListener onItemClikListener) {
        mOnItemClikListener = onItemClikListener;
    }

}
