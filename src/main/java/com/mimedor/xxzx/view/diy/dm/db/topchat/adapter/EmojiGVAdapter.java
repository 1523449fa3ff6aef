/*
 * Adapts a list of EmojiEntity into centered text cells for one grid page; each cell shows the
 * entry's text at 24sp, except the entry named "删除", which shows a backspace glyph instead.
 */
package com.mimedor.xxzx.view.diy.dm.db.topchat.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimedor.xxzx.view.diy.dm.db.topchat.emoji.EmojiEntity;

import java.util.List;

/**
 * One page of emoji cells; the "删除" entry shows the delete key.
 */
public class EmojiGVAdapter extends BaseAdapter {
    private final List<EmojiEntity> list;
    private final Context context;

    public EmojiGVAdapter(List<EmojiEntity> list, Context context) {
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
        // Reuses a recycled TextView when the grid offers one; because gravity, size, padding and
        // text are all set again below, a reused cell never keeps an earlier position's content.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        // Converts 8 dp of vertical padding to pixels: density 2.0 gives 16 px, and the cast
        // truncates, so density 1.75 gives 14.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        EmojiEntity emoji = list.get(position);
        view.setText("删除".equals(emoji.getName()) ? "⌫" : emoji.getUnicode());
        return view;
    }
}
