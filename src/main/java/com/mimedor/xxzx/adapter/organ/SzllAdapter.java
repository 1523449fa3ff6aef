/*
 * Shows the teaching staff as rows with name, description and avatar, using the shared
 * item_organ_detail layout. That layout is also used with other sections, such as lin1 and lin4;
 * this adapter makes lin3 visible and fills only that section's views.
 */
package com.mimedor.xxzx.adapter.organ;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.organ.TeacherBean;
import com.mimedor.xxzx.utils.AppUtil;

import java.util.List;

//师资力量适配器
public class SzllAdapter extends RecyclerView.Adapter<SzllAdapter.ItemViewHolder>{

    private Context context;
    private List<TeacherBean> beanList;

    public SzllAdapter(Context context, List<TeacherBean> beanList) {
        this.beanList = beanList;
        this.context = context;
    }

    @NonNull
    @Override
    public SzllAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_organ_detail,parent,false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final SzllAdapter.ItemViewHolder holder, final int mPosition) {
        TeacherBean bean = beanList.get(mPosition);
        // Only lin3 is turned visible here. Other sections of the shared layout keep the
        // visibility the layout file gives them.
        holder.lin3.setVisibility(View.VISIBLE);

        // A null name or description becomes empty text, so recycled rows do not show stale
        // values.
        holder.sz_name.setText(bean.getTeacherName()!=null?bean.getTeacherName():"");
        holder.sz_desc.setText(bean.getTeacherDesc()!=null?bean.getTeacherDesc():"");
        // A null avatar is passed to AppUtil as is, with organ_sz as both placeholder and error
        // image.
        AppUtil.showDefaultImage(context, bean.getAvatar(), holder.sz_img,R.mipmap.organ_sz, R.mipmap.organ_sz);
        holder.mPosition = mPosition;
        holder.itemView.setOnClickListener(null);
        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * Looks up only the staff section's views of the shared layout; the fields are package-private
     * so the outer adapter sets them directly.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{

        ImageView sz_img;
        TextView sz_name,sz_desc;
        LinearLayout lin3;
        public int mPosition;

        public ItemViewHolder(View itemView) {
            super(itemView);
            sz_img = itemView.findViewById(R.id.sz_img);
            sz_name = itemView.findViewById(R.id.sz_name);
            sz_desc = itemView.findViewById(R.id.sz_desc);
            lin3 = itemView.findViewById(R.id.lin3);
        }
    }
}
