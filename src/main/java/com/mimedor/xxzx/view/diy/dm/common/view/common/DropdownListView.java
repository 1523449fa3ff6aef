package com.mimedor.xxzx.view.diy.dm.common.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list with a pull-down header; the chat screens take its refresh callback.
 */
public class DropdownListView extends ListView {

    public interface OnRefreshListenerHeader {
        void onRefresh();
    }

    public DropdownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
