/*
 * Shows a chat list of Msg items from item_msg. Each row shows either a left bubble for received
 * messages or a right bubble for sent ones, chosen by message type. A received message with a
 * non-empty news list also gets a nested vertical list through MsgHrefAdapter and an optional
 * "more" label. Row taps go to one OnItemClickListener with the position the row was bound at.
 */
package com.mimedor.xxzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.Msg;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.ItemViewHolder> {

    private Context context;
    private List<Msg> beanList;
    private OnItemClickListener onItemClickListener;

    public MsgAdapter(Context context, List<Msg> beanList) {
        this.beanList = beanList;
        this.context = context;
    }


    public interface OnItemClickListener {
        void choose(int position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_msg, parent, false);
        return new ItemViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        final Msg msg = beanList.get(position);

        // 0：左侧消息，1：右侧消息
        if (msg.getType() == Msg.TYPE_RECEIVE) {

            // Both bubbles are toggled in each branch because rows are recycled. A type that is
            // neither TYPE_RECEIVE nor TYPE_SEND leaves the visibility and text from the previous
            // bind.
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);
            holder.leftMsg.setText(msg.getContent());

            // A new MsgHrefAdapter and MyLinearLayoutManager are created on every bind. A null or
            // empty news list hides both the nested list and the more label.
            if(msg.getNews() != null && msg.getNews().size() > 0) {
                holder.rv_left.setVisibility(View.VISIBLE);
                // The more label is shown only when isMore is set and the news list is non-empty.
                if(msg.isMore()){
                    holder.more.setVisibility(View.VISIBLE);
                }else{
                    holder.more.setVisibility(View.GONE);
                }
                MsgHrefAdapter adapter = new MsgHrefAdapter(context,msg.getNews());
                holder.rv_left.setItemAnimator(new DefaultItemAnimator());
                holder.rv_left.setAdapter(adapter);
                holder.rv_left.setLayoutManager(new MyLinearLayoutManager(context));
            }else {
                holder.rv_left.setVisibility(View.GONE);
                holder.more.setVisibility(View.GONE);
            }

        }
        else if (msg.getType() == Msg.TYPE_SEND) {

            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.rightMsg.setText(msg.getContent());
        }



        // The handler uses the position captured at bind time, not the holder's current position,
        // so it reports the index the row had when it was last bound.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.choose(position);

                }
            });
        }
    }

    /**
     * 设置item子项的监听事件
     *
     * @param listener
     */
    public void setItemClikListener(OnItemClickListener listener) {
        // The listener must be set before rows bind; rows bound earlier get no click handler until
        // they are bound again.
        this.onItemClickListener = listener;
    }


    @Override
    public int getItemCount() {
        return beanList.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout leftLayout;
        private LinearLayout rightLayout;
        private TextView leftMsg;
        private TextView rightMsg;
        private TextView more;
        /**
         * Nested list inside the left bubble, filled only for received messages that carry news
         * entries.
         */
        private RecyclerView rv_left;


        public ItemViewHolder(View itemView) {
            super(itemView);
            leftLayout = itemView.findViewById(R.id.left_layout);
            rightLayout = itemView.findViewById(R.id.right_layout);
            leftMsg = itemView.findViewById(R.id.left_msg);
            rightMsg = itemView.findViewById(R.id.right_msg);
            more = itemView.findViewById(R.id.more);
            rv_left = itemView.findViewById(R.id.rv_left);
        }
    }
}
