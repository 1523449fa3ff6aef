/*
 * Connects the view fields of OrganDetail1Activity to views in a layout and releases them again.
 * The one-argument constructor uses the activity window's decor view as the search root, and the
 * two-argument constructor accepts any view that contains the ids. The constructor looks up 49 ids
 * and assigns each result straight into a field of the activity, so those fields must be
 * non-private and in this package. unbind nulls the same 49 fields, so the two lists must be kept
 * in step whenever a field is added or removed.
 */
package com.mimedor.xxzx.activity.organ;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.RecyclerViewBanner;

/**
 * Generated class from Butter Knife.  Do not modify!
 */
@SuppressWarnings("ALL")
public class OrganDetail1Activity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind call; unbind uses it to detect a repeated
     * call.
     */
    private OrganDetail1Activity target;

    @UiThread
    public OrganDetail1Activity_ViewBinding(OrganDetail1Activity target) {
        // Delegates to the two-argument constructor with the decor view, so setContentView must
        // already have run or the lookups will not find the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrganDetail1Activity_ViewBinding(OrganDetail1Activity target, View source) {
        // The lookups run in order, and the first missing or mistyped id throws. Fields after that
        // point then stay unassigned.
        this.target = target;

        // Each lookup casts to the class given as the last argument. For example, rv_banner must
        // be a RecyclerViewBanner, and a plain RecyclerView with that id would fail the lookup.
        target.rvBanner = Utils.findRequiredViewAsType(source, R.id.rv_banner, "field 'rvBanner'", RecyclerViewBanner.class);
        target.linBottom = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'linBottom'", LinearLayout.class);
        target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        // The androidx Toolbar class is required here; a platform Toolbar with this id would not
        // match the type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", RelativeLayout.class);
        target.view1 = Utils.findRequiredViewAsType(source, R.id.view1, "field 'view1'", RelativeLayout.class);
        // The radio buttons and radio_group are bound as separate fields, so the activity can
        // reach each button as well as the group.
        target.rd1 = Utils.findRequiredViewAsType(source, R.id.rd1, "field 'rd1'", RadioButton.class);
        target.rd2 = Utils.findRequiredViewAsType(source, R.id.rd2, "field 'rd2'", RadioButton.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        // appBar_layout must be the Material AppBarLayout.
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.relRadio = Utils.findRequiredViewAsType(source, R.id.rel_radio, "field 'relRadio'", RelativeLayout.class);
        target.rd = Utils.findRequiredViewAsType(source, R.id.rd, "field 'rd'", RadioButton.class);
        target.rd3 = Utils.findRequiredViewAsType(source, R.id.rd3, "field 'rd3'", RadioButton.class);
        target.view2 = Utils.findRequiredViewAsType(source, R.id.view2, "field 'view2'", RelativeLayout.class);
        target.view3 = Utils.findRequiredViewAsType(source, R.id.view3, "field 'view3'", RelativeLayout.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.imgTel = Utils.findRequiredViewAsType(source, R.id.img_tel, "field 'imgTel'", ImageView.class);
        target.linTel = Utils.findRequiredViewAsType(source, R.id.lin_tel, "field 'linTel'", LinearLayout.class);
        target.lin1 = Utils.findRequiredViewAsType(source, R.id.lin1, "field 'lin1'", LinearLayout.class);
        // The RecyclerView fields are only bound here; layout managers and adapters must be set by
        // the activity.
        target.rvSzll = Utils.findRequiredViewAsType(source, R.id.rv_szll, "field 'rvSzll'", RecyclerView.class);
        target.lin2 = Utils.findRequiredViewAsType(source, R.id.lin2, "field 'lin2'", LinearLayout.class);
        target.rvKc = Utils.findRequiredViewAsType(source, R.id.rv_kc, "field 'rvKc'", RecyclerView.class);
        target.lin3 = Utils.findRequiredViewAsType(source, R.id.lin3, "field 'lin3'", LinearLayout.class);
        target.rvPj = Utils.findRequiredViewAsType(source, R.id.rv_pj, "field 'rvPj'", RecyclerView.class);
        target.lin4 = Utils.findRequiredViewAsType(source, R.id.lin4, "field 'lin4'", LinearLayout.class);
        target.insNature = Utils.findRequiredViewAsType(source, R.id.insNature, "field 'insNature'", TextView.class);
        target.establishDate = Utils.findRequiredViewAsType(source, R.id.establishDate, "field 'establishDate'", TextView.class);
        target.insArea = Utils.findRequiredViewAsType(source, R.id.insArea, "field 'insArea'", TextView.class);
        target.insWebsite = Utils.findRequiredViewAsType(source, R.id.insWebsite, "field 'insWebsite'", TextView.class);
        // insDetail must be a WebView in the layout; the lookup fails if it is a TextView.
        target.insDetail = Utils.findRequiredViewAsType(source, R.id.insDetail, "field 'insDetail'", WebView.class);
        target.rvAboutkc = Utils.findRequiredViewAsType(source, R.id.rv_aboutkc, "field 'rvAboutkc'", RecyclerView.class);
        target.rvKcTime = Utils.findRequiredViewAsType(source, R.id.rv_kcTime, "field 'rvKcTime'", RecyclerView.class);
        target.enrollAge = Utils.findRequiredViewAsType(source, R.id.enrollAge, "field 'enrollAge'", TextView.class);
        // Two SmartRefreshLayout fields are bound from separate ids.
        target.refreshLayoutkc = Utils.findRequiredViewAsType(source, R.id.refreshLayoutkc, "field 'refreshLayoutkc'", SmartRefreshLayout.class);
        target.refreshLayoutpj = Utils.findRequiredViewAsType(source, R.id.refreshLayoutpj, "field 'refreshLayoutpj'", SmartRefreshLayout.class);
        target.linEmptyBanner = Utils.findRequiredViewAsType(source, R.id.lin_emptyBanner, "field 'linEmptyBanner'", LinearLayout.class);
        target.lin = Utils.findRequiredViewAsType(source, R.id.lin, "field 'lin'", LinearLayout.class);
        // The lin1 image and text fields are bound in pairs, one ImageView and one TextView for
        // each id pair.
        target.lin1Img1 = Utils.findRequiredViewAsType(source, R.id.lin1_img1, "field 'lin1Img1'", ImageView.class);
        target.lin1Tv1 = Utils.findRequiredViewAsType(source, R.id.lin1_tv1, "field 'lin1Tv1'", TextView.class);
        target.lin1Img2 = Utils.findRequiredViewAsType(source, R.id.lin1_img2, "field 'lin1Img2'", ImageView.class);
        target.lin1Tv3 = Utils.findRequiredViewAsType(source, R.id.lin1_tv3, "field 'lin1Tv3'", TextView.class);
        target.lin1Img3 = Utils.findRequiredViewAsType(source, R.id.lin1_img3, "field 'lin1Img3'", ImageView.class);
        target.lin1Tv5 = Utils.findRequiredViewAsType(source, R.id.lin1_tv5, "field 'lin1Tv5'", TextView.class);
        target.lin1Img4 = Utils.findRequiredViewAsType(source, R.id.lin1_img4, "field 'lin1Img4'", ImageView.class);
        target.lin1Tv7 = Utils.findRequiredViewAsType(source, R.id.lin1_tv7, "field 'lin1Tv7'", TextView.class);
        target.lin2Tv1 = Utils.findRequiredViewAsType(source, R.id.lin2_tv1, "field 'lin2Tv1'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrganDetail1Activity target = this.target;
        // Throws when bindings were already cleared, so callers must unbind once only.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a failure partway through still leaves this
        // binding marked as cleared.
        this.target = null;

        // Setting every field to null releases the binding's references to these views after the
        // activity's views go away.
        target.rvBanner = null;
        target.linBottom = null;
        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.toolbar = null;
        target.view = null;
        target.view1 = null;
        target.rd1 = null;
        target.rd2 = null;
        target.radioGroup = null;
        target.appBarLayout = null;
        target.relRadio = null;
        target.rd = null;
        target.rd3 = null;
        target.view2 = null;
        target.view3 = null;
        target.back = null;
        target.tvName = null;
        target.tvAddress = null;
        target.imgTel = null;
        target.linTel = null;
        target.lin1 = null;
        target.rvSzll = null;
        target.lin2 = null;
        target.rvKc = null;
        target.lin3 = null;
        target.rvPj = null;
        target.lin4 = null;
        target.insNature = null;
        target.establishDate = null;
        target.insArea = null;
        target.insWebsite = null;
        target.insDetail = null;
        target.rvAboutkc = null;
        target.rvKcTime = null;
        target.enrollAge = null;
        target.refreshLayoutkc = null;
        target.refreshLayoutpj = null;
        target.linEmptyBanner = null;
        target.lin = null;
        target.lin1Img1 = null;
        target.lin1Tv1 = null;
        target.lin1Img2 = null;
        target.lin1Tv3 = null;
        target.lin1Img3 = null;
        target.lin1Tv5 = null;
        target.lin1Img4 = null;
        target.lin1Tv7 = null;
        target.lin2Tv1 = null;
    }
}
