/*
 * Builds the pages of the main video feed for a ViewPager from VideoMainBean items: publisher
 * avatar and name, follow button, like, comment and share counts, and an empty overlay for videos
 * whose status is 0. Page views are reused through mViewPool, with each ViewHolder stored as its
 * view's tag. Every user action on a page goes to one MyItemClickListener as the page position
 * plus a type code. The one-argument constructor sets no listener, so pages built that way get no
 * click handlers.
 */
package com.mimedor.xxzx.tiktok.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.video.VideoMainBean;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.tiktok.TikTokView;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.view.ThumbUpView;
import com.mimedor.xxzx.view.heart.HeartFrameLayout;
import com.mimedor.xxzx.view.heart.minterface.OnDoubleClickListener;
import com.mimedor.xxzx.view.heart.minterface.OnSimpleClickListener;
import com.yc.videocache.cache.PreloadManager;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.LogUtils;

public class TiktokMainAdapter extends PagerAdapter {

    private List<VideoMainBean> mVideoBeans;
    private MyItemClickListener myItemClickListener;
    private Context mContext;

    /**
     * mContext is used for image loading, while the text colors and drawables below are read from
     * the container's context.
     */
    public TiktokMainAdapter(Context context,List<VideoMainBean> pVideoBeans,MyItemClickListener myItemClickListener) {
        mVideoBeans = pVideoBeans;
        this.myItemClickListener=myItemClickListener;
        mContext=context;
    }
    public TiktokMainAdapter(List<VideoMainBean> pVideoBeans) {
        mVideoBeans = pVideoBeans;
    }


    /**
     * The list is kept by reference. getItemPosition is not overridden, so PagerAdapter's default
     * keeps pages that are already built as they are: notifyDataSetChanged updates the page count,
     * but existing pages show their old binding until they are recreated.
     */
    public void setData(List<VideoMainBean> pVideoBeans) {
        mVideoBeans = pVideoBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        View itemView = null;
        // The oldest pooled view is reused first; with an empty pool a new page is inflated, and
        // its holder tags it.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        ViewHolder holder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false);
            holder = new ViewHolder(itemView);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        // Preloading starts for every page that is built, including status 0 pages, and a null
        // path is passed as an empty string.
        VideoMainBean videoInfoBean = mVideoBeans.get(position);
        //开始预加载
        PreloadManager.getInstance(context).addPreloadTask(videoInfoBean.getVideoPath() != null ? videoInfoBean.getVideoPath() : "", position);
        //服务器下架
        if (videoInfoBean.getStatus() == 0) {
            // Status 0 shows only the empty overlay and skips every other binding. A pooled view
            // keeps the text and images of the page it last showed; its click handlers are cleared.
            holder.linVideoEmpty.setVisibility(View.VISIBLE);
            holder.linLike.setOnClickListener(null);
            // Do-nothing heart listeners replace any that were set for the page this view showed
            // before, so taps on the heart area trigger no action here.
            holder.heart.setOnDoubleClickListener(new OnDoubleClickListener() {
                @Override
                public void onDoubleClick(View v) {
                }
            });
            holder.heart.setOnSimpleClickListener(new OnSimpleClickListener() {
                @Override
                public void onSimpleClick(View v) {
                }
            });
            // Comment, share and full-screen targets have no holder field, so each one is looked
            // up through the TikTokView root.
            holder.mTikTokView.getView().findViewById(R.id.lin_commit).setOnClickListener(null);
            holder.mTikTokView.getView().findViewById(R.id.lin_share).setOnClickListener(null);
            holder.mTikTokView.getView().findViewById(R.id.img_publisher).setOnClickListener(null);
            holder.mTikTokView.getView().findViewById(R.id.btn_add).setOnClickListener(null);
            holder.mTikTokView.getView().findViewById(R.id.lin_full).setOnClickListener(null);
        } else {
            AppUtil.showDefaultImage(mContext, videoInfoBean.getCoverPath(), holder.mThumb, R.mipmap.videobg, R.mipmap.videobg);
            // The overlay is hidden explicitly because a pooled view may still show it from a
            // status 0 page.
            holder.linVideoEmpty.setVisibility(View.GONE);

            AppUtil.showImage(mContext, videoInfoBean.getAvatar(), holder.imgPublisher, R.mipmap.video_user, R.mipmap.video_user);
            holder.mTitle.setText(videoInfoBean.getVideoDesc() != null ? videoInfoBean.getVideoDesc() : "");


            if (videoInfoBean.getUserId() == App.USERID){
                holder.btnAdd.setVisibility(View.GONE);
            }else {
                holder.btnAdd.setVisibility(View.VISIBLE);
            }
            // The followed flag decides the final visibility: own videos hide the button, a
            // followed author's button is INVISIBLE so it keeps its space, and an unfollowed
            // author's button is VISIBLE with the add style.
            if (videoInfoBean.isFollowed()) {
                holder.btnAdd.setText("取消关注");
                holder.btnAdd.setTextColor(context.getResources().getColor(R.color.unadd_text));
                holder.btnAdd.setBackground(context.getResources().getDrawable(R.drawable.bg_tiktok_gray));
                holder.btnAdd.setVisibility(videoInfoBean.getUserId() == App.USERID ? View.GONE : View.INVISIBLE);
            } else {
                holder.btnAdd.setText("+关注");
                holder.btnAdd.setTextColor(context.getResources().getColor(R.color.white));
                holder.btnAdd.setBackground(context.getResources().getDrawable(R.drawable.bg_tiktok1_add));
                holder.btnAdd.setVisibility(videoInfoBean.getUserId() == App.USERID ? View.GONE : View.VISIBLE);
            }

            // Both the small like icon and the ThumbUpView are set on every bind, because a pooled
            // view keeps the like state of its previous page.
            if (videoInfoBean.isLiked()) {
                holder.imgLike.setImageResource(R.mipmap.zan_icon);
                holder.likeImg.setLike();
            } else {
                holder.imgLike.setImageResource(R.mipmap.unzan_icon);
                holder.likeImg.setUnlike();
            }
            holder.tvLike.setText(AppUtil.formatNum(videoInfoBean.getLikeCounts(), true));
            holder.tvCommit.setText(AppUtil.formatNum(videoInfoBean.getCommentCounts(), true));
            holder.tvShare.setText(AppUtil.formatNum(videoInfoBean.getShareCounts(), true));
            // The badge shows for any non-null auth type other than "00": for example, "01" shows
            // it, while "00" or null hides it.
            if (videoInfoBean.getAuthType() != null && !videoInfoBean.getAuthType().equals("00")) {
                holder.renzhen.setVisibility(View.VISIBLE);
            } else {
                holder.renzhen.setVisibility(View.GONE);
            }


            holder.likeImg.setEdgeColor(Color.WHITE);

            holder.tvName.setText(videoInfoBean.getUserName() != null ? videoInfoBean.getUserName() : "");
            // The full-screen entry is shown only for landscape videos, and only those pages get
            // the type 7 handler below.
            if (videoInfoBean.isLandscapeMode()) {
                holder.mTikTokView.getView().findViewById(R.id.lin_fullMain).setVisibility(View.VISIBLE);
            } else {
                holder.mTikTokView.getView().findViewById(R.id.lin_fullMain).setVisibility(View.GONE);
            }
            // Every handler captures the position passed to this call, so callbacks report the
            // page index that was current when the page was instantiated.
            if (myItemClickListener != null) {
                // Like, comment, share, avatar and follow taps reach the listener only when
                // AppUtil.isFastClick() returns true. Heart taps and the full-screen tap skip that
                // check.
                holder.linLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //做一个快速点击判断
                        if (AppUtil.isFastClick()){
                            myItemClickListener.onItemClick(position,v,0);
                        }
                    }
                });
                holder.heart.setOnDoubleClickListener(new OnDoubleClickListener() {
                    @Override
                    public void onDoubleClick(View v) {
                        LogUtils.e("yqw---双击---onDoubleClick");
                        myItemClickListener.onItemClick(position,v,5);
                    }
                });
                holder.heart.setOnSimpleClickListener(new OnSimpleClickListener() {
                    @Override
                    public void onSimpleClick(View v) {
                        LogUtils.e("yqw---单击---onSimpleClick");
                        myItemClickListener.onItemClick(position,v,6);
                    }
                });

                holder.mTikTokView.getView().findViewById(R.id.lin_commit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //做一个快速点击判断
                        if (AppUtil.isFastClick()){
                            myItemClickListener.onItemClick(position,v,1);
                        }
                    }
                });

                holder.mTikTokView.getView().findViewById(R.id.lin_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //做一个快速点击判断
                        if (AppUtil.isFastClick()){
                            myItemClickListener.onItemClick(position,v,2);
                        }
                    }
                });


                holder.mTikTokView.getView().findViewById(R.id.img_publisher).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //做一个快速点击判断
                        if (AppUtil.isFastClick()){
                            myItemClickListener.onItemClick(position,v,3);
                        }
                    }
                });

                holder.mTikTokView.getView().findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //做一个快速点击判断
                        if (AppUtil.isFastClick()){
                            myItemClickListener.onItemClick(position,v,4);
                        }
                    }
                });
                if (videoInfoBean.isLandscapeMode()) {
                    holder.mTikTokView.getView().findViewById(R.id.lin_full).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myItemClickListener.onItemClick(position, v, 7);
                        }
                    });
                }
            }
        }
        // This is set in both branches, so the holder always records the page it is currently
        // showing.
        holder.mPosition = position;
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View itemView = (View) object;
        container.removeView(itemView);
        // If setData has shrunk the list below this position, the preload task is not removed and
        // the view is dropped instead of being pooled.
        if (position < mVideoBeans.size()) {
            VideoMainBean videoInfoBean = mVideoBeans.get(position);
            //取消预加载
            PreloadManager.getInstance(container.getContext()).removePreloadTask(videoInfoBean.getVideoPath());
            mViewPool.add(itemView);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so a reference comparison
        // identifies it.
        return view == object;
    }

    private List<View> mViewPool = new ArrayList<>();

    public static class ViewHolder {
        public TikTokView mTikTokView; //在这个自定义View里，显示视频的的控制，以及视频的封面和底部简介
        public HeartFrameLayout heart;
        public ThumbUpView likeImg;
        public TextView mTitle = null; //视频底部简介
        public ImageView imgPublisher = null;  //作者头像
        public ImageView imgLike = null;
        public TextView tvName = null; //作者的姓名
        public FrameLayout mPlayerContainer = null;  //播放窗口
        public ImageView mThumb = null;  //封面区域
        public LinearLayout linLike,linVideoEmpty;
        public Button btnAdd;
        public ImageView renzhen;
        public TextView tvLike = null;
        public TextView tvCommit = null;
        public TextView tvShare = null;
        public int mPosition;

        ViewHolder(View itemView) {
            // Most views are found inside the TikTokView; the player container and the empty
            // overlay are looked up from the whole item view.
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            heart = mTikTokView.findViewById(R.id.heart);
            likeImg = mTikTokView.findViewById(R.id.likeImg);
            renzhen=mTikTokView.findViewById(R.id.renzhen);
            mTitle = mTikTokView.findViewById(R.id.tv_title);
            tvName = mTikTokView.findViewById(R.id.tv_name);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            imgPublisher = mTikTokView.findViewById(R.id.img_publisher);
            imgLike = mTikTokView.findViewById(R.id.imgLike);
            linLike = mTikTokView.findViewById(R.id.lin_Like);
            btnAdd = mTikTokView.findViewById(R.id.btn_add);
            tvLike = mTikTokView.findViewById(R.id.tvLike);
            tvCommit = mTikTokView.findViewById(R.id.tvCommit);
            tvShare = mTikTokView.findViewById(R.id.tvShare);
            mPlayerContainer = itemView.findViewById(R.id.container);
            linVideoEmpty = itemView.findViewById(R.id.linVideoEmpty);
            itemView.setTag(this); //这里做了个标记


        }

    }

    /**
     * 类型
     * 0点赞
     * 1评论
     * 2分享
     * 3头像
     * 4关注
     * 5双击
     * 6单击
     * 7横屏
     */
    public interface MyItemClickListener{
        /**
         * position is the page index captured when the page was bound, not the pager's current
         * item at tap time.
         */
        void onItemClick(int position,View v,int type);
    }
}
