/*
 * Inflates fragment_comprehensive1 and binds two RecyclerViews through ButterKnife. Nothing here
 * sets adapters or loads data, because fetchData has an empty body.
 */
package com.mimedor.xxzx.fragment.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.component.BaseFragment;

public class ComprehensiveFragment5 extends BaseFragment {

    Unbinder unbinder;
    private String TAG = "ComprehensiveFragment";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recycle_classify)
    RecyclerView recycleClassify;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comprehensive1;
    }

    @Override
    protected void initView(View rootView) {
        mContext = getContext();
        unbinder = ButterKnife.bind(this, rootView);


    }

    @Override
    public void fetchData() {

    }


}
