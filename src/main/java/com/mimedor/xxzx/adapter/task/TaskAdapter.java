/*
 * Shows a task list in which each TaskBean.RowsBean is either a heading (sourceType 1) or a task
 * row. Both kinds are drawn from the same item_task layout. getItemViewType picks the kind,
 * getViewHolderByViewType builds a TitleHolder or ItemViewHolder, and onBindViewHolder toggles
 * lin_main and lin_topName so that only the matching part shows. Task rows of type "03" show a
 * progress block in rel2, other rows show lin1 with a go button, and taskStatus then sets the
 * button text. Tapping an unfinished task passes its position to the registered
 * OnItemClickListener.
 */
package com.mimedor.xxzx.adapter.task;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.task.TaskBean;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.view.subSeekBar.SubsectionSeekBar;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TaskBean.RowsBean> beanList;
    private OnItemClickListener onItemClickListener;
    private Context context;

    /**
     * These view type ids are returned by getItemViewType and switched on in
     * getViewHolderByViewType.
     */
    private static final int TITLE = 1;
    private static final int ITEM = 2;

    public TaskAdapter(Context context, List<TaskBean.RowsBean> beanList) {
        this.beanList = beanList;
        this.context=context;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolderByViewType(viewType);
    }

    /**
     * Both holder kinds inflate item_task with no parent. The heading look or task look comes only
     * from the visibility toggles in onBindViewHolder. An unknown view type would leave holder
     * null, but getItemViewType returns only TITLE or ITEM.
     */
    private RecyclerView.ViewHolder getViewHolderByViewType(final int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = View.inflate(context, R.layout.item_task, null);
        View view1 = View.inflate(context, R.layout.item_task, null);
        switch (viewType) {
            case TITLE: {
                holder = new TitleHolder(view);
                break;
            }
            case ITEM: {
                holder = new ItemViewHolder(view1);
                break;
            }
        }
        return holder;
    }


    @Override
    public int getItemViewType(int position) {
        // A sourceType of 1 marks a heading. Every other value, including 0, gives a task row.
        if (beanList.get(position).getSourceType() == 1) {
            return TITLE;
        }else
            return ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TaskBean.RowsBean bean = beanList.get(position);
        if(holder instanceof TitleHolder){
            TitleHolder titleHolder = (TitleHolder) holder;
            // A heading hides the task body and shows only the top name. Null content becomes
            // empty text.
            titleHolder.linMain.setVisibility(View.GONE);
            titleHolder.linTopName.setVisibility(View.VISIBLE);
            titleHolder.name.setText(bean.getContent()!=null?bean.getContent():"");


        }else if(holder instanceof ItemViewHolder){
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.linMain.setVisibility(View.VISIBLE);
            itemViewHolder.linTopName.setVisibility(View.GONE);
            itemViewHolder.taskName.setText((bean.getContent()!=null?bean.getContent():""));
            AppUtil.showDefaultImage(context, bean.getIcon(), itemViewHolder.ivTask, R.mipmap.default_icon, R.mipmap.default_icon);
            // Type "03" switches to the completed background and white text. It shows the rel2
            // progress block and the xingb1_num label, and hides lin1 and the go button.
            if(bean.getType()!=null&&bean.getType().equals("03")){
                itemViewHolder.goNext.setBackground(context.getResources().getDrawable(R.mipmap.task_complete));
                itemViewHolder.goNext.setText("已完成");
                itemViewHolder.goNext.setTextColor(context.getResources().getColor(R.color.white));
                itemViewHolder.rel2.setVisibility(View.VISIBLE);
                itemViewHolder.lin1.setVisibility(View.GONE);
                itemViewHolder.goNext.setVisibility(View.GONE);
                itemViewHolder.xingbNum1.setText("观看短视频+"+bean.getSocre()+"星元("+bean.getTaskDoneCount()+"/"+bean.getTaskTotal()+")");
                // The bar's maximum is 9. A done count above 9 is written back into the bean as 9
                // before it becomes the progress; for example, 12 becomes 9 and the bar shows
                // full.
                itemViewHolder.progressBar.setMax(9);
                if(bean.getTaskDoneCount()>9){
                    bean.setTaskDoneCount(9);
                }
                itemViewHolder.progressBar.setProgress((bean.getTaskDoneCount()));
            }else{
                // Restores the background and text colors captured when the holder was built. This
                // undoes the completed styling that a recycled holder may still carry from a type
                // "03" row.
                itemViewHolder.goNext.setBackground(itemViewHolder.goNextBg);
                itemViewHolder.goNext.setTextColor(itemViewHolder.goNextColors);
                itemViewHolder.rel2.setVisibility(View.GONE);
                itemViewHolder.lin1.setVisibility(View.VISIBLE);
                itemViewHolder.goNext.setVisibility(View.VISIBLE);
                itemViewHolder.xingbNum.setText("+" + bean.getSocre() + "星元("+bean.getTaskDoneCount()+"/"+bean.getTaskTotal()+")");
            }
            // This runs after the type branch, so a taskStatus of 1 sets both button labels to the
            // completed text, and any other status sets the go text, whatever the row's type.
            if(bean.getTaskStatus()==1){
                itemViewHolder.goNext.setText("已完成");
                itemViewHolder.goNext1.setText("已完成");
            }else{
                itemViewHolder.goNext.setText("去完成");
                itemViewHolder.goNext1.setText("去完成");
            }
            // INVISIBLE hides the divider but keeps its space in the row, whereas GONE would
            // collapse it.
            if(bean.isLine()){
                itemViewHolder.xingbLine.setVisibility(View.INVISIBLE);

            }else{
                itemViewHolder.xingbLine.setVisibility(View.VISIBLE);
            }

            // The handler uses the position captured at bind time, not the layout position. It
            // does nothing for a task whose status is 1.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bean.getTaskStatus()!=1){
                            onItemClickListener.choose(position);
                        }
                    }
                });
            }

        }
    }

    /**
     * Builds a new list holding 1, 3 and 9 on each call.
     */
    public List<Integer> getKeyBar() {
        List<Integer> keyBars = new ArrayList<>();
        keyBars.add(1);
        keyBars.add(3);
        keyBars.add(9);
        return keyBars;
    }



    //    定义接口
    public interface OnItemClickListener {
        void choose(int position);
    }

    public void setItemClikListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        return beanList.size();
    }

    class TitleHolder extends RecyclerView.ViewHolder{
        private TextView name;
        private LinearLayout linMain,linTopName;

        public TitleHolder(View view){
            super(view);
            name= view.findViewById(R.id.name);
            linMain=view.findViewById(R.id.lin_main);
            linTopName=view.findViewById(R.id.lin_topName);

        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        private TextView taskName,tv1,tv2,tv3;
        private TextView xingbNum,xingbNum1;
        private ImageView ivTask;
        private TextView goNext,goNext1;
        /**
         * The btn_go background and text colors as inflated. They are kept so that non-"03" rows
         * can be restored after the completed styling.
         */
        private Drawable goNextBg;
        private ColorStateList goNextColors;
        private LinearLayout linMain,linTopName,lin1;
        private View xingbLine,view1,view2;
        private SubsectionSeekBar seekBar;
        private RelativeLayout rel2;
        private ProgressBar progressBar;


        public ItemViewHolder(View view){
            super(view);
            name= view.findViewById(R.id.name);
            taskName= view.findViewById(R.id.task_name);
            xingbNum= view.findViewById(R.id.xingb_num);
            ivTask= view.findViewById(R.id.iv_task);
            goNext= view.findViewById(R.id.btn_go);
            goNext1= view.findViewById(R.id.btn_go1);
            goNextBg=goNext.getBackground();
            goNextColors=goNext.getTextColors();
            linMain=view.findViewById(R.id.lin_main);
            linTopName=view.findViewById(R.id.lin_topName);
            xingbLine=view.findViewById(R.id.xingbLine);
            seekBar=view.findViewById(R.id.seek_bar);
            lin1=view.findViewById(R.id.lin1);
            rel2=view.findViewById(R.id.rel2);
            xingbNum1= view.findViewById(R.id.xingb1_num);
            tv1=view.findViewById(R.id.tv1);
            tv2=view.findViewById(R.id.tv2);
            tv3=view.findViewById(R.id.tv3);
            view1=view.findViewById(R.id.view1);
            view2=view.findViewById(R.id.view2);
            progressBar=view.findViewById(R.id.progress);
        }
    }
}
