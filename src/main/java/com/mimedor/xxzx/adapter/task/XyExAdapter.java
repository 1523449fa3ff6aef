/*
 * Lists XyExBean records using item_xyex. Each row shows the record's content, its creation time
 * and an amount with a plus sign. The type passed to the constructor picks the amount: 0 shows the
 * score field, and any other value shows the experience field. The list is kept by reference and
 * changed through refreshData, loadMore, add and delete, each followed by its notify call. Clicks
 * go to the registered listener with the row's layout position.
 */
package com.mimedor.xxzx.adapter.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.task.XyExBean;

import java.util.List;

public class XyExAdapter extends RecyclerView.Adapter<XyExAdapter.ItemViewHolder> {

    private List<XyExBean> beanList;
    private OnItemClikListener mOnItemClikListener;
    private Context context;
    /**
     * Fixed at construction. It chooses between score and experience in onBindViewHolder.
     */
    private int type;

    public XyExAdapter(Context context, List<XyExBean> beanList,int type) {
        this.beanList = beanList;
        this.context=context;
        this.type=type;
    }


    /**
     * For example, replacing 8 existing rows with 2 reports remove(0,8) and then insert(0,2). A
     * null argument throws at addAll after the clear.
     */
    public void refreshData(List<XyExBean> data) {
        int count = beanList.size();
        beanList.clear();
        notifyItemRangeRemoved(0, count);
        beanList.addAll(data);
        notifyItemRangeInserted(0, data.size());
    }

    public void refreshItem(XyExBean bean) {
        if (beanList.contains(bean)) {
            notifyItemChanged(beanList.indexOf(bean));
        }
    }


    public void add(XyExBean data) {
        beanList.add(data);
        notifyItemInserted(beanList.size() - 1);

    }

    /**
     * The insertion starts at the old size. With 20 rows and 5 more, it is reported at 20 for 5
     * items.
     */
    public void loadMore(List<XyExBean> data) {
        int count = beanList.size();
        beanList.addAll(data);
        notifyItemRangeInserted(count, data.size());
    }

    /**
     * The index is read before remove so that the removal is reported at the slot the bean
     * occupied.
     */
    public void delete(XyExBean bean) {
        if (beanList.contains(bean)) {
            int index = beanList.indexOf(bean);
            beanList.remove(bean);
            notifyItemRemoved(index);
        }

    }


    @Override
    public XyExAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_xyex, parent, false);
        return new ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(XyExAdapter.ItemViewHolder holder, int position) {
        final XyExBean bean = beanList.get(position);
        // Null content or a null time shows as empty text.
        holder.tvDesc.setText(bean.getContent()!=null?bean.getContent():"");
        holder.tvTime.setText(bean.getCreateTime()!=null?bean.getCreateTime():"");
        // A null amount is shown as "+0" in either mode.
        if(type==0){
            holder.tvScore.setText("+"+(bean.getScore()!=null?bean.getScore():"0"));
        }else{
            holder.tvScore.setText("+"+(bean.getExperience()!=null?bean.getExperience():"0"));
        }

        // When no listener is set, this bind leaves whatever click listener the holder already
        // had.
        if (mOnItemClikListener != null) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.itemView, layoutPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public interface OnItemClikListener {
        void onItemClik(View v, int position);
    }

    public void setItemClikListener(OnItemClikListener mOnItemClikListener) {
        this.mOnItemClikListener = mOnItemClikListener;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        public int mPosition;
        TextView tvDesc,tvTime,tvScore;



        public ItemViewHolder(View view) {
            super(view);
            tvDesc =  view.findViewById(R.id.tvDesc);
            tvTime =  view.findViewById(R.id.tvTime);
            tvScore =  view.findViewById(R.id.tvScore);

        }
    }
}
