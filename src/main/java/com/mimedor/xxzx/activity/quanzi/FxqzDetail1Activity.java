/*
 * Builds a screen whose collapsing app bar drives the title bar's look and whether four tab pages
 * can be swiped. onCreate looks up the views, wires the app bar listeners, fills the pager, then
 * makes the status bar transparent. As the bar collapses, the scroll fraction sets the centre
 * title's alpha and the status bar tint. Through groupChange it also sets the icon alpha and the
 * pager's swipe lock. A separate pull progress reported by the app bar's behavior turns the round
 * progress bar and toggles the message icon.
 */
package com.mimedor.xxzx.activity.quanzi;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jaeger.library.StatusBarUtil;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.base.BaseFragmentAdapter;
import com.mimedor.xxzx.utils.behavior.AppBarLayoutOverScrollViewBehavior;
import com.mimedor.xxzx.utils.behavior.ItemFragment1;
import com.mimedor.xxzx.utils.behavior.NoScrollViewPager;
import com.mimedor.xxzx.utils.behavior.RoundProgressBar;
import com.mimedor.xxzx.view.xtab.XTabLayout;

import java.util.ArrayList;

public class FxqzDetail1Activity extends AppCompatActivity {

    private RoundProgressBar progressBar;
    private Toolbar mToolBar;
    private ImageView mSettingIv;
    private ImageView mMsgIv;
    private ImageView mZoomIv;
    private ViewGroup titleContainer;
    private ViewGroup titleCenterLayout;
    private AppBarLayout mAppBarLayout;
    private NoScrollViewPager mViewPager;
    private XTabLayout mTablayout;
    /**
     * Tab labels in page order; getFragments supplies one page for each of these four entries.
     */
    String[] mTitles = {
            "作品",
            "收藏",
            "圈子",
           "问答"
    };
    private BaseFragmentAdapter adapter;
    private ArrayList<Fragment> fragments;
    /**
     * State code last passed to groupChange: 0 while collapsing, 1 when fully expanded, 2 when
     * fully collapsed; it starts at 1, the expanded code.
     */
    private int lastState = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo1);
        // findId must run first, because initListener, initTab and initStatus all dereference the
        // views it stores.
        findId();
        initListener();
        initTab();
        //状态栏透明后，给toolbar和titlecontainer加一个状态栏高度的topMargin，防止显示不全
        initStatus();
    }

    private void findId() {
        mZoomIv = findViewById(R.id.uc_zoomiv);
        mToolBar = findViewById(R.id.toolbar);
        //初始的透明title类
        titleContainer = findViewById(R.id.title_layout);
        mAppBarLayout = findViewById(R.id.appbar_layout);
        //滑动到中间的title类
        titleCenterLayout = findViewById(R.id.title_center_layout);
        //屏幕上的一个progressbal
        progressBar = findViewById(R.id.uc_progressbar);
        //设置和更多
        mSettingIv = findViewById(R.id.uc_setting_iv);
        mMsgIv = findViewById(R.id.uc_msg_iv);
        //下面的tablayout
        mTablayout = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.uc_viewpager);
    }

    /**
     * Besides setupWithViewPager, the listener below also moves the pager on every tab selection.
     */
    private void initTab() {
        fragments = getFragments();
        adapter = new BaseFragmentAdapter(getSupportFragmentManager() , fragments , mTitles);
        mViewPager.setAdapter(adapter);
        adapter.setFragments(fragments);
        mTablayout.setupWithViewPager(mViewPager);
        mTablayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }


    private void initListener() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 down to minus the total scroll range, so with a 600
                // px range an offset of -300 gives 0.5 and a fully collapsed bar gives 1.
                float alpha = Float.valueOf(Math.abs(verticalOffset))/Float.valueOf(appBarLayout.getTotalScrollRange());
                if(titleCenterLayout == null || mSettingIv==null|| mMsgIv ==null)  return;
                titleCenterLayout.setAlpha(alpha);
                // The status bar tint uses the same fraction scaled to 0..255, so 0.5 becomes 127.
                StatusBarUtil.setTranslucentForImageView(FxqzDetail1Activity.this,(int)(alpha* 255),null);
                // Exact 0 and 1 are the expanded and collapsed ends; both keep the icons opaque
                // and allow swiping, while any value between fades the icons by the fraction and
                // locks the pager.
                if(alpha == 0){
                    groupChange(1,1);
                }else  if(alpha == 1){
                    groupChange(1,2);
                }else{
                    groupChange(alpha,0);
                }
            }
        });

        // Requires the app bar's CoordinatorLayout behavior to be
        // AppBarLayoutOverScrollViewBehavior; any other behavior throws ClassCastException, and
        // none throws NullPointerException.
        AppBarLayoutOverScrollViewBehavior behavior = (AppBarLayoutOverScrollViewBehavior) ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
        behavior.setOnProgressChangeListener(new AppBarLayoutOverScrollViewBehavior.onProgressChangeListener() {
            @Override
            public void onProgressChange(float progress, boolean isOpen) {
                progressBar.setProgress((int) (360 * progress));
                if(progress ==1){
                    boolean on = progressBar.isSpinning;
                }
                // The message icon reappears only at progress 0 when not spinning, and hides above
                // 0 while the setting icon is visible; otherwise it keeps its current visibility.
                if(mMsgIv!= null){
                    if(progress == 0 && !progressBar.isSpinning){
                        mMsgIv.setVisibility(View.VISIBLE);
                    }else if(progress >0 && mSettingIv.getVisibility() == View.VISIBLE){
                        mMsgIv.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    private void initStatus() {
        if (Build.VERSION.SDK_INT >= 19) {
            //设置状态栏透明
            StatusBarUtil.setTransparentForImageView(this, null);
            int statusHeight = getStatusBarHeight(this);
            //补充状态栏之后titlecontainer高度就会有一些误差，需要加个margin高度
            CollapsingToolbarLayout.LayoutParams lp2 = (CollapsingToolbarLayout.LayoutParams) titleContainer.getLayoutParams();
            lp2.topMargin = statusHeight;
            titleContainer.setLayoutParams(lp2);

            CollapsingToolbarLayout.LayoutParams lp3 = (CollapsingToolbarLayout.LayoutParams) mToolBar.getLayoutParams();
            lp3.topMargin = statusHeight;
            mToolBar.setLayoutParams(lp3);
        }
    }

    /**
     * Sets both icons to the given alpha and records the state; state 0 locks pager swiping,
     * states 1 and 2 unlock it, and any other value leaves it unchanged.
     */
    public void groupChange(float progress, int lastState) {
        this.lastState = lastState;
        mSettingIv.setAlpha(progress);
        mMsgIv.setAlpha(progress);
        switch (lastState) {
            case 0://正在折叠中
                mViewPager.setNoScroll(true);
                break;
            case 1://正在回复中
                mViewPager.setNoScroll(false);
                break;
            case 2://待回复中
                mViewPager.setNoScroll(false);
                break;
        }
    }


    private int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no such dimen exists, and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }


    public ArrayList<Fragment> getFragments(){
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new ItemFragment1());
        fragments.add(new ItemFragment1());
        fragments.add(new ItemFragment1());
        fragments.add(new ItemFragment1());
        return fragments;
    }
}
