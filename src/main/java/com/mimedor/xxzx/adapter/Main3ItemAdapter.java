/*
 * Binds a list of QuanBean posts into rows inflated from item_fragment3, showing author, relative
 * time, text, like and comment counts, images, role icon, follow state and group name. The adapter
 * keeps the caller's list by reference and changes it in place through refreshData, loadMore, add
 * and delete. Each of those calls is followed by the matching range notification, so RecyclerView
 * animations line up with the data. Taps on the row, the like area, the delete area, the follow
 * icon and the comment area all go to one OnItemClikListener, which receives the tapped view and
 * the current layout position. Avatar, share and group-source taps are handled here directly.
 */
package com.mimedor.xxzx.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.quanzi.FxqzDetailActivity;
import com.mimedor.xxzx.adapter.quanzi.MyQzImgAdapter;
import com.mimedor.xxzx.bean.quanzi.QuanBean;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ScreenUtil;
import com.mimedor.xxzx.utils.ToastUtils;

import java.util.List;

public class Main3ItemAdapter extends RecyclerView.Adapter<Main3ItemAdapter.ItemViewHolder> {

    private Context context;
    private List<QuanBean> beanList;
    private OnItemClikListener mOnItemClikListener;
    /**
     * Fixed at construction. When true, each row shows the lin_from block, which opens the post's
     * group detail screen.
     */
    private boolean showGroup;

    public Main3ItemAdapter(Context context, List<QuanBean> beanList,boolean showGroup) {
        this.beanList = beanList;
        this.context = context;
        this.showGroup = showGroup;
    }

    /**
     * Replaces all content with two notifications: the old count is removed from position 0, then
     * the new count is inserted at 0. For example, 10 old items and 4 new ones give remove(0,10)
     * then insert(0,4). The old size must be read before clear(), or the removal range would be 0.
     * An empty list simply empties the adapter.
     */
    public void refreshData(List<QuanBean> list) {
        int startIndex = beanList.size();
        beanList.clear();
        notifyItemRangeRemoved(0, startIndex);
        beanList.addAll(list);
        notifyItemRangeInserted(0, list.size());
    }

    /**
     * Rebinds the row whose item equals bean under QuanBean.equals. Only the first equal element
     * is refreshed, and nothing happens if none matches.
     */
    public void refreshItem(QuanBean bean){
        if (beanList.contains(bean)){
            int i = beanList.indexOf(bean);
            notifyItemChanged(i);
        }

    }


    /**
     * Appends at the end, so the inserted index is the new size minus one.
     */
    public void add(QuanBean bean) {
        beanList.add(bean);
        notifyItemInserted(beanList.size() - 1);
    }

    /**
     * startIndex is captured before addAll so that the insertion range begins at the old end. For
     * example, 20 existing items plus 5 new ones give insert(20,5).
     */
    public void loadMore(List<QuanBean> list) {
        int startIndex = beanList.size();
        beanList.addAll(list);
        notifyItemRangeInserted(startIndex, list.size());
    }


    /**
     * The index is looked up before removal because it can no longer be found afterwards. Only the
     * first equal element is removed and notified.
     */
    public void delete(QuanBean bean) {
        if (beanList.contains(bean)) {
            int i = beanList.indexOf(bean);
            beanList.remove(bean);
            notifyItemRemoved(i);
        }
    }

    /**
     * The view argument tells which control was tapped: the row itself, likedetail, lin_delete, gz
     * or rel_commit. postion is the holder's layout position at tap time.
     */
    public interface OnItemClikListener {
        void onItemClik(View view, int postion);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_fragment3, parent, false);
        return new ItemViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final QuanBean item = beanList.get(position);

        // Each visual property is set in both branches because holders are recycled and would
        // otherwise keep the previous post's state.
        holder.likeImg.setImageResource(item.isLiked()?R.mipmap.organ_zan:R.mipmap.organ_unzan);
        holder.likeCount.setText(item.getLikeCounts()+"");
        if(item.isLiked()){
            holder.likeCount.setTextColor(context.getResources().getColor(R.color.qz_zan));

        }else{
            holder.likeCount.setTextColor(context.getResources().getColor(R.color.text_gray));

        }
        String time = TimeUtils.getRecentTimeSpanByNow(item.getCreateTime());
        holder.tv_time.setText(time);
        // A null or empty user name or content is shown as a single space.
        String user_name = TextUtils.isEmpty(item.getUserName())?" ":item.getUserName();
        holder.tv_user_name.setText(user_name);
        String contetn = TextUtils.isEmpty(item.getContent())?" ":item.getContent();
        holder.tv_content.setText(contetn);
        holder.pl_countNum.setText(item.getCommentCounts()+"");
        AppUtil.showImage(context,item.getAvatar(),holder.iv_header,R.mipmap.video_user,R.mipmap.video_user);
        //图片展示
        List<QuanBean.ImagesBean> images = item.getImages();
        // There are three image layouts. More than one image fills a 3-column grid with a new
        // MyQzImgAdapter on every bind. Exactly one image uses imgOne. No images, including a null
        // list, hides both views.
        if (images != null && item.getImages().size() > 0) {
            if(item.getImages().size() > 1){
                holder.rvImg.setVisibility(View.VISIBLE);
                holder.imgOne.setVisibility(View.GONE);
                MyQzImgAdapter adapter = new MyQzImgAdapter(context, item.getImages());
                holder.rvImg.setItemAnimator(new DefaultItemAnimator());
                holder.rvImg.setAdapter(adapter);
                holder.rvImg.setLayoutManager(new GridLayoutManager(context, 3));
            }else{
                holder.rvImg.setVisibility(View.GONE);
                holder.imgOne.setVisibility(View.VISIBLE);
                // For a single image, a ratio below 1 sets the height to half the screen width;
                // for example, a 1080px screen gives 540. Otherwise the height goes back to
                // imgOneHeight, so a recycled holder does not keep the taller size.
                ViewGroup.LayoutParams layoutParams = holder.imgOne.getLayoutParams();
                int screenWidth = ScreenUtil.getScreenWidth(context);
                int i = screenWidth / 2;
                QuanBean.ImagesBean imagesBean = item.getImages().get(0);
                // 宽高比小于1时，高度设为屏幕宽度的一半
                if (imagesBean.getRatio() < 1){
                    layoutParams.height = i;
                } else {
                    layoutParams.height = holder.imgOneHeight;
                }
                holder.imgOne.setLayoutParams(layoutParams);
                AppUtil.showDefaultImage(context,imagesBean.getPicThumb(),holder.imgOne,R.mipmap.img_defalut1,R.mipmap.img_defalut1);
                // Tapping the single-image container opens the photo wall at index 0 with the
                // post's image list.
                holder.linImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.skipQzPhotoWall(context,item.getImages(),0);
                    }
                });
            }
        } else {
            holder.rvImg.setVisibility(View.GONE);
            holder.imgOne.setVisibility(View.GONE);
        }
        // The post's user id is compared with App.USERID. Own posts show the delete area and hide
        // the follow icon; other users' posts do the reverse.
        if(item.getUserId() == App.USERID){
            holder.lin_delete.setVisibility(View.VISIBLE);
            holder.gz.setVisibility(View.GONE);
        }else{
            holder.lin_delete.setVisibility(View.GONE);
            holder.gz.setVisibility(View.VISIBLE);
        }

        //添加头像角色信息
        holder.img_role.setImageDrawable(null);
        // The icon was cleared just above so that a recycled row never keeps an earlier role. A
        // null role name, or one matching none of the six cases, leaves the icon empty.
        if(item.getRoleName() != null) {
            String roleName = item.getRoleName();
            switch (roleName) {
                //老师
                case "老师":
                    holder.img_role.setImageResource(R.mipmap.organ_qzls);
                    break;
                //家有星宝
                case "家有星宝":
                    holder.img_role.setImageResource(R.mipmap.organ_qzjyxb);
                    break;
                //康复机构
                case "康复机构":
                    holder.img_role.setImageResource(R.mipmap.organ_qzkfjg);
                    break;
                //公益人士
                case "公益人士":
                    holder.img_role.setImageResource(R.mipmap.organ_qzgyrs);
                    break;
                //超级管理员
                case "超级管理员":
                    holder.img_role.setImageResource(R.mipmap.organ_qzcjgly);
                    break;
                //其他
                case "其他":
                    holder.img_role.setImageResource(R.mipmap.organ_qzqt);
                    break;
            }
        }

        //添加头像所在的圈子名称
        holder.circle_group_name.setText(item.getGroupName()!=null?item.getGroupName():"");
        // The follow icon has two states, chosen from isFollowed on every bind.
        if(item.isFollowed()){
            holder.gz.setImageResource(R.mipmap.organ_qzyg);
        }else{
            holder.gz.setImageResource(R.mipmap.organ_qzgz);
        }
        // Forwarding handlers are attached only if a listener is already set when the row binds.
        // Each handler reads getLayoutPosition at tap time, not the bound position, so the
        // reported index follows later inserts and removals.
        if (mOnItemClikListener != null) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.itemView, position);
                }
            });
            holder.likedetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.likedetail, position);
                }
            });
            holder.lin_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.lin_delete, position);
                }
            });
            holder.gz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.gz, position);
                }
            });
            holder.rel_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.rel_commit, position);
                }
            });

            // The share area does not use the listener; it only shows the no_gongneng string as a
            // toast.
            holder.fenxdetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast(context,R.string.no_gongneng);
                }
            });


        }

        // The badge is hidden when authType is null or "00" and shown for any other value; the
        // null check comes first so that equals is never called on null.
        if(item.getAuthType() ==null || item.getAuthType().equals("00")){
            holder.renzhen.setVisibility(View.GONE);
        }else {
            holder.renzhen.setVisibility(View.VISIBLE);
        }

        //点击头像进入个人信息界面
        holder.iv_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    App.toTikTok(context,item.getUserId());
                }
        });

        //判断圈子来源要不显示
        if(showGroup){
            holder.lin_from.setVisibility(View.VISIBLE);
        }else {
            holder.lin_from.setVisibility(View.GONE);
        }
        // The listener is set even when lin_from is hidden. It passes the post's group id under
        // the "groupId" extra to FxqzDetailActivity.
        holder.lin_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到该圈子详情
                Intent intent = new Intent(context,FxqzDetailActivity.class);
                intent.putExtra("groupId",item.getGroupId());
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so any change made to it outside the mutators above
        // must be followed by its own notification.
        return beanList.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        public int mPosition;
        ImageView iv_header;
        TextView tv_user_name;


        TextView tv_time;
        TextView tv_content;
        ImageView likeImg;
        TextView likeCount;
        LinearLayout likedetail;
        LinearLayout pldetail;
        TextView pl_countNum;
        LinearLayout lin_delete;
        RecyclerView rvImg;
        ImageView imgOne;
        LinearLayout linImg;
        /**
         * Height of imgOne as inflated, read once in the constructor. Binds restore it for single
         * images whose ratio is 1 or more.
         */
        int imgOneHeight;
        ImageView renzhen;

        private TextView circle_group_name;
        ImageView gz;
        ImageView img_role;

        LinearLayout lin_from;

        RelativeLayout rel_commit;

        LinearLayout fenxdetail;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_header = itemView.findViewById(R.id.iv_header);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);

            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            likeImg = itemView.findViewById(R.id.likeImg);
            likeCount = itemView.findViewById(R.id.likeCount);
            likedetail = itemView.findViewById(R.id.likedetail);
            pldetail = itemView.findViewById(R.id.pldetail);
            pl_countNum = itemView.findViewById(R.id.pl_countNum);
            lin_delete = itemView.findViewById(R.id.lin_delete);
            rvImg = itemView.findViewById(R.id.rv_img);
            imgOne = itemView.findViewById(R.id.imgOne);
            // Runs right after imgOne is found and before any bind changes its layout params, so
            // it records the height from the layout file.
            imgOneHeight = imgOne.getLayoutParams().height;
            linImg = itemView.findViewById(R.id.linImg);
            renzhen = itemView.findViewById(R.id.renzhen);

            circle_group_name = itemView.findViewById(R.id.circle_group_name);
            gz = itemView.findViewById(R.id.gz);
            img_role = itemView.findViewById(R.id.img_role);

            lin_from = itemView.findViewById(R.id.lin_from);

            rel_commit = itemView.findViewById(R.id.rel_commit);
            fenxdetail = itemView.findViewById(R.id.fenxdetail);
        }
    }


    /**
     * 设置item子项的监听事件
     *
     * @param listener
     */
    public void setItemClikListener(OnItemClikListener listener) {
        // Rows bound while no listener was set get no forwarding handlers until they are bound
        // again. Handlers that are already attached read this field at tap time, so they use the
        // new listener.
        this.mOnItemClikListener = listener;
    }
}
