/*
 * Builds one plain TextView per circle category for a menu list. The row whose position equals
 * selectItem is drawn with a white background and dark bold text, and the other rows are grey.
 * setSelectItem only stores the position and does not refresh the list, so the caller must refresh
 * it afterwards.
 */
package com.mimedor.xxzx.adapter.fxqz;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimedor.xxzx.bean.fxqz.CircleGroupClassify;

import java.util.List;

//圈子分类菜单适配器：选中的分类白底深色字，其余灰底
public class FxqzClassifyAdapter extends BaseAdapter {

    private final Context context;
    private final List<CircleGroupClassify> list;
    /**
     * Starts at 0, so the first category is highlighted before any selection is made.
     */
    private int selectItem = 0;

    public FxqzClassifyAdapter(Context context, List<CircleGroupClassify> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        // A null list is counted as empty, so the menu shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public CircleGroupClassify getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a newly created TextView gets the gravity, size
        // and height set below.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(14);
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (50 * context.getResources().getDisplayMetrics().density)));
        }
        String label = getItem(position).getDictLabel();
        // A null label is shown as "" so that a recycled row does not keep the previous category's
        // text.
        tv.setText(label != null ? label : "");
        boolean selected = position == selectItem;
        // Both branches set the colours and the bold flag on every call, so a recycled row never
        // keeps a stale highlight.
        tv.setBackgroundColor(selected ? Color.WHITE : 0xFFF5F5F5);
        tv.setTextColor(selected ? 0xFF333333 : 0xFF999999);
        tv.getPaint().setFakeBoldText(selected);
        return tv;
    }
}
