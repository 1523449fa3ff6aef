/*
 * Supplies one ViewPager page per VideoInfoBean, showing its cover and title and adding a cache
 * preload task for its video url. destroyItem puts removed page views into mViewPool, and
 * instantiateItem takes the oldest pooled view back out before it inflates a new one. Each page
 * view keeps its ViewHolder as its tag, so a pooled view is rebound without fresh lookups.
 */
package com.mimedor.xxzx.tiktok.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.tiktok.TikTokView;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.view.MainTap1BottomCommitView;
import com.yc.video.config.VideoInfoBean;
import com.yc.videocache.cache.PreloadManager;

import java.util.ArrayList;
import java.util.List;

public class TiktokAdapter extends PagerAdapter {

    private MainTap1BottomCommitView mainTap1BottomCommitView;
    private List<VideoInfoBean> mVideoBeans;

    public TiktokAdapter(List<VideoInfoBean> pVideoBeans) {
        mVideoBeans = pVideoBeans;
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
        // Takes views from the front of the pool; when the pool is empty, itemView stays null and
        // the code falls through to inflation.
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
        // The page position goes to the preload manager together with the url, while destroyItem
        // cancels the task by url alone.
        VideoInfoBean videoInfoBean = mVideoBeans.get(position);
        //开始预加载
        PreloadManager.getInstance(context).addPreloadTask(videoInfoBean.getVideoUrl(), position);
        AppUtil.showDefaultImage(context, videoInfoBean.getCover() != null ? videoInfoBean.getCover() : "", holder.mThumb, R.mipmap.videobg, R.mipmap.videobg);

        holder.mTitle.setText(videoInfoBean.getTitle());
        holder.mPosition = position;
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View itemView = (View) object;
        container.removeView(itemView);
        // Removes the preload task added for this page in instantiateItem, then keeps the view for
        // the next page that is created.
        VideoInfoBean videoInfoBean = mVideoBeans.get(position);
        //取消预加载
        PreloadManager.getInstance(container.getContext()).removePreloadTask(videoInfoBean.getVideoUrl());
        mViewPool.add(itemView);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so comparing references
        // is enough.
        return view == object;
    }

    private List<View> mViewPool = new ArrayList<>();

    public static class ViewHolder {
        public TikTokView mTikTokView; //在这个自定义View里，显示视频的的控制，以及视频的封面和底部简介
        public TextView mTitle = null; //视频底部简介
        public ImageView mThumb = null;  //封面区域
        public FrameLayout mPlayerContainer = null;  //播放窗口
        public int mPosition;

        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            mTitle = mTikTokView.findViewById(R.id.tv_title);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            itemView.setTag(this); //这里做了个标记
        }

    }
}
