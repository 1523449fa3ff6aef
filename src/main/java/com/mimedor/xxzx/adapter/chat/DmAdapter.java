package com.mimedor.xxzx.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.chat.BaseConversation;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.view.CircleImageView;

import java.util.List;

/**
 * Adapter over the conversation list. The list passed in is kept by reference, so refreshData,
 * add, loadMore and delete also change the caller's list.
 */
public class DmAdapter extends RecyclerView.Adapter<DmAdapter.ItemViewHolder>{

    private List<BaseConversation> beanList;
    private Context context;

    private OnItemClikListener onItemClikListener;

    public DmAdapter(Context context, List<BaseConversation> beanList, DmAdapter.OnItemClikListener onItemClikListener) {
        this.beanList = beanList;
        this.context = context;
        this.onItemClikListener = onItemClikListener;
    }

    public void refreshData(List<BaseConversation> beanList) {
        // The old size is read before clear() so the removal notice covers every row that was
        // shown. The argument must be a different list object from the one held, because clear()
        // runs before addAll.
        int size = this.beanList.size();
        this.beanList.clear();
        this.notifyItemRangeRemoved(0,size);
        this.beanList.addAll(beanList);
        this.notifyItemRangeInserted(0,beanList.size());
    }

    public void refreshItem(BaseConversation conversation) {
        // Matches by equals(). Only the first equal row is redrawn, and nothing happens if the
        // conversation is absent.
        if (beanList.contains(conversation)){
            int i = beanList.indexOf(conversation);
            this.notifyItemChanged(i);
        }
    }

    public void add(BaseConversation conversation) {
        this.beanList.add(conversation);
        this.notifyItemInserted(beanList.size() - 1);
    }

    public void loadMore(List<BaseConversation> beanList) {
        // The old size is the index of the first new row. For example, 10 rows plus 5 loaded gives
        // an insert of rows 10 to 14.
        int size = this.beanList.size();
        this.beanList.addAll(beanList);
        this.notifyItemRangeInserted(size,beanList.size());
    }

    public void delete(BaseConversation conversation) {
        if (beanList.contains(conversation)){
            // The index is taken before remove() so the notice names the row's old position. Only
            // the first equal element is removed.
            int i = beanList.indexOf(conversation);
            this.beanList.remove(conversation);
            this.notifyItemRemoved(i);
        }
    }



    @Override
    public DmAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newView = LayoutInflater.from(context).inflate(R.layout.item_conversation,parent,false);
        DmAdapter.ItemViewHolder itemViewHolder = new DmAdapter.ItemViewHolder(newView);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(DmAdapter.ItemViewHolder holder, final int position) {
        final BaseConversation bean = beanList.get(position);
        holder.userName.setText(bean.getName()!=null?bean.getName():"");
        holder.message.setText(bean.getLastMessageS()!=null?bean.getLastMessageS():"");
        AppUtil.showImage(context, bean.getAvatarUrl(), holder.userImg, R.mipmap.video_user, R.mipmap.video_user);

        // The badge is shown only for a count above zero. INVISIBLE keeps its space so the row
        // layout does not shift.
        if (bean.getUnreadMessageNumber() > 0){
            String num = bean.getUnreadMessageNumber() != 0 ? String.valueOf(bean.getUnreadMessageNumber()) : "";
            holder.unreadNum.setText(num);
            holder.unreadNum.setVisibility(View.VISIBLE);
        }else {
            holder.unreadNum.setVisibility(View.INVISIBLE);
        }
        holder.time.setText(TimeUtils.getRecentTimeSpanByNow(bean.getLastMessageTime()));
        //内容的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Passes the position from the last bind, not the holder's current adapter
                    // position.
                    onItemClikListener.onItemClik(view,position);
                }
        });
        //头像的点击事件
        holder.userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // A null or non-numeric userId throws here and is caught, so the tap only
                    // prints a stack trace.
                    App.toTikTok(context,Integer.parseInt(bean.getUserId()));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * Looks up the five child views once per inflated row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView userImg;
        private TextView userName;
        private TextView message;
        private TextView unreadNum;
        private TextView time;

        public ItemViewHolder(View itemView) {
            super(itemView);
            userImg = itemView.findViewById(R.id.iv_conversation_avatar);
            userName = itemView.findViewById(R.id.tv_conversation_name);
            time = itemView.findViewById(R.id.tv_conversation_lastMsgSendTime);
            message = itemView.findViewById(R.id.tv_conversation_lastMsg);
            unreadNum = itemView.findViewById(R.id.tv_conversation_unreadNumber);
        }
    }

    public interface OnItemClikListener {
        void onItemClik(View view,int position);
    }




}
