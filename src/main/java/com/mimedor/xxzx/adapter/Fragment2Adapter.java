/*
 * Backs a list of InsBean records. Each row shows the name, description, price, city, distance,
 * cover image and a sign-up status, and tapping a row opens OrganDetailActivity with that bean and
 * logs a Umeng READ_INS event. The adapter edits the same List object it was constructed with.
 * refreshData, loadMore, add, delete and refreshItem each change that list and then send the
 * matching RecyclerView notification, so updates animate at the right positions.
 */
package com.mimedor.xxzx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.organ.OrganDetailActivity;
import com.mimedor.xxzx.bean.organ.InsBean;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.utils.AppUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment2Adapter extends RecyclerView.Adapter<Fragment2Adapter.ItemViewHolder> {
    private List<InsBean> beanList;

    private Context context;

    public Fragment2Adapter(Context context, List<InsBean> beanList) {
        this.beanList = beanList;
        this.context = context;
    }

    /**
     * Replaces all rows as a removal of the old range followed by an insertion of the new one;
     * with 10 rows and a 4-item list it reports removal of positions 0 to 9, then insertion of 0
     * to 3. The old size is read before clear because it is zero afterwards.
     */
    public void refreshData(List<InsBean> list){
        int count = beanList.size();
        beanList.clear();
        notifyItemRangeRemoved(0,count);
        beanList.addAll(list);
        notifyItemRangeInserted(0,list.size());
    }

    /**
     * Lookup goes through InsBean.equals in contains and indexOf; a bean not found in the list is
     * ignored.
     */
    public void refreshItem(InsBean insBean){
        if(beanList.contains(insBean)){
            notifyItemChanged(beanList.indexOf(insBean));
        }
    }

    public void add(InsBean insBean) {
        beanList.add(insBean);
        notifyItemInserted(beanList.size() - 1);
    }

    /**
     * Appends after the existing rows: with 10 rows and 5 new beans it reports 5 items inserted
     * starting at position 10.
     */
    public void loadMore(List<InsBean> list) {
        int count = beanList.size();
        beanList.addAll(list);
        notifyItemRangeInserted(count, list.size());
    }

    public void delete(InsBean activityListBean) {
        if (beanList.contains(activityListBean)) {
            // The index is taken before removal, because afterwards indexOf would no longer find
            // the bean and the notification needs its former position.
            int position = beanList.indexOf(activityListBean);
            beanList.remove(activityListBean);
            notifyItemRemoved(position);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_fragment2,parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final InsBean bean = beanList.get(position);

        holder.tv_name.setText(AppUtil.getHtml(bean.getInsName()));;
        holder.tv_desc.setText(AppUtil.getHtml(bean.getInsDesc()));
        // A price of 0 shows "暂无报价" ("no quote yet"); any other value is shown after ￥ and
        // followed by 元/h.
        holder.tv_price.setText((bean.getInsPrice() != 0) ? ("￥" + bean.getInsPrice() + "元/h") : "暂无报价");
        holder.tv_place.setText((bean.getInsCity() != null) ? bean.getInsCity() : "");
        // A null distance is shown as 0, giving "距离:0km".
        holder.tv_distance.setText("距离:" + ((bean.getDistance() != null) ? bean.getDistance() : "0") + "km");

        AppUtil.showDefaultImage(context,(bean.getInsCover() != null) ? bean.getInsCover() : "",holder.img,R.mipmap.jg_default,R.mipmap.jg_default);

        // Hidden first so a recycled row does not keep the badge from its earlier status. It
        // reappears only for isSign "Y" (open, primary-dark colour) or "N" (full, line colour),
        // and any other value leaves it hidden.
        holder.tv_book.setVisibility(View.GONE);
        if (bean.getIsSign() != null) {
            if (bean.getIsSign().equals("Y")) {
                holder.tv_book.setVisibility(View.VISIBLE);
                holder.tv_book.setText("可报名");
                holder.tv_book.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            } else if (bean.getIsSign().equals("N")) {
                holder.tv_book.setVisibility(View.VISIBLE);
                holder.tv_book.setText("已满员");
                holder.tv_book.setTextColor(context.getResources().getColor(R.color.view_line));
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrganDetailActivity.class);
                intent.putExtra("bean",bean);
                context.startActivity(intent);

                // All event attributes are sent as strings; a null name is logged as an empty
                // string.
                Map<String,Object> map = new HashMap<>();
                map.put("UserId",""+ App.USERID);
                map.put("InsId",""+ bean.getInsId());
                map.put("insName",""+(bean.getInsName() != null ? bean.getInsName() : ""));
                MobclickAgent.onEventObject(context,"READ_INS",map);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name,tv_desc,tv_price,tv_place,tv_book,tv_distance;
        private ImageView img;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            img = itemView.findViewById(R.id.img);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            tv_place = itemView.findViewById(R.id.tv_place);
            tv_book = itemView.findViewById(R.id.tv_book);
        }
    }
}
