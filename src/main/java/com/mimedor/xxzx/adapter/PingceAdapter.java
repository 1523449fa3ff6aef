/*
 * Shows a list of NewsBean articles as item_pingce rows, with creator, title, description, read
 * count, relative time and cover, and opens a row's link in WebviewActivity on tap. The caller's
 * list is used directly. refreshData swaps its contents in place and notifies the view, and
 * getItemCount and onBindViewHolder read from it, so it must not be null. After any link is
 * opened, each tap is also reported to an optional OnItemClickListener set through
 * setItemClikListener.
 */
package com.mimedor.xxzx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.webview.WebviewActivity;
import com.mimedor.xxzx.bean.NewsBean;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.utils.AppUtil;

import java.util.List;

public class PingceAdapter extends RecyclerView.Adapter<PingceAdapter.ItemViewHolder> {
    /**
     * Shared with the caller rather than copied, so both sides see every change to it.
     */
    private List<NewsBean> beanList;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public PingceAdapter(Context context, List<NewsBean> beanList) {
        this.beanList = beanList;
        this.context = context;
    }

    /**
     * Clears the list and refills it from the argument, and does nothing for null. For example,
     * going from 4 rows to 6 reports removal of 0..3, then insertion and change of 0..5, so
     * RecyclerView animates the swap.
     */
    public void refreshData(List<NewsBean> list) {
        if (list != null) {
            int oldSize = beanList.size();
            beanList.clear();
            notifyItemRangeRemoved(0, oldSize);
            beanList.addAll(list);
            notifyItemRangeInserted(0, list.size());
            notifyItemRangeChanged(0, list.size());
        }
    }
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pingce, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final NewsBean bean = beanList.get(position);
        holder.name.setText(AppUtil.getHtml(bean.getCreateBy()));
        holder.title.setText(AppUtil.getHtml(bean.getTitle()));
        holder.desc.setText(AppUtil.getHtml(bean.getArticleDesc()));
        // The label means "read count", and the number is formatted by AppUtil.formatNum with
        // true.
        holder.read.setText("阅读量:" + AppUtil.formatNum(bean.getReadCounts(), true));
        String time = "";
        // An absent creation time yields empty text, clearing whatever a recycled row showed
        // before.
        if (bean.getCreateTime() != null) time = TimeUtils.getRecentTimeSpanByNow(bean.getCreateTime());
        holder.time.setText(time);
        // A null cover is passed as an empty string, with pingce_default for both image arguments.
        AppUtil.showDefaultImage(context, bean.getCover() == null ? "" : bean.getCover(), holder.img, R.mipmap.pingce_default, R.mipmap.pingce_default);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no href no page opens, yet the listener below still runs.
                if (bean.getHref() != null) {
                    Intent intent = new Intent(context, WebviewActivity.class);
                    // When the title is null the page gets the text meaning "details".
                    intent.putExtra("title", bean.getTitle() == null ? "详情" : AppUtil.getHtmlContent(bean.getTitle()));
                    intent.putExtra("URL", bean.getHref());
                    context.startActivity(intent);
                }
                // Reports the position captured when this row was bound.
                if (onItemClickListener != null) onItemClickListener.read(position);
            }
        });
    }

    public void setItemClikListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void read(int position);
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView img;
        private TextView title;
        private TextView desc;
        private TextView time;
        private TextView read;

        public ItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            desc = itemView.findViewById(R.id.desc);
            time = itemView.findViewById(R.id.time);
            read = itemView.findViewById(R.id.read);
        }
    }
}
