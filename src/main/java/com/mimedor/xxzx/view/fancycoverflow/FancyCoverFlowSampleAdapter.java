/*
 * Feeds FancyCoverFlow one vertical cell per ExperienceBean, with an 80 dp image above the bean's
 * level label inside a 100 dp wide cell. Cells are built in code on first use and then reused
 * through convertView, so each bind must overwrite both children.
 */
package com.mimedor.xxzx.view.fancycoverflow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.task.ExperienceBean;

import java.util.List;

/**
 * Level items for FancyCoverFlow: the level image of the first four levels and the level name.
 * The list is held by reference.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlowSampleAdapter extends BaseAdapter {

    private static final int[] LEVEL_IMAGES = {R.mipmap.hy1, R.mipmap.hy2, R.mipmap.hy3, R.mipmap.hy4};
    private final Context mContext;
    private final List<ExperienceBean> mList;

    public FancyCoverFlowSampleAdapter(Context context, List<ExperienceBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero items, so getView is never asked for a position.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ExperienceBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids don't follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused cell is taken to be one built here, with the image at child 0 and the label at
        // child 1.
        LinearLayout item = (LinearLayout) convertView;
        if (item == null) {
            float density = mContext.getResources().getDisplayMetrics().density;
            item = new LinearLayout(mContext);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setLayoutParams(new Gallery.LayoutParams((int) (100 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
            int size = (int) (80 * density);
            item.addView(new ImageView(mContext), new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(mContext);
            name.setGravity(Gravity.CENTER);
            item.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ImageView image = (ImageView) item.getChildAt(0);
        // Only positions 0 to 3 have an image; from position 4 on, the image is cleared so a
        // recycled cell doesn't keep an earlier level's picture.
        if (position < LEVEL_IMAGES.length) {
            image.setImageResource(LEVEL_IMAGES[position]);
        } else {
            image.setImageDrawable(null);
        }
        ((TextView) item.getChildAt(1)).setText(getItem(position).getLevelLabel());
        return item;
    }
}
