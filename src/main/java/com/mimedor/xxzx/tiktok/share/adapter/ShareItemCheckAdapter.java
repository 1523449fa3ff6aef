/*
 * Binds ShareBean entries to rows that show an avatar, a user name, a check box and a share
 * button. Only the share button reacts to taps. A tap reports the button and the row's current
 * layout position to the listener given to setItemClikListener. That listener must be set before
 * rows are bound, since the button handler is attached in onBindViewHolder.
 */
package com.mimedor.xxzx.tiktok.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.tiktok.share.bean.ShareBean;
import com.mimedor.xxzx.utils.AppUtil;

import java.util.List;

public class ShareItemCheckAdapter extends RecyclerView.Adapter<ShareItemCheckAdapter.ItemViewHolder> {

    private List<ShareBean> beanList;
    private Context context;
    private OnItemClikListener mOnItemClikListener;

    public ShareItemCheckAdapter(Context context, List<ShareBean> beanList) {
        this.beanList = beanList;
        this.context = context;

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tiktok_item_share_check, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        ShareBean bean = beanList.get(position);
        // An absent user name is shown as empty text, overwriting whatever a recycled row
        // displayed before.
        holder.tv_userName.setText(bean.getUserName() != null ? bean.getUserName() : "");
        AppUtil.showImage(context, bean.getAvatar(), holder.img, R.mipmap.video_user, R.mipmap.video_user);
        holder.mPosition = position;


        if (mOnItemClikListener != null) {
            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up when the button is tapped, so the listener gets
                    // the row's current position even if items shifted after binding.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.btnShare, layoutPosition);
                }
            });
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

        public CheckBox checkbox;
        /**
         * Private, yet the adapter can still read it in onBindViewHolder because ItemViewHolder is
         * nested inside the adapter.
         */
        private Button btnShare;
        public ItemViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            tv_userName = itemView.findViewById(R.id.tv_userName);
            checkbox = itemView.findViewById(R.id.checkbox);
            btnShare = itemView.findViewById(R.id.btn_share);
        }
    }

    /**
     * Receives the tapped share button and the row's layout position, which indexes the list
     * passed to the constructor.
     */
    public interface OnItemClikListener{
        void onItemClik(View v, int position);
    }
}
