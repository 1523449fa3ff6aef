/*
 * Lists course bookings (OrderBean) as item_order rows, showing institution, course, teacher, time
 * range, weekday and a status chosen by the bean's comment flag. Tapping a row opens
 * OrganBookActivity for that institution and course. Tapping the assess view opens
 * OrderCommitActivity with the whole bean. The adapter reads the caller's list directly and has no
 * method of its own to replace it, so callers change that list and notify the adapter themselves.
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
import com.mimedor.xxzx.activity.order.OrderCommitActivity;
import com.mimedor.xxzx.activity.organ.OrganBookActivity;
import com.mimedor.xxzx.bean.OrderBean;
import com.mimedor.xxzx.utils.AppUtil;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ItemViewHolder> {
    private List<OrderBean> beanList;
    private Context context;
    private int type;

    public OrderAdapter(Context context, List<OrderBean> beanList,int type) {
        this.beanList = beanList;
        this.context = context;
        this.type = type;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final OrderBean bean = beanList.get(position);
        // Null names become empty strings so a recycled row shows blank text instead of text from
        // an earlier bean.
        holder.tv_title.setText(bean.getInsName() == null ? "" : bean.getInsName());
        holder.tv_kc.setText(bean.getCourseName() == null ? "" : bean.getCourseName());
        holder.tv_name.setText(bean.getTeacherName() == null ? "" : bean.getTeacherName());
        // The range is built from whichever ends exist: start "09:00" and end "10:00" give
        // "09:00~10:00", only an end gives "~10:00", and neither gives empty text.
        String date = "";
        if (bean.getStartTime() != null) date = bean.getStartTime();
        if (bean.getEndTime() != null) date = date + "~" + bean.getEndTime();
        holder.tv_date.setText(date);
        // The weekday comes from the start time and is set only when a start time exists.
        if (bean.getStartTime() != null) holder.tv_zhou.setText(AppUtil.getWeek(bean.getStartTime()));
        // Flag "1" shows the assess view and hides the status, "2" shows the status text for
        // "already evaluated", and any other non-null value shows the text for "booking in
        // progress". A null flag leaves both views as they were.
        if (bean.getCommentFlag() != null) {
            if (bean.getCommentFlag().equals("1")) {
                holder.tv_assess.setVisibility(View.VISIBLE);
                holder.tv_status.setVisibility(View.GONE);
            } else {
                holder.tv_assess.setVisibility(View.GONE);
                holder.tv_status.setVisibility(View.VISIBLE);
                if (bean.getCommentFlag().equals("2"))
                    holder.tv_status.setText("已评价");
                else
                    holder.tv_status.setText("预约中");
            }
        }
        // A null course avatar becomes an empty string, and kc_default is passed for both image
        // arguments.
        AppUtil.showDefaultImage(context, bean.getCourseAvatar() == null ? "" : bean.getCourseAvatar(), holder.img, R.mipmap.kc_default, R.mipmap.kc_default);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrganBookActivity.class);
                if(bean!=null){
                    // The IDs are turned into strings by concatenating them with an empty string,
                    // so the target receives String extras under these keys, along with isPush set
                    // to true.
                    intent.putExtra("Insid",bean.getInsId()+"");
                    intent.putExtra("Courseid",bean.getCourseId()+"");
                    intent.putExtra("isPush",true);
                    context.startActivity(intent);
                }
            }
        });

        holder.tv_assess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderCommitActivity.class);
                // The bean itself goes into the intent, so OrderBean must be Serializable or
                // Parcelable for this putExtra call to compile.
                intent.putExtra("bean", bean);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_name;
        private ImageView img;
        private TextView tv_kc;
        private TextView tv_date;
        private TextView tv_zhou;
        private TextView tv_assess;
        private TextView tv_status;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_name = itemView.findViewById(R.id.tv_name);
            img = itemView.findViewById(R.id.img);
            tv_kc = itemView.findViewById(R.id.tv_kc);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_zhou = itemView.findViewById(R.id.tv_zhou);
            tv_assess = itemView.findViewById(R.id.tv_assess);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }
}
