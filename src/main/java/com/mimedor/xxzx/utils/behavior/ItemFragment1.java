/*
 * Fragment whose whole view is a RecyclerView of thirty numbered text rows, built in code with no
 * layout file; each row is a padded, full-width TextView.
 */
package com.mimedor.xxzx.utils.behavior;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 折叠头部页面下的示例列表页
 */
public class ItemFragment1 extends Fragment {
    /**
     * Row count returned by getItemCount; rows are labelled from 1 up to COUNT.
     */
    private static final int COUNT = 30;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView tv = new TextView(parent.getContext());
                // 16 dp turned into pixels by the screen density, e.g. 32 px at density 2.0.
                int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
                tv.setPadding(pad, pad, pad, pad);
                // RecyclerView.LayoutParams because the row is attached to the RecyclerView;
                // match-parent width makes each row fill the list.
                tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
                return new RecyclerView.ViewHolder(tv) {
                };
            }

            // Positions start at 0, so position 4 shows 条目 5.
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("条目 " + (position + 1));
            }

            @Override
            public int getItemCount() {
                return COUNT;
            }
        });
        return recyclerView;
    }
}
