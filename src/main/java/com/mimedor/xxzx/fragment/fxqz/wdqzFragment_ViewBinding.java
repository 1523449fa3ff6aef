/*
 * Connects wdqzFragment's annotated view fields to views found by id in a layout and clears them
 * again on unbind. The constructor sets each field, and unbind nulls the same fields.
 */
package com.mimedor.xxzx.fragment.fxqz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mimedor.xxzx.R;

public class wdqzFragment_ViewBinding implements Unbinder {
    private wdqzFragment target;

    @UiThread
    public wdqzFragment_ViewBinding(wdqzFragment target, View source) {
        this.target = target;
        target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
        target.linEmpty = Utils.findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", LinearLayout.class);
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.linTui=Utils.findRequiredViewAsType(source, R.id.linTui, "field 'linTui'", LinearLayout.class);
        target.tvKey=Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'tvKey'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        wdqzFragment target = this.target;
        // A second unbind call is refused, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes the repeated-call check above work.
        this.target = null;

        target.emptyImage = null;
        target.emptyText = null;
        target.linEmpty = null;
        target.recycleView = null;
        target.refreshLayout = null;
        target.linTui=null;
        target.tvKey=null;
    }
}
