/*
 * Binds comment beans into rows of the item_organ_detail layout, revealing its lin5 section and
 * hiding lin_bottom. Each row shows the like state, a relative time, the user name, the text, a
 * reply count, an optional star score and a verification badge, and AppUtil loads the avatar. When
 * an OnItemClikListener is set before binding, taps on the row, the like-detail area and the
 * replies area all go to onItemClik with the tapped view, so the host tells them apart by view.
 * Long presses on rl_group go to onItemLongClik, and tapping the avatar always opens the user's
 * page through App.toTikTok.
 */
package com.mimedor.xxzx.adapter.organ;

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
import com.mimedor.xxzx.bean.quanzi.InsCommentBean;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.view.StarBar;

import java.util.List;

public class pjAdapter extends RecyclerView.Adapter<pjAdapter.ItemViewHolder> {
    private List<InsCommentBean> beanList;

    private Context context;
    private boolean isParent;

    public pjAdapter(Context context , List<InsCommentBean> beanList,boolean isParent){
        this.beanList = beanList;
        this.context = context;
        this.isParent = isParent;
    }

    @Override
    public pjAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_organ_detail, parent, false);
        pjAdapter.ItemViewHolder itemViewHolder = new pjAdapter.ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final pjAdapter.ItemViewHolder holder, final int mPosition) {

        final InsCommentBean item = beanList.get(mPosition);

        holder.lin5.setVisibility(View.VISIBLE);
        //点赞
        holder.pl_likeImg.setImageResource(item.isLiked() ? R.mipmap.organ_zan : R.mipmap.organ_unzan);
        // Only a count of exactly 0 shows the fixed label instead of a number; 12 shows "12", and
        // a negative count would also be printed as a number.
        holder.pl_likeCount.setText(item.getLikes()==0?"赞":item.getLikes()+"");
        // Both branches set a color, so a recycled row never keeps the liked color of the item it
        // showed before.
        if (item.isLiked()) {
            holder.pl_likeCount.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }else{
            holder.pl_likeCount.setTextColor(context.getResources().getColor(R.color.text_gray));
        }

        // The relative span is computed at bind time, so it changes only when the row is rebound.
        String recentTimeSpanByNow =TimeUtils.getRecentTimeSpanByNow(item.getCreateTime());
        holder.tv_time.setText(recentTimeSpanByNow);
        // Null or empty names and content are replaced with a single space before they are set.
        holder.tv_user_name.setText(TextUtils.isEmpty(item.getUserName())?" ":item.getUserName());
        String content = TextUtils.isEmpty(item.getContent())?" ":item.getContent();
        holder.tv_content.setText(content);
        holder.pj_moreCount.setText(item.getChildrenNum()+"条回复");
        // The replies area appears only for a positive child count, but the count label is written
        // even when that area is hidden.
        holder.commit_child.setVisibility(item.getChildrenNum() <= 0 ? View.GONE : View.VISIBLE);
        // A score of 0 hides the star bar, and any other score shows it read-only with the mark
        // cast to float. Exceptions from these StarBar calls are printed and swallowed, so the
        // rest of the row still binds.
        try {
            if (item.getInsScore() == 0) {
                holder.starBar.setVisibility(View.GONE);
            } else {
                holder.starBar.setVisibility(View.VISIBLE);
            }
            holder.starBar.setClickAble(false);
            holder.starBar.setStarMark((float) item.getInsScore());
        }catch (Exception e){
            e.printStackTrace();
        }
        holder.lin_bottom.setVisibility(View.GONE);

        AppUtil.showImage(context, item.getAvatar(), holder.iv_header, R.mipmap
                .video_user, R.mipmap.video_user);

        holder.mPosition = mPosition;
        // These handlers are attached only while a listener is registered, so setItemClikListener
        // has to run before rows are bound for these taps to reach the host.
        if (mOnItemClikListener != null){
            //设置条目点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.itemView,layoutPosition);
                }
            });
            //设置点赞详情点击事件
            holder.pl_likedetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.pl_likedetail, layoutPosition);
                }
            });
            //设置评论子布局点击事件
            holder.commit_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.commit_child, layoutPosition);
                }
            });
            //设置条目长按事件
            holder.rl_group.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemLongClik(holder.rl_group,layoutPosition);
                    // Returning false reports the long press as not handled to the view system.
                    return false;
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
        // Unlike the other taps, the avatar handler is set on every bind whether or not a listener
        // is registered. It captures the bean, so it opens the page of the user bound most
        // recently to this holder.
        holder.iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.toTikTok(context, item.getUserId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        public int mPosition;
        ImageView iv_header,pl_likeImg;
        TextView tv_user_name,tv_time,tv_content,pj_moreCount,pl_likeCount,pl_count;
        LinearLayout pj_pldetail,lin5,lin_bottom,pl_likedetail;
        RelativeLayout commit_child,rl_group;
        ImageView renzhen;
        StarBar starBar;
        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_header = itemView.findViewById(R.id.iv_header);
            starBar = itemView.findViewById(R.id.starBar);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            pj_moreCount = itemView.findViewById(R.id.pj_moreCount);
            commit_child = itemView.findViewById(R.id.commit_child);
            pl_likeImg = itemView.findViewById(R.id.pl_likeImg);
            pl_likeCount = itemView.findViewById(R.id.pl_likeCount);
            pl_likedetail = itemView.findViewById(R.id.pl_likedetail);
            pj_pldetail = itemView.findViewById(R.id.pj_pldetail);
            pl_count = itemView.findViewById(R.id.pl_count);
            lin5 = itemView.findViewById(R.id.lin5);
            lin_bottom = itemView.findViewById(R.id.lin_bottom);
            rl_group = itemView.findViewById(R.id.rl_group);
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
