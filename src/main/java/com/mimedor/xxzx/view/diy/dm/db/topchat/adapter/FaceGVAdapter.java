/*
 * Builds one grid cell per asset file name, decoding the picture from the assets "p/" folder and
 * keeping the name in a hidden TextView so a click handler can read back which file the cell
 * shows.
 */
package com.mimedor.xxzx.view.diy.dm.db.topchat.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.List;

/**
 * One page of picture faces from assets/p; each cell is the picture and its hidden file name.
 */
public class FaceGVAdapter extends BaseAdapter {
    private final List<String> list;
    private final Context context;

    public FaceGVAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is built on every call and convertView is ignored, so each time a cell is
        // shown the bitmap is decoded again.
        LinearLayout cell = new LinearLayout(context);
        ImageView image = new ImageView(context);
        TextView name = new TextView(context);
        name.setVisibility(View.GONE);
        cell.addView(image);
        cell.addView(name);
        String png = list.get(position);
        name.setText(png);
        // try-with-resources closes the asset stream even when decoding fails; a missing or
        // unreadable file only prints the trace and leaves the image empty, while the name is
        // still set.
        try (InputStream in = context.getAssets().open("p/" + png)) {
            image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cell;
    }
}
