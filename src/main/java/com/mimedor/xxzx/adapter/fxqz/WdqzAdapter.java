/*
 * Shows the user's circle groups as cards with name, description, member count and cover image.
 * The join button reports its position through OnItemClickListener. A row tap starts
 * FxqzDetailActivity directly, passing the whole CircleGroupMenu under the "chooseHome" extra.
 * refreshData replaces the list contents in place, so the adapter keeps reading the list object
 * given to the constructor.
 */
package com.mimedor.xxzx.adapter.fxqz;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.quanzi.FxqzDetailActivity;
import com.mimedor.xxzx.bean.fxqz.CircleGroupMenu;
import com.mimedor.xxzx.utils.AppUtil;

import java.util.List;

//我的圈子适配器
public class WdqzAdapter extends RecyclerView.Adapter<WdqzAdapter.ItemViewHolder>{

    private Context context;
    private List<CircleGroupMenu> beanList;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void join(int position);
    }

    /**
     * Null input leaves the current rows as they are. The old count is taken before clear so the
     * removal notice covers every old row; for example, 5 old and 3 new items give removed(0,5),
     * then inserted(0,3) and changed(0,3). The argument must be a different object from the held
     * list, since clearing the held list first would also empty it before addAll.
     */
    public void refreshData(List<CircleGroupMenu> beanList) {
        if (beanList != null) {
            int startPosition = this.beanList.size();
            this.beanList.clear();
            notifyItemRangeRemoved(0, startPosition);
            this.beanList.addAll(beanList);
            notifyItemRangeInserted(0, beanList.size());
            notifyItemRangeChanged(0, beanList.size());
        }
    }

    public WdqzAdapter(Context context, List<CircleGroupMenu> beanList) {
        this.context = context;
        this.beanList = beanList;

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wdqz,parent,false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        final CircleGroupMenu bean = beanList.get(position);

        // Name and description go through AppUtil.getHtml, so markup in them is rendered rather
        // than shown as text.
        holder.qz_name.setText(AppUtil.getHtml(bean.getGroupName()));
        holder.qz_desc.setText(AppUtil.getHtml(bean.getGroupDesc()));
        // The count text is AppUtil.formatNum's output followed by "人加入".
        holder.qz_num.setText(AppUtil.formatNum(bean.getGroupCount(),true)+"人加入");
        // A null cover becomes an empty string before loading, and img_fxqz_defalut serves as both
        // placeholder and error image.
        AppUtil.showDefaultImage(context, (bean.getGroupCover()!=null?bean.getGroupCover():""), holder.img,R.mipmap.img_fxqz_defalut, R.mipmap.img_fxqz_defalut);

        // join gets the position captured at bind time, so it points at the right item only while
        // rows have not shifted since the last bind.
        if (onItemClickListener != null) {
            holder.jr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.join(position);
                }
            });
        }

        // This handler is set on every bind whether or not a listener exists. It captures the
        // bound bean, so it opens the item currently shown in this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FxqzDetailActivity.class);
                // Passing the bean as an extra requires CircleGroupMenu to be Serializable or
                // Parcelable for this putExtra overload.
                intent.putExtra("chooseHome",bean);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Read during binding, so it must be set before the list is shown for join taps to be wired.
     */
    public void setItemClikListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        private ImageView img;
        private TextView qz_name,qz_desc,qz_num;
        private Button jr;
        public ItemViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            qz_name = itemView.findViewById(R.id.qz_name);
            qz_desc = itemView.findViewById(R.id.qz_desc);
            qz_num = itemView.findViewById(R.id.qz_num);
            jr = itemView.findViewById(R.id.jr);
        }
    }
}
