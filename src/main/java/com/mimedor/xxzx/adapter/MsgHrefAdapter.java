/*
 * Shows a list of MsgBean articles as item_msghref rows and opens an article's link in
 * WebviewActivity when its row is tapped. The adapter keeps the caller's list itself rather than a
 * copy. refreshData replaces that list's contents in place, and getItemCount and onBindViewHolder
 * read from it, so the list must not be null. Each bind fills the row's text and cover image and
 * attaches a click handler that holds that bean and position. An optional OnItemClickListener, set
 * through setItemClikListener, is told the position after any link has been opened.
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
import com.mimedor.xxzx.bean.answer.MsgBean;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.utils.AppUtil;

import java.util.List;

public class MsgHrefAdapter extends RecyclerView.Adapter<MsgHrefAdapter.ItemViewHolder> {
    /**
     * The same list object passed to the constructor, so changes made through refreshData are
     * visible to the caller, and the caller's changes are visible here.
     */
    private List<MsgBean> beanList;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public MsgHrefAdapter(Context context, List<MsgBean> beanList) {
        this.beanList = beanList;
        this.context = context;
    }

    /**
     * Replaces every row with the given list, and a null argument leaves data and view unchanged.
     * The old rows are reported as removed and the new ones as inserted so RecyclerView animates
     * the swap; for example, 5 old and 3 new beans give a removal of 0..4, then an insertion and a
     * change of 0..2.
     */
    public void refreshData(List<MsgBean> list) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_msghref, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final MsgBean bean = beanList.get(position);
        holder.name.setText(AppUtil.getHtml(bean.getCreateBy()));
        holder.title.setText(AppUtil.getHtml(bean.getTitle()));
        holder.desc.setText(AppUtil.getHtml(bean.getArticleDesc()));
        holder.read.setText("阅读量:" + AppUtil.formatNum(bean.getReadCounts(), true));
        String time = "";
        // Without a creation time the field is set to empty text, which also clears any time left
        // on a recycled row.
        if (bean.getCreateTime() != null) time = TimeUtils.getRecentTimeSpanByNow(bean.getCreateTime());
        holder.time.setText(time);
        // A null cover becomes an empty string, and pingce_default is passed for both image
        // arguments.
        AppUtil.showDefaultImage(context, bean.getCover() == null ? "" : bean.getCover(), holder.img, R.mipmap.pingce_default, R.mipmap.pingce_default);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without an href open nothing, but the listener below is still notified.
                if (bean.getHref() != null) {
                    Intent intent = new Intent(context, WebviewActivity.class);
                    // The page title falls back to the text for "details" when the bean has no
                    // title.
                    intent.putExtra("title", bean.getTitle() == null ? "详情" : AppUtil.getHtmlContent(bean.getTitle()));
                    intent.putExtra("URL", bean.getHref());
                    context.startActivity(intent);
                }
                // The position is the one held from bind time, not looked up when the row is
                // tapped.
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
