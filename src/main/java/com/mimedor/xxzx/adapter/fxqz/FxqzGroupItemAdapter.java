/*
 * Shows circle groups as cards with cover image, name, member count and a join button in a
 * RecyclerView, and keeps the list in step through fine-grained change notifications. The list
 * passed to the constructor is changed in place by refreshData, add, loadMore and delete, so the
 * caller and the adapter share one list object. Each bind styles the join button from the joined
 * flag and, if a listener is set, sends taps on the button and on the whole row to it with the
 * row's current layout position; the view argument tells the two apart.
 */
package com.mimedor.xxzx.adapter.fxqz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.fxqz.CircleGroupMenu;
import com.mimedor.xxzx.utils.AppUtil;

import java.util.List;

public class FxqzGroupItemAdapter extends RecyclerView.Adapter<FxqzGroupItemAdapter.ItemViewHolder>{

    private List<CircleGroupMenu> beanList;
    private Context context;

    private OnItemClikListener mOnItemClikListener;//点击事件

    public FxqzGroupItemAdapter(Context context, List<CircleGroupMenu> beanList) {
        this.beanList = beanList;
        this.context = context;
    }

    /**
     * Removes every old row, then inserts the new ones from the top: with 4 old and 6 new items
     * this notifies removal of positions 0 to 3 and insertion of 0 to 5. The old size must be read
     * before clear() or the removal range would be 0.
     */
    public void refreshData(List<CircleGroupMenu> beanList) {
        int size = this.beanList.size();
        this.beanList.clear();
        this.notifyItemRangeRemoved(0,size);
        this.beanList.addAll(beanList);
        this.notifyItemRangeInserted(0,beanList.size());
    }

    /**
     * Matches by equals and refreshes only the first match; an item not in the list is ignored.
     */
    public void refreshItem(CircleGroupMenu CircleGroupMenu) {
        if (beanList.contains(CircleGroupMenu)){
            int i = beanList.indexOf(CircleGroupMenu);
            this.notifyItemChanged(i);
        }
    }

    public void add(CircleGroupMenu CircleGroupMenu) {
        this.beanList.add(CircleGroupMenu);
        this.notifyItemInserted(beanList.size() - 1);
    }

    /**
     * The old size is taken before addAll so the inserted range starts at the old end: 10 items
     * plus 5 notifies insertion of positions 10 to 14.
     */
    public void loadMore(List<CircleGroupMenu> beanList) {
        int size = this.beanList.size();
        this.beanList.addAll(beanList);
        this.notifyItemRangeInserted(size,beanList.size());
    }

    public void delete(CircleGroupMenu CircleGroupMenu) {
        if (beanList.contains(CircleGroupMenu)){
            // The index is found before removing, since after remove the item can no longer be
            // located for notifyItemRemoved.
            int i = beanList.indexOf(CircleGroupMenu);
            this.beanList.remove(CircleGroupMenu);
            this.notifyItemRemoved(i);
        }
    }



    @Override
    public FxqzGroupItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newView = LayoutInflater.from(context).inflate(R.layout.item_fxqz_home_category,parent,false);
        FxqzGroupItemAdapter.ItemViewHolder itemViewHolder = new FxqzGroupItemAdapter.ItemViewHolder(newView);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(FxqzGroupItemAdapter.ItemViewHolder holder, final int mPosition) {

        CircleGroupMenu bean = beanList.get(mPosition);
        holder.qz_name.setText(bean.getGroupName()!=null?bean.getGroupName():"");
        // The formatted count is followed by a fixed people-joined suffix.
        holder.qz_num.setText(AppUtil.formatNum(bean.getGroupCount(),true)+"人加入");
        AppUtil.showDefaultImage(context,bean.getGroupCover(),holder.img,R.mipmap.img_fxqz_defalut,R.mipmap.img_fxqz_defalut);
        holder.mPosition = mPosition;

        if(bean.isJoinFlag()){
            holder.jr.setBackgroundResource(R.mipmap.icon_yiguanzhu);
            holder.jr.setText("已加入");
            holder.jr.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }else {
            holder.jr.setBackgroundResource(R.mipmap.icon_guanzhu);
            holder.jr.setText("加入");
            holder.jr.setTextColor(context.getResources().getColor(R.color.white));
        }

        // Handlers are attached only when a listener exists at bind time; otherwise a recycled row
        // keeps whatever handlers it had.
        if (mOnItemClikListener != null){
            holder.jr.setOnClickListener(null);
            holder.jr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Layout position is read at tap time, so the reported index stays current
                    // after insertions or removals above this row.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.jr, layoutPosition);
                }
            });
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

    class ItemViewHolder extends RecyclerView.ViewHolder{
        public int mPosition;
        ImageView img;
        TextView qz_name;
        TextView qz_num;
        Button jr;
        public ItemViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            qz_name = itemView.findViewById(R.id.qz_name);
            qz_num = itemView.findViewById(R.id.qz_num);
            jr = itemView.findViewById(R.id.jr);
        }
    }

    public void setItemClikListener(OnItemClikListener iListener){
        this.mOnItemClikListener = iListener;
    }

    public interface OnItemClikListener {
        void onItemClik(View view,int position);
    }




}
