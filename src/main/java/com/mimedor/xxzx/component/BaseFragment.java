/*
 * Base class for fragments that inflate a subclass layout, let the subclass bind views and
 * listeners, and then call fetchData once, the first time the fragment is both created and
 * visible. onViewCreated, setUserVisibleHint and onHiddenChanged each run the same check, so
 * whichever of these arrives last triggers the single load.
 */
package com.mimedor.xxzx.component;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * des:懒加载的Fragment基类，第一次显示时调用fetchData
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    private boolean isViewInitiated;
    private boolean isDataInitiated;

    protected abstract int getLayoutId();

    protected abstract void initView(View root);

    public abstract void fetchData();

    protected void initListener() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        initView(root);
        initListener();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the check so a visible hint that arrived before the view existed can load
        // now.
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareFetchData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        prepareFetchData();
    }

    /**
     * 视图已创建、对用户可见且还没加载过时才加载
     */
    private void prepareFetchData() {
        if (isViewInitiated && getUserVisibleHint() && !isHidden() && !isDataInitiated) {
            // Set before the call so a hint or hidden change raised during fetchData cannot load
            // again; it is never cleared, so fetchData runs at most once per fragment instance.
            isDataInitiated = true;
            fetchData();
        }
    }
}
