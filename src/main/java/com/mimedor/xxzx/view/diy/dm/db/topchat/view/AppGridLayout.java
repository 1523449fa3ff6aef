/*
 * Builds the four-column panel of action cells; initView clears and rebuilds it, so calling it
 * again adds no duplicate cells, and one shared click listener tells the cells apart by their tag.
 */
package com.mimedor.xxzx.view.diy.dm.db.topchat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "+" panel of the chat input. Each cell's tag is its action: 1 picks images.
 */
public class AppGridLayout extends GridLayout {

    public AppGridLayout(Context context) {
        super(context);
        setColumnCount(4);
    }

    public void initView(Context context, View.OnClickListener listener) {
        removeAllViews();
        addCell(context, android.R.drawable.ic_menu_gallery, "图片", 1, listener);
    }

    private void addCell(Context context, int icon, String label, int tag, View.OnClickListener listener) {
        // 12 dp of padding on every side, for example 24 px at density 2.0.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(pad, pad, pad, pad);
        ImageView image = new ImageView(context);
        image.setImageResource(icon);
        TextView text = new TextView(context);
        text.setText(label);
        cell.addView(image);
        cell.addView(text);
        // The tag is stored as a boxed Integer, so the listener reads the action back from
        // getTag() as an Integer.
        cell.setTag(tag);
        cell.setOnClickListener(listener);
        addView(cell);
    }
}
