/*
 * Shows circle groups as selectable rows in a RecyclerView, each with cover, name, member count
 * and a checked or empty box taken from the item's choose-push flag. Taps on a row go to an
 * OnItemClikListener with the row's current layout position. The adapter never flips the flag
 * itself, so for the box to change, the item's flag must be changed and the row rebound.
 */
package com.mimedor.xxzx.adapter.fxqz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.fxqz.CircleGroupMenu;
import com.mimedor.xxzx.utils.AppUtil;

import java.util.List;

public class QzChooseMoreAdapter extends RecyclerView.Adapter<QzChooseMoreAdapter.ItemViewHolder>{

    private List<CircleGroupMenu> beanList;
    private Context context;

    private OnItemClikListener mOnItemClikListener;//点击事件

    public QzChooseMoreAdapter(Context context, List<CircleGroupMenu> beanList) {
        this.beanList = beanList;
        this.context = context;
    }

    @Override
    public QzChooseMoreAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newView = LayoutInflater.from(context).inflate(R.layout.item_choosepushqz_check,parent,false);
        QzChooseMoreAdapter.ItemViewHolder itemViewHolder = new QzChooseMoreAdapter.ItemViewHolder(newView);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(QzChooseMoreAdapter.ItemViewHolder holder, final int mPosition) {
        CircleGroupMenu bean = beanList.get(mPosition);
        holder.tv_userName.setText(bean.getGroupName()!=null?bean.getGroupName():"");
        // The member count is formatted by AppUtil and followed by a fixed people-joined suffix.
        holder.tv_userAdd.setText(AppUtil.formatNum(bean.getGroupCount(),true)+"人加入");
        AppUtil.showDefaultImage(context,bean.getGroupCover(),holder.img,R.mipmap.img_fxqz_defalut,R.mipmap.img_fxqz_defalut);

        // Both branches set an icon, so a recycled row never keeps the previous item's check
        // state.
        if(bean.isChoosePush()){
            holder.imgStatus.setImageResource(R.mipmap.chooseqz_gouxuan);
        }else{
            holder.imgStatus.setImageResource(R.mipmap.chooseqz_kongxuan);
        }

        holder.mPosition = mPosition;

        // Without a listener at bind time no handler is set, and a recycled row keeps any handler
        // from an earlier bind.
        if (mOnItemClikListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the layout position when tapped rather than the bound index, so the
                    // report stays right after rows above are added or removed.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.itemView, layoutPosition);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null, since its size is read directly.
        return beanList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        public int mPosition;
        public ImageView img;
        public ImageView imgStatus;
        public TextView tv_userName;
        public TextView tv_userAdd;

        public ItemViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            imgStatus = itemView.findViewById(R.id.imgStatus);
            tv_userName = itemView.findViewById(R.id.tv_userName);
            tv_userAdd = itemView.findViewById(R.id.tv_userAdd);
        }
    }

    public void setItemClikListener(OnItemClikListener iListener){
        this.mOnItemClikListener = iListener;
    }

    public interface OnItemClikListener {
        void onItemClik(View view,int position);
    }




}
