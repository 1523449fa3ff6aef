/*
 * Binds a list of ShareBean entries to share-target rows, each showing an avatar and a user name.
 * The entry whose user name equals the literal tested in onBindViewHolder is special: tapping it
 * opens ShareMoreActivity with the video id as the "videoId" extra. Tapping any other row reports
 * the row to the listener given to setItemClikListener. Click handlers are attached only while
 * binding, so the listener must be set before rows are bound for any row, special or not, to react
 * to taps.
 */
package com.mimedor.xxzx.tiktok.share.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.tiktok.activity.ShareMoreActivity;
import com.mimedor.xxzx.tiktok.share.bean.ShareBean;
import com.mimedor.xxzx.utils.AppUtil;

import java.util.List;

public class ShareItemAdapter extends RecyclerView.Adapter<ShareItemAdapter.ItemViewHolder> {

    private List<ShareBean> beanList;
    private Context context;
    private OnItemClikListener mOnItemClikListener;
    /**
     * Boxed so the click handler can test it against null; the constructor overwrites the initial
     * null with the int it receives.
     */
    private Integer videoId = null;
    public ShareItemAdapter(Context context, List<ShareBean> beanList, int videoId) {
        this.beanList = beanList;
        this.context = context;
        this.videoId = videoId;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tiktok_item_share, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // A null user name is shown as empty text, so a recycled row never keeps the previous
        // row's name.
        ShareBean bean = beanList.get(position);
        holder.tv_userName.setText(bean.getUserName() != null ? bean.getUserName() : "");
        // Every row first loads its avatar with the user placeholder; the special entry then
        // reloads the image with the share_more placeholders.
        AppUtil.showImage(context, bean.getAvatar(), holder.img, R.mipmap.video_user, R.mipmap.video_user);
        holder.mPosition = position;
        // The constant is on the left, so a null user name simply takes the ordinary branch
        // instead of throwing.
        if ("更多".equals(bean.getUserName())){
            AppUtil.showDefaultImage(context, bean.getAvatar(), holder.img, R.mipmap.share_more, R.mipmap.share_more);
            if (mOnItemClikListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoId != null){
                            Intent intent = new Intent(context , ShareMoreActivity.class);
                            intent.putExtra("videoId",videoId);
                            context.startActivity(intent);
                        }

                    }
                });

            }
        }else {
            if (mOnItemClikListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time rather than captured while binding,
                        // because items can move after binding and a captured position would then
                        // be stale.
                        int layoutPosition = holder.getLayoutPosition();
                        mOnItemClikListener.onItemClik(holder.itemView, layoutPosition);
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }


    public void setItemClikListener(OnItemClikListener onItemClikListener) {
        this.mOnItemClikListener = onItemClikListener;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView tv_userName;
        public int mPosition;

        public ItemViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            tv_userName = itemView.findViewById(R.id.tv_userName);
        }
    }

    public interface OnItemClikListener{
        void onItemClik(View v, int position);
    }
}
