/*
 * Hosts a search bar and a four-page ViewPager whose tabs come from an XTabLayout, inside a
 * MainActivity. onCreateView inflates the layout, binds the views through ButterKnife, then builds
 * the pages and listeners. The pages exist only after that call, so the public index and refresh
 * methods guard against being called earlier. Selecting a tab moves the pager, records the index
 * and loads the AnswerFragment page once. Each page change asks MainActivity to reset its page.
 */
package com.mimedor.xxzx.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.MainActivity;
import com.mimedor.xxzx.activity.SearchActivity;
import com.mimedor.xxzx.base.BaseFragmentAdapter;
import com.mimedor.xxzx.fragment.subpage.AnswerFragment;
import com.mimedor.xxzx.fragment.subpage.GameFragment;
import com.mimedor.xxzx.fragment.subpage.NewsFragment;
import com.mimedor.xxzx.fragment.subpage.QuanZiFragment;
import com.mimedor.xxzx.view.xtab.XTabLayout;

import java.util.ArrayList;

public class MainFragment3 extends Fragment {


    @BindView(R.id.frame_search)
    LinearLayout frameSearch;
    @BindView(R.id.tabs)
    XTabLayout tabs;
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.viewpager_tab)
    public ViewPager viewpagerTab;
    @BindView(R.id.framelayout_viewpager)
    FrameLayout framelayoutViewpager;
    @BindView(R.id.main_content)
    CoordinatorLayout mainContent;
    private String TAG = "MainFragment3";



    private Context mContext;

    /**
     * Stores param in the arguments Bundle under the key "param". The framework keeps arguments
     * when it recreates the fragment, which it does not do for values passed to a constructor.
     */
    public static MainFragment3 newInstance(String param) {
        MainFragment3 fragment = new MainFragment3();
        Bundle bundle = new Bundle();
        bundle.putString("param", param);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching it here too would give the view a parent before the manager adds it.
        View view = inflater.inflate(R.layout.fragment_main3, container, false);

        mContext = getContext();
        // Binding must come before setViewPage and initListener, which read tabs, viewpagerTab and
        // frameSearch; these fields stay null until bind fills them.
        unbinder = ButterKnife.bind(this, view);
        setViewPage();
        initListener();
        return view;
    }

    private void initListener() {
        frameSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context captured in onCreateView and opens the search screen with no
                // extras on each tap.
                Intent intent = new Intent(mContext, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private BaseFragmentAdapter adapter;
    String[] mTitles = {"圈子","文章", "问答", "游戏"};
    private QuanZiFragment mainFragment2;
    public NewsFragment mainFragment1;
    private AnswerFragment mainFragment3;
    private GameFragment mainFragment4;
    /**
     * Index of the tab most recently selected through the tab listener. It starts at 0 and
     * getOldIndex reports it.
     */
    private int constellationPosition = 0;

    private void setViewPage() {
        mainFragment1 = new NewsFragment();
        mainFragment2 = new QuanZiFragment();
        mainFragment3 = new AnswerFragment();
        mainFragment4 = new GameFragment();
        // The order of this list must match mTitles index by index: position 0 is QuanZiFragment
        // (mainFragment2), 1 is NewsFragment (mainFragment1), 2 is AnswerFragment (mainFragment3)
        // and 3 is GameFragment (mainFragment4).
        fragmentList.add(mainFragment2);
        fragmentList.add(mainFragment1);
        fragmentList.add(mainFragment3);
        fragmentList.add(mainFragment4);

        adapter = new BaseFragmentAdapter(getChildFragmentManager(), fragmentList, mTitles);
        viewpagerTab.setAdapter(adapter);
        adapter.setFragments(fragmentList);
        // Called after setAdapter so the pager already has its pages when the tabs are linked to
        // it.
        tabs.setupWithViewPager(viewpagerTab);

        tabs.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                constellationPosition = tab.getPosition();
                viewpagerTab.setCurrentItem(constellationPosition);
                // Position 2 is the AnswerFragment. isXing works as a once-only flag and is set
                // before setData(true), so later selections of that tab skip the load. Example:
                // selecting tab 2, then 0, then 2 again calls setData only the first time.
                if (constellationPosition == 2&&!mainFragment3.isXing){
                    mainFragment3.isXing = true;
                    mainFragment3.setData(true);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        viewpagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each position from 0 to 3 makes the same call, and any other position does
                // nothing. The cast assumes the hosting activity is MainActivity and throws
                // ClassCastException otherwise.
                switch (position){
                    case 0:
                        ((MainActivity)getActivity()).resetPage(true);

                        break;
                    case 1:
                        ((MainActivity)getActivity()).resetPage(true);

                        break;
                    case 2:
                        ((MainActivity)getActivity()).resetPage(true);

                        break;
                    case 3:
                        ((MainActivity)getActivity()).resetPage(true);

                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Reads the pager's live page. It returns 0 while the views are unbound, so callers may ask
     * before onCreateView.
     */
    public int getChooseIndex() {

        if (viewpagerTab == null) {
            return 0;
        }
        return viewpagerTab.getCurrentItem();
    }

    /**
     * Unlike getChooseIndex, this returns the last index stored by the tab listener, not the
     * pager's current page.
     */
    public int getOldIndex() {

        return constellationPosition;
    }

    /**
     * Each check skips a page that setViewPage has not created yet. Only the News, QuanZi and
     * Answer pages are asked to search again with true; GameFragment is not called.
     */
    public void refreshData() {
        if(mainFragment1!=null)
            mainFragment1.searchData(true);
        if(mainFragment2!=null)
            mainFragment2.searchData(true);

        if(mainFragment3!=null)
            mainFragment3.searchData(true);

    }

    /**
     * Handle returned by ButterKnife.bind; calling unbind on it sets the bound view fields back to
     * null.
     */
    Unbinder unbinder;

}
