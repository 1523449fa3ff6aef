/*
 * Connects OrganBookActivity's seven view fields to views found by id and lets them be released.
 * The one-argument constructor searches from the activity window's decor view, while the
 * two-argument one accepts any root view. Utils.findRequiredViewAsType fails with the quoted field
 * description when an id is missing or the view has another type. Because the fields are assigned
 * directly, they must stay non-private and this class must stay in the activity's package.
 */
package com.mimedor.xxzx.activity.organ;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.TitlebarView;

/**
 * Generated class from Butter Knife.  Do not modify!
 */
@SuppressWarnings("ALL")
public class OrganBookActivity_ViewBinding implements Unbinder {
    private OrganBookActivity target;

    @UiThread
    public OrganBookActivity_ViewBinding(OrganBookActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrganBookActivity_ViewBinding(OrganBookActivity target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitlebarView.class);
        target.rvKcpb = Utils.findRequiredViewAsType(source, R.id.rv_kcpb, "field 'rvKcpb'", RecyclerView.class);
        target.rvKc = Utils.findRequiredViewAsType(source, R.id.rv_kc, "field 'rvKc'", RecyclerView.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
        target.linEmpty = Utils.findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", LinearLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrganBookActivity target = this.target;
        // unbind works once: target is cleared first, so a second call throws
        // IllegalStateException instead of touching the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.rvKcpb = null;
        target.rvKc = null;
        target.emptyText = null;
        target.linEmpty = null;
        target.tvName = null;
        target.tvDesc = null;
    }
}
