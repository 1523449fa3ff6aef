/*
 * Lists a course's bookable sessions, each with teacher name, time range and a sign-up control.
 * isEnroll picks which of tv_book and tv_unbook is visible. userFlag then decides whether tv_book
 * acts as a sign-up button or as a signed-up label. Taps on the sign-up button reach the caller
 * through click with the bound position.
 */
package com.mimedor.xxzx.adapter.organ;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.organ.OrganBookBean;

import java.util.List;

//预约适配器
public class OrganBookAdapter extends RecyclerView.Adapter<OrganBookAdapter.ItemViewHolder>{

    private Context context;
    private List<OrganBookBean> beanList;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{//接口实现点击事件
        void click(int position);
    }

    public OrganBookAdapter(Context context, List<OrganBookBean> beanList) {
        this.beanList = beanList;
        this.context = context;
    }

    @NonNull
    @Override
    public OrganBookAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_organ_book,parent,false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull OrganBookAdapter.ItemViewHolder holder, final int position) {
        OrganBookBean bean = beanList.get(position);
        // Only an exact "Y" shows tv_book; null or any other value shows tv_unbook instead.
        if(bean.getIsEnroll()!=null&&bean.getIsEnroll().equals("Y")){
            holder.tv_book.setVisibility(View.VISIBLE);
            holder.tv_unbook.setVisibility(View.GONE);
        }else{
            holder.tv_book.setVisibility(View.GONE);
            holder.tv_unbook.setVisibility(View.VISIBLE);
        }
        holder.js_name.setText(bean.getTeacherName()!=null?bean.getTeacherName():"");

        // Builds "start 至 end" from whichever parts exist. Start "09:00" and end "10:00" give
        // "09:00 至 10:00". A missing end gives "09:00 至 ", a missing start gives only the end, and
        // neither gives empty text.
        String timeStr="";
        if(bean.getStartTime()!=null){//开始时间
            timeStr = bean.getStartTime()+" 至 ";
        }
        if(bean.getEndTime()!=null){//结束时间
            timeStr = timeStr+bean.getEndTime();
        }
        holder.kc_time.setText(timeStr);

        // userFlag "0" turns tv_book into a tappable sign-up button. Any other non-null value
        // shows it as signed up, with bg_checktimeun and no click handler. A null userFlag
        // hides tv_book even when isEnroll is "Y".
        if(bean.getUserFlag()!=null){
            if(bean.getUserFlag().equals("0")){
                holder.tv_book.setText("报名");
                holder.tv_book.setBackground(context.getResources().getDrawable(R.drawable.bg_checktime));
                // The listener is called with no null check, so it must be set before a sign-up
                // tap.
                holder.tv_book.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {onItemClickListener.click(position);}
                });
            }else{
                holder.tv_book.setText("已报名");
                holder.tv_book.setBackground(context.getResources().getDrawable(R.drawable.bg_checktimeun));
                // The handler is cleared because holders are recycled; a row once bound with
                // userFlag "0" would otherwise keep a working sign-up tap.
                holder.tv_book.setOnClickListener(null);
            }
        }else {
            holder.tv_book.setVisibility(View.GONE);
        }
    }

    /**
     * Read only when the sign-up button is tapped, so it can be set at any time before that tap.
     */
    public void setItemClikListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        private ImageView js_img;
        private TextView js_name,kc_time,tv_book,tv_unbook;

        public ItemViewHolder(View itemView) {
            super(itemView);
            js_img = itemView.findViewById(R.id.js_img);
            js_name = itemView.findViewById(R.id.js_name);
            kc_time = itemView.findViewById(R.id.kc_time);
            tv_book = itemView.findViewById(R.id.tv_book);
            tv_unbook = itemView.findViewById(R.id.tv_unbook);
        }
    }
}
