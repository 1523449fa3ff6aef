/*
 * Shows report reasons as item_report_reason rows, each a radio button with a name, and tracks the
 * single choice by position rather than in the beans. singleChoose stores the chosen position and
 * redraws every row, and binding checks only the row at that position. A tap does not change the
 * selection itself. It only reports the position through OnItemClickListener.replace, so the
 * radios stay as they are until singleChoose is called.
 */
package com.mimedor.xxzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.chat.ReasonBean;

import java.util.List;

public class ReportReasonAdapter extends RecyclerView.Adapter<ReportReasonAdapter.ItemViewHolder> {
    private List<ReasonBean> beanList;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 means no row is chosen, so every radio binds unchecked.
     */
    private int lastClickPosition = -1;


    public ReportReasonAdapter(Context context, List<ReasonBean> beanList) {
        this.beanList = beanList;
        this.context = context;
    }

    /**
     * Only one position is stored, so a new choice drops the old one. The full redraw unchecks the
     * previous row wherever it is.
     */
    public void singleChoose(int position) {
        lastClickPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_report_reason, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final ReasonBean bean = beanList.get(position);
        // The radio state comes from lastClickPosition alone, not from the bean's isCheck value.
        if (position == lastClickPosition) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }
        holder.tv.setText(bean.getName() != null ? bean.getName() : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on beans whose isCheck is true are ignored, and without a listener a tap
                // does nothing.
                if (!bean.isCheck()) {
                    if (onItemClickListener != null) onItemClickListener.replace(position);
                }
            }
        });
    }

    public void setItemClikListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void replace(int position);
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private RadioButton radio;
        private TextView tv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            radio = itemView.findViewById(R.id.radio);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
