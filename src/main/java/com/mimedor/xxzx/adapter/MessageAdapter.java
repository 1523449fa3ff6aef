package com.mimedor.xxzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.MessageBean;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.utils.AppUtil;

import java.util.List;

/**
 * 消息列表
 */

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ItemViewHolder> {

    private Context context;
    private List<MessageBean> beanList;
    private OnItemClikListener onItemClikListener;

    /**
     * The listener is called without a null check on tap, so a non-null listener must be passed
     * here.
     */
    public MessageAdapter(Context context, List<MessageBean> beanList,OnItemClikListener onItemClikListener) {
        this.beanList = beanList;
        this.context = context;
        this.onItemClikListener = onItemClikListener;
    }

    /**
     * The old size is read before clear() so the removal covers every old row. For example, 4 old
     * and 2 new gives remove(0, 4) and then insert(0, 2).
     */
    public void refreshData(List<MessageBean> list) {
        int startIndex = beanList.size();
        beanList.clear();
        notifyItemRangeRemoved(0, startIndex);
        beanList.addAll(list);
        notifyItemRangeInserted(0, list.size());
    }

    public void refreshItem(MessageBean bean) {
        if (beanList.contains(bean)) {
            int i = beanList.indexOf(bean);
            notifyItemChanged(i);
        }

    }


    public void add(MessageBean bean) {
        beanList.add(bean);
        notifyItemInserted(beanList.size() - 1);
    }

    public void loadMore(List<MessageBean> list) {
        int startIndex = beanList.size();
        beanList.addAll(list);
        notifyItemRangeInserted(startIndex, list.size());
    }


    /**
     * The index is taken before remove() because removal shifts later rows. Only the first equal
     * element is removed.
     */
    public void delete(MessageBean bean) {
        if (beanList.contains(bean)) {
            int i = beanList.indexOf(bean);
            beanList.remove(bean);
            notifyItemRemoved(i);
        }
    }

    public interface OnItemClikListener {
        void onItemClik(View view, int postion);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new ItemViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        final MessageBean bean = beanList.get(position);



        holder.userName.setText(bean.getSourceName()!=null?bean.getSourceName():"");

        // Later assignments win: "0103" replaces the comment text, and a module "01" message with
        // status "0" then replaces it with its content.
        holder.desc.setText(bean.getComment()!=null?bean.getComment():"");
        if("0103".equals(bean.getMsgType())){
            holder.desc.setText("推荐你看这个视频");
        }

        if(bean.getCreateTime() != null){
            String time = TimeUtils.getRecentTimeSpanByNow(bean.getCreateTime());
            holder.time.setText(time);
        }


        AppUtil.showImage(context,bean.getSourceAvatar(),holder.userImg,R.mipmap.video_user,R.mipmap.video_user);

        // A null or unmatched module type leaves the label empty and does not set imgSource.
        String moduleName = "";
        if(bean.getModuleType() != null){
            String type = bean.getModuleType();
            switch (type){
                  case "01":
                     moduleName +="视频";
                     AppUtil.showImage(context,"",holder.imgSource,R.mipmap.message_shipin,R.mipmap.message_shipin);
                     if(bean.getStatus() != null && bean.getStatus().equals("0")){
                         holder.desc.setText(bean.getContent() != null?bean.getContent():"");
                     }
                    
                    break;
                case "02":
                    moduleName +="机构";
                    AppUtil.showImage(context,"",holder.imgSource,R.mipmap.message_jigou,R.mipmap.message_jigou);
                    break;
                case "09":
                    moduleName +="系统";
                    AppUtil.showImage(context,"",holder.imgSource,R.mipmap.message_tongzhi,R.mipmap.message_tongzhi);
                    break;
                case "03":
                    moduleName +="圈子";
                    AppUtil.showImage(context,"",holder.imgSource,R.mipmap.message_quanzi,R.mipmap.message_quanzi);
                    break;
                case "04":
                    moduleName +="用户";
                    AppUtil.showImage(context,"",holder.imgSource,R.mipmap.message_yonghu,R.mipmap.message_yonghu);
                    break;
            }
        }

        holder.from.setText(moduleName);

        // The unread dot is hidden when isRead is null or "1". INVISIBLE keeps its space, so the
        // row layout does not shift.
        if(bean.getIsRead() ==null || bean.getIsRead().equals("1")){
            holder.img.setVisibility(View.INVISIBLE);
        }else {
            holder.img.setVisibility(View.VISIBLE);
        }



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //状态为"0"的视频消息不响应点击
                if(bean.getModuleType() != null && bean.getModuleType().equals("01") && bean.getStatus()!=null &&
                        bean.getStatus().equals("0")){

                }else {
                    // position is the value captured when the row was bound.
                    onItemClikListener.onItemClik(v,position);
                }


            }
        });


        if(bean.getAuthType() ==null || bean.getAuthType().equals("00")){
            holder.renzhen.setVisibility(View.GONE);
        }else {
            holder.renzhen.setVisibility(View.VISIBLE);
        }


        holder.userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userId is a String. A null or non-numeric value makes parseInt throw, which is
                // caught, so the tap does nothing.
                try {
                    App.toTikTok(context,Integer.parseInt(bean.getUserId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView userImg;
        private TextView userName;
        private TextView time;
        private ImageView img;
        private TextView desc;
        private TextView from;
        private ImageView imgSource;

        ImageView renzhen;


        public ItemViewHolder(View itemView) {
            super(itemView);
            userImg = itemView.findViewById(R.id.userImg);
            userName = itemView.findViewById(R.id.userName);
            time = itemView.findViewById(R.id.time);
            desc = itemView.findViewById(R.id.desc);
            from = itemView.findViewById(R.id.from);
            img = itemView.findViewById(R.id.img);
            imgSource = itemView.findViewById(R.id.imgSource);

            renzhen = itemView.findViewById(R.id.renzhen);
        }
    }
}
