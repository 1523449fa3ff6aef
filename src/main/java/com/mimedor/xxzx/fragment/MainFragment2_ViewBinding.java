/*
 * Assigns each @BindView field of MainFragment2 from the inflated view and later clears them. The
 * constructor looks up each id with findRequiredViewAsType and stores the result in the matching
 * field. unbind sets the same fields and its own target to null, so it can run only once per
 * binding, and a second call throws IllegalStateException. After unbind, the fragment's null
 * checks on rvBanner, linEmpty, tvLocate and edSearch keep late answers from reaching cleared
 * views.
 */
package com.mimedor.xxzx.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.RecyclerViewBanner;

public class MainFragment2_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Null means the bindings are already cleared.
     */
    private MainFragment2 target;

    @UiThread
    public MainFragment2_ViewBinding(MainFragment2 target, View source) {
        this.target = target;

        // The quoted field name is used in the error message when a required view is missing or
        // has another type.
        target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
        target.linEmpty = Utils.findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", LinearLayout.class);
        target.rvBanner = Utils.findRequiredViewAsType(source, R.id.rv_banner, "field 'rvBanner'", RecyclerViewBanner.class);
        target.rd1 = Utils.findRequiredViewAsType(source, R.id.rd1, "field 'rd1'", RadioButton.class);
        target.rd2 = Utils.findRequiredViewAsType(source, R.id.rd2, "field 'rd2'", RadioButton.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tvLocate = Utils.findRequiredViewAsType(source, R.id.tv_locate, "field 'tvLocate'", TextView.class);
        target.linLocate = Utils.findRequiredViewAsType(source, R.id.lin_locate, "field 'linLocate'", LinearLayout.class);
        target.linSearch = Utils.findRequiredViewAsType(source, R.id.lin_search, "field 'linSearch'", LinearLayout.class);
        target.linMap = Utils.findRequiredViewAsType(source, R.id.lin_map, "field 'linMap'", LinearLayout.class);
        target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
        target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read and the field nulled before the views are cleared, so a repeated call
        // fails at the check instead of clearing twice.
        MainFragment2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyImage = null;
        target.emptyText = null;
        target.recycleView = null;
        target.linEmpty = null;
        target.rvBanner = null;
        target.rd1 = null;
        target.rd2 = null;
        target.radioGroup = null;
        target.refreshLayout = null;
        target.tvLocate = null;
        target.linLocate = null;
        target.linSearch = null;
        target.linMap = null;
        target.edSearch = null;
        target.appBar = null;
        target.imgClose = null;
    }
}
