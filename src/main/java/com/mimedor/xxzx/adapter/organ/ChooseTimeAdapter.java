/*
 * Lists selectable course dates as a weekday label over a date label, and highlights each item
 * whose bean reports isCheck. A tap only calls replace with the position; the adapter never
 * changes the check state itself. A highlight therefore changes only after the caller updates the
 * beans and notifies the adapter.
 */
package com.mimedor.xxzx.adapter.organ;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.organ.ChooseDateBean;

import java.util.List;

//选择日期适配器
public class ChooseTimeAdapter extends RecyclerView.Adapter<ChooseTimeAdapter.ItemViewHolder>{

    private Context context;
    private List<ChooseDateBean> beanList;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{//接口方式实现点击事件
        void replace(int position);//替换至对应项
    }

    public ChooseTimeAdapter(Context context, List<ChooseDateBean> beanList) {
        this.beanList = beanList;
        this.context = context;
    }

    @NonNull
    @Override
    public ChooseTimeAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_time,parent,false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseTimeAdapter.ItemViewHolder holder, final int position) {
        ChooseDateBean bean = beanList.get(position);
        // Both branches set the background and both text colours because holders are recycled;
        // otherwise a selected look would carry into an unselected row.
        if(bean.isCheck()){
            holder.linTime.setBackground(context.getResources().getDrawable(R.drawable.bg_checktime));
            holder.tvDate.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvDate1.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            holder.linTime.setBackground(null);
            holder.tvDate.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            holder.tvDate1.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }

        // Null weekday or date strings become empty text, so a recycled row does not keep the
        // previous item's labels.
        holder.tvDate.setText(bean.getCourseWeek()!=null?bean.getCourseWeek():"");
        holder.tvDate1.setText(bean.getCourseDate()!=null?bean.getCourseDate():"");

        //设定点击监听
        holder.linTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind. The listener is called with no null check,
                // so setItemClikListener must run before any tap.
                onItemClickListener.replace(position);
            }
        });
    }

    /**
     * Read when a date is tapped, not at bind, so it can be set at any time before the first tap.
     */
    public void setItemClikListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * linTime is both the tap target and the view that carries the highlight background.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout linTime;
        private TextView tvDate,tvDate1;

        public ItemViewHolder(View itemView) {
            super(itemView);
            linTime=itemView.findViewById(R.id.linTime);
            tvDate=itemView.findViewById(R.id.tvDate);
            tvDate1=itemView.findViewById(R.id.tvDate1);
        }
    }
}
