/*
 * Shows the course list as rows with name, description and cover image, in the lin4 section of the
 * shared item_organ_detail layout. When a listener is set before binding, a row tap reports the
 * row view and its layout position, and the caller decides what to do with it.
 */
package com.mimedor.xxzx.adapter.organ;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.organ.CourseBean;
import com.mimedor.xxzx.utils.AppUtil;

import java.util.List;

//课程基本信息适配器
public class kcAdapter extends RecyclerView.Adapter<kcAdapter.ItemViewHolder> {

    private Context context;
    private List<CourseBean> beanList;
    private OnItemClikListener mOnItemClikListener;

    public kcAdapter(Context context, List<CourseBean> beanList) {
        this.beanList = beanList;
        this.context = context;
    }

    @NonNull
    @Override
    public kcAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_organ_detail,parent,false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final kcAdapter.ItemViewHolder holder, final int mPosition) {
        CourseBean bean = beanList.get(mPosition);
        // Only lin4 is made visible; other sections of the shared layout keep the layout file's
        // visibility.
        holder.lin4.setVisibility(View.VISIBLE);

        // A null name or description becomes empty text so a recycled row never shows the previous
        // course's values.
        holder.kc_name.setText(bean.getCourseName()!=null?bean.getCourseName():"");
        holder.kc_desc.setText(bean.getCourseDesc()!=null?bean.getCourseDesc():"");
        // A null cover is passed to AppUtil as is, with kc_default as both placeholder and error
        // image.
        AppUtil.showDefaultImage(context, bean.getCourseAvatar(), holder.kc_img,R.mipmap.kc_default, R.mipmap.kc_default);
        holder.mPosition = mPosition;

        // If no listener is set at bind time, this bind attaches no row handler.
        if (mOnItemClikListener != null) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when tapped rather than captured at bind, so it stays
                    // current after items move without a rebind.
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.itemView, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * Read during binding, so set it before the list is shown for rows to respond to taps.
     */
    public void setItemClikListener(OnItemClikListener mOnItemClikListener) {
        this.mOnItemClikListener = mOnItemClikListener;
    }

    //声明成接口
    public interface OnItemClikListener {
        void onItemClik(View view, int postion);
    }

    /**
     * Caches the course section's views of the shared layout so each bind can reuse them without
     * looking them up again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView kc_img;
        TextView kc_name,kc_desc;
        FrameLayout toDetail;
        LinearLayout lin4;
        public int mPosition;

        public ItemViewHolder(View itemView) {
            super(itemView);
            kc_img=itemView.findViewById(R.id.kc_img);
            kc_name=itemView.findViewById(R.id.kc_name);
            kc_desc=itemView.findViewById(R.id.kc_desc);
            toDetail=itemView.findViewById(R.id.toDetail);
            lin4=itemView.findViewById(R.id.lin4);
        }
    }
}
